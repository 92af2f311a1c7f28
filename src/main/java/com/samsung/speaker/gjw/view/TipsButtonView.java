/*
 * Paints a filled rounded rectangle with a fixed two-colour diagonal gradient behind the ordinary
 * TextView content. The gradient shader is rebuilt on every draw from the current size, and the
 * text is drawn last so it sits on top.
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

import androidx.appcompat.widget.AppCompatTextView;

public class TipsButtonView extends AppCompatTextView {
    private Paint paint  = new Paint();
    public TipsButtonView(Context context) {
        super(context);
    }

    public TipsButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        paint = new Paint();
    }
    public TipsButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The corner radius scales with height at 35/260, so a height of 260 px gives a 35 px
        // radius.
        float radius = getHeight() * (35/260f);
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        paint.setAntiAlias(true);
        // The gradient runs from one third to two thirds of the width; beyond those points CLAMP
        // holds the end colours.
        paint.setShader(new LinearGradient(getWidth() / 3, 0, getWidth() / 3 * 2,
                getHeight(), Color.parseColor("#FF78F9D9"), Color.parseColor("#FFF868F3"),
                Shader.TileMode.CLAMP));
        canvas.drawRoundRect(rectF, radius,radius, paint);

        super.onDraw(canvas);
    }
}
