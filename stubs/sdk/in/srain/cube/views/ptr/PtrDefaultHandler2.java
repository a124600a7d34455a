// Stand-in for the pull-to-refresh fork's PtrDefaultHandler2 (not in ultra-ptr 1.0.11): a PtrDefaultHandler that also loads more.
package in.srain.cube.views.ptr;

import android.view.View;

public abstract class PtrDefaultHandler2 extends PtrDefaultHandler implements PtrHandler2 {
    /** By default more can be loaded once the content cannot scroll further down. */
    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        return !content.canScrollVertically(1);
    }
}
