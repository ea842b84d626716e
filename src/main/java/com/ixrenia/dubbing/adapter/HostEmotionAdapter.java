/*
 * Binds EmotionItem entries to item_emotion cells, setting each icon and Chinese name. The icon's
 * selected state mirrors the item's isSelected flag, which HostListAdapter sets when an emotion is
 * picked.
 */
package com.ixrenia.dubbing.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrenia.dubbing.R;
import com.ixrenia.dubbing.adapter.baseadapter.BaseAdapter;
import com.ixrenia.dubbing.adapter.baseadapter.ViewHolder;
import com.ixrenia.dubbing.model.EmotionItem;

import java.util.List;

public class HostEmotionAdapter extends BaseAdapter<EmotionItem> {

    private List<EmotionItem> emotions;

    public HostEmotionAdapter(Context context, List<EmotionItem> emotions, boolean isOpenLoadMore) {
        super(context, emotions, isOpenLoadMore);
        this.emotions = emotions;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_emotion;
    }

    @Override
    protected void convert(ViewHolder holder, EmotionItem data) {
        ((ImageView) holder.getView(R.id.iv_emotion)).setImageResource(data.resId);
        ((TextView) holder.getView(R.id.tv_item_emotion)).setText(data.cnName);
        // Set on every bind, so a recycled cell drops a stale selection mark.
        holder.getView(R.id.iv_emotion).setSelected(data.isSelected);
    }
}
