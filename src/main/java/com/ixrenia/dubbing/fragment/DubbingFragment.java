/*
 * Runs the dubbing screen. The user picks a host and an emotion and types text, and the fragment
 * passes the host code, emotion code and text to SpeechManager for synthesis. It then plays the
 * resulting audio, saves it to history, uploads it and exports it. Network requests go through
 * LogicManager and come back as messages to handleUiMessage. Pay-check replies there either open
 * the payment dialog or resume the synthesis or export recorded in pendingStep, and the speech-key
 * reply rebuilds the synthesizer and retries. Shared flags such as currentText, synthesisReady,
 * textChanged and historyLoaded decide whether new synthesis is needed and whether export is
 * allowed.
 */
package com.ixrenia.dubbing.fragment;

import app.dubbing.data.FeatureFlags;
import app.dubbing.data.HistoryManager;
import app.dubbing.data.HostManager;
import app.dubbing.data.NetworkUtils;
import app.dubbing.data.TimeStamp;
import app.dubbing.data.ToastUtils;
import app.dubbing.data.UploadClient;
import app.dubbing.data.UserManager;
import app.tts.SpeechManager;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.DocumentsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.ixrenia.dubbing.R;
import com.ixrenia.dubbing.activity.ReportActivity;
import com.ixrenia.dubbing.adapter.HostEmotionAdapter;
import com.ixrenia.dubbing.adapter.baseadapter.ViewHolder;
import com.ixrenia.dubbing.adapter.baseadapter.ItemConverter;
import com.ixrenia.dubbing.databinding.FragmentDubbingBinding;
import com.ixrenia.dubbing.logic.CreateStoryParam;
import com.ixrenia.dubbing.logic.GetSpeechSynthesisParam;
import com.ixrenia.dubbing.logic.GetUnexpiredPayParam;
import com.ixrenia.dubbing.logic.PayCheckParam;
import com.ixrenia.dubbing.logic.UploadHistoryParam;
import com.ixrenia.dubbing.model.EmotionItem;
import com.ixrenia.dubbing.model.History;
import com.ixrenia.dubbing.model.Host;
import com.ixrenia.dubbing.model.PayCheck;
import com.ixrenia.dubbing.model.PayRecord;
import com.ixrenia.dubbing.model.SpeakerMode;
import com.ixrenia.dubbing.model.SpeechSynthesisKey;
import com.ixrenia.dubbing.model.User;
import com.ixrenia.dubbing.view.ConfirmDialog;
import com.ixrenia.pluto.Pluto;
import com.ixrenia.pluto.dialog.PlutoDialog;
import com.ixrenia.pluto.logic.LogicManager;
import com.ixrenia.pluto.model.Result;
import com.ixrenia.pluto.util.LogUtils;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered in refreshHostView as the emotion adapter's ItemConverter, so each convert call is
 * treated as the user choosing that emotion.
 */
public class DubbingFragment extends BaseFragment implements ItemConverter<EmotionItem> {

    /**
     * Hold the two argument strings that newInstance puts in the Bundle, copied out in onCreate.
     */
    private String fragmentParam1;
    private String fragmentParam2;
    private FragmentDubbingBinding binding;

    /**
     * Current host, restored from the "save_host" preference or else taken from the host list;
     * onPause writes it back through saveHost.
     */
    private Host host;
    private List<Host> hostList;

    private LinearLayoutManager layoutManager;
    private HostEmotionAdapter emotionAdapter;
    /**
     * The same list instance is handed to HostEmotionAdapter, so it is cleared and refilled in
     * place rather than replaced; that keeps the adapter reading current items.
     */
    private List<EmotionItem> emotionItems;

    /**
     * Can stay null when the host has no emotion codes; synthesizeText and uploadHistory then send
     * an empty emotion code.
     */
    private EmotionItem selectedEmotion;
    private BottomSheetDialog insertTimeSheet;

    /**
     * Taken from the OnPreparedListener of a text synthesis, so it stays null until the first one
     * has played; play, pause and release all check for null.
     */
    private MediaPlayer mediaPlayer;
    private PlaybackProgressThread progressThread;
    /**
     * Compared against the edit box in synthesizeText, to skip repeat work, and in exportAudio, to
     * refuse export of stale audio.
     */
    private String currentText; // 上次合成的文字
    /**
     * Last saved history entry; replay, export and uploadHistory read its historyId and
     * simpleText.
     */
    private History history;
    /**
     * Set true by the story button and false by the generate button; uploadHistory sends it as 1
     * or 0.
     */
    private boolean isStory;
    /**
     * Tells the speech-key reply which synthesis to retry: the emotion example preview when true,
     * the edited text when false.
     */
    private boolean autoSynthesize; // 表示按情绪示例合成音频

    private String historyDir;


    // 标记音频合成完成
    private boolean synthesisReady;

    private Gson gson = new Gson();

    /**
     * MODE_EXPORT is stored in pendingAction, while MODE_PAY and MODE_SYNTHESIS are stored in
     * pendingStep; MODE_EXPORT and MODE_SYNTHESIS share the value 1 but are never compared against
     * each other's field.
     */
    private static final int MODE_EXPORT = 1;
    private static final int MODE_PAY = 2;
    private int pendingAction = 0;
    /**
     * Set just before a pay check so that an "unexpired" reply in handleUiMessage knows whether to
     * synthesize or export.
     */
    private int pendingStep;

    // 标记情绪改变
    private boolean textChanged = false;
    // 标记切换了配音员或历史记录
    private boolean historyLoaded = false;
    /**
     * Built once on first use and reused, so later calls only show it again.
     */
    private ConfirmDialog ratingDialog;


    private PlutoDialog playbackDialog = null;
    /**
     * Set by the OnCompletionListener and cleared in onPrepared; it makes the play button replay
     * through SpeechManager and ends the progress thread's loop.
     */
    private boolean playbackCompleted;
    // 标记第一次加载
    private boolean firstLoad = true;
    private ConfirmDialog permissionDialog;


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final int MODE_SYNTHESIS = 1;

    public DubbingFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the arguments Bundle so that they survive fragment re-creation and
     * are read back in onCreate.
     */
    public static DubbingFragment newInstance(String param1, String param2) {
        DubbingFragment fragment = new DubbingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void convert(ViewHolder holder, final EmotionItem dubbingEmotionItem, final int position) {
        for (EmotionItem item : emotionItems) {
            if (item.codeName.equals(dubbingEmotionItem.codeName)) {
                item.isSelected = true;
            } else {
                item.isSelected = false;
            }
        }

        // No flag is set on the first selection (selectedEmotion null) or when the same emotion is
        // tapped again.
        if (selectedEmotion != null && !selectedEmotion.codeName.equals(dubbingEmotionItem.codeName)) {
            // 标记改变
            textChanged = true;
        }
        selectedEmotion = dubbingEmotionItem;
        emotionAdapter.notifyDataSetChanged();
        synthesizeWithEmotion(dubbingEmotionItem);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fragmentParam1 = getArguments().getString(ARG_PARAM1);
            fragmentParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The binding is kept in a field because listeners and callbacks throughout the fragment
        // reach views through it.
        binding = FragmentDubbingBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run before initViews, because refreshHostView reads host and emotionItems;
        // the unexpired-pay request then refreshes the stored expiry time.
        initData();
        initViews();
        requestUnexpiredPay();
    }

    /**
     * Uses the synthesized file path as historyId and stores the full text under that id.
     * simpleText keeps at most 30 characters: a 45-character text keeps its first 30, a
     * 12-character text is kept whole. The entry also becomes this.history for replay and export.
     */
    private void saveHistory(String recordFilePath) {
        String content = currentText;
        History history = new History();
        history.historyId = recordFilePath;
        history.hostName = host.name;
        history.cnHostName = host.cnName;
        if (selectedEmotion != null) {
            history.emotionCodeName = selectedEmotion.codeName;
        }
        history.hostImgResId = host.hostImgResId;
        if (content.length() >= 30) {
            history.simpleText = content.substring(0, 30);
        } else {
            history.simpleText = content;
        }
        HistoryManager.getInstance().saveContent(content, history.historyId);
        HistoryManager.getInstance().saveHistory(history);
        this.history = history;
        // Upload is attempted only when online, and it sends the path returned by exportRecording
        // for this history id rather than the raw synthesis file name.
        if (getActivity() != null && !NetworkUtils.isOffline(getActivity())) {
            // 非离线状态才上传音频
            uploadAudio(HistoryManager.getInstance().exportRecording(this.history.historyId));
        }
    }

    /**
     * Shows loading and asks the server for story text for the current user; the reply arrives in
     * handleUiMessage under CreateStoryParam.WHAT as a String.
     */
    private void requestStory() {
        showLoading();
        new LogicManager(mUiHandler, String.class, LogicManager.LogicManagerType.GET__MODEL__ONLY_NETWORK)
                .setParamClass(CreateStoryParam.class)
                .setParam("userId", UserManager.getUser().userId)
                .execute();
    }

    /**
     * Returns null when nothing is stored, the string is blank, Gson throws, or the parse yields
     * null, so initData can fall back to the host list.
     */
    private Host loadSavedHost() {
        String savedHost = MMKV.defaultMMKV().decodeString("save_host");
        if (!TextUtils.isEmpty(savedHost)) {
            try {
                Host savedObject = gson.fromJson(savedHost, Host.class);
                if (savedObject != null) {
                    return savedObject;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Appends one EmotionItem per entry in host.emotion.codeName; the caller must clear the list
     * first. cnName is read at the same index as codeName, while imgResId and example are read
     * only when their arrays are non-empty. The first item is selected when selectEmotionCodeName
     * is empty, otherwise the matching one is; if none matches, selectedEmotion keeps its previous
     * value.
     */
    private void buildEmotionItems() {
        if (host.emotion.codeName != null) {
            for (int i = 0; i < host.emotion.codeName.length; i++) {
                EmotionItem item = new EmotionItem();
                item.cnName = host.emotion.cnName[i];
                item.codeName = host.emotion.codeName[i];
                if (host.emotion.imgResId != null && host.emotion.imgResId.length > 0) {
                    item.resId = host.emotion.imgResId[i];
                }
                if (host.emotion.example != null && host.emotion.example.length > 0) {
                    item.example = host.emotion.example[i];
                }
                // 默认勾选第一个，或者勾选指定的情绪
                if (TextUtils.isEmpty(host.selectEmotionCodeName)) {
                    if (i == 0) {
                        item.isSelected = true;
                        selectedEmotion = item;
                    }
                } else {
                    if (host.selectEmotionCodeName.equals(item.codeName)) {
                        // 指定的情绪
                        selectedEmotion = item;
                        item.isSelected = true;
                    }
                }

                emotionItems.add(item);
            }
        }
    }

    private void initData() {
        if (getContext() != null) {
            // Synthesized audio is written to and replayed from a "history" folder under the app's
            // external files directory; the path is built only while a Context is available.
            historyDir = getContext().getExternalFilesDir(Pluto.APP_CACHE_FILE).getPath() + File.separator + "history";
        }
        host = loadSavedHost();
        hostList = HostManager.getInstance().getHostList(getContext());
        if (host == null && !hostList.isEmpty()) {
            // With no saved host, the last entry of the host list is used.
            host = hostList.get(hostList.size() - 1);
        }

        emotionItems = new ArrayList<>();

        buildEmotionItems();
    }

    private void initViews() {

        // Preset sample text, so the user can synthesize right away.
        binding.contentEdit.setText("我自信地认为我才是那个最懂你的人，呵呵呵，你不信呀？怎么说呢，嗯，因为我爱你呀，么么哒。\n" +
                "\n" +
                " 小简我，帮你讲好每一句话～");

        refreshHostView();

        // The listener is set on the SpeechManager singleton; each callback that touches views or
        // starts a request moves to the UI thread with runOnUiThread, after checking that the
        // fragment is still attached.
        SpeechManager.getInstance().setSynthesisListener(new SpeechManager.SynthesisListener() {
            @Override
            public void onThrottled() {
                // Throttling triggers a new key request; the reply handler recreates the
                // synthesizer and repeats whichever synthesis autoSynthesize points to.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 重新获取密钥
                        requestSpeechKey();
                    }
                });
            }

            @Override
            public void onAudioReady(String filename) {
                hideLoading();
                synthesisReady = true;
                if (!TextUtils.isEmpty(filename) && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            saveHistory(filename);
                            binding.exportButton.setVisibility(View.VISIBLE);
                            binding.audioPanel.setVisibility(View.VISIBLE);

                            // 进度条不响应拖动
                            binding.progressSeekBar.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    return true;
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onWordBoundary() {

            }

            @Override
            public void onInternalError() {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("网络不可用，请稍后再试");
                    }
                });
            }
        });

        // 点击角色
        binding.hostLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the host picker with the current host; selectHost and restoreHistory are
                // the public entry points that change the host afterwards.
                HostListFragment.showHostDialog(getChildFragmentManager(), host);
            }
        });

        // 导出音频
        binding.exportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Four cases: paid and online exports at once; paid or unpaid while offline goes
                // through checkPermissionAndExport; unpaid and online records MODE_PAY, refreshes
                // the expiry and runs a pay check, and an "unexpired" reply then calls
                // exportAudio.
                if (UserManager.isPaid()) {
                    if (NetworkUtils.isOffline(getActivity())) {
                        // 离线模式导出，弹出授权提示
                        checkPermissionAndExport();
                    } else {
                        exportAudio();
                    }
                } else {
                    if (NetworkUtils.isOffline(getActivity())) {
                        // 弹授权框
                        checkPermissionAndExport();
                    } else {
                        // 导出会员要，鉴权
                        pendingStep = MODE_PAY;
                        requestUnexpiredPay();
                        requestPayCheck();
                    }
                }
            }
        });

        // 清空
        binding.clearButton.setOnClickListener(this::onClearClick);
        // 插入时间
        binding.insertTimeButton.setOnClickListener(this::onInsertTimeClick);
        // 一键生成
        binding.generateButton.setOnClickListener(this::onGenerateClick);
        // 播放音频
        binding.playButton.setOnClickListener(this::onPlayClick);

        binding.contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the live character count against 2000; this watcher only displays the
                // count and does not cut the text.
                String content = s.toString();
                binding.wordCountText.setText(content.length() + "/2000");
            }
        });

        // 举报
        binding.reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ReportActivity.class));
            }
        });

        // 一键故事
        if (FeatureFlags.isStoryEnabled()) {
            binding.storyButton.setVisibility(View.VISIBLE);
        } else {
            binding.storyButton.setVisibility(View.GONE);
        }
        binding.storyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isStory is set before the request so that the upload after synthesis is tagged
                // as a story; the text box is cleared until the story text arrives.
                isStory = true;
                binding.contentEdit.setText("");
                requestStory();
            }
        });

        firstLoad = false;
    }

    /**
     * Maps a pause length to its SpeakerMode marker and inserts it at the selection start. Exact
     * float comparison works because the callers pass the same literals 0.2f, 0.5f, 1f and 2f; any
     * other value inserts an empty string. If a range is selected, the marker goes before the
     * range instead of replacing it.
     */
    private void insertPauseMark(float second) {
        String s = "";
        if (second == 0.2f) {
            s = SpeakerMode.I200MS;
        } else if (second == 0.5f) {
            s = SpeakerMode.I500MS;
        } else if (second == 1f) {
            s = SpeakerMode.I1S;
        } else if (second == 2f) {
            s = SpeakerMode.I2S;
        }
        // 获取文本框插入点
        int cursorPosition = binding.contentEdit.getSelectionStart();

        // 在插入点处插入文本
        Editable editableText = binding.contentEdit.getText();
        editableText.insert(cursorPosition, s);
    }

    /**
     * Does nothing while host is null. The emotion count and list are hidden for hosts without
     * emotion codes. The adapter and horizontal layout manager are created on the first call only;
     * later calls just notify the adapter, because emotionItems is refilled in place.
     */
    private void refreshHostView() {

        if (host == null) {
            return;
        }

        binding.hostImage.setImageResource(host.hostImgResId);
        binding.hostNameText.setText(host.cnName);
        if (host.emotion.codeName == null) {
            binding.emotionCountText.setVisibility(View.GONE);
            binding.emotionRecyclerView.setVisibility(View.GONE);
        } else {
            binding.emotionCountText.setVisibility(View.VISIBLE);
            binding.emotionRecyclerView.setVisibility(View.VISIBLE);
            // For example, a host with 4 emotion codes shows "4种情绪".
            binding.emotionCountText.setText(host.emotion.codeName.length + "种情绪");
        }
        binding.hostIntroText.setText(host.intro);

        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            emotionAdapter = new HostEmotionAdapter(getContext(), emotionItems, false);
            emotionAdapter.setItemConverter(this);
            binding.emotionRecyclerView.setLayoutManager(layoutManager);
            binding.emotionRecyclerView.setAdapter(emotionAdapter);
        } else {
            if (emotionAdapter != null) {
                emotionAdapter.notifyDataSetChanged();
            }
        }
    }

    private void onClearClick(View v) {
        binding.contentEdit.setText("");
    }

    private void onInsertTimeClick(View v) {
        showInsertTimeSheet();
    }

    private void onGenerateClick(View v) {
        // Clears isStory so that text the user typed is not uploaded as a story.
        isStory = false;
        generateOrExport();
    }

    /**
     * Does nothing before the first synthesis has produced a player. After playback completed, it
     * replays through SpeechManager.playDubbing with historyDir and the current historyId instead
     * of restarting mediaPlayer; otherwise it resumes the paused player. The icon shows stop while
     * playing and play while paused.
     */
    private void onPlayClick(View v) {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                binding.playButton.setImageResource(R.drawable.play);
            } else {
                if (playbackCompleted) {
                    // 播放完成后重新播放
                    SpeechManager.getInstance().playDubbing(historyDir, history.historyId);
                } else {
                    mediaPlayer.start();
                }
                binding.playButton.setImageResource(R.drawable.stop);
            }
        }
    }

    /**
     * Each pause handler inserts its marker and dismisses the shared bottom sheet; the cancel
     * handler only dismisses it.
     */
    private void onInsert02sClick(View v) {
        insertPauseMark(0.2f);
        insertTimeSheet.dismiss();
    }

    private void onInsert05sClick(View v) {
        insertPauseMark(0.5f);
        insertTimeSheet.dismiss();
    }

    private void onInsert1sClick(View v) {
        insertPauseMark(1f);
        insertTimeSheet.dismiss();
    }

    private void onInsert2sClick(View v) {
        insertPauseMark(2f);
        insertTimeSheet.dismiss();
    }

    private void onInsertCancelClick(View v) {
        insertTimeSheet.dismiss();
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // Replies from the requests started in this fragment are told apart by msg.what.
        switch (msg.what) {
            case 10036: {
                // Loading is hidden first; if a pending step resumes synthesizeText, that method
                // shows loading again.
                hideLoading();
                try {
                    if (msg.obj != null) {
                        Result result = (Result) msg.obj;
                        // 离线状态下不让付费
                        if (NetworkUtils.isOffline(getActivity()) && System.currentTimeMillis() < 1700492400000L) {
                            result.success = false;
                        }
                        if (result.success && result.content != null) {
                            // The content object is serialized back to JSON and parsed again to
                            // get a typed PayCheck for the payment sheet.
                            PayCheck payCheck = new Gson().fromJson(new Gson().toJson(result.content), PayCheck.class);
                            if (payCheck != null) {
                                showPayDialog(payCheck);
                            } else {
                                showToast("服务器支付项解析错误，请稍后再试");
                            }
                        } else {
                            if (!TextUtils.isEmpty(result.errorMsg)) {
                                // 未到期的
                                if (result.errorMsg.startsWith("unexpired")) {
                                    if (pendingStep == MODE_SYNTHESIS) {
                                        synthesizeText();
                                    } else if (pendingStep == MODE_PAY) {
                                        exportAudio();
                                    }
                                }
                            } else {
                                showToast("服务器身份验证错误，请稍后再试");
                            }
                        }
                    } else {
                        showToast("您的网络缓慢请稍后再试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 10043: {
                try {
                    if (msg.obj != null) {
                        PayRecord payRecord = (PayRecord) msg.obj;
                        // The expiry time arrives as a string of digits and is stored as a long; a
                        // null reply stores 0, and a parse failure is caught and stores nothing.
                        UserManager.saveExpiredTime(Long.parseLong(payRecord.expiredtime));
                    } else {
                        UserManager.saveExpiredTime(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case GetSpeechSynthesisParam.WHAT: {
                try {
                    if (msg.obj != null) {
                        SpeechSynthesisKey data = (SpeechSynthesisKey) msg.obj;
                        // Only a reply with both a key and a region is used. The pair is saved,
                        // copied into SpeechManager's static fields, and the synthesizer is
                        // recreated before the retry so that the retry uses the new credentials.
                        if (!TextUtils.isEmpty(data.key) && !TextUtils.isEmpty(data.region)) {
                            UserManager.saveSpeechKey(data);
                            SpeechManager.speechSubscriptionKey = data.key;
                            SpeechManager.region = data.region;
                            SpeechManager.getInstance().createSynthesizer();
                            if (autoSynthesize) {
                                synthesizeWithEmotion(selectedEmotion);
                            } else {
                                synthesizeText();
                            }
                        }

                    } else {
                        // A null key reply resets the stored expiry time to 0.
                        UserManager.saveExpiredTime(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case CreateStoryParam.WHAT: {
                if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                    // Story text replaces the edit box and goes straight into generateOrExport,
                    // which either synthesizes or first runs the pay check; an empty reply hides
                    // loading and shows a toast.
                    binding.contentEdit.setText((CharSequence) msg.obj);
                    generateOrExport();
                } else {
                    hideLoading();
                    ToastUtils.show(getContext(), "生产故事失败，请稍后再试！");
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Export is allowed only when the edit box still holds exactly the last synthesized text and
     * that synthesis finished. pendingAction then tells onPermissionChecked to export once storage
     * permission is granted.
     */
    private void exportAudio() {
        String currentDubbingText = binding.contentEdit.getText().toString();
        if (!currentDubbingText.equals(currentText) || !synthesisReady) {
            showToast("请先合成语音");
            return;
        }

        pendingAction = MODE_EXPORT;
        requestStoragePermission();
    }

    /**
     * Plays the example line of an emotion with the current host. Setting autoSynthesize first
     * makes a throttled-key retry repeat this preview rather than the typed text. Current playback
     * is stopped so that two clips do not overlap; no loading indicator is shown for the preview.
     */
    private void synthesizeWithEmotion(EmotionItem emotionItem) {
        autoSynthesize = true;
        stopPlayback();
        SpeechManager.getInstance().setEmotionCode(emotionItem.codeName);
        SpeechManager.getInstance().setHostCode(host.nameCode);
        String content = SpeakerMode.getSynthesisText(host.nameCode, emotionItem.codeName, emotionItem.example);
        SpeechManager.getInstance().startSynthesis(content, historyDir, true, null, null);
    }

    /**
     * Called from outside when another host is chosen. historyLoaded forces the next synthesis
     * even with unchanged text, and the emotion list is rebuilt with the new host's default
     * selection; a null host is ignored.
     */
    public void selectHost(Host host) {
        if (host != null) {
            this.historyLoaded = true;
            this.host = host;
            emotionItems.clear();
            buildEmotionItems();
            refreshHostView();
            stopPlayback();
        }
    }

    /**
     * Restores a saved entry. The host is looked up by name and stays unchanged if none matches.
     * After the list is rebuilt, the history's emotion overrides the default selection; if that
     * emotion is gone, every item shows unselected while selectedEmotion keeps buildEmotionItems'
     * choice. The saved text is restored or the box is cleared.
     */
    public void restoreHistory(History history) {
        if (history != null) {
            this.historyLoaded = true;
            for (Host host : hostList) {
                if (host.name.equals(history.hostName)) {
                    this.host = host;
                    break;
                }
            }

            emotionItems.clear();
            buildEmotionItems();

            for (EmotionItem item : emotionItems) {
                if (item.codeName.equals(history.emotionCodeName)) {
                    item.isSelected = true;
                    selectedEmotion = item;
                } else {
                    item.isSelected = false;
                }
            }
            refreshHostView();

            String contentText = HistoryManager.getInstance().getContentText(history.historyId);
            if (!TextUtils.isEmpty(contentText)) {
                binding.contentEdit.setText(contentText);
            } else {
                binding.contentEdit.setText("");
            }

            stopPlayback();
        }
    }

    /**
     * Sends the key currently held by SpeechManager as current_key; the reply is handled under
     * GetSpeechSynthesisParam.WHAT.
     */
    private void requestSpeechKey() {
        showLoading();
        new LogicManager(mUiHandler, SpeechSynthesisKey.class,
                LogicManager.LogicManagerType.GET__MODEL__ONLY_NETWORK)
                .setParamClass(GetSpeechSynthesisParam.class)
                .setParam("current_key", SpeechManager.speechSubscriptionKey)
                .execute();
    }

    /**
     * 账户权限状态
     */
    private void requestPayCheck() {
        // Asks the server whether this user may use paid features, tagged with the "home_page"
        // location; handleUiMessage reads the reply as a Result.
        showLoading();
        User user = UserManager.getUser();
        new LogicManager(mUiHandler, Result.class, LogicManager.LogicManagerType.GET__MODEL__ONLY_NETWORK)
                .setParamClass(PayCheckParam.class)
                .setParam("userId", user.userId)
                .setParam("location", "home_page")
                .execute();
    }

    /**
     * Stores the host as JSON under "save_host", the same key that loadSavedHost reads back.
     */
    private void saveHost() {
        if (host != null) {
            MMKV.defaultMMKV().encode("save_host", gson.toJson(host));
        }
    }

    /**
     * Returns at once for users already marked as rated. The first call builds and shows a dialog
     * that back press cannot dismiss, and later calls only re-show it when hidden. Confirm marks
     * the user rated before opening the market link, so a missing market app still counts as rated
     * and only shows a toast.
     */
    private void showRatingDialog() {
        if (UserManager.isRated()) {
            return;
        }

        if (ratingDialog == null) {
            ratingDialog = new ConfirmDialog(getContext(),
                    "好评一次",
                    "您的好评一次继续使用!",
                    "稍等",
                    "评论",
                    new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            UserManager.markRated();
                            ratingDialog.dismiss();

                            try {
                                Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                showToast(getString(R.string.can_not_open_market));
                            }
                        }

                        @Override
                        public void onCancel() {
                            ratingDialog.dismiss();
                        }
                    });
            ratingDialog.setCancelable(false);
            ratingDialog.show();
        }

        if (!ratingDialog.isShowing()) {
            ratingDialog.show();
        }

    }

    /**
     * The sheet object is reused, but its content view is inflated again and handlers are rebound
     * on each call. Back press cannot close it, while touching outside can.
     */
    private void showInsertTimeSheet() {
        if (insertTimeSheet == null) {
            insertTimeSheet = new BottomSheetDialog(getContext());
        }
        insertTimeSheet.setCancelable(false);
        insertTimeSheet.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.share_insert_time_sheet_dialog, null);
        // 插入0.2秒
        LinearLayout lo_02s = view.findViewById(R.id.lo_02s);
        // 插入0.5秒
        LinearLayout lo_05s = view.findViewById(R.id.lo_05s);
        // 插入1秒
        LinearLayout lo_1s = view.findViewById(R.id.lo_1s);
        // 插入2秒
        LinearLayout lo_2s = view.findViewById(R.id.lo_2s);
        // 取消
        LinearLayout lo_cancel = view.findViewById(R.id.lo_cancel);

        lo_02s.setOnClickListener(this::onInsert02sClick);
        lo_05s.setOnClickListener(this::onInsert05sClick);
        lo_1s.setOnClickListener(this::onInsert1sClick);
        lo_2s.setOnClickListener(this::onInsert2sClick);
        lo_cancel.setOnClickListener(this::onInsertCancelClick);

        insertTimeSheet.setContentView(view);

        insertTimeSheet.show();
    }

    /**
     * Opens the payment sheet as a child fragment only for a parsed PayCheck.
     */
    private void showPayDialog(PayCheck payCheck) {
        if (payCheck != null) {
            PayFragment.show(getChildFragmentManager(), payCheck);
        }
    }

    /**
     * The "show_output_permission" flag defaults to true, so the first export shows an explanation
     * dialog. Confirming clears the flag and requests storage permission directly, while
     * cancelling leaves it set so the dialog returns next time. Once the flag is cleared, export
     * goes through the expiry refresh and pay check with MODE_PAY.
     */
    private void checkPermissionAndExport() {
        // 申请存储权限
        if (MMKV.defaultMMKV().decodeBool("show_output_permission", true)) {
            permissionDialog = new ConfirmDialog(getActivity(), "提示", "导出功能需要文件存储和读取权限，请授权。",
                    "取消", "去授权",
                    new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            permissionDialog.dismiss();
                            MMKV.defaultMMKV().encode("show_output_permission", false);
                            requestStoragePermission();
                        }

                        @Override
                        public void onCancel() {
                            permissionDialog.dismiss();
                        }
                    });
            permissionDialog.show();
        } else {
            // 鉴权后导出
            pendingStep = MODE_PAY;
            requestUnexpiredPay();
            requestPayCheck();
        }
    }

    /**
     * Paid users synthesize at once; others record MODE_SYNTHESIS and wait for the pay-check reply
     * to resume synthesis.
     */
    private void generateOrExport() {
        if (!UserManager.isPaid()) {
            pendingStep = MODE_SYNTHESIS;
            requestUnexpiredPay();
            requestPayCheck();
        } else {
            synthesizeText();
        }
    }

    /**
     * Stops SpeechManager's speech and only pauses mediaPlayer without releasing it, so the play
     * button can still resume it.
     */
    private void stopPlayback() {
        SpeechManager.getInstance().stopSpeaking();

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    /**
     * Records a usage before any check, so rejected attempts are counted too. The text must be
     * non-empty with at least 5 characters: "abcd" is rejected, "abcde" passes. Identical text is
     * synthesized again only if an emotion change, a host switch or a history restore happened, or
     * if the previous run has not finished.
     */
    private void synthesizeText() {
        //记录合成次数
        UserManager.recordUsage();

        autoSynthesize = false;
        String content = binding.contentEdit.getText().toString();
        if (!TextUtils.isEmpty(content) && content.length() >= 5) {
            if (content.equals(currentText) && synthesisReady && !textChanged && !historyLoaded) {
                showToast("文案无变化，不需要重复合成");
                return;
            }

            // Flags are reset and the text is remembered before synthesis starts, so exportAudio
            // refuses until onAudioReady sets synthesisReady again.
            textChanged = false;
            historyLoaded = false;
            this.currentText = content;
            this.synthesisReady = false;
            stopPlayback();

            // 配音员编码 + 情绪编码 + 内容
            showLoading();
            SpeechManager.getInstance().startSynthesis(SpeakerMode.getSynthesisText(host.nameCode,
                            selectedEmotion != null ? selectedEmotion.codeName : "", content),
                    historyDir,
                    false,
                    new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // Playback starts as soon as the player is prepared. The seek bar's
                            // maximum is the duration in milliseconds, and any previous progress
                            // thread is interrupted before a new one is started for this player.
                            playbackCompleted = false; //播放完成信号
                            mediaPlayer = mp;
                            mediaPlayer.start();
                            binding.playButton.setImageResource(R.drawable.stop);
                            // SeekBar对象进度值最大为音频时长
                            int duration = mediaPlayer.getDuration();
                            LogUtils.info("音频长度-->" + duration);
                            //设置进度条最大值进度条总长度为音频时长
                            binding.progressSeekBar.setMax(duration);
                            if (progressThread != null) {
                                //中断线程
                                progressThread.interrupt();
                            }
                            progressThread = new PlaybackProgressThread();
                            progressThread.start();
                            // 展示时长，加载进度条上方
                            binding.progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                @Override
                                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                    // 时间格式为 当前时间 / 音频总时长
                                    int totalTime = mediaPlayer.getDuration() / 1000;
                                    int currentTime = mediaPlayer.getCurrentPosition() / 1000;
                                    binding.timeText.setText(TimeStamp.formatSeconds(currentTime) + "/" + TimeStamp.formatSeconds(totalTime));
                                }

                                @Override
                                public void onStartTrackingTouch(SeekBar seekBar) {

                                }

                                @Override
                                public void onStopTrackingTouch(SeekBar seekBar) {
                                }
                            });
                        }
                    },
                    new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // 播放完成，通知播放完成，收到播放完成信号应该复位播放器
                            playbackCompleted = true;
                            binding.playButton.setImageResource(R.drawable.play);
                        }
                    });
        } else {
            showToast("输入至少5个字");
        }

    }

    // 播放时同步进度条
    private class PlaybackProgressThread extends Thread {

        @Override
        public void run() {
            super.run();
            while (binding.progressSeekBar.getProgress() <= binding.progressSeekBar.getMax() && !playbackCompleted && !isInterrupted()) {
                int pos = mediaPlayer.getCurrentPosition();
                binding.progressSeekBar.setProgress(pos);
            }
        }
    }

    /**
     * The object key is "audio/", then the user id, then the file name. On success, the returned
     * name is recorded through uploadHistory; on failure, loading is hidden and a toast is shown
     * on the UI thread.
     */
    private void uploadAudio(String filename) {
        UploadClient oss = new UploadClient(new UploadClient.UploadCallback() {
            @Override
            public void onFailure(String clientException) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        showToast("上传失败请重新上传");
                    }
                });
            }

            @Override
            public void onSuccess(String name) {
                LogUtils.info("ossimg", name);
                uploadHistory(name);
            }
        });
        User user = UserManager.getUser();
        File file = new File(filename);
        oss.upload(getContext(), "audio/" + user.userId + "/" + file.getName(), filename);
    }

    /**
     * Posts the history metadata with the returned audio name. host, selectedEmotion and history
     * are read when the upload succeeds, not when it started; createTime is the current epoch
     * milliseconds as a string, and isStory is sent as 1 or 0.
     */
    private void uploadHistory(String audio) {
        User user = UserManager.getUser();
        new LogicManager(mUiHandler, Result.class, LogicManager.LogicManagerType.POST__MODEL__ONLY_NETWORK)
                .setParamClass(UploadHistoryParam.class)
                .setParam("userId", user.userId)
                .setParam("historyId", history.historyId)
                .setParam("hostCodeName", host.nameCode)
                .setParam("emotionCodeName", selectedEmotion != null ? selectedEmotion.codeName : "")
                .setParam("createTime", "" + System.currentTimeMillis())
                .setParam("createDate", TimeStamp.getCurrentDate())
                .setParam("isStory", isStory ? 1 : 0)
                .setParam("content", history.simpleText)
                .setParam("audio", audio)
                .execute();
    }

    @Override
    protected void onPermissionChecked(boolean granted) {
        super.onPermissionChecked(granted);
        if (pendingAction == MODE_EXPORT && granted) {
            String recordAudio = HistoryManager.getInstance().exportRecording(history.historyId);
            if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                if (playbackDialog != null && playbackDialog.isShowing()) {
                    playbackDialog.dismiss();
                }
            }
            if (!TextUtils.isEmpty(recordAudio)) {
                playbackDialog = new PlutoDialog(getContext(), 0, "提示",
                        "配音文件已经下载至手机文件管理器中!",
                        "查看位置", "发送文件",
                        new PlutoDialog.PlutoDialogListener() {
                            @RequiresApi(api = Build.VERSION_CODES.O)
                            @Override
                            public void cancel() {
                                // 查看文件
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/primary:Documents");
                                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                                    intent.setType("*/*");//无类型限制
                                    intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_GET_CONTENT);
                                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                                    intent.setType("audio/wav");
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void confirm() {
                                playbackDialog.dismiss();
                                shareAudio(recordAudio);
                            }
                        });
                playbackDialog.show();
            } else {
                showToast("文件下载失败，请稍后再试！");
            }
        }
    }

    /**
     * Skipped when no user is logged in; otherwise it asks for the user's unexpired payment, and
     * handleUiMessage reads the reply as a PayRecord and stores its expiry time.
     */
    public void requestUnexpiredPay() {
        User user = UserManager.getUser();
        if (user == null) {
            return;
        }
        new LogicManager(mUiHandler, PayRecord.class, LogicManager.LogicManagerType.GET__MODEL__ONLY_NETWORK)
                .setParamClass(GetUnexpiredPayParam.class)
                .setParam("userId", user.userId)
                .execute();
    }

    /**
     * The file URI comes from FileProvider under the authority package name plus ".fileprovider",
     * which must match the provider declared for the app; the share is typed audio/wav.
     */
    public void shareAudio(String filePath) {
        if (getActivity() != null) {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", new File(filePath)));
            i.setType("audio/wav");
            startActivity(i);
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        getUserVisibleHint();
    }

    @Override
    public void onPause() {
        // Pauses audio and resets the icon when leaving the screen, and persists the current host
        // so that the next launch restores it.
        super.onPause();
        if (mediaPlayer != null) {
            // 停止播放
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                binding.playButton.setImageResource(R.drawable.play);
            }
        }

        saveHost();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The progress thread is interrupted before the player is stopped and released, because
        // the thread keeps reading the player's position.
        if (progressThread != null) {
            progressThread.interrupt();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }
}
