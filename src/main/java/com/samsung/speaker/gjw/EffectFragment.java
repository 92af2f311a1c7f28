/*
 * Runs a two-page effects screen for the connected speaker: a pager holding a DJ effect page
 * (index 0) and a lighting page (index 1), switched by a radio group, with the first page taken
 * from the "value" argument. When the fragment starts, it sends a tempo info request and keeps the
 * sequence number. DatanNumberEvent then matches acknowledgements against the stored numbers and
 * sends the DJ effect and lighting info requests one at a time, in an order that depends on the
 * first page. The fragment also builds full-screen tip dialogs sized from display metrics, closed
 * by their own buttons or by a CloseDialogEvent. Back, from the header or the system, returns to
 * HomeFragment unless either animation flag on the activity is set.
 */
package com.samsung.speaker.gjw;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.king.bluetooth.utils.LogUtil;
import com.samsung.speaker.MyApp;
import com.samsung.speaker.R;
import com.samsung.speaker.activity.MainActivity;
import com.samsung.speaker.bean.SoundSettings;
import com.samsung.speaker.biz.BluetoothBiz;
import com.samsung.speaker.constants.BizCode;
import com.samsung.speaker.constants.Constants;
import com.samsung.speaker.constants.Fonts;
import com.samsung.speaker.event.CloseDialogEvent;
import com.samsung.speaker.event.DataNumberEvent;
import com.samsung.speaker.event.ShowTipsEvent;
import com.samsung.speaker.event.SpeakerEvent;
import com.samsung.speaker.fragment.BaseFragment;
import com.samsung.speaker.fragment.HomeFragment;
import com.samsung.speaker.gjw.view.MyCheckBox;
import com.samsung.speaker.gjw.view.MyRectView;
import com.samsung.speaker.gjw.view.TipsButtonView;
import com.samsung.speaker.gjw.view.TipsRectView;
import com.samsung.speaker.utils.CommandUtil;
import com.samsung.speaker.utils.SharePreferenceUtil;
import com.samsung.speaker.utils.SpeakerUtil;
import com.samsung.speaker.utils.StatusBarUtil;
import com.samsung.speaker.view.GradientLinearLayout;
import com.samsung.speaker.view.MyViewPager;
import com.skydoves.colorpickerview.ColorPickerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EffectFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
    private View view,EffectHeader;
    private StatusBarUtil statusBarUtil;
    MainActivity mainActivity;
    private MyViewPager effectPager;
    private RadioGroup effectBtnGroup;
    /**
     * Pager pages in adapter order, so the index matches page: DjEffectFragment first,
     * LightingFragment second.
     */
    List<Fragment> list=new ArrayList<>();
    List<TextView> textViewList=new ArrayList<>();
    BluetoothBiz biz;
    RadioButton light,dj_effect;
    private TextView textView1,textView2,textView3,textView4,textView5;
    private RadioButton radioButton1,radioButton2;

    private TextView lightText1,lightText2,lightText3,lightText4,lightText5,lightText6;
    private View lightView1,lightView2,circleView1;
    private SharePreferenceUtil sp;
    private Fragment lightFragment;
    private Fragment djEffectFragment;
    private ColorPickerView pickerView;
    boolean enable=false;
    private MyRectView myMode,myMode2,myMode3,myMode4;
    private GradientLinearLayout myLayout1;
    private View myLayout2,myLayout3,myLayout4,tempoBack,lineView,view3,view4,noTempoLine1,noTempoLine2,modeBack2;
    private MyCheckBox noDjShow,noDjShow2,noLightShow;
    private TipsRectView tempoView;
    private TextView tempoShow;
    private View line1,line2,lightDash,djDash,tempo;
    private LinearLayout layout1,checkBoxView2,checkBoxView;
    private TipsButtonView djTipsbtn,djTipbtn2,liTipsbtn1,liTipsbtn2;
    private FragmentManager manager;
    /**
     * True while the DJ button is selected. Set in init and onCheckedChanged.
     */
    private boolean showTempo=false;
    /**
     * Sequence numbers of the pending DJ effect and lighting info requests. Zero once the matching
     * acknowledgement has been handled.
     */
    int lightNum,djNum,djNum2;
    /**
     * effectNum is the sequence number of the tempo info request sent in onStart, and is zeroed
     * when it is acknowledged. tempo1 holds the device's reported tempo minus one.
     */
    int effectNum,tempo1,tempo2;
    SeekBar tempoSeek;
    /**
     * Page chosen from the "value" argument: 0 for DJ effect, 1 for lighting. It also sets the
     * order of the request chain in DatanNumberEvent.
     */
    int page;
    AlertDialog tipsDialog,tipsDialog2;
    /**
     * Set by the first check change, which posts nothing. Only later check changes may post a
     * ShowTipsEvent.
     */
    boolean isShowTips=false;
    /**
     * Step of the lighting tip walk-through: 0 is the first step, 1 the color step, 2 the party
     * step. closeDialog and the final dismissal reset it to 0.
     */
    private int gotNum=0;
    private int gotNum2=0;
   @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       Log.d("EffectFragment", "onCreateView: ");
       view=inflater.inflate(R.layout.fragment_effect,container,false);
       // Paired with the unregister in onDestroy. The subscribers below deliver SpeakerEvent,
       // DataNumberEvent and CloseDialogEvent on the main thread.
       EventBus.getDefault().register(this);
        init();
        return view;
    }

    public void init() {
       biz = BluetoothBiz.getInstance(getContext());
       mainActivity= (MainActivity) getActivity();
       // The fragment must be created with an arguments Bundle, because getArguments() returns
       // null otherwise. A missing "value" key reads as 0 and selects the DJ page.
       page=getArguments().getInt("value");
       Log.d("EffectFragment", "init: "+page);
       manager=getFragmentManager();
        EffectHeader=view.findViewById(R.id.effect_header);
        // Back arrow in the header. It does nothing while either animation flag on the activity is
        // set. Otherwise it takes the same path as onBackPressed.
        setHeaderLeft(EffectHeader, true, R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mainActivity!=null) {
                    if(mainActivity.alpha1Ing||mainActivity.alpha2Ing){
                        return;
                    }
                }
                switchContentFragment(new HomeFragment(),null);
                // Posts a ShowTipsEvent with only its first flag set, then clears the stored tips
                // flag.
                EventBus.getDefault().post(new ShowTipsEvent(true,false,false));
                MyApp.sp.setTipsBoolean(false);
            }
        });
        String header=getString(R.string.effect_fragment_header);
        setHeaderLeftText(EffectHeader,header,null);
        line1=view.findViewById(R.id.effect_divider);
        line2=view.findViewById(R.id.effect_divider_two);
        effectBtnGroup=(RadioGroup)view.findViewById(R.id.effect_btn_group);
        dj_effect=view.findViewById(R.id.dj_btn);
        light=view.findViewById(R.id.light_btn);
        // The listener is attached before setChecked is called below, so the initial selection
        // already runs onCheckedChanged. That call sets the button colors and showTempo and arms
        // isShowTips without posting a tips event.
        effectBtnGroup.setOnCheckedChangeListener(this);
        setTextTypeface(dj_effect, Fonts.MEDIUM);
        setTextTypeface(light, Fonts.MEDIUM);
        effectPager=(MyViewPager)view.findViewById(R.id.effect_view_pager1);
        djEffectFragment=new DjEffectFragment();
        lightFragment=new LightingFragment();
        list.add(djEffectFragment);
        list.add(lightFragment);
        // The adapter uses the child fragment manager and hands out the prebuilt instances from
        // list instead of creating new ones.
        effectPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Fragment getItem(int i) {
                Log.d("EffectFragment", "getItem: ");
                return list.get(i);
            }

        });
        effectPager.setNoScroll(true);
        // Page 0 checks the DJ button and page 1 the lighting button, and each gives its fragment
        // a "value" of 1. Any other page checks no button and leaves showTempo false.
        effectPager.setCurrentItem(page);
        if(page==0){
            dj_effect.setChecked(true);
            Bundle bundle=new Bundle();
            bundle.putInt("value",1);
            djEffectFragment.setArguments(bundle);
            showTempo=true;
        }else if(page==1){
            light.setChecked(true);
            Bundle bundle=new Bundle();
            bundle.putInt("value",1);
            lightFragment.setArguments(bundle);
            showTempo=false;
        }
    }

    /**
     * Formats a tempo step as a multiplier string through (i + 5) / 10.0. For example, 0 gives
     * "0.5x", 5 gives "1.0x" and 15 gives "2.0x". Double concatenation always keeps one decimal,
     * so the result is "1.0x", not "1x".
     */
    private String showTempo(int i){
        double m;
        m=(i+5)/10.0;
        return m+"x";
    }
        /**
         * Replaces the content of R.id.main_pager in the fragment manager with a new HomeFragment.
         * The commit is not run at once.
         */
        private void switchFragment(){
        FragmentTransaction transaction=manager.beginTransaction();
        transaction.replace(R.id.main_pager,new HomeFragment());
        transaction.commit();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Each branch moves the pager, colors the selected button black and the other with
        // effect_btn_press, and calls hideTipsFragment. It posts the page's ShowTipsEvent only
        // when the tips for that page are not yet marked shown and isShowTips is already armed.
        switch (checkedId){
            case R.id.dj_btn:
                Log.d("EffectFragment", "onCheckedChanged: ");
                effectPager.setCurrentItem(0);
                Log.d("EffectFragment", "onCheckedChanged: "+MyApp.sp.hadTipsShowDjBoolean());
                     hideTipsFragment();
                     // The first time through, this only arms isShowTips. For example, init's
                     // setChecked arms it, and a later user tap on DJ posts ShowTipsEvent(false,
                     // true, false).
                     if(!MyApp.sp.hadTipsShowDjBoolean()){
                         if(isShowTips){
                             EventBus.getDefault().post(new ShowTipsEvent(false,true,false));
                         }else{
                             isShowTips=true;
                         }
                     }
                dj_effect.setTextColor(getActivity().getColor(R.color.black));
                light.setTextColor(getActivity().getColor(R.color.effect_btn_press));
                showTempo=true;
                break;
            case R.id.light_btn:
                effectPager.setCurrentItem(1);
                dj_effect.setTextColor(getActivity().getColor(R.color.effect_btn_press));
                light.setTextColor(getActivity().getColor(R.color.black));
                showTempo=false;
                Log.d("EffectFragment", "onCheckedChanged: "+MyApp.sp.hadTipsShowLiBoolean());
                hideTipsFragment();
                // Same arming rule as the DJ branch, but it checks the lighting tips flag and
                // posts ShowTipsEvent(false, false, true).
                if(!MyApp.sp.hadTipsShowLiBoolean()){
                    if(isShowTips){
                        EventBus.getDefault().post(new ShowTipsEvent(false,false,true));
                    }else{
                        isShowTips=true;
                    }
                }
                break;
        }

    }
    @Override
    public void onStart() {
        Log.d("EffectFragment", "onStart: ");
        // Nothing is requested without a current device. DatanNumberEvent then has no effectNum to
        // match, so the DJ effect and lighting requests are never sent.
        if(Constants.CURRENT_DEVICE!=null){
            byte[] command = CommandUtil.command_SOUND_SETTING_INFO_REQ(CommandUtil.SOUND_TYPE_TEMPO);
            biz.writeData(Constants.CURRENT_DEVICE.getDevice().getAddress(), command);
            // The sequence number is read from CommandUtil right after this write.
            // DatanNumberEvent compares it with acknowledgement numbers to start the next request.
            effectNum=CommandUtil.SEQUENCE_NUMBER;
            Log.d("EffectFragment", "onCreateView: "+effectNum);
        }
        super.onStart();
    }

    @Override
    public void onResume() {
        Log.d("EffectFragment", "onResume: ");
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.d("EffectFragment", "onPause: ");
        super.onPause();
    }

    @Override
    public void onStop() {
       Log.d("EffectFragment", "onStop: ");
        super.onStop();
    }

    @Override
    public boolean onBackPressed() {
       if(mainActivity!=null){
            if(mainActivity.alpha1Ing||mainActivity.alpha2Ing){
                return true;
            }
        }
        switchContentFragment(new HomeFragment(),null);
       EventBus.getDefault().post(new ShowTipsEvent(true,false,false));
       MyApp.sp.setTipsBoolean(false);
        return true;
    }

    @Override
    public void onDestroy() {
        Log.d("EffectFragment", "onDestroy: ");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * Sends a tempo-type sound setting with the given type, region and value to the current
     * device. It does nothing when no device is connected.
     */
    public void senDJData(byte type,byte region,int value){
        if (Constants.CURRENT_DEVICE != null) {
            byte[] command = CommandUtil.command_SOUND_SETTING(CommandUtil.SOUND_TYPE_TEMPO, type,region, value);
            biz.writeData(Constants.CURRENT_DEVICE.getDevice().getAddress(), command);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReader(final SpeakerEvent event){
        SoundSettings ss;
        if (Constants.CURRENT_DEVICE != null) {
            // Only events from the current device's address are read. A tempo SOUND_SETTING_NOTIFY
            // stores its value minus one, so a reported 6 becomes tempo1 = 5.
            if (event.getAddress().equals(Constants.CURRENT_DEVICE.getDevice().getAddress())) {
                switch (event.getBizCode()) {
                    case BizCode.SOUND_SETTING_NOTIFY:
                        ss = (SoundSettings) event.getMessage();
                        if (ss != null) {
                            if (ss.getType() == CommandUtil.SOUND_TYPE_TEMPO) {
                                tempo1 = ss.getValue();
                                tempo1 = tempo1 - 1;
                            }
                        }
                        break;
                }
            }
        }
        // Unlike the block above, this check runs for any address and even without a current
        // device.
        if (event.getBizCode() == BizCode.SOURCE_SWITCH_NOTIFY) {
            byte info = (Byte) event.getMessage();
            if (showTempo) {
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void DatanNumberEvent(DataNumberEvent dataNumberEvent){
        if (Constants.CURRENT_DEVICE == null) {
            return;
        }
        if (dataNumberEvent.getAddress().equals(Constants.CURRENT_DEVICE.getDevice().getAddress())) {
            // Runs once per tempo request, because effectNum is zeroed before the next request is
            // built.
            if(effectNum==dataNumberEvent.getNumber()){
                effectNum=0;
                if (page==0) {
                    byte[] command = CommandUtil.command_SOUND_SETTING_INFO_REQ(CommandUtil.SOUND_TYPE_DJ_EFFECT);
                    biz.writeData(Constants.CURRENT_DEVICE.getDevice().getAddress(), command);
                    djNum=CommandUtil.SEQUENCE_NUMBER;
                } else if (page==1) {
                    byte [] commandLight=CommandUtil.command_SYSTEM_SETTING_INFO_REQ(CommandUtil.SYSTEM_LIGHTING);
                    biz.writeData(Constants.CURRENT_DEVICE.getDevice().getAddress(), commandLight);
                    lightNum=CommandUtil.SEQUENCE_NUMBER;
                }
            }
        }
        // Checked on every event, including the one that just sent the request. It matches nothing
        // then, because the new sequence number differs from the acknowledged one.
        if(page==0){
            if(dataNumberEvent.getAddress().equals(Constants.CURRENT_DEVICE.getDevice().getAddress())){
                if(djNum==dataNumberEvent.getNumber()){
                    // The sequence number of this last request is not kept, so its acknowledgement
                    // ends the chain.
                    byte [] commandLight=CommandUtil.command_SYSTEM_SETTING_INFO_REQ(CommandUtil.SYSTEM_LIGHTING);
                    biz.writeData(Constants.CURRENT_DEVICE.getDevice().getAddress(), commandLight);
                    djNum=0;
                }
            }

        }
        else if(page==1){
            if(dataNumberEvent.getAddress().equals(Constants.CURRENT_DEVICE.getDevice().getAddress())) {
                if(lightNum==dataNumberEvent.getNumber()){
                    byte[] command = CommandUtil.command_SOUND_SETTING_INFO_REQ(CommandUtil.SOUND_TYPE_DJ_EFFECT);
                    biz.writeData(Constants.CURRENT_DEVICE.getDevice().getAddress(), command);
                    lightNum=0;
                }
            }
        }
    }


    /**
     * Builds the DJ tip dialog only while the stored DJ tips flag is true. The dialog is shown
     * first, then its window is resized and given its content view, so the window exists when its
     * attributes are changed.
     */
    private void showDjDialog(final Context context){
        statusBarUtil=new StatusBarUtil();
        if(MyApp.sp.isDjTipsBoolean()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.MyDialog);
            View dialogView = View.inflate(context, R.layout.dj_tips_view, null);
            builder.setCancelable(true);
            tipsDialog = builder.create();
            tipsDialog.show();
            Window window=tipsDialog.getWindow();
            DisplayMetrics outMetrics=new DisplayMetrics();
            Display display= getActivity().getWindowManager().getDefaultDisplay();
            display.getRealMetrics(outMetrics);
            WindowManager.LayoutParams lp =window.getAttributes();
            // The window starts at the display's reported width and height. The checks below
            // compare the real screen height with that height plus the navigation bar height.
            lp.width = display.getWidth();
            lp.height = display.getHeight();
            // Pad the dialog so it lines up with the status and navigation bars of the device
            if (outMetrics.heightPixels-(display.getHeight()
                    +(int)statusBarUtil.getNavigationBarHeight(getActivity()))<2&&
                    outMetrics.heightPixels-(display.getHeight()
                            +(int)statusBarUtil.getNavigationBarHeight(getActivity()))>-1){
                // Case where real height minus (display height + navigation bar) is 0 or 1. For
                // example, 2400 real, 2280 display and a 120 navigation bar give 0, so the top
                // padding equals the status bar height.
                window.getDecorView().setPadding(0,(int)statusBarUtil.getStatusBarHeight(getActivity()),0,0);}
            else if(outMetrics.heightPixels==display.getHeight()){
                window.getDecorView().setPadding(0,(int)statusBarUtil.getStatusBarHeight(getActivity()),0,0);
            }else if(outMetrics.heightPixels!=display.getHeight()&&
                    outMetrics.heightPixels-(display.getHeight()
                            +(int)statusBarUtil.getNavigationBarHeight(getActivity()))<0){
                // Case where the display height plus the navigation bar is larger than the real
                // height.
                if ((outMetrics.heightPixels-(display.getHeight()
                        +(int)statusBarUtil.getStatusBarHeight(getActivity())))>1){
                    int navigationBarHeight=(display.getHeight()+(int)statusBarUtil.getNavigationBarHeight(getActivity()))-
                            outMetrics.heightPixels;
                    // Example: real 2400, display 2300, navigation bar 150, status bar 80. The
                    // test gives 2400 - 2380 = 20 > 1, the overshoot is 2450 - 2400 = 50, and the
                    // top padding is 80 - 25 = 55.
                    window.getDecorView().setPadding(0,(int)statusBarUtil.getStatusBarHeight(getActivity())-(navigationBarHeight/2),0,0);
                }else{
                    window.getDecorView().setPadding(0,0,0,0);
                }
            }else{
                // Case where real height exceeds display height plus the navigation bar by 2 or
                // more. If isNavigationBarExistTwo reports no bar, the window grows by the
                // navigation bar height, and no padding is applied either way.
                boolean haveNav=SpeakerUtil.isNavigationBarExistTwo(getActivity());
                if(!haveNav){
                    lp.height =(int)(lp.height+statusBarUtil.getNavigationBarHeight(getActivity()));
                }
                window.getDecorView().setPadding(0,0,0,0);
            }
            window.setAttributes(lp);
            window.setContentView(dialogView);
            djDash=dialogView.findViewById(R.id.dj_dash);
            textView1=dialogView.findViewById(R.id.tips_dj_txt1);
            textView5=dialogView.findViewById(R.id.tips_dj_txt5);
            radioButton1=dialogView.findViewById(R.id.dj_btn1);
            tempoView=dialogView.findViewById(R.id.tips_view_tempo1);
            tempoBack=dialogView.findViewById(R.id.tips_tempo_back);
            checkBoxView2= dialogView.findViewById(R.id.dj_checkBox_view2);
            noDjShow2=dialogView.findViewById(R.id.checkBox2);
            djTipbtn2=dialogView.findViewById(R.id.tipsButtonView3);
            noTempoLine1=dialogView.findViewById(R.id.view_noTempo1);
            noTempoLine2=dialogView.findViewById(R.id.view_noTempo2);
            myMode2=(MyRectView)dialogView.findViewById(R.id.myRectView2);
            myLayout2=dialogView.findViewById(R.id.tips_mode_view2);
            modeBack2=dialogView.findViewById(R.id.tips_mode_back2);
            myLayout2.setVisibility(View.VISIBLE);
            djTipbtn2.setVisibility(View.VISIBLE);
            checkBoxView2.setVisibility(View.VISIBLE);
            noTempoLine1.setVisibility(View.VISIBLE);
            noTempoLine2.setVisibility(View.VISIBLE);
            myMode2.setVisibility(View.VISIBLE);
            textView5.setVisibility(View.VISIBLE);
            // setTextTypeface applies each font to every listed view id inside the dialog view.
            setTextTypeface(dialogView,Fonts.MEDIUM, R.id.dj_btn1);
            setTextTypeface(dialogView,Fonts.REGULAR, R.id.tipsButtonView3,R.id.text_noTempo);
            setTextTypeface(dialogView,Fonts.LIGHTLTALIC, R.id.tips_dj_txt1, R.id.tips_dj_txt5);
            djTipbtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The field is cleared after dismissal so closeDialog will not dismiss this
                    // dialog again.
                    tipsDialog.dismiss();
                    tipsDialog=null;
                }
            });

            noDjShow2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // The stored flag is the inverse of the checkbox. Checking it sets the DJ tips
                    // flag to false, so the next showDjDialog call shows nothing.
                    MyApp.sp.setDjTipsBoolean(!isChecked);
                    noDjShow2.setIsCheck(isChecked);
                }
            });
        }
    }
    /**
     * Builds the lighting tip dialog only while the stored lighting tips flag is true. Its sizing
     * and padding follow the same rules as showDjDialog, and its two buttons step through gotNum2.
     */
    private void showLightDialog(final Context context){
        statusBarUtil=new StatusBarUtil();
        if(MyApp.sp.isLiTipsBoolean()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.MyDialog);
            View dialogView = View.inflate(context, R.layout.light_tips_view, null);
            builder.setCancelable(true);
            tipsDialog2 = builder.create();
            tipsDialog2.show();
            Window window=tipsDialog2.getWindow();
            DisplayMetrics outMetrics=new DisplayMetrics();
            Display display= getActivity().getWindowManager().getDefaultDisplay();
            display.getRealMetrics(outMetrics);
            WindowManager.LayoutParams lp =window.getAttributes();
            lp.width = display.getWidth();
            lp.height = display.getHeight();
            // Pad the dialog so it lines up with the status and navigation bars of the device
            if (outMetrics.heightPixels-(display.getHeight()
                    +(int)statusBarUtil.getNavigationBarHeight(getActivity()))<2&&
                    outMetrics.heightPixels-(display.getHeight()
                            +(int)statusBarUtil.getNavigationBarHeight(getActivity()))>-1){
                window.getDecorView().setPadding(0,(int)statusBarUtil.getStatusBarHeight(getActivity()),0,0);}
            else if(outMetrics.heightPixels==display.getHeight()){
                window.getDecorView().setPadding(0,(int)statusBarUtil.getStatusBarHeight(getActivity()),0,0);
            }else if(outMetrics.heightPixels!=display.getHeight()&&
                    outMetrics.heightPixels-(display.getHeight()
                            +(int)statusBarUtil.getNavigationBarHeight(getActivity()))<0){
                if ((outMetrics.heightPixels-(display.getHeight()
                        +(int)statusBarUtil.getStatusBarHeight(getActivity())))>1){
                    int navigationBarHeight=(display.getHeight()+(int)statusBarUtil.getNavigationBarHeight(getActivity()))-
                            outMetrics.heightPixels;
                    window.getDecorView().setPadding(0,(int)statusBarUtil.getStatusBarHeight(getActivity())-(navigationBarHeight/2),0,0);
                }else{
                    window.getDecorView().setPadding(0,0,0,0);
                }
            }else{
                boolean haveNav=SpeakerUtil.isNavigationBarExistTwo(getActivity());
                if(!haveNav){
                    lp.height =(int)(lp.height+statusBarUtil.getNavigationBarHeight(getActivity()));
                }
                window.getDecorView().setPadding(0,0,0,0);
            }
            window.setAttributes(lp);
            window.setContentView(dialogView);
            lightDash=dialogView.findViewById(R.id.light_dash);
            radioButton2=dialogView.findViewById(R.id.light_btn1);
            myMode3=(MyRectView)dialogView.findViewById(R.id.myRectView2);
            myLayout3=dialogView.findViewById(R.id.tips_light_user);
            lightView1=dialogView.findViewById(R.id.tips_light_user_back);
            circleView1=dialogView.findViewById(R.id.tips_circle_view);
            myMode4=(MyRectView)dialogView.findViewById(R.id.tips_party);
            myLayout4=dialogView.findViewById(R.id.tips_party_rect);
            lightView2=dialogView.findViewById(R.id.tips_party_back);
            lightText1=dialogView.findViewById(R.id.tips_light_txt);
            lightText3=dialogView.findViewById(R.id.tips_color_txt);
            lightText5=dialogView.findViewById(R.id.tips_party_txt);
            liTipsbtn1=dialogView.findViewById(R.id.tipsButtonView3);
            liTipsbtn2=dialogView.findViewById(R.id.tipsButtonView4);
            checkBoxView=dialogView.findViewById(R.id.light_checkBox_view);
            pickerView=dialogView.findViewById(R.id.color_palette1);
            noLightShow=dialogView.findViewById(R.id.checkBox);
            lineView=dialogView.findViewById(R.id.light_divider);
            ConstraintLayout.LayoutParams layoutParams= (ConstraintLayout.LayoutParams)pickerView.getLayoutParams();
            // The integer division runs first, so a MyApp.height of 2400 gives 2400 / 32 = 75,
            // then 75 * 11 = 825 pixels each side. The top margin is 4 percent, which is 96
            // pixels.
            layoutParams.height = MyApp.height / 32 * 11;
            layoutParams.width = MyApp.height /32 * 11;
            layoutParams.topMargin=(int)(MyApp.height*0.04);
            ConstraintLayout.LayoutParams layoutParams2= (ConstraintLayout.LayoutParams)lineView.getLayoutParams();
            layoutParams2.topMargin=(int)(MyApp.height*0.04);
            setTextTypeface(dialogView,Fonts.REGULAR, R.id.tipsButtonView4,R.id.tipsButtonView3,R.id.textView8);
            setTextTypeface(dialogView,Fonts.LIGHTLTALIC, R.id.tips_light_txt,R.id.tips_color_txt,R.id.tips_party_txt);
            liTipsbtn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Step 0 hides the first tip and shows the color tip, then swaps to the second
                    // button. At step 2 the same button resets the step to 0 and dismisses the
                    // dialog. At step 1 it is hidden, so it does nothing.
                    if (gotNum2 == 0) {
                        gotNum2 = 1;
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
                    } else if (gotNum2 == 2) {
                        gotNum2 = 0;
                        tipsDialog2.dismiss();
                        tipsDialog2=null;
                    }
                }
            });
            liTipsbtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Acts only at step 1. It replaces the color tip with the party tip and the
                    // "don't show" checkbox, then brings back the first button, which now
                    // dismisses at step 2.
                    if(gotNum2==1){
                        gotNum2=2;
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
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // As with the DJ dialog, the stored flag is the inverse of the checkbox, so
                    // checking it stops later lighting dialogs.
                    MyApp.sp.setLiTipsBoolean(!isChecked);
                    noLightShow.setIsCheck(isChecked);
                }
            });
        }
    }
    /**
     * Dismisses whichever tip dialogs are open and resets their step counters. This way a later
     * lighting dialog starts again at step 0. Calling it with no dialog open does nothing.
     */
    public void closeDialog(){
        if(tipsDialog!=null){
            gotNum=0;
            tipsDialog.dismiss();
            tipsDialog=null;
        }
        if(tipsDialog2!=null){
            gotNum2=0;
            tipsDialog2.dismiss();
            tipsDialog2=null;
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CloseDialogEvent(CloseDialogEvent CloseDialogEvent){
        LogUtil.i("CloseDialogEvent");
        closeDialog();
    }


}
