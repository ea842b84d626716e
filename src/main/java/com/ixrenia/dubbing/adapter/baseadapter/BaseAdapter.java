/*
 * Adapts a list to RecyclerView rows: subclasses supply the row layout and fill each row in
 * convert, and a tap on a row goes to the optional ItemConverter. When an empty view is set and
 * the list is empty, the adapter reports a single row of the empty type instead of items. The
 * adapter keeps the caller's list itself, so callers change mDatas and then notify the adapter.
 */
package com.ixrenia.dubbing.adapter.baseadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter over a list: one getLayoutId() row per item, bound by convert; a row tap
 * goes to the ItemConverter; while the list is empty the empty view is the only row. No list
 * loads more, so isOpenLoadMore adds no footer.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_EMPTY = 1;

    protected Context mContext;
    protected List<T> mDatas;
    private ItemConverter<T> itemConverter;
    private View emptyView;

    public BaseAdapter(Context context, List<T> datas, boolean isOpenLoadMore) {
        this.mContext = context;
        this.mDatas = datas;
    }

    protected abstract int getLayoutId();

    protected abstract void convert(ViewHolder holder, T data);

    public void setItemConverter(ItemConverter<T> itemConverter) {
        this.itemConverter = itemConverter;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    private boolean showsEmptyView() {
        // Without an empty view, an empty list simply shows zero rows.
        return emptyView != null && mDatas.isEmpty();
    }

    @Override
    public int getItemViewType(int position) {
        return showsEmptyView() ? TYPE_EMPTY : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // With an empty view and no data this is 1; with three items it is 3, whether or not an
        // empty view is set.
        return showsEmptyView() ? 1 : mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            // The one empty view instance may still sit in an earlier parent; it is detached first
            // because a view can have only one parent.
            if (emptyView.getParent() != null) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            return new ViewHolder(emptyView);
        }
        return new ViewHolder(LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_EMPTY) {
            // The empty row has no data to bind.
            return;
        }
        T data = mDatas.get(position);
        convert(holder, data);
        // The listener is reset on every bind and reads the position at tap time, which can be
        // NO_POSITION (-1) while a layout is pending.
        holder.itemView.setOnClickListener(view -> {
            if (itemConverter != null) {
                itemConverter.convert(holder, data, holder.getAdapterPosition());
            }
        });
    }
}
