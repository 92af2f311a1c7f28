/*
 * Tips overlay fragment for the DJ screen. It inflates dj_tips_view and, only while the stored
 * DJ-tips flag in MyApp.sp is true, looks up its views, shows the second group of hint views and
 * applies fonts. Its one button and the back key both dismiss it through hideTipsFragment. Its
 * check box writes the inverse of its checked state back to that same flag. Because init reads the
 * flag before any setup, once the box is ticked later instances show only the layout's own
 * defaults, with no listeners attached.
 */
package com.samsung.speaker.gjw.tipsfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.samsung.speaker.MyApp;
import com.samsung.speaker.R;
import com.samsung.speaker.constants.Fonts;
import com.samsung.speaker.fragment.BaseFragment;
import com.samsung.speaker.gjw.view.MyCheckBox;
import com.samsung.speaker.gjw.view.MyRectView;
import com.samsung.speaker.gjw.view.TipsButtonView;
import com.samsung.speaker.gjw.view.TipsRectView;
import com.samsung.speaker.utils.SharePreferenceUtil;
import com.samsung.speaker.view.GradientLinearLayout;
import com.skydoves.colorpickerview.ColorPickerView;

public class DJTips extends BaseFragment {

    private View djDash;
    private TextView textView1;
    private TextView textView5;
    private RadioButton radioButton1;
    private TipsRectView tempoView;
    private View tempoBack;
    private MyCheckBox noDjShow2;
    private TipsButtonView djTipbtn2;
    private View noTempoLine1;
    private View noTempoLine2;
    private MyRectView myMode2;
    private View myLayout2;
    private View modeBack2;
    private LinearLayout checkBoxView2;
    private int gotNum =0;
    private int gotNum2 =0;
    private GradientLinearLayout myLayout1;
    private View lightDash;
    private RadioButton radioButton2;
    private TipsButtonView djTipsbtn;
    private MyCheckBox noDjShow;
    private LinearLayout layout1;
    private View view2;
    private View view3;
    private View circleView1;
    private View myLayout3;
    private MyRectView myMode3;
    private View view4;
    private MyRectView myMode4;
    private View myLayout4;
    private TextView lightText1;
    private View lightView1;
    private TextView lightText3;
    private ColorPickerView pickerView;
    private TipsButtonView liTipsbtn1;
    private LinearLayout layout3;
    private TextView lightText5;
    private View lightView2;
    private TipsButtonView liTipsbtn2;
    private TextView lightText2;
    private TextView lightText4;
    private TextView lightText6;
    private MyCheckBox noLightShow;
    private SharePreferenceUtil sp;
    /**
     * Inflates without attaching, because the fragment manager attaches the returned view itself;
     * init must follow inflation and binding because it looks views up in the inflated tree.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(R.layout.dj_tips_view, container, false);
        ButterKnife.bind(this, contentView);
        init(contentView);
        return contentView;
    }
    /**
     * Every lookup and listener sits inside the flag check, so with the flag false the method
     * returns having touched nothing and these fields stay null.
     */
    private void init(View view) {
        if(MyApp.sp.isDjTipsBoolean()){
            djDash = view.findViewById(R.id.dj_dash);
            textView1 = view.findViewById(R.id.tips_dj_txt1);
            textView5 = view.findViewById(R.id.tips_dj_txt5);
            radioButton1 = view.findViewById(R.id.dj_btn1);
            tempoView = view.findViewById(R.id.tips_view_tempo1);
            tempoBack = view.findViewById(R.id.tips_tempo_back);
            checkBoxView2 = view.findViewById(R.id.dj_checkBox_view2);
            noDjShow2 = view.findViewById(R.id.checkBox2);
            djTipbtn2 = view.findViewById(R.id.tipsButtonView3);
            noTempoLine1 = view.findViewById(R.id.view_noTempo1);
            noTempoLine2 = view.findViewById(R.id.view_noTempo2);
            myMode2 = view.findViewById(R.id.myRectView2);
            myLayout2 = view.findViewById(R.id.tips_mode_view2);
            modeBack2 = view.findViewById(R.id.tips_mode_back2);
            // These views are switched on in code, so the visible page is the layout plus this
            // group; if any lookup above found no view, the first call on it throws a
            // NullPointerException.
            myLayout2.setVisibility(View.VISIBLE);
            djTipbtn2.setVisibility(View.VISIBLE);
            checkBoxView2.setVisibility(View.VISIBLE);
            noTempoLine1.setVisibility(View.VISIBLE);
            noTempoLine2.setVisibility(View.VISIBLE);
            myMode2.setVisibility(View.VISIBLE);
            textView5.setVisibility(View.VISIBLE);
            // Fonts are set by resource id rather than through the fields above, so the ids listed
            // here decide which text gets each face.
            setTextTypeface(view, Fonts.MEDIUM, R.id.dj_btn1);
            setTextTypeface(view,Fonts.REGULAR,R.id.tipsButtonView3,R.id.text_noTempo);
            setTextTypeface(view,Fonts.LIGHTLTALIC,R.id.tips_dj_txt1,R.id.tips_dj_txt5);
            // Tapping the button dismisses the overlay in one step; no page counter is advanced
            // here.
            djTipbtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideTipsFragment();
                }
            });
            noDjShow2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Ticked means do not show again, so the flag is stored inverted: checking
                    // writes false, and the next init skips all setup at its first test.
                    MyApp.sp.setDjTipsBoolean(!isChecked);
                    // Hands the same state to the custom check box as well.
                    noDjShow2.setIsCheck(isChecked);
                }
            });
        }
    }
    @Override
    public void onStop() {
        super.onStop();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        // Instead of popping fragment, hide it.
        hideTipsFragment();
        // Returning true reports the back press as handled once the overlay is hidden.
        return true;
    }

}
