/*
 * ListView adapter whose items each name their ViewHandler class. For every position it fetches
 * the shared handler from ViewHandlerFactory, inflates or reuses that handler's layout through
 * ListItemViewHolder, and lets the handler bind the item. View type ids are assigned per handler
 * class in the order the classes are first seen, so ListView recycles rows only between items that
 * share a handler.
 */
package com.renbetec.baselib.viewhandler.list;

import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renbetec.baselib.viewhandler.ViewHandler;
import com.renbetec.baselib.viewhandler.ViewHandlerFactory;
import com.renbetec.baselib.viewhandler.ViewHandlerNameProvider;

import java.util.List;
import java.util.Map;

/**
 * for data source list with each item implemented {@link ViewHandlerNameProvider}
 */
public class ItemListAdapter<T extends ViewHandlerNameProvider> extends BaseAdapter {
    private List<T> items;
    /**
     * Must be at least the number of distinct handler classes in the list, because ListView
     * expects each type id to be below getViewTypeCount. The one-argument constructor assumes a
     * single handler class.
     */
    private int viewTypeCount;
    /**
     * Maps handler class name to type id for the adapter's whole life; ids are not reset when the
     * items change.
     */
    private Map<String, Integer> viewTypeIds;
    private int viewTypeCounter = 0;

    public ItemListAdapter(List<T> items) {
        this(items, 1);
    }

    public ItemListAdapter(List<T> items, int viewTypeCount) {
        this.items = items;
        this.viewTypeCount = viewTypeCount;
        viewTypeIds = new ArrayMap<>();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public int getItemViewType(int position) {
        // For example, items whose handlers are A, B, A get ids 0, 1, 0, so two view types are
        // needed.
        ViewHandler handler = ViewHandlerFactory.getHandler(getItemAt(position).getViewHandlerName());
        Integer typeId = viewTypeIds.get(handler.getClass().getName());
        if (typeId == null) {
            typeId = viewTypeCounter++;
            viewTypeIds.put(handler.getClass().getName(), typeId);
        }
        return typeId;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the list changes.
        return position;
    }

    @SuppressWarnings("unchecked")
    public T getItemAt(int position) {
        return items.get(position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The handler's layout id is used only when convertView is null. A recycled row keeps the
        // layout it was first inflated with, which matches because ListView recycles rows only
        // within one view type.
        ViewHandler handler = ViewHandlerFactory.getHandler(getItemAt(position).getViewHandlerName());
        ListItemViewHolder holder = ListItemViewHolder.getOrCreate(parent.getContext(), convertView, parent, handler.getLayoutId());
        handler.bindView(holder, position, getItemAt(position), parent);
        return holder.getItemView();
    }
}
