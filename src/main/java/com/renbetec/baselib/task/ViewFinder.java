/*
 * Looks up child views by id inside either a View or a Window and caches each hit. Every public
 * finder goes through findView, which first checks a SparseArray of weak references and only
 * searches the tree on a miss or after the view has been garbage-collected. The Activity
 * constructor delegates to the activity's window.
 */
package com.renbetec.baselib.task;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class ViewFinder {

    private interface Lookup {
        View findViewById(int id);
    }

    private static class WindowSource implements Lookup {
        private final Window window;

        WindowSource(Window window) {
            this.window = window;
        }

        @Override
        public View findViewById(int id) {
            return window.findViewById(id);
        }
    }

    private static class ViewSource implements Lookup {
        private final View view;

        ViewSource(View view) {
            this.view = view;
        }

        @Override
        public View findViewById(int id) {
            return view.findViewById(id);
        }
    }

    private final Lookup lookup;
    /**
     * Weak references let cached views be collected along with their layout. A cleared entry just
     * forces a fresh lookup.
     */
    private SparseArray<WeakReference<View>> viewCache;

    public ViewFinder(View view) {
        lookup = new ViewSource(view);
        initCache();
    }

    public ViewFinder(Window window) {
        lookup = new WindowSource(window);
        initCache();
    }

    public ViewFinder(Activity activity) {
        this(activity.getWindow());
    }

    private void initCache() {
        viewCache = new SparseArray<>();
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        View v = null;
        if (viewCache.get(id) != null) {
            v = viewCache.get(id).get();
        }
        if (v == null) {
            v = lookup.findViewById(id);
            if (v != null) {
                viewCache.put(id, new WeakReference<>(v));
            }
        }
        return (V) v;
    }

    public <V extends View> V getView(int id) {
        return findView(id);
    }

    public <V extends View> V find(int id) {
        return findView(id);
    }

    public ImageView getImageView(int id) {
        return findImageView(id);
    }

    public TextView getTextView(int id) {
        return findTextView(id);
    }

    /**
     * These casts throw ClassCastException if the found view is not of that type; a null result
     * passes through.
     */
    public ImageView findImageView(int id) {
        return (ImageView) findView(id);
    }

    public TextView findTextView(int id) {
        return (TextView) findView(id);
    }

    public EditText findEditText(int id) {
        return (EditText) findView(id);
    }
}
