package com.renbetec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Drops menu panels over the content below a filter bar, with a dimmed mask that closes them.
 * switchMenu opens the panel of the given tab (null: the first), or closes the one that is open.
 */
public class DropDownMenu extends FrameLayout {
    private final View maskView;
    private final FrameLayout popupContainer;
    private List<View> popupViews;
    private int openIndex = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskView = new View(context);
        maskView.setBackgroundColor(0x88000000);
        maskView.setOnClickListener(v -> closeMenu());
        popupContainer = new FrameLayout(context);
    }

    public void setDropDownMenu(List<View> popupViews, View contentView) {
        this.popupViews = popupViews;
        if (contentView != null) addView(contentView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(maskView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(popupContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        for (View view : popupViews) {
            view.setVisibility(GONE);
            popupContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        maskView.setVisibility(GONE);
        popupContainer.setVisibility(GONE);
    }

    public void switchMenu(View target) {
        int index = target == null || popupViews.indexOf(target) < 0 ? 0 : popupViews.indexOf(target);
        if (openIndex == index) {
            closeMenu();
            return;
        }
        for (int i = 0; i < popupViews.size(); i++) {
            popupViews.get(i).setVisibility(i == index ? VISIBLE : GONE);
        }
        openIndex = index;
        maskView.setVisibility(VISIBLE);
        popupContainer.setVisibility(VISIBLE);
    }

    public void closeMenu() {
        openIndex = -1;
        maskView.setVisibility(GONE);
        popupContainer.setVisibility(GONE);
    }
}
