/*
 * Draws a gradient-outlined circle inset 3 px inside a view measured 2 px smaller than the size
 * its parent offers. onDraw first fills the oval transparent, then replaces the paint with a fresh
 * stroke paint using a diagonal two-colour gradient, so the stroke starts from a clean paint on
 * every frame. The stroke width comes from a dimension resource read while the view is
 * constructed.
 */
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

public class TipsCircleView extends View {
    public TipsCircleView(Context context) {
        super(context);
    }

    public TipsCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TipsCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TipsCircleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec size is used whatever its mode, so the measured size is always the offered size
        // minus 2 in each direction, replacing what the superclass measured.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width-2, height-2);
    }

    private Paint paint  = new Paint();
    /**
     * Field initializers run after the View constructor returns, so getResources already has a
     * context here.
     */
    private float stokeWidth = getResources().getDimension(R.dimen.default_stoke_width);
    @Override
    protected void onDraw(Canvas canvas) {
        RectF oval1 = new RectF(3, 3, this.getWidth()-3, this.getHeight()-3);
        //先画建一个小的   不要按下就变黑色背景
        paint.setColor(Color.parseColor("#00000000"));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // A 360 degree sweep with useCenter true fills the whole oval.
        canvas.drawArc(oval1, 0, 360, true, paint);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(stokeWidth);
        paint.setStyle(Paint.Style.STROKE);

        paint.setShader(new LinearGradient(0, 0, getWidth(), getHeight(), Color.parseColor("#FF78F9D9"), Color.parseColor("#FFF868F3"), Shader.TileMode.CLAMP));
        canvas.drawArc(oval1, 0, 360, false, paint);

        super.onDraw(canvas);
    }
}
