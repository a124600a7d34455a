/*
 * Answers pull-to-refresh questions about scroll position: canChildScrollUp reports whether a view
 * can still scroll toward its top, canRefresh allows a refresh only when it cannot, and
 * isRecyclerViewAtTop checks a vertical LinearLayoutManager list.
 */
package com.renbetec.utils;

import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class ScrollUtils {
	public static boolean canChildScrollUp(View scrollableView) {
		// Below API 14 an AbsListView can scroll up when it has children and either its first
		// visible item is past position 0 or its first child's top is above the top padding; other
		// views also count a positive scrollY.
		if (Build.VERSION.SDK_INT < 14) {
			if (scrollableView instanceof AbsListView) {
				final AbsListView absListView = (AbsListView) scrollableView;
				return absListView.getChildCount() > 0
						&& (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
								.getTop() < absListView.getPaddingTop());
			} else {
				return ViewCompat.canScrollVertically(scrollableView, -1) || scrollableView.getScrollY() > 0;
			}
		} else {
			return ViewCompat.canScrollVertically(scrollableView, -1);
		}
	}

	public static boolean canRefresh(PtrFrameLayout frame, View content, View header) {
		return !canChildScrollUp(content);
	}

	public static boolean isRecyclerViewAtTop(ViewGroup viewGroup, View targetRecyclerView) {
		if (targetRecyclerView != null
				&& targetRecyclerView instanceof RecyclerView) {
			RecyclerView recyclerView = (RecyclerView) targetRecyclerView;
			RecyclerView.LayoutManager m = recyclerView.getLayoutManager();
			if (m != null && m instanceof LinearLayoutManager) {
				LinearLayoutManager llm = (LinearLayoutManager) m;
				if (llm.getOrientation() == LinearLayoutManager.VERTICAL
				) {
					//第一项是否在顶部
					final View topChild = llm.getChildAt(0);
					// An empty list counts as at the top; otherwise the child at position 0 must
					// start at or below the top padding, and any other orientation, manager or
					// view type gives false.
					if (topChild == null) {
						return true;
					}
					int firstVisiblePos = recyclerView.getChildPosition(topChild);
					if (firstVisiblePos == 0) {
						int top = topChild.getTop();
						return top >= recyclerView.getPaddingTop();
					}
				}

			}
		}
		return false;
	}
}
