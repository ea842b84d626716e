/*
 * Binds History records to rows of item_history. It fills in the logo, the host name and the text,
 * and picks a stop or play icon from isPlaying. Taps on the output and more icons are forwarded to
 * the HistoryItemListener together with the row position. The list and load-more flag go to
 * BaseAdapter, which drives binding through getLayoutId and convert.
 */
package com.ixrenia.dubbing.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrenia.dubbing.R;
import com.ixrenia.dubbing.adapter.baseadapter.BaseAdapter;
import com.ixrenia.dubbing.adapter.baseadapter.ViewHolder;
import com.ixrenia.dubbing.model.History;

import java.util.List;

public class HistoryListAdapter extends BaseAdapter<History> {

    private Context context;
    private HistoryItemListener itemListener;
    private List<History> datas;

    /**
     * The listener may be null, and then taps on the row icons do nothing.
     */
    public HistoryListAdapter(Context context, List<History> datas, HistoryItemListener itemListener, boolean isOpenLoadMore) {
        super(context, datas, isOpenLoadMore);
        this.itemListener = itemListener;
        this.context = context;
        this.datas = datas;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_history;
    }

    @Override
    protected void convert(ViewHolder holder, History data) {

        ((ImageView) holder.getView(R.id.iv_logo)).setImageResource(data.hostImgResId);
        ((TextView) holder.getView(R.id.tv_host)).setText(data.cnHostName);
        ((TextView) holder.getView(R.id.tv_history_content)).setText(data.simpleText);
        // Both branches set the icon, so a recycled row never keeps the previous item's play
        // state.
        if (data.isPlaying) {
            ((ImageView) holder.getView(R.id.iv_history_play)).setImageResource(R.drawable.stop);
        } else {
            ((ImageView) holder.getView(R.id.iv_history_play)).setImageResource(R.drawable.play);
        }
        // Listeners are replaced on every bind and capture this row's data.
        holder.getView(R.id.iv_output).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    // The position is read at tap time rather than bind time, so it reflects where
                    // the row currently sits.
                    itemListener.onOutputClick(data, holder.getAdapterPosition());
                }
            }
        });
        holder.getView(R.id.iv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onMoreClick(data, holder.getAdapterPosition());
                }
            }
        });
    }
}
