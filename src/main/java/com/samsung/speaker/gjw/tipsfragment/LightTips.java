/*
 * Tips overlay for the lighting screen that walks through three pages using two buttons and the
 * shared index gotNum2. init looks up the hint views, sizes the color picker, its circle and a
 * divider from MyApp.height, applies fonts and wires the listeners. The first button moves from
 * page 0 to 1 and, on page 2, closes the overlay; the second button only moves from page 1 to 2.
 * The buttons swap visibility so that only the one able to act is on screen. The check box stores
 * the inverse of its state in the light-tips flag.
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
import androidx.constraintlayout.widget.ConstraintLayout;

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

public class LightTips extends BaseFragment {


    private MyCheckBox noDjShow;
    private MyRectView myMode;
    private RadioButton radioButton1;
    private View djDash;
    private TipsButtonView djTipsbtn;
    private MyCheckBox noDjShow2;
    private TipsButtonView djTipbtn2;
    private TipsRectView tempoView;
    private GradientLinearLayout myLayout1;
    private TextView textView1;
    private TextView textView5;
    private View view1;
    private LinearLayout layout1;
    private LinearLayout layout2;
    private int gotNum =0;
    /**
     * Page index shared by both buttons: 0 is the first page, 1 the color picker page, 2 the party
     * page; it is reset to 0 when the overlay closes.
     */
    private int gotNum2 =0;
    private View lineView;
    private View view3;
    private View view4;
    private View view5;
    private View view6;
    private View view7;
    private MyRectView myMode2;
    private View myLayout2;
    private View lightDash;
    private RadioButton radioButton2;
    private MyRectView myMode3;
    private View myLayout3;
    private View circleView1;
    private MyRectView myMode4;
    private View myLayout4;
    private View lightView1;
    private TextView lightText1;
    private TextView lightText3;
    private View lightView2;
    private TextView lightText5;
    private ColorPickerView pickerView;
    private TipsButtonView liTipsbtn1;
    private TipsButtonView liTipsbtn2;
    private LinearLayout checkBoxView;
    private TextView lightText2;
    private TextView lightText4;
    private TextView lightText6;
    private MyCheckBox noLightShow;
    private View tipCircle;
    private SharePreferenceUtil sp;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates light_tips_view unattached and runs init before returning, so the sizes and
        // listeners are in place before the first layout pass.
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(R.layout.light_tips_view, container, false);
        ButterKnife.bind(this, contentView);
        init(contentView);
        return contentView;
    }

    private void init(View view) {
        lightDash = view.findViewById(R.id.light_dash);
        radioButton2=view.findViewById(R.id.light_btn1);
        myMode3=view.findViewById(R.id.myRectView2);
        myLayout3=view.findViewById(R.id.tips_light_user);
        lightView1=view.findViewById(R.id.tips_light_user_back);
        circleView1=view.findViewById(R.id.tips_circle_view);
        myMode4=view.findViewById(R.id.tips_party);
        myLayout4=view.findViewById(R.id.tips_party_rect);
        lightView2=view.findViewById(R.id.tips_party_back);
        lightText1=view.findViewById(R.id.tips_light_txt);
        lightText3=view.findViewById(R.id.tips_color_txt);
        lightText5=view.findViewById(R.id.tips_party_txt);
        liTipsbtn1=view.findViewById(R.id.tipsButtonView3);
        liTipsbtn2=view.findViewById(R.id.tipsButtonView4);
        checkBoxView=view.findViewById(R.id.light_checkBox_view);
        pickerView=view.findViewById(R.id.color_palette1);
        noLightShow=view.findViewById(R.id.checkBox);
        lineView = view.findViewById(R.id.light_divider);
        // Size the color picker and its circle relative to the screen height
        ConstraintLayout.LayoutParams lp1 = (ConstraintLayout.LayoutParams)pickerView.getLayoutParams();
        // Integer division runs first: for a height of 2000 px, 2000/32 gives 62 (not 62.5), and
        // times 11 gives a 682 px square side.
        lp1.height = MyApp.height/32*11;
        lp1.width = MyApp.height/32*11;
        // The margin is truncated after scaling: 2000 × 0.04 gives 80, while for 1920 the result
        // 76.8 becomes 76.
        lp1.topMargin =(int)(MyApp.height*0.04);
        ConstraintLayout.LayoutParams lp3 = (ConstraintLayout.LayoutParams)circleView1.getLayoutParams();
        // Same square side as the picker, so the circle and the picker match in size; only the top
        // margin differs, at 0.042 of the height (80 for 1920, from 80.64).
        lp3.height = MyApp.height/32*11;
        lp3.width = MyApp.height/32*11;
        lp3.topMargin =(int)(MyApp.height*0.042);
        // The params objects are changed in place without setLayoutParams; this works because the
        // views have not yet been measured when init runs.
        ConstraintLayout.LayoutParams lp2 = (ConstraintLayout.LayoutParams)lineView.getLayoutParams();
        lp2.topMargin =(int)(MyApp.height*0.04);
        setTextTypeface(view,Fonts.REGULAR,R.id.tipsButtonView4,R.id.tipsButtonView3,R.id.textView8);
        setTextTypeface(view,Fonts.LIGHTLTALIC,R.id.tips_light_txt,R.id.tips_color_txt,R.id.tips_party_txt);
        liTipsbtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Page 0 to 1: hides the first page, shows the user mode rect, picker, circle and
                // color text, and swaps button 1 out for button 2.
                if(gotNum2 ==0){
                    gotNum2 =1;
                    lightText1.setVisibility(View.INVISIBLE);
                    radioButton2.setVisibility(View.INVISIBLE);
                    lightDash.setVisibility(View.INVISIBLE);
                    lightView1.setVisibility(View.INVISIBLE);
                    myMode3.setVisibility(View.VISIBLE);
                    myLayout3.setVisibility(View.VISIBLE);
                    circleView1.setVisibility(View.VISIBLE);
                    pickerView.setVisibility(View.VISIBLE);
                    lightText3.setVisibility(View.VISIBLE);
                    liTipsbtn2.setVisibility(View.VISIBLE);
                    liTipsbtn1.setVisibility(View.INVISIBLE);
                    }
                else if(gotNum2 ==2){
                    gotNum2 =0;
                 hideTipsFragment();
                }
            }
        });
        liTipsbtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Page 1 to 2 acts only at index 1, so taps at 0 or 2 are ignored. It hides the
                // picker page, restores lightView1 and button 1, shows the party hints and the
                // check box, then hides itself.
                if(gotNum2 ==1){
                    gotNum2 =2;
                    myMode3.setVisibility(View.INVISIBLE);
                    myLayout3.setVisibility(View.INVISIBLE);
                    circleView1.setVisibility(View.INVISIBLE);
                    pickerView.setVisibility(View.INVISIBLE);
                    lightText3.setVisibility(View.INVISIBLE);
                    lightView2.setVisibility(View.INVISIBLE);
                    lightView1.setVisibility(View.VISIBLE);
                    liTipsbtn1.setVisibility(View.VISIBLE);
                    myMode4.setVisibility(View.VISIBLE);
                    myLayout4.setVisibility(View.VISIBLE);
                    lightText5.setVisibility(View.VISIBLE);
                    checkBoxView.setVisibility(View.VISIBLE);
                    liTipsbtn2.setVisibility(View.INVISIBLE);
                }
            }
        });
        noLightShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored inverted, with ticked meaning do not show: checking writes false to the
                // light-tips flag, and unchecking writes true.
                MyApp.sp.setLiTipsBoolean(!isChecked);
                noLightShow.setIsCheck(isChecked);

            }
        });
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
        // Returning true reports the back press as handled after hiding, on any page.
        return true;
    }

}
