/*
 * Finds views by id starting from an Activity or a root View, both held through weak references.
 * Each view found is cached as a weak reference in a SparseArray, so repeat lookups skip
 * findViewById until the view is garbage-collected.
 */
package com.renbetec.utils;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;

import java.lang.ref.WeakReference;

public class ViewFinder {

    private WeakReference<Activity> activityRef;
    private WeakReference<View> viewRef;
    private SparseArray<WeakReference<View>> viewCache;


    public ViewFinder(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
        viewCache = new SparseArray<>();
    }

    public ViewFinder(View view) {
        viewRef = new WeakReference<View>(view);
        viewCache = new SparseArray<>();
    }


    public <T extends View> T findView(int id) {

        View view = null;
        // A cached reference whose view has been collected returns null here, which falls through
        // to a fresh lookup.
        if (viewCache.get(id) != null) {
            view = viewCache.get(id).get();
        }
        if (view == null) {
            // The Activity is searched first when one was given. The View constructor leaves
            // activityRef null, so lookup goes to the root view instead.
            if (activityRef != null && activityRef.get() != null) {
                view = activityRef.get().findViewById(id);
            } else if (viewRef.get() != null) {
                view = viewRef.get().findViewById(id);
                // If the id is not under the root view and the view's context is an Activity, the
                // whole Activity is searched.
                if (null == view && viewRef.get().getContext() instanceof Activity) {
                    view = ((Activity) viewRef.get().getContext()).findViewById(id);
                }
            }

            // Misses are not cached, so each later call for that id searches again.
            if (view != null) {
                viewCache.put(id, new WeakReference<View>(view));
            }

        }

        //noinspection unchecked
        return (T) view;
    }
}
