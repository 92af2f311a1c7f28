package com.samsung.speaker.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class GradientLinearLayout extends LinearLayout {

    public GradientLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        //渐变背景
        setBackground(new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[]{Color.parseColor("#FF78F9D9"), Color.parseColor("#FFF868F3")}));
    }
}
