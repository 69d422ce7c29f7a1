/*
 * Adapts a list of arbitrary objects to a RecyclerView in which every row uses the small card
 * layout. getItemViewType always answers TYPE_CELL, so onCreateViewHolder inflates that layout
 * into a plain CommonHolder. The row count follows whatever list is current. setItems swaps that
 * list and forces a full redraw.
 */
package org.galdetor.babywatchstory.common;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.galdetor.babywatchstory.R;

public class CommonRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  Activity activity;
  List<?> contents;

  public CommonRecyclerViewAdapter(List<Object> objects , Activity activity){
    this.activity = activity;
    contents = objects;
  }

  /**
   * Keeps the caller's list by reference, so later changes to it appear on the next redraw.
   * notifyDataSetChanged rebinds every row because no per-item change is known.
   */
  public void setItems(List objects) {
    contents = objects;
    notifyDataSetChanged();
  }

  static final int TYPE_HEADER = 0;
  static final int TYPE_CELL = 1;

  private OnItemClickLitener mOnItemClickLitener;

  public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
  {
    this.mOnItemClickLitener = mOnItemClickLitener;
  }
  public interface OnItemClickLitener
  {
    void onItemClick(View view, int position);
  }

  @Override
  public int getItemViewType(int position) {
    return TYPE_CELL;
  }

  @Override
  public int getItemCount() {
    // Throws NullPointerException if the adapter was built or reset with a null list.
    return contents.size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    View view;
    RecyclerView.ViewHolder holder = null;
    switch (viewType) {
      case TYPE_CELL:
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_card_small, parent, false);
        holder = new CommonHolder(view);
        break;

    }
    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    switch (getItemViewType(position)) {
      case TYPE_CELL:
        break;
    }
  }

  class CommonHolder extends RecyclerView.ViewHolder {
    public CommonHolder(View view) {
      super(view);
    }
  }
}
