/*
 * Draws and drives a two-state switch: onTouchEvent turns a finished tap into performClick, which
 * flips checked through setChecked, and onDraw paints a pill-shaped track and a round knob from
 * that flag. setChecked is also how code sets the state, and its notify flag decides whether the
 * OnSwitchCheckedListener hears of it. clickAble gates both touch and click.
 */
package com.samsung.speaker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.speaker.R;

public class MySwitch extends View {
    private boolean checked = false;
    private boolean clickAble = true;
    private OnSwitchCheckedListener onSwitchCheckedListener;
    private Paint paint = new Paint();

    public MySwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //notify为false时只改变状态，不回调监听
    public void setChecked(boolean checked, boolean notify) {
        this.checked = checked;
        invalidate();
        if (notify && onSwitchCheckedListener != null) {
            // The listener gets the view id, so one listener can tell several switches apart.
            onSwitchCheckedListener.onCheck(getId(), checked);
        }
    }

    public void setClickAble(boolean clickAble) {
        this.clickAble = clickAble;
    }

    public void setOnSwitchCheckedListener(OnSwitchCheckedListener onSwitchCheckedListener) {
        this.onSwitchCheckedListener = onSwitchCheckedListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!clickAble) {
            // Returning false leaves the whole gesture unconsumed, so nothing here toggles.
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        // True for every other action, ACTION_DOWN included, so the view keeps getting the gesture
        // until its ACTION_UP arrives.
        return true;
    }

    @Override
    public boolean performClick() {
        if (!clickAble) {
            return false;
        }
        setChecked(!checked, true);
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height makes the track's ends semicircles and sizes the knob: for a 100x40 view
        // the radius is 20, the knob centre sits at x 80 when on or 20 when off, and its radius of
        // 17 leaves a 3 px rim.
        float radius = getHeight() / 2f;
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        paint.reset();
        paint.setAntiAlias(true);
        if (checked) {
            paint.setShader(new LinearGradient(0, 0, getWidth(), getHeight(), Color.parseColor("#FF78F9D9"), Color.parseColor("#FFF868F3"), Shader.TileMode.CLAMP));
        } else {
            paint.setColor(getResources().getColor(R.color.white_30_translate));
        }
        canvas.drawRoundRect(rectF, radius, radius, paint);

        //开时圆点在右边，关时在左边
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        float cx = checked ? getWidth() - radius : radius;
        canvas.drawCircle(cx, radius, radius - 3, paint);
    }

    public interface OnSwitchCheckedListener {
        void onCheck(int viewId, boolean isChecked);
    }
}
