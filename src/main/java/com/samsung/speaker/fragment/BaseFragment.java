/*
 * Gives screen fragments shared helpers: header widgets found by fixed ids inside a supplied root
 * view, navigation that forwards to the hosting MainActivity, and font changes loaded from bundled
 * Roboto assets. The header setters look up ids such as header_left and header_title, so the
 * passed view must contain them, or findViewById returns null and the next call throws. The switch
 * and hide methods cast getActivity() to MainActivity and do nothing while the fragment is
 * detached. Back presses are delegated to HandleBackUtil.
 */
package com.samsung.speaker.fragment;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.samsung.speaker.R;
import com.samsung.speaker.activity.MainActivity;
import com.samsung.speaker.callback.HandleBackInterface;
import com.samsung.speaker.constants.Fonts;
import com.samsung.speaker.utils.HandleBackUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements HandleBackInterface so onBackPressed can be invoked on any subclass through that
 * interface.
 */
public class BaseFragment extends Fragment implements HandleBackInterface{

    /**
     * Defers to Fragment's default; subclasses that need a view override this to inflate their own
     * layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Set the header LeftView.
     *
     * @param resId Images Resources choosen to be set
     */
    public void setHeaderLeft(View view, boolean isShow, int resId, View.OnClickListener listener) {
        // The result is used unchecked, so a view without header_left causes a
        // NullPointerException.
        ImageView headerLeft = (ImageView) view.findViewById(R.id.header_left);
        if (isShow) {
            headerLeft.setVisibility(View.VISIBLE);
            headerLeft.setImageResource(resId);
            headerLeft.setOnClickListener(listener);
        } else {
            // GONE rather than INVISIBLE, so the icon gives up its layout space. The image and
            // listener set earlier stay attached.
            headerLeft.setVisibility(View.GONE);
        }
    }

    /**
     * Set the text of header LeftText view.
     */
    public void setHeaderLeftText(View view, String content, View.OnClickListener listener) {
        TextView headerLeftText = (TextView) view.findViewById(R.id.header_left_text);
        // The bold font is applied even when content is empty, so existing text still changes
        // weight.
        setTextTypeface(headerLeftText, Fonts.BOLD);
        // Null or empty content leaves the current text and listener untouched, and a null
        // listener keeps whichever listener was set before.
        if (!TextUtils.isEmpty(content)) {
            headerLeftText.setText(content);
            if (listener != null) {
                headerLeftText.setOnClickListener(listener);
            }
        }

    }

    /**
     * Set the right icon of the header
     */
    public void setHeaderRight(View view, boolean isShow, int resId, View.OnClickListener listener) {
        ImageView headerRight = (ImageView) view.findViewById(R.id.header_right);
        if (isShow) {
            headerRight.setVisibility(View.VISIBLE);
            headerRight.setImageResource(resId);
            headerRight.setOnClickListener(listener);
        } else {
            headerRight.setVisibility(View.GONE);
        }
    }

    /**
     * Set the right text of the header
     */
    public void setHeaderRightText(View view, String content, View.OnClickListener listener) {
        // Unlike the left text, no font is applied here, so this text keeps the layout's typeface.
        TextView headerRightText = (TextView) view.findViewById(R.id.header_right_text);
        if (!TextUtils.isEmpty(content)) {
            headerRightText.setText(content);
            if (listener != null) {
                headerRightText.setOnClickListener(listener);
            }
        }
    }

    /**
     * Set the title of the header.
     */
    public void setHeaderTitle(View view, String title) {
        TextView headerTitle = view.findViewById(R.id.header_title);
        // The font is applied before the empty check, so a null or empty title still restyles the
        // text already shown.
        setTextTypeface(headerTitle, Fonts.MEDIUM);
        if (!TextUtils.isEmpty(title)) {
            headerTitle.setText(title);
        }
    }

    /**
     * Jump to  New Activity
     */
    public void jumpTo(Class<?> cs) {
        Intent in = new Intent(getActivity(), cs);
        startActivity(in);
    }

    /**
     * With finish true, the host activity closes right after starting the new one, so Back from
     * the new screen skips it. getActivity() must be non-null at that point.
     */
    public void jumpTo(Class<?> cs, boolean finish) {
        Intent in = new Intent(getActivity(), cs);
        startActivity(in);
        if (finish) {
            getActivity().finish();
        }
    }

    /**
     * Replace the fragment in MainActivity to another fragment by using Bundle
     */
    public void switchContentFragment(BaseFragment to, Bundle bundle) {
        // The cast throws ClassCastException if another activity hosts this fragment; the null
        // check only covers a detached fragment.
        MainActivity mainAct = (MainActivity) getActivity();
        if (mainAct != null) {
            mainAct.switchContentFragment(to, bundle);
        }
    }

    public void switchTipsFragment(BaseFragment to, Bundle bundle) {
        MainActivity mainAct = (MainActivity) getActivity();
        if (mainAct != null) {
            mainAct.switchTipsFragment(to, bundle);
        }
    }


    /**
     * Replace the fragment in MainActivity to PlaybarFragment
     */
    public void switchPlayBarFragment() {
        MainActivity mainAct = (MainActivity) getActivity();
        if (mainAct != null) {
            mainAct.switchPlayBarFragment();
        }
    }

    /**
     * Replace the fragment in MainActivity to NoPlaybarFragment
     */
    public void switchNoPlaybarFragment(BaseFragment to, Bundle bundle) {
        MainActivity mainAct = (MainActivity) getActivity();
        if (mainAct != null) {
            mainAct.switchNoPlaybarFragment(to, bundle);
        }
    }

    public void hideNoPlaybarFragment() {
        MainActivity mainAct = (MainActivity) getActivity();
        if (mainAct != null) {
            mainAct.hideNoPlaybarFragment();
        }
    }

    public void hideTipsFragment() {
        MainActivity mainAct = (MainActivity) getActivity();
        if (mainAct != null) {
            // Calls hideTipsFrgment, the spelling MainActivity uses.
            mainAct.hideTipsFrgment();
        }
    }


    // ************************************** CHANGE FONT **************************************

    public void setTextTypeface(TextView view, Fonts font) {
        // A typeface is loaded from assets on every call. If it is null, the view keeps its
        // current font.
        Typeface tf = getFontTTF(font);
        if (tf != null) {
            view.setTypeface(tf);
        }
    }

    /**
     * Change all text views fonts within a specific layout
     *
     * @param view
     * @param font
     */
    public void setTextTypeface(View view, Fonts font) {
        // Loads the typeface once and applies it to each TextView below view. The root itself is
        // skipped because getAllTextView only collects children. Buttons and EditTexts are
        // TextView subclasses, so they are restyled too.
        Typeface tf = getFontTTF(font);
        if (tf != null) {
            for (TextView textView : getAllTextView(view)) {
                textView.setTypeface(tf);
            }
        }
    }

    /**
     * Change the fonts of the text views with the given ids within a specific layout
     *
     * @param view
     * @param font
     * @param ids
     */
    public void setTextTypeface(View view, Fonts font, int... ids) {
        // Each id must exist under view, or findViewById returns null and setTypeface throws. An
        // empty ids array changes nothing.
        Typeface tf = getFontTTF(font);
        if (tf != null) {
            for (int i : ids) {
                TextView tv = view.findViewById(i);
                tv.setTypeface(tf);
            }
        }
    }

    /**
     * Depth-first walk that adds each child TextView before its descendants. For a root holding
     * TextView t and then a group g containing TextView u, the result is [t, u]. A root that is
     * not a ViewGroup yields an empty list.
     */
    public List<TextView> getAllTextView(View view) {
        List<TextView> tvs = new ArrayList<>();

        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewChild = vp.getChildAt(i);
                if (viewChild instanceof TextView) {
                    tvs.add((TextView) viewChild);
                }
                // Recursing into every child, TextViews included, is harmless: a TextView is not a
                // ViewGroup, so it contributes an empty list.
                tvs.addAll(getAllTextView(viewChild));
            }
        }
        return tvs;
    }

    public Typeface getFontTTF(Fonts font) {
        Typeface tf = null;
        // Requires an attached fragment, since getActivity() is used unchecked. createFromAsset
        // throws if the named file is missing from assets.
        AssetManager am = getActivity().getAssets();
        // Any Fonts constant without a case leaves tf null, and the setTextTypeface overloads then
        // skip the change.
        switch (font) {
            case MEDIUM:
                tf = Typeface.createFromAsset(am, "fonts/Roboto-Medium.ttf");
                break;
            case LIGHT:
                tf = Typeface.createFromAsset(am, "fonts/Roboto-Light.ttf");
                break;
            case BOLD:
                tf = Typeface.createFromAsset(am, "fonts/Roboto-Bold.ttf");
                break;
            case REGULAR:
                tf = Typeface.createFromAsset(am, "fonts/Roboto-Regular.ttf");
                break;
            case LIGHTLTALIC:
                tf = Typeface.createFromAsset(am, "fonts/Roboto-LightItalic.ttf");
                break;
            case CONDENSED_BOLD:
                tf = Typeface.createFromAsset(am, "fonts/RobotoCondensed-Bold.ttf");
                break;
            case CONDENSED_LIGHT:
                tf = Typeface.createFromAsset(am, "fonts/RobotoCondensed-Light.ttf");
                break;
            case CONDENSED_REGULAR:
                tf = Typeface.createFromAsset(am, "fonts/RobotoCondensed-Regular.ttf");
                break;
        }
        return tf;
    }

    @Override
    public boolean onBackPressed() {
        // HandleBackUtil receives this fragment and decides whether the press is consumed; its
        // boolean is returned unchanged.
        return HandleBackUtil.handleBackPress(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
