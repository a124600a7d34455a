/*
 * Sets up the screen that reorders and hides market codes. attach takes the home group from the
 * intent's "config_home_symbolid" (default "btccny"; any value other than "btccny" or "ethcny"
 * takes the ltccny path). It builds draggable rows for that group's sorted list in its saved order
 * and assigns order tags to the other two groups from their saved strings. A code's tag is its
 * position, and rows, their checkboxes and codes share these tags. saveDragOrder copies the
 * dragged row order back into the tags, and saveCodeOrder writes one combined order string plus
 * one string per group to "user_config". Checkbox changes go straight to
 * ExchangeCodesRepository.setFavorite.
 */
package com.renbetec.homemarket.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.app.LifecycleHost;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.ActivityPresenter;
import com.renbetec.entity.ExchangeCodes;
import com.renbetec.homemarket.callbacks.ExchangeCodesRepository;
import com.renbetec.utils.ConfigUtils;
import com.renbetec.view.DragLinearLayout;

import java.util.Collections;
import java.util.List;

/**
 * 类描述 行情币种
 */

public class MarketCodesPresenter extends ActivityPresenter<MarketCodesPresenter.MarketCodesView> {
    /**
     * Group whose codes get draggable rows. It is set in attach and checked again by setupCodes
     * and saveDragOrder.
     */
    private String homeSymbolId;
    /**
     * filterCodes(n, 0) results per group. Only their emptiness is used, to decide whether rows
     * and tags are built.
     */
    private List<ExchangeCodes> btcCodes;
    private List<ExchangeCodes> ltcCodes;
    private List<ExchangeCodes> ethCodes;
    /**
     * filterCodes(n, 2) results per group. These are the objects whose tags are set and that
     * saveCodeOrder sorts and writes, so their order decides the saved strings.
     */
    private List<ExchangeCodes> btcSortedCodes;
    private List<ExchangeCodes> ltcSortedCodes;
    private List<ExchangeCodes> ethSortedCodes;
    /**
     * filterCodes(0, 1) result, written at the front of the combined order string.
     */
    private List<ExchangeCodes> pinnedCodes;
    /**
     * Stored string of codes the user unchecked. A checkbox starts unchecked when this string
     * contains its code.
     */
    private String negativeCodes;
    /**
     * Saved comma-separated order for the home group. setupCodes fills it from the current list
     * when none is stored.
     */
    private String localCodeOrder;

    @Override
    public void attach(BaseCoreActivity activity, MarketCodesView view) {
        super.attach(activity, view);
        getView().getDragLayout().setContainerScrollView(getView().getScrollView());
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            homeSymbolId = intent.getStringExtra("config_home_symbolid");
        }
        if (TextUtils.isEmpty(homeSymbolId)) {
            homeSymbolId = "btccny";
        }
        btcCodes = ExchangeCodesRepository.getInstance().filterCodes(1, 0);
        ltcCodes = ExchangeCodesRepository.getInstance().filterCodes(2, 0);
        ethCodes = ExchangeCodesRepository.getInstance().filterCodes(3, 0);

        btcSortedCodes = ExchangeCodesRepository.getInstance().filterCodes(1, 2);
        ltcSortedCodes = ExchangeCodesRepository.getInstance().filterCodes(2, 2);
        ethSortedCodes = ExchangeCodesRepository.getInstance().filterCodes(3, 2);
        pinnedCodes = ExchangeCodesRepository.getInstance().filterCodes(0, 1);

        negativeCodes = ConfigUtils.getString("user_config", "config_negative_code_string", "");
        // The same stored string is handed to the repository both as negative codes and as recent
        // codes.
        ExchangeCodesRepository.getInstance().setNegativeCodes(negativeCodes);
        ExchangeCodesRepository.getInstance().setRecentCodes(negativeCodes);

        if ("btccny".equals(homeSymbolId)) {
            localCodeOrder = ConfigUtils.getString("user_config", "config_local_code_string_btc", "");
            String ltcOrder = ConfigUtils.getString("user_config", "config_local_code_string_ltc", "");
            String ethOrder = ConfigUtils.getString("user_config", "config_local_code_string_eth", "");
            setupCodes(btcSortedCodes);
            // The other groups get tags only when the home group's filterCodes(n, 0) list is
            // non-empty; otherwise their tags are left unchanged.
            if (btcCodes != null && btcCodes.size() > 0) {
                applyOrderTags(ltcSortedCodes, ltcOrder);
                applyOrderTags(ethSortedCodes, ethOrder);
            }
        } else if ("ethcny".equals(homeSymbolId)) {
            localCodeOrder = ConfigUtils.getString("user_config", "config_local_code_string_eth", "");
            String btcOrder = ConfigUtils.getString("user_config", "config_local_code_string_btc", "");
            String ltcOrder = ConfigUtils.getString("user_config", "config_local_code_string_ltc", "");
            setupCodes(ethSortedCodes);
            if (ethCodes != null && ethCodes.size() > 0) {
                applyOrderTags(btcSortedCodes, btcOrder);
                applyOrderTags(ltcSortedCodes, ltcOrder);
            }
        } else {
            // ltccny
            localCodeOrder = ConfigUtils.getString("user_config", "config_local_code_string_ltc", "");
            String btcOrder = ConfigUtils.getString("user_config", "config_local_code_string_btc", "");
            String ethOrder = ConfigUtils.getString("user_config", "config_local_code_string_eth", "");
            setupCodes(ltcSortedCodes);
            if (ltcCodes != null && ltcCodes.size() > 0) {
                applyOrderTags(btcSortedCodes, btcOrder);
                applyOrderTags(ethSortedCodes, ethOrder);
            }
        }
    }

    /**
     * Moves the dragged order into the data. After the home list is sorted, each view's old tag is
     * used as an index into it, so this relies on the sort placing the code with tag t at index t.
     * Example: if the view now at position 0 carries tag 2, the code at index 2 gets tag 0, and
     * the view and its checkbox are retagged 0, which keeps the checkbox listener pointing at the
     * right code. The orders are then saved.
     */
    public void saveDragOrder() {
        if ("btccny".equals(homeSymbolId)) {
            Collections.sort(btcSortedCodes);
            for (int i = 0; i < getView().getDragLayout().getChildCount(); i++) {
                View view = getView().getDragLayout().getChildAt(i);
                btcSortedCodes.get((int) view.getTag()).setTag(i);
                view.setTag(i);
                view.findViewById(R.id.a6i).setTag(i);
            }
        } else if ("ethcny".equals(homeSymbolId)) {
            Collections.sort(ethSortedCodes);
            for (int i = 0; i < getView().getDragLayout().getChildCount(); i++) {
                View view = getView().getDragLayout().getChildAt(i);
                ethSortedCodes.get((int) view.getTag()).setTag(i);
                view.setTag(i);
                view.findViewById(R.id.a6i).setTag(i);
            }
        } else {
            // ltccny
            Collections.sort(ltcSortedCodes);
            for (int i = 0; i < getView().getDragLayout().getChildCount(); i++) {
                View view = getView().getDragLayout().getChildAt(i);
                ltcSortedCodes.get((int) view.getTag()).setTag(i);
                view.setTag(i);
                view.findViewById(R.id.a6i).setTag(i);
            }
        }
        saveCodeOrder();
    }

    /**
     * Sorts each group and writes four strings. Each per-group string holds only that group's
     * codes. The combined string is the pinned codes followed by the btc, ltc and eth groups, with
     * one separating comma between groups even when a group is empty. Example: pinned [a], btc [b,
     * c], ltc empty and eth [d] give "a,b,c,,d" combined, and "b,c", "" and "d" per group.
     */
    public void saveCodeOrder() {
        StringBuffer buffer = new StringBuffer();
        StringBuffer btcBuffer = new StringBuffer();
        StringBuffer ltcBuffer = new StringBuffer();
        StringBuffer ethBuffer = new StringBuffer();
        Collections.sort(btcSortedCodes);
        Collections.sort(ltcSortedCodes);
        Collections.sort(ethSortedCodes);
        for (int i = 0; i < pinnedCodes.size(); i++) {
            if (i != 0) {
                buffer.append(",");
            }
            buffer.append(pinnedCodes.get(i).getCode());
        }
        // split
        buffer.append(",");

        for (int i = 0; i < btcSortedCodes.size(); i++) {
            if (i != 0) {
                buffer.append(",");
                btcBuffer.append(",");
            }
            buffer.append(btcSortedCodes.get(i).getCode());
            btcBuffer.append(btcSortedCodes.get(i).getCode());
        }
        // split
        buffer.append(",");

        for (int i = 0; i < ltcSortedCodes.size(); i++) {
            if (i != 0) {
                buffer.append(",");
                ltcBuffer.append(",");
            }
            buffer.append(ltcSortedCodes.get(i).getCode());
            ltcBuffer.append(ltcSortedCodes.get(i).getCode());
        }
        // split
        buffer.append(",");

        for (int i = 0; i < ethSortedCodes.size(); i++) {
            if (i != 0) {
                buffer.append(",");
                ethBuffer.append(",");
            }
            buffer.append(ethSortedCodes.get(i).getCode());
            ethBuffer.append(ethSortedCodes.get(i).getCode());
        }
        ConfigUtils.putString("user_config", "config_local_code_string", buffer.toString());
        ConfigUtils.putString("user_config", "config_local_code_string_btc", btcBuffer.toString());
        ConfigUtils.putString("user_config", "config_local_code_string_ltc", ltcBuffer.toString());
        ConfigUtils.putString("user_config", "config_local_code_string_eth", ethBuffer.toString());
    }

    /**
     * 设置拖动排序的具体币种
     */
    private void setupCodes(List<ExchangeCodes> codes) {
        // With no saved order, the list's current order becomes the saved order, so addDragViews
        // lays out the rows as the list stands.
        if ("".equals(localCodeOrder)) {
            StringBuffer orderBuffer = new StringBuffer();
            for (int i = 0; i < codes.size(); i++) {
                if (i != 0) {
                    orderBuffer.append(",");
                }
                orderBuffer.append(codes.get(i).getCode());
            }
            localCodeOrder = orderBuffer.toString();
        }
        // Rows are built only when the home group's filterCodes(n, 0) list is non-empty; otherwise
        // any existing rows are removed. Checkboxes are bound in either case.
        if ("btccny".equals(homeSymbolId)) {
            if (btcCodes != null && btcCodes.size() > 0) {
                addDragViews(codes, localCodeOrder);
            } else {
                getView().getDragLayout().removeAllViews();
            }
        } else if ("ethcny".equals(homeSymbolId)) {
            if (ethCodes != null && ethCodes.size() > 0) {
                addDragViews(codes, localCodeOrder);
            } else {
                getView().getDragLayout().removeAllViews();
            }
        } else {
            if (ltcCodes != null && ltcCodes.size() > 0) {
                addDragViews(codes, localCodeOrder);
            } else {
                getView().getDragLayout().removeAllViews();
            }
        }
        bindCheckBoxes(codes);
    }

    /**
     * The loop walks the saved order, not the list, so views appear in saved order. Codes absent
     * from the order get no view and take the tags after the views' tags. A saved code with no
     * match is skipped, so view tags run from 0 without gaps.
     */
    private void addDragViews(List<ExchangeCodes> ltcCodes, String ltcOrder) {
        // Example: the order "b,x,a" with codes [a, b, c] gives b a view and tag 0, matches
        // nothing for x, gives a a view and tag 1, and gives c, which has no view, tag 2.
        String[] arrs = ltcOrder.split(",");
        boolean[] placed = new boolean[ltcCodes.size()];
        int pos = 0;
        for (int i = 0; i < arrs.length; i++) {
            for (int j = 0; j < ltcCodes.size(); j++) {
                if (ltcCodes.get(j).getCode().equals(arrs[i])) {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.ec, null);
                    view.setTag(pos);
                    ltcCodes.get(j).setTag(pos);
                    getView().getDragLayout().addDragView(view, view.findViewById(R.id.a6k), pos);
                    placed[j] = true;
                    pos++;
                    break;
                }
            }
        }
        for (int j = 0; j < ltcCodes.size(); j++) {
            if (!placed[j]) {
                ltcCodes.get(j).setTag(pos++);
            }
        }
    }

    /**
     * Assigns tags the same way as addDragViews but creates no views, for the groups not on
     * screen. Example: the order "c,a" with codes [a, b, c] tags c 0, a 1 and b 2.
     */
    private void applyOrderTags(List<ExchangeCodes> ltcCodes, String ltcOrder) {
        String[] arrs = ltcOrder.split(",");
        boolean[] placed = new boolean[ltcCodes.size()];
        int pos = 0;
        for (int i = 0; i < arrs.length; i++) {
            for (int j = 0; j < ltcCodes.size(); j++) {
                if (ltcCodes.get(j).getCode().equals(arrs[i])) {
                    ltcCodes.get(j).setTag(pos);
                    placed[j] = true;
                    pos++;
                    break;
                }
            }
        }
        for (int j = 0; j < ltcCodes.size(); j++) {
            if (!placed[j]) {
                ltcCodes.get(j).setTag(pos++);
            }
        }
    }

    /**
     * 设置每个币种的状态
     */
    private void bindCheckBoxes(final List<ExchangeCodes> list) {
        // Binds each row's checkbox and name. Nothing happens when the repository map is empty,
        // the list is empty, or the list has fewer codes than there are rows. The list is sorted
        // first, and the listener looks up its code with list.get on the checkbox tag, which is
        // the row index.
        if (ExchangeCodesRepository.codesByCode.size() > 0 && ExchangeCodesRepository.codesByCode != null && list != null && list.size() > 0) {
            int size = getView().getDragLayout().getChildCount();
            String[] tmpArr = localCodeOrder.split(",");
            // Saved codes with no entry got no view, so they are skipped to keep views and codes aligned.
            int k = 0;
            if (list.size() >= size) {
                Collections.sort(list);
                for (int i = 0; i < size; i++) {
                    View view = getView().getDragLayout().getChildAt(i);
                    while (!hasCode(list, tmpArr[k])) {
                        k++;
                    }
                    String viewCode = tmpArr[k++];
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).getCode().equals(viewCode)) {
                            CheckBox checkBox = (CheckBox) view.findViewById(R.id.a6i);
                            TextView codeName = (TextView) view.findViewById(R.id.a6j);
                            checkBox.setTag(i);
                            // A checkbox starts checked unless negativeCodes contains the row's
                            // code, so an empty negativeCodes checks every box.
                            if ("".equals(negativeCodes)) {
                                checkBox.setChecked(true);
                            } else {
                                if (negativeCodes.contains(list.get(j).getCode())) {
                                    checkBox.setChecked(false);
                                } else {
                                    checkBox.setChecked(true);
                                }
                            }
                            // The listener is attached after setChecked, so setting the initial
                            // state does not call setFavorite. Unchecking passes true and checking
                            // passes false.
                            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    ExchangeCodesRepository.getInstance().setFavorite(getActivity(),
                                            list.get((int) buttonView.getTag()), !isChecked);
                                }
                            });
                            codeName.setText(list.get(j).getName());
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Linear search for an exact code match.
     */
    private static boolean hasCode(List<ExchangeCodes> list, String code) {
        for (ExchangeCodes item : list) {
            if (item.getCode().equals(code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Empties and nulls the repository's static recentCodes before the base-class teardown. From
     * then on that field stays null until something sets it again.
     */
    @Override
    public void onDestroy() {
        if (ExchangeCodesRepository.recentCodes != null) {
            ExchangeCodesRepository.recentCodes.clear();
            ExchangeCodesRepository.recentCodes = null;
        }
        super.onDestroy();
    }

    /**
     * What the screen provides: the DragLinearLayout holding one row per draggable code, and the
     * ScrollView that attach hands to it through setContainerScrollView.
     */
    public interface MarketCodesView extends LifecycleHost {
        ScrollView getScrollView();

        DragLinearLayout getDragLayout();
    }
}
