/*
 * Switches which fragment is visible in a container. A fragment already registered under the tag
 * is reused, otherwise a new one is created from the class. Every fragment the manager holds is
 * hidden, the target is added only if it is not among them, and then it is shown, all in one
 * transaction.
 */
package com.renbetec.utils;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

public class FragmentUtils {
    public static void showFragment(Activity activity, FragmentManager fragmentManager, Class fragmentClazz, int containerId, String tag) {
        FragmentTransaction ft = fragmentManager.beginTransaction();

        // The lookup tag is the same tag the fragment is added with, so an existing instance is
        // found here rather than created again.
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = Fragment.instantiate(activity, fragmentClazz.getName());
        }

        boolean isAdded = false;
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment f : fragments) {
                if (f != null) {
                    ft.hide(f);
                }

                // Identity comparison; a freshly instantiated fragment is never in the list, so it
                // is added with the tag.
                if (f == fragment) {
                    isAdded = true;
                }
            }
        }

        if (!isAdded) {
            ft.add(containerId, fragment, tag);
        }
        ft.show(fragment);
        // The commit does not throw when the activity's state has already been saved, but then the
        // switch may be lost when that state is restored.
        ft.commitAllowingStateLoss();
    }
}
