/*
 * Binds Host records to item_host rows and plays spoken samples through the SpeechManager
 * singleton. Each row shows the logo, name, intro and a select button. It also shows either a
 * single default entry or a horizontal nested list of emotions built from the host's parallel
 * arrays. Tapping the default entry plays the host's example text. The emotion adapter's callback
 * marks one emotion, records its code on the Host and plays that emotion's example. Both samples
 * are synthesized into the shared historyPath.
 */
package com.ixrenia.dubbing.adapter;

import app.tts.SpeechManager;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.dubbing.R;
import com.ixrenia.dubbing.adapter.baseadapter.BaseAdapter;
import com.ixrenia.dubbing.adapter.baseadapter.ItemConverter;
import com.ixrenia.dubbing.adapter.baseadapter.ViewHolder;
import com.ixrenia.dubbing.model.EmotionItem;
import com.ixrenia.dubbing.model.Host;
import com.ixrenia.dubbing.model.SpeakerMode;
import com.ixrenia.pluto.Pluto;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HostListAdapter extends BaseAdapter<Host> {

    private List<Host> hosts;
    private Context context;
    private HostSelectListener hostSelectListener;
    /**
     * Built once in the constructor from the app's external files directory, the
     * Pluto.APP_CACHE_FILE subfolder and a trailing history folder.
     */
    private String historyPath;

    public HostListAdapter(Context context, List<Host> hosts, boolean isOpenLoadMore, HostSelectListener hostSelectListener) {
        super(context, hosts, isOpenLoadMore);
        this.hosts = hosts;
        this.context = context;
        this.hostSelectListener = hostSelectListener;
        historyPath = context.getExternalFilesDir(Pluto.APP_CACHE_FILE).getPath() + File.separator + "history";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_host;
    }

    /**
     * Stops any current speech before switching host and emotion codes, so the new settings apply
     * only to the new sample. The emotion code is set to empty, and that same empty value goes
     * into the synthesis text, giving the host's plain voice.
     */
    private void playHostSample(final Host host) {
        SpeechManager.getInstance().stopSpeaking();
        SpeechManager.getInstance().setHostCode(host.nameCode);
        SpeechManager.getInstance().setEmotionCode("");
        final String sampleText = SpeakerMode.getSynthesisText(host.nameCode, "", host.example);
        SpeechManager.getInstance().startSynthesis(sampleText, historyPath, true, null, null);
    }

    /**
     * Same sequence as playHostSample, but the emotion's code and example text are used in both
     * the speech settings and the synthesis text.
     */
    private void playEmotionSample(Host host, EmotionItem emotion) {
        SpeechManager.getInstance().stopSpeaking();
        SpeechManager.getInstance().setHostCode(host.nameCode);
        SpeechManager.getInstance().setEmotionCode(emotion.codeName);
        final String sampleText = SpeakerMode.getSynthesisText(host.nameCode, emotion.codeName, emotion.example);
        SpeechManager.getInstance().startSynthesis(sampleText, historyPath, true, null, null);
    }

    @Override
    protected void convert(ViewHolder holder, Host data) {
        ((ImageView) holder.getView(R.id.iv_logo)).setImageResource(data.hostImgResId);
        ((TextView) holder.getView(R.id.tv_host)).setText(data.cnName);
        // A host with no emotion codes shows only the default entry. Otherwise the label shows the
        // count followed by a fixed suffix, so three codes give "3种情绪".
        if (data.emotion.codeName == null) {
            holder.getView(R.id.tv_emotions).setVisibility(View.GONE);
            holder.getView(R.id.rcv_emotions).setVisibility(View.GONE);
            holder.getView(R.id.lo_default).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_emotions).setVisibility(View.VISIBLE);
            holder.getView(R.id.rcv_emotions).setVisibility(View.VISIBLE);
            ((TextView) holder.getView(R.id.tv_emotions)).setText(data.emotion.codeName.length + "种情绪");
            holder.getView(R.id.lo_default).setVisibility(View.GONE);
        }
        ((TextView) holder.getView(R.id.tv_host_intro)).setText(data.intro);
        holder.getView(R.id.bt_select_host).setSelected(data.isSelected);
        ((TextView) holder.getView(R.id.bt_select_host)).setText(data.isSelected ? "使用中" : "使用");
        // The button's selected state and label come from isSelected. The tap only reports the
        // host, and the listener must refresh the rows for a new label to appear.
        holder.getView(R.id.bt_select_host).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hostSelectListener != null)
                    hostSelectListener.onHostSelected(data);
            }
        });
        // A bound row starts with its default entry unselected, so a recycled row keeps no mark.
        holder.getView(R.id.iv_emotion).setSelected(false);
        holder.getView(R.id.lo_default).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the default entry selected until the row is bound again.
                holder.getView(R.id.iv_emotion).setSelected(true);
                playHostSample(data);
            }
        });
        // Rebuilt on every bind, so each emotion's isSelected resets to false. Only
        // data.selectEmotionCodeName keeps a choice across binds.
        final List<EmotionItem> list = new ArrayList<>();
        if (data.emotion.codeName != null) {
            // Index i reads the same slot from each parallel array, so cnName, and imgResId or
            // example when non-empty, must be at least as long as codeName.
            for (int i = 0; i < data.emotion.codeName.length; i++) {
                EmotionItem emotion = new EmotionItem();
                emotion.cnName = data.emotion.cnName[i];
                emotion.codeName = data.emotion.codeName[i];
                // A null or empty image or example array leaves that field at its default rather
                // than failing.
                if (data.emotion.imgResId != null && data.emotion.imgResId.length > 0) {
                    emotion.resId = data.emotion.imgResId[i];
                }
                if (data.emotion.example != null && data.emotion.example.length > 0) {
                    emotion.example = data.emotion.example[i];
                }
                list.add(emotion);
            }
        }
        // Each bind installs a new horizontal, non-reversed layout manager and a new emotion
        // adapter on the nested list.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        final HostEmotionAdapter emotionAdapter = new HostEmotionAdapter(context, list, false);
        emotionAdapter.setItemConverter(new ItemConverter<EmotionItem>() {
            @Override
            public void convert(ViewHolder viewHolder, final EmotionItem emotionItem, int position) {
                // Only items whose code equals the given one are marked. For codes [a, b, c] and
                // item b, b is selected and a and c are cleared, and the Host records b. Duplicate
                // codes would all be marked.
                for (EmotionItem item : list) {
                    if (item.codeName.equals(emotionItem.codeName)) {
                        data.selectEmotionCodeName = item.codeName;
                        item.isSelected = true;
                    } else {
                        item.isSelected = false;
                    }
                }
                // Refreshes the nested list so the icons pick up the new selection before the
                // sample starts.
                emotionAdapter.notifyDataSetChanged();
                playEmotionSample(data, emotionItem);
            }
        });
        ((RecyclerView) holder.getView(R.id.rcv_emotions)).setLayoutManager(layoutManager);
        ((RecyclerView) holder.getView(R.id.rcv_emotions)).setAdapter(emotionAdapter);
    }
}
