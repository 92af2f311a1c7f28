package com.samsung.speaker.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.samsung.speaker.callback.HandleBackInterface;

import java.util.List;

/**
 * 返回键分发：交给可见的、实现了 HandleBackInterface 的 fragment 处理
 */
public class HandleBackUtil {

    /**
     * 从最上层的 fragment 开始询问，有一个消费了返回键就返回 true
     */
    public static boolean handleBackPress(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment.isVisible() && fragment instanceof HandleBackInterface
                    && ((HandleBackInterface) fragment).onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * fragment 先询问它的子 fragment
     */
    public static boolean handleBackPress(Fragment fragment) {
        return handleBackPress(fragment.getChildFragmentManager());
    }
}
