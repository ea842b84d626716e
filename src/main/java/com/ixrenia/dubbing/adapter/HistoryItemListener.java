/*
 * Callbacks for the output and more actions on a history row.
 */
package com.ixrenia.dubbing.adapter;

import com.ixrenia.dubbing.model.History;

public interface HistoryItemListener {
    void onOutputClick(History history, int pos);

    void onMoreClick(History history, int pos);
}
