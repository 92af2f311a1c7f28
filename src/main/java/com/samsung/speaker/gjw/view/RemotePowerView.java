package com.samsung.speaker.gjw.view;

import android.content.Context;
import android.util.AttributeSet;

public class RemotePowerView extends RemoteButtonView {

    public RemotePowerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
