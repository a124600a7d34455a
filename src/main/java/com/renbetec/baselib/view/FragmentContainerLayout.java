/*
 * Turns views added to this layout into siblings that go into its own parent, placed right after
 * it and given its layout params. fragmentViewCount tracks how many such siblings are in place, so
 * each new one lands after the ones before it. The hierarchy listener set on the parent lowers the
 * count whenever a tagged sibling leaves. removeView takes a view out of the parent when the
 * parent holds it. While the layout has no parent, both calls act on its own children.
 */
package com.renbetec.baselib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renbetec.baselib.R;
import com.renbetec.baselib.task.Logger;

public class FragmentContainerLayout extends RelativeLayout {

    public FragmentContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FragmentContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int fragmentViewCount = 0;

    @Override
    public void addView(View child) {
        // The parent can hold only one hierarchy listener, so this replaces any listener the
        // parent already had.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.setOnHierarchyChangeListener(hierarchyListener);
            fragmentViewCount++;
            // The count goes up before it is used as an offset. If this layout sits at index 2,
            // the first view goes to index 3 and the second to index 4.
            parent.addView(child, parent.indexOfChild(this) + fragmentViewCount, getLayoutParams());
            // The tag marks views inserted here, so the listener counts down only for them.
            child.setTag(R.id.fragment_container, new Object());
        } else {
            super.addView(child);
        }
    }

    @Override
    public void removeView(View view) {
        ViewGroup parent = (ViewGroup) getParent();
        // A view the parent does not hold is treated as this layout's own child.
        if (parent != null && parent.indexOfChild(view)>=0) {
            Logger.debug("view index:" + parent.indexOfChild(view));
            parent.removeView(view);
        } else {
            super.removeView(view);
        }
    }

    private ViewGroup.OnHierarchyChangeListener hierarchyListener = new ViewGroup.OnHierarchyChangeListener() {
        @Override
        public void onChildViewAdded(View parent, View child) {

        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            // The count check keeps it from going below zero.
            if (child.getTag(R.id.fragment_container) != null && fragmentViewCount > 0) {
                fragmentViewCount--;
            }
        }
    };


}
