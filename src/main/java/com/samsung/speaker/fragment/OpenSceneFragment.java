/*
 * Lists open-source license entries from a string array resource in a ListView, with the header
 * arrow and the back key both returning to SettingsFragment. init builds a list of OpenSourceBean
 * items before handing it to OpenSourceAdapter.
 */
package com.samsung.speaker.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.speaker.R;
import com.samsung.speaker.adapter.OpenSourceAdapter;
import com.samsung.speaker.bean.OpenSourceBean;
import com.samsung.speaker.constants.Fonts;

import java.util.ArrayList;
import java.util.List;

public class OpenSceneFragment extends BaseFragment{
    OpenSourceAdapter adapter;
    /**
     * A raw list that init fills with OpenSourceBean items and then passes to the adapter.
     */
    List openSourceList = new ArrayList();

    @BindView(R.id.open_scene_header)
    View headerView;
    @BindView(R.id.open_scene_list)
    ListView open_scene_list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_open_scene, container, false);
        ButterKnife.bind(this, v);
        init(v);
        return v;
    }

    private void init(View v) {
        setHeaderLeft(headerView, true, R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchNoPlaybarFragment(new SettingsFragment(),null);
            }
        });

        setTextTypeface(v, Fonts.MEDIUM);

        setHeaderLeftText(headerView, getResources().getString(R.string.fragment_open_scene_title), null);

        // each entry holds three '/'-separated parts
        String[] licenses = getResources().getStringArray(R.array.license);
        // Each entry must contain at least three '/'-separated parts. Any parts past the third are
        // ignored, and fewer than three throws ArrayIndexOutOfBoundsException. For example,
        // "a/b/c" becomes OpenSourceBean("a", "b", "c").
        for (String license : licenses) {
            String[] parts = license.split("/");
            openSourceList.add(new OpenSourceBean(parts[0], parts[1], parts[2]));
        }


        // The adapter is created only after the loop, so it receives the fully filled list.
        adapter = new OpenSourceAdapter(getActivity(), openSourceList);
        open_scene_list.setAdapter(adapter);
    }

    @Override
    public boolean onBackPressed() {
        switchNoPlaybarFragment(new SettingsFragment(),null);
        return true;
    }
}
