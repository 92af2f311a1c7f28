package com.samsung.speaker.gjw.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.samsung.speaker.R;
import com.samsung.speaker.gjw.Interface.OnMenuClickListener;
import com.samsung.speaker.gjw.Interface.OnMenuLongClickListener;

/**
 * 圆形菜单：中间一个圆(-1)，四周四个扇区 0上 1右 2下 3左
 */
public class DLRoundMenuView extends View {
    //按住超过这个时间(ms)算长按
    public int DL_DEFAULT_LONG_CLICK_TIME = ViewConfiguration.getLongPressTimeout();

    private static final int NONE = -2;
    private static final int CORE = -1;

    private Drawable[] roundDrawables = new Drawable[4];
    private Drawable coreDrawable;
    private OnMenuClickListener onMenuClickListener;
    private OnMenuLongClickListener onMenuLongClickListener;
    private int touchIndex = NONE;
    private Paint paint = new Paint();
    private float stokeWidth = getResources().getDimension(R.dimen.default_stoke_width);

    public DLRoundMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRoundMenuDrawable(int index, Drawable drawable) {
        roundDrawables[index] = drawable;
        invalidate();
    }

    public void setCoreMenuDrawable(Drawable drawable) {
        coreDrawable = drawable;
        invalidate();
    }

    public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
        this.onMenuClickListener = onMenuClickListener;
    }

    public void setOnMenuLongClickListener(OnMenuLongClickListener onMenuLongClickListener) {
        this.onMenuLongClickListener = onMenuLongClickListener;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f - 3;
    }

    //触点落在哪一块：-1 中间，0..3 扇区，-2 圆外
    private int indexOf(float x, float y) {
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        double distance = Math.sqrt(dx * dx + dy * dy);
        if (distance > radius()) {
            return NONE;
        }
        if (distance < radius() / 3) {
            return CORE;
        }
        //从正上方顺时针算角度，偏移45度使每个扇区以上右下左为中心
        double angle = (Math.toDegrees(Math.atan2(dx, -dy)) + 405) % 360;
        return (int) (angle / 90);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchIndex = indexOf(event.getX(), event.getY());
                invalidate();
                return touchIndex != NONE;
            case MotionEvent.ACTION_UP:
                int index = touchIndex;
                touchIndex = NONE;
                invalidate();
                if (index == NONE || indexOf(event.getX(), event.getY()) != index) {
                    break;
                }
                if (event.getEventTime() - event.getDownTime() >= DL_DEFAULT_LONG_CLICK_TIME) {
                    if (onMenuLongClickListener != null) {
                        onMenuLongClickListener.OnMenuLongClick(index);
                    }
                } else if (onMenuClickListener != null) {
                    onMenuClickListener.OnMenuClick(index);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                touchIndex = NONE;
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = radius();
        float coreRadius = radius / 3;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);

        paint.reset();
        paint.setAntiAlias(true);
        for (int i = 0; i < 4; i++) {
            paint.setColor(getResources().getColor(touchIndex == i ? R.color.white_20_translate : R.color.remote_background));
            canvas.drawArc(oval, -135 + 90 * i, 90, true, paint);
        }
        paint.setColor(getResources().getColor(touchIndex == CORE ? R.color.white_20_translate : R.color.black));
        canvas.drawCircle(cx, cy, coreRadius, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setAlpha(255);
        paint.setStrokeWidth(stokeWidth);
        paint.setShader(new LinearGradient(0, 0, getWidth(), getHeight(), Color.parseColor("#FF78F9D9"), Color.parseColor("#FFF868F3"), Shader.TileMode.CLAMP));
        canvas.drawCircle(cx, cy, radius, paint);
        canvas.drawCircle(cx, cy, coreRadius, paint);

        //图标画在每个扇区中间
        int half = (int) ((radius - coreRadius) / 4);
        float middle = (radius + coreRadius) / 2;
        for (int i = 0; i < 4; i++) {
            double angle = Math.toRadians(90 * i);
            drawIcon(canvas, roundDrawables[i], (int) (cx + middle * Math.sin(angle)), (int) (cy - middle * Math.cos(angle)), half);
        }
        drawIcon(canvas, coreDrawable, (int) cx, (int) cy, (int) (coreRadius / 2));
    }

    private void drawIcon(Canvas canvas, Drawable drawable, int x, int y, int half) {
        if (drawable != null) {
            drawable.setBounds(x - half, y - half, x + half, y + half);
            drawable.draw(canvas);
        }
    }
}
