/*
 * RecyclerView adapter whose items each name their ViewHandler class. getItemViewType uses the
 * handler class hash code as the view type and records that handler's layout id under it;
 * onCreateViewHolder inflates the recorded layout; onBindViewHolder passes the holder and item to
 * the handler. The lookup in createItemViewHolder relies on RecyclerView asking for an item's view
 * type before it creates a holder of that type.
 */
package com.renbetec.baselib.viewhandler.recycler;

import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.renbetec.baselib.viewhandler.ViewHandler;
import com.renbetec.baselib.viewhandler.ViewHandlerFactory;
import com.renbetec.baselib.viewhandler.ViewHandlerNameProvider;

import java.util.List;
import java.util.Map;

public class RecyclerItemAdapter<T extends ViewHandlerNameProvider> extends RecyclerView.Adapter {
    private List<T> items;
    /**
     * Maps view type (the handler class hash code) to layout id; entries are added as types are
     * seen and never removed.
     */
    private Map<Integer, Integer> viewTypeLayouts;

    public RecyclerItemAdapter(List<T> items) {
        this.items = items;
        viewTypeLayouts = new ArrayMap<>();
    }

    @SuppressWarnings("unchecked")
    public T getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        ViewHandler handler = ViewHandlerFactory.getHandler(getItemAt(position).getViewHandlerName());
        // Recorded on every call so onCreateViewHolder can find the layout from the view type
        // alone.
        viewTypeLayouts.put(handler.getClass().hashCode(), handler.getLayoutId());
        return handler.getClass().hashCode();
    }

    public RecyclerItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return RecyclerItemViewHolder.create(parent, viewTypeLayouts.get(viewType));
    }

    @SuppressWarnings("unchecked")
    public void bindViewHolder(RecyclerItemViewHolder holder, int position) {
        ViewHandler handler = ViewHandlerFactory.getHandler(getItemAt(position).getViewHandlerName());
        // The parent given to the handler is whatever parent the item view has at bind time.
        handler.bindView(holder, position, getItemAt(position), (ViewGroup) holder.itemView.getParent());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns RecyclerItemViewHolder.
        bindViewHolder((RecyclerItemViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
