package com.samsung.speaker.gjw.view;

import android.content.Context;
import android.util.AttributeSet;

public class MyRectView extends TipsRectView {

    public MyRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
