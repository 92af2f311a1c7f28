package com.samsung.speaker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image button that also shows its content description as a word over its image, so that the button does not
 * show by its image alone.
 */
public class WordImageView extends AppCompatImageView {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 10sp converted to pixels once, for the screen this view is built on.
     */
    private float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());

    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        if (word != null) {
            // a word wider than the view is drawn smaller, to fit
            paint.setTextSize(textSize);
            // Reset to full size first, so the word is measured at full size and not at the shrunk
            // size of the last frame. The word plus half a text size of margin must fit the width,
            // and min(1, …) only ever shrinks it. Example: width 100, word 150 wide at size 20, so
            // 100 / (150 + 10) = 0.625 and the size becomes 12.5.
            paint.setTextSize(textSize * Math.min(1, getWidth() / (paint.measureText(word.toString()) + textSize / 2)));
            // The ascent is negative, so (height - ascent - descent) / 2 is the baseline that
            // centres the glyph box vertically at the size just set.
            canvas.drawText(word.toString(), getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
        }
    }
}
