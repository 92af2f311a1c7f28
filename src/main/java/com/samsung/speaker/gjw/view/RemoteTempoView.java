/*
 * Draws a pill-shaped three-part control with a gradient outline, gradient centre text and
 * optional bitmaps on either side of that text, and records which side a touch landed on. init
 * runs at construction. It reads size, colour and drawable attributes, falling back to resources,
 * and renders the drawables to bitmaps of the configured size. onTouchEvent sets the left or right
 * flags by comparing the touch x position with the text band, then invalidates. onDraw reads the
 * state flags to tint the pressed third, while the click flags outlive the release and are read
 * back through getleft and getright.
 */
package com.samsung.speaker.gjw.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.samsung.speaker.R;

public class RemoteTempoView extends AppCompatTextView {
    /**
     * Bitmaps are rendered once in init from the attribute drawable or the resource default, and
     * stay null when no drawable is available, in which case onDraw skips drawing them.
     */
    private Bitmap mDrawableLeft;
    private Bitmap mDrawableRight;
    private float mDrawableLeftWidth;
    private float mDrawableLeftHeight;
    private float mDrawableRightWidth;
    private float mDrawableRightHeight;
    /**
     * Width of the central text band in pixels; it fixes both where the side bitmaps sit and the x
     * thresholds that split touches into left, middle and right.
     */
    private float mTextWidth;
    private int backGroundColor;
    private int SelectedBackgroundColor;
    private float stokeWidth;
    /**
     * The Onclick flags remember the side of the last press and stay set after release, while the
     * State flags drive the highlighted fill and are cleared on ACTION_UP.
     */
    private boolean rightOnclick = false;
    private boolean leftOnclick = false;
    private boolean rightState = false;
    private boolean leftState = false;

    private Context mContext;

    public RemoteTempoView(Context context) {
        super(context);
        init(context, null);
    }

    public RemoteTempoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    public RemoteTempoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context,attrs);
    }
    private void init(Context context, AttributeSet attrs){
        mContext = context;
        Resources resources = getResources();
        float mDrawableLeftHeightDefault = resources.getDimension(R.dimen.default_tempo_left_height);
        float mDrawableLeftWidthDefault = resources.getDimension(R.dimen.default_tempo_left_width);
        float mDrawableRightHeightDefault = resources.getDimension(R.dimen.default_tempo_right_height);
        float mDrawableRightWidthDefault = resources.getDimension(R.dimen.default_tempo_right_width);
        Drawable mDrawableLeftDefault = resources.getDrawable(R.drawable.default_tempo_left_drawable);
        Drawable mDrawableRightDefault = resources.getDrawable(R.drawable.default_tempo_right_drawable);
        float mTextWidthDefault = resources.getDimension(R.dimen.default_tempo_text_width);
        float stokeWidthDefault = resources.getDimension(R.dimen.default_stoke_width);
        int backGroundColorDefault = resources.getColor(R.color.remote_background);
        SelectedBackgroundColor = resources.getColor(R.color.white_20_translate);
        // With attrs null, as from the single-argument constructor, each lookup returns the
        // default supplied with it, so the resource values apply.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.RemoteTempoView);
        mDrawableLeftWidth = typedArray.getDimension(R.styleable.RemoteTempoView_drawableLeftWidth,mDrawableLeftWidthDefault);
        mDrawableLeftHeight = typedArray.getDimension(R.styleable.RemoteTempoView_drawableLeftHeight,mDrawableLeftHeightDefault);
        mDrawableRightWidth = typedArray.getDimension(R.styleable.RemoteTempoView_drawableRightWidth,mDrawableRightWidthDefault);
        mDrawableRightHeight = typedArray.getDimension(R.styleable.RemoteTempoView_drawableRightHeight,mDrawableRightHeightDefault);
        mTextWidth = typedArray.getDimension(R.styleable.RemoteTempoView_textLength,mTextWidthDefault);
        stokeWidth = typedArray.getDimension(R.styleable.RemoteTempoView_stokeWidth,stokeWidthDefault);
        backGroundColor = typedArray.getColor(R.styleable.RemoteTempoView_backgroundvalue,backGroundColorDefault);

        // An attribute drawable replaces the default only when present; the bitmap size comes from
        // the width and height resolved above, truncated to int.
        Drawable mDrawableLeftSelf = typedArray.getDrawable(R.styleable.RemoteTempoView_drawableLeft);
        if(mDrawableLeftSelf!=null){
            mDrawableLeftDefault = mDrawableLeftSelf;
        }
        if(mDrawableLeftDefault != null){
            mDrawableLeft = DrawableUtils.drawableToBitmap(mDrawableLeftDefault,(int)mDrawableLeftWidth, (int)mDrawableLeftHeight);
        }else {
            mDrawableLeft = null;
        }


        Drawable mDrawableRightSelf = typedArray.getDrawable(R.styleable.RemoteTempoView_drawableRight);
        if(mDrawableRightSelf!=null){
            mDrawableRightDefault = mDrawableRightSelf;
        }
        if(mDrawableRightDefault != null){
            mDrawableRight = DrawableUtils.drawableToBitmap(mDrawableRightDefault,(int)mDrawableRightWidth, (int)mDrawableRightHeight);
        }else {
            mDrawableRight = null;
        }

        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // A corner radius of half the height makes both ends fully round.
        float radius = canvas.getHeight()/2;
        // 绘制里面的背景，先绘制里面的背景是防止线条会被咬边盖住
        RectF rectF = new RectF(3, 3, getWidth()-3, getHeight()-3);

        //先画建一个小的
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        if(leftState){
            paint.setColor(SelectedBackgroundColor);
        }else {
            paint.setColor(backGroundColor);
        }

        Path path = new Path();
        path.addRoundRect(rectF, radius,radius, Path.Direction.CW);
        Region region = new Region();
        // The rounded path is cut into thirds of (width-3) by integer division; a width of 303
        // gives x 3..100, 100..200 and 200..300, and only the two outer slices take the selected
        // colour when pressed.
        Region clipRegion = new Region(3, 3, (getWidth()-3)/3, getHeight()-3);
        region.setPath(path, clipRegion);
        drawRegion(canvas, region, paint);

        // reset clears the previous colour and antialias flag, so each slice sets its own paint
        // state again.
        paint.reset();
        paint.setAntiAlias(true);

        paint.setColor(backGroundColor);
        Region region1 = new Region();
        Region clipRegion1 = new Region((getWidth()-3)/3, 3, (getWidth()-3)/3*2, getHeight()-3);
        region1.setPath(path, clipRegion1);
        drawRegion(canvas, region1, paint);

        paint.reset();
        paint.setAntiAlias(true);
        if(rightState){
            paint.setColor(SelectedBackgroundColor);
        }else {
            paint.setColor(backGroundColor);
        }
        Region region2 = new Region();
        Region clipRegion2 = new Region((getWidth()-3)/3*2, 3, getWidth()-3, getHeight()-3);
        region2.setPath(path, clipRegion2);
        drawRegion(canvas, region2, paint);

        // The outline is stroked after the fills over the same rectangle, so the fills cannot
        // cover it.
        Paint paint1 = new Paint();
        paint1.setAntiAlias(true);
        paint1.setStyle(Paint.Style.STROKE);
        paint1.setStrokeWidth(stokeWidth);

        paint1.setShader(new LinearGradient(0, 0, getWidth(), getHeight(), Color.parseColor("#FF78F9D9"), Color.parseColor("#FFF868F3"), Shader.TileMode.CLAMP));
        canvas.drawRoundRect(rectF, radius,radius, paint1);


        // The view's own text paint is reused, so the gradient shader set here stays on it between
        // frames; the bounds give the measured text width and height.
        Paint textPaint = this.getPaint();
        String text = getText().toString();
        Rect rect = new Rect();
        textPaint.getTextBounds(text , 0, text.length(), rect);
        textPaint.setAntiAlias(true);

        textPaint.setShader(
                new LinearGradient(getWidth() / 2 - rect.width() / 2, rect.height(),
                        getWidth() / 2 + rect.width() / 2, rect.height(), Color.parseColor("#FF78F9D9"),
                        Color.parseColor("#FFF868F3"), Shader.TileMode.CLAMP));

        if(mDrawableLeft!=null){
            // The text is centred horizontally, with its baseline half the bound height below the
            // vertical centre.
            canvas.drawText(text, getWidth()/2 - rect.width()/2, getHeight()/2 + rect.height()/2, textPaint);

            // The left bitmap ends at the left edge of the text band and the right bitmap starts
            // at its right edge, both centred vertically.
            canvas.drawBitmap(mDrawableLeft,getWidth()/2-mTextWidth/2-mDrawableLeft.getWidth(),getHeight()/2-mDrawableLeft.getHeight()/2,null);
        }

        if(mDrawableRight!=null){
            canvas.drawBitmap(mDrawableRight,getWidth()/2.0F+mTextWidth/2,getHeight()/2-mDrawableRight.getHeight()/2,null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: a width of 300 and mTextWidth of 100 put a press below x 100 on the left, a
        // press above x 200 on the right, and anything between them in the middle.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float eventX = event.getX();
                if (eventX < getWidth()/2.0F-mTextWidth/2) {
                    leftOnclick = true;
                    leftState = true;
                    rightOnclick = false;
                    rightState = false;
                    invalidate();
                    return super.onTouchEvent(event);
                }else if(eventX > getWidth()/2.0F+mTextWidth/2){
                    leftOnclick = false;
                    rightOnclick = true;
                    leftState = false;
                    rightState = true;
                    invalidate();
                    return super.onTouchEvent(event);
                }else {
                    leftOnclick = false;
                    rightOnclick = false;
                    leftState = false;
                    rightState = false;
                    return true;
                }
            // Release clears only the highlight state; the shared path below then redraws and
            // passes the event on.
            case MotionEvent.ACTION_UP:
                leftState = false;
                rightState = false;
                break;
            default:
                break;
        }
        invalidate();
        return super.onTouchEvent(event);
    }

    /**
     * Returns whether the most recent press was on the left side, keeping that value until the
     * next ACTION_DOWN.
     */
    public boolean getleft()
    {
        return leftOnclick;
    }


    public boolean getright()
    {
        return  rightOnclick;
    }

    /**
     * Fills the region as the set of axis-aligned rectangles it is made of, since a Region is not
     * drawn directly.
     */
    private void drawRegion(Canvas canvas, Region region, Paint paint){
        RegionIterator iterator = new RegionIterator(region);
        Rect r = new Rect();
        while (iterator .next(r)){
            canvas.drawRect(r, paint);
        }
    }
}
