package com.samsung.speaker.gjw.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.samsung.speaker.R;

public class MyRectView extends View {
    Paint paint  = new Paint();
    private float stokeWidth = getResources().getDimension(R.dimen.default_stoke_width);

    public MyRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF rectF = new RectF(2, 2, getWidth()-2, getHeight()-2);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stokeWidth);
        paint.setShader(new LinearGradient(0, 0, getWidth(), getHeight(), Color.parseColor("#FF78F9D9"), Color.parseColor("#FFF868F3"), Shader.TileMode.CLAMP));
        canvas.drawRect(rectF, paint);
    }
}
