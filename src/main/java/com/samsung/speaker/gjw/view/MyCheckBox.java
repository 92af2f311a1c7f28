package com.samsung.speaker.gjw.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

public class MyCheckBox extends AppCompatCheckBox {

    public MyCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //设置选中状态，状态不变时不会再回调监听
    public void setIsCheck(boolean isCheck) {
        setChecked(isCheck);
    }
}
