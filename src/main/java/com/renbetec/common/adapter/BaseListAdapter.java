/*
 * A generic RecyclerView adapter that keeps its items in its own list. Binding casts each holder
 * to BaseRcvViewHolder and passes it the item and position, so subclasses must create holders of
 * that type. setItems replaces the contents and redraws everything.
 */
package com.renbetec.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renbetec.view.rv.BaseRcvViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private boolean               enabled;
  protected List<T>             items;
  protected OnItemClickListener listener;

  public BaseListAdapter() {
    enabled = true;
    items = new ArrayList();
  }

  public T getItem(int position) {
    return items.get(position);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    BaseRcvViewHolder baseRcvViewHolder = (BaseRcvViewHolder) holder;
    T item = getItem(position);
    baseRcvViewHolder.onUpdateViews(item, position);
  }

  public void setItems(List<T> items) {
    // Copies into the owned list instead of keeping the caller's reference, so later edits to the
    // argument do not reach the adapter.
    this.items.clear();
    this.items.addAll(items);
    notifyDataSetChanged();
  }

  public interface OnItemClickListener {

    void onItemClick(View view, int position);
  }
}
