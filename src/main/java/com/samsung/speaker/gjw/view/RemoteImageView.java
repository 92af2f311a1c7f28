package com.samsung.speaker.gjw.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.samsung.speaker.R;
import com.samsung.speaker.view.WordImageView;

public class RemoteImageView extends WordImageView {
    private Paint paint = new Paint();
    private float stokeWidth = getResources().getDimension(R.dimen.default_stoke_width);

    public RemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f - 3;
        //按下时背景变亮
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(isPressed() ? R.color.white_20_translate : R.color.remote_background));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);

        //描边不透明，渐变色才看得见
        paint.setAlpha(255);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stokeWidth);
        paint.setShader(new LinearGradient(0, 0, getWidth(), getHeight(), Color.parseColor("#FF78F9D9"), Color.parseColor("#FFF868F3"), Shader.TileMode.CLAMP));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);

        super.onDraw(canvas);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }
}
