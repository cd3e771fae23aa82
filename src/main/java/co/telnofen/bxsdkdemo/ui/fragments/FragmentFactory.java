/*
 * Returns one fragment per main tab index. It creates the fragment on the first request and caches
 * it in a static map, so later calls for the same tab return the same instance.
 */
package co.telnofen.bxsdkdemo.ui.fragments;

import android.support.v4.app.Fragment;

import co.telnofen.bxsdkdemo.ui.main.MainActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 里侧展开展开碎片用的
 */

public class FragmentFactory {
    /**
     * Static, so the cached fragments are shared by every caller for as long as the class stays
     * loaded.
     */
    private static Map<Integer, Fragment> fragmentMap = new HashMap<>();
    public static Fragment getFragment(int tabIndex){
        Fragment fragment = fragmentMap.get(tabIndex);
        if (fragment == null) {
            if (tabIndex == MainActivity.TAB_HOME) {
                fragment = new HomeFragment();
            } else if (tabIndex == MainActivity.TAB_VIDEO) {
                fragment = new VideoFragment();
            } else if (tabIndex == MainActivity.TAB_DIARY) {
                fragment = new DiaryFragment();
            } else if (tabIndex == MainActivity.TAB_EXP) {
                fragment = new ExpFragment();
            }
            // An index that matches none of the four tabs stores null under that index and returns
            // it.
            fragmentMap.put(tabIndex, fragment);
        }
        return fragment;
    }

}
