package com.ixrenia.dubbing.adapter.baseadapter;

/**
 * Called when a row is tapped, with its holder, item and adapter position.
 */
public interface ItemConverter<T> {
    void convert(ViewHolder holder, T item, int position);
}
