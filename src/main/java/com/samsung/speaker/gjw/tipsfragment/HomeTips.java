/*
 * Three-page tips overlay for the home screen, stepped through by one button whose handler uses
 * gotNum as the page index. init looks up every hint view, applies fonts and wires two listeners.
 * Each tap hides one group of views and shows the next. The tap on the last page resets the index,
 * writes false to the general tips flag through setTipsBoolean and hides the fragment. The check
 * box separately stores the inverse of its state in the home-tips flag, and back presses hide the
 * overlay on any page.
 */
package com.samsung.speaker.gjw.tipsfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.samsung.speaker.MyApp;
import com.samsung.speaker.R;
import com.samsung.speaker.constants.Fonts;
import com.samsung.speaker.fragment.BaseFragment;
import com.samsung.speaker.gjw.view.MyCheckBox;
import com.samsung.speaker.gjw.view.TipsButtonView;
import com.samsung.speaker.utils.SharePreferenceUtil;
import com.samsung.speaker.utils.StatusBarUtil;
import com.samsung.speaker.view.GradientLinearLayout;

public class HomeTips extends BaseFragment {

    private boolean showTips;
    private StatusBarUtil statusBarUtil;
    /**
     * Page index for the button: 0 is the layout's own first page, 1 the source and DJ/beat hints,
     * 2 the queue and play hints; only these three values are ever set.
     */
    private int gotNum =0;
    private TipsButtonView gotBt;
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private View circleView1;
    private ImageView imSet;
    private ImageView imRemote;
    private TextView textView4;
    private TextView textView5;
    private TextView textView6;
    private GradientLinearLayout myLayout2;
    private GradientLinearLayout myLayout3;
    private TextView textView7;
    private TextView textView8;
    private TextView textView9;
    private View circleView2;
    private ImageView imQueue;
    private ImageView imPlay;
    private MyCheckBox noShow;
    private LinearLayout sourceBack;
    private View line1;
    private View line2;
    private LinearLayout checkBoxView;
    private View circleView3;
    private View circleView4;
    private View myLayout1;
    private SharePreferenceUtil sp;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates activity_tips unattached, leaving attachment to the fragment manager, and calls
        // init only after inflation because init looks views up in the result.
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(R.layout.activity_tips, container, false);
        ButterKnife.bind(this, contentView);
        init(contentView);
        return contentView;
    }

    private void init(View view) {
        statusBarUtil = new StatusBarUtil();
        // All lookups finish before either listener is set, so the handlers can use these fields
        // without null checks as long as every id exists in activity_tips.
        gotBt = view.findViewById(R.id.tipsButtonView);
        noShow = view.findViewById(R.id.checkBox);
        textView1 = view.findViewById(R.id.textView3);
        textView2 = view.findViewById(R.id.textView6);
        textView3 = view.findViewById(R.id.textView7);
        textView4 = view.findViewById(R.id.textView9);
        textView5 = view.findViewById(R.id.textView10);
        textView6 = view.findViewById(R.id.textView11);
        textView7 = view.findViewById(R.id.textView12);
        textView8 = view.findViewById(R.id.textView13);
        textView9 = view.findViewById(R.id.textView14);
        imSet=view.findViewById(R.id.home_setting1);
        imRemote=view.findViewById(R.id.home_remote1);
        imQueue=view.findViewById(R.id.main_music_list1);
        imPlay=view.findViewById(R.id.main_music_play1);
        circleView1=view.findViewById(R.id.tipsCircleView2);
        circleView2=view.findViewById(R.id.tipsCircleView3);
        circleView3=view.findViewById(R.id.tipsCircleView5);
        circleView4=view.findViewById(R.id.tipsCircleView6);
        myLayout1=view.findViewById(R.id.home_source1);
        myLayout2=view.findViewById(R.id.home_dj1);
        myLayout3=view.findViewById(R.id.home_beat1);
        sourceBack=view.findViewById(R.id.source_back);
        checkBoxView=view.findViewById(R.id.checkBox_view);
        line1=view.findViewById(R.id.home_top_line);
        line2=view.findViewById(R.id.home_bottom_line);
        // Fonts are set by id, which also reaches labels such as the app name and remote texts
        // that have no field here.
        setTextTypeface(view,Fonts.BOLD,R.id.home_app_namel,R.id.home_remote_text1,R.id.home_remote_text,R.id.home_app_name);
        setTextTypeface(view,Fonts.LIGHTLTALIC,R.id.textView3,R.id.textView6,R.id.textView7,R.id.textView9,R.id.textView10,R.id.textView11,R.id.textView12,R.id.textView13,R.id.textView14);
        setTextTypeface(view,Fonts.MEDIUM,R.id.homr_dj_text1,R.id.homr_beat_text1);
        setTextTypeface(view,Fonts.REGULAR,R.id.tipsButtonView,R.id.textView8);
        // Each tap advances to the next tips page; the third tap closes the tips
        gotBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Page 0 to 1: hides the first page's texts, icons, circles, source block and both
                // lines, then shows the source backdrop and the DJ and beat hints.
                if(gotNum ==0){
                gotNum =1;
                textView1.setVisibility(View.INVISIBLE);
                textView2.setVisibility(View.INVISIBLE);
                textView3.setVisibility(View.INVISIBLE);
                imSet.setVisibility(View.INVISIBLE);
                imRemote.setVisibility(View.INVISIBLE);
                circleView1.setVisibility(View.INVISIBLE);
                circleView2.setVisibility(View.INVISIBLE);
                myLayout1.setVisibility(View.INVISIBLE);
                line1.setVisibility(View.INVISIBLE);
                line2.setVisibility(View.INVISIBLE);
                    sourceBack.setVisibility(View.VISIBLE);
                    textView4.setVisibility(View.VISIBLE);
                    textView5.setVisibility(View.VISIBLE);
                    textView6.setVisibility(View.VISIBLE);
                    textView7.setVisibility(View.VISIBLE);
                    myLayout2.setVisibility(View.VISIBLE);
                    myLayout3.setVisibility(View.VISIBLE);
                    }
                    else if(gotNum ==1){
                    // Page 1 to 2: swaps the DJ and beat hints for the queue and play ones and
                    // reveals the check box row; sourceBack is left alone, so it stays visible
                    // from the previous step.
                    gotNum =2;
                    textView4.setVisibility(View.INVISIBLE);
                    textView5.setVisibility(View.INVISIBLE);
                    textView6.setVisibility(View.INVISIBLE);
                    textView7.setVisibility(View.INVISIBLE);
                    myLayout2.setVisibility(View.INVISIBLE);
                    myLayout3.setVisibility(View.INVISIBLE);
                    textView8.setVisibility(View.VISIBLE);
                    textView9.setVisibility(View.VISIBLE);
                    circleView3.setVisibility(View.VISIBLE);
                    circleView4.setVisibility(View.VISIBLE);
                    imQueue.setVisibility(View.VISIBLE);
                    imPlay.setVisibility(View.VISIBLE);
                    checkBoxView.setVisibility(View.VISIBLE);
                }
                 else if(gotNum ==2){
                    // Last page: the index returns to 0 and the tips flag is cleared before the
                    // overlay hides, so three taps run the index 0, 1, 2 and back to 0.
                    gotNum =0;
                    MyApp.sp.setTipsBoolean(false);
                    hideTipsFragment();
                }
            }
        });
        noShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The home-tips flag is stored inverted, with ticked meaning hide next time:
                // checking writes false and unchecking writes true. This is a different flag from
                // the one the last page clears.
                MyApp.sp.setHomeTipsBoolean(!isChecked);
                noShow.setIsCheck(isChecked);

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
        // Returning true marks the back press as handled once the overlay is hidden, whatever page
        // is showing.
        return true;
    }

}
