/*
 * Lists saved dubbing history, plays entries through one shared MediaPlayer, and offers delete,
 * delete-all, edit-again and export. histories is the single list the adapter renders; it is
 * refilled from HistoryManager in onViewCreated and, after the first setup, again whenever
 * setUserVisibleHint reports the page visible. Export is a chain: onOutputClick records the item
 * and pendingAction, an optional one-time explanation dialog leads to checkPayment, and a non-VIP
 * user's server check answers in handleUiMessage. Once payment is clear, requestStoragePermission
 * is called, and the actual export happens in onPermissionChecked when pendingAction is
 * ACTION_EXPORT and the result is true. That method writes the file and offers to open its folder
 * or share it.
 */
package com.ixrenia.dubbing.fragment;

import app.dubbing.data.HistoryManager;
import app.dubbing.core.data.PermissionUtils;
import app.dubbing.data.UserManager;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.ixrenia.dubbing.R;
import com.ixrenia.dubbing.activity.MainActivity;
import com.ixrenia.dubbing.adapter.HistoryItemListener;
import com.ixrenia.dubbing.adapter.HistoryListAdapter;
import com.ixrenia.dubbing.adapter.baseadapter.ItemConverter;
import com.ixrenia.dubbing.adapter.baseadapter.ViewHolder;
import com.ixrenia.dubbing.databinding.FragmentHistoryBinding;
import com.ixrenia.dubbing.logic.PayCheckParam;
import com.ixrenia.dubbing.model.History;
import com.ixrenia.dubbing.model.PayCheck;
import com.ixrenia.dubbing.model.User;
import com.ixrenia.dubbing.view.ConfirmDialog;
import com.ixrenia.pluto.dialog.PlutoDialog;
import com.ixrenia.pluto.logic.LogicManager;
import com.ixrenia.pluto.model.Result;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 历史配音生成界面
 */
public class HistoryFragment extends BaseFragment implements HistoryItemListener, ItemConverter<History> {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Stored in pendingAction so that onPermissionChecked knows the permission result belongs to
     * an export; 0 means no pending action.
     */
    private static final int ACTION_EXPORT = 1;

    private String argParam1;
    private String argParam2;
    private FragmentHistoryBinding binding;
    private List<History> histories;
    private HistoryListAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Stays true until setupList first builds the adapter. While it is true, setUserVisibleHint
     * does not reload, so no reload runs before the view has been set up.
     */
    private boolean firstLoad = true;
    private BottomSheetDialog bottomSheet;
    private int pendingAction = 0;
    private PlutoDialog downloadDialog = null;
    /**
     * Shared by two flows: convert sets it to the item toggled for playback, and onOutputClick
     * sets it to the item chosen for export, which onPermissionChecked later reads.
     */
    private History selectedHistory;
    private String sharePath;
    /**
     * One player serves every row. Before each new source it is stopped and reset, and it is
     * released in onDestroy.
     */
    private MediaPlayer player;
    private PlutoDialog deleteDialog = null;

    /**
     * Set to true only when convert pauses the selected item, so that the next tap on that item
     * resumes with start() instead of reloading the file.
     */
    private boolean paused;

    /**
     * 隐藏底部弹出框
     *
     * @param view 视图
     */
    private void dismissSheet(View view) {
        bottomSheet.dismiss();
    }

    public HistoryFragment() {
        histories = new ArrayList<>();
        player = new MediaPlayer();
    }

    public static HistoryFragment newInstance(String param1, String param2) {
        HistoryFragment fragment = new HistoryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 播放历史记录文件
     *
     * @param history 历史记录
     */
    private void playHistory(History history) {
        // reset returns the player to the idle state, which setDataSource requires even if another
        // file was loaded before.
        player.stop();
        player.reset();
        try {
            String path = HistoryManager.getInstance().getHistoryFilePath(getContext(), history.historyId);
            // The player is given the file's descriptor, and the stream is closed once
            // setDataSource returns. prepare is synchronous, so start runs only after the file is
            // ready.
            FileInputStream inputStream = new FileInputStream(path);
            player.setDataSource(inputStream.getFD());
            inputStream.close();
            player.setLooping(false);
            player.prepare();
            player.start();
        } catch (IOException e) {
            // Failures are only printed; the user sees no message from this method.
            e.printStackTrace();
        }
    }

    /**
     * 更新列表为空的视图
     */
    private void updateEmptyState() {
        // An empty list shows the empty layout; the adapter is refreshed either way.
        if (histories != null && histories.isEmpty()) {
            binding.layoutEmpty.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 检查是否已经支付
     */
    private void checkPayment() {
        // VIP users skip the server check and export. For others the request answers through
        // mUiHandler and the result is handled in handleUiMessage.
        if (!UserManager.isVip()) {
            showLoading();
            User user = UserManager.getUser();
            // Loading is shown before the request. handleUiMessage hides it when message 10036
            // arrives. The userId comes from the current UserManager user, and location tags the
            // request as coming from the history page.
            new LogicManager(mUiHandler, Result.class, LogicManager.LogicManagerType.GET__MODEL__ONLY_NETWORK)
                    .setParamClass(PayCheckParam.class)
                    .setParam("userId", user.userId)
                    .setParam("location", "history_page")
                    .execute();
        } else {
            dismissLoading();
            requestStoragePermission();
        }
    }

    /**
     * 二次确认删除当前历史记录
     *
     * @param position 位置
     */
    private void confirmDelete(final int position) {
        // Any earlier delete dialog still showing is closed first, but only while the activity is
        // alive. A new dialog is then built, bound to this position.
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            if (deleteDialog != null && deleteDialog.isShowing()) {
                deleteDialog.dismiss();
            }
        }
        deleteDialog = new PlutoDialog(getContext(), 0, "确认", "确认删除改配音吗？", "取消", "删除", new PlutoDialog.PlutoDialogListener() {
            @Override
            public void cancel() {
                deleteDialog.dismiss();
            }

            @Override
            public void confirm() {
                // If the item being deleted is the one playing, the player is stopped first. The
                // item is then removed by index and the shortened list is saved. For example,
                // deleting position 2 of 5 entries removes the third one and saves the remaining
                // 4.
                if (histories.get(position).isPlaying) {
                    player.stop();
                    player.reset();
                }
                deleteDialog.dismiss();
                histories.remove(position);
                HistoryManager.getInstance().saveHistoryList(histories);
                adapter.notifyDataSetChanged();
                if (histories.isEmpty()) {
                    binding.layoutEmpty.setVisibility(View.VISIBLE);
                }
                showToast("删除成功");
            }
        });
        deleteDialog.show();
    }

    /**
     * 显示Item的选择菜单，删除和继续编辑
     *
     * @param position 位置
     */
    private void showItemMenu(final int position) {
        // The sheet is created once and reused, but its content view is inflated again on each
        // call, so the click listeners capture the current position.
        if (bottomSheet == null) {
            bottomSheet = new BottomSheetDialog(getContext());
        }
        bottomSheet.setCancelable(false);
        bottomSheet.setCanceledOnTouchOutside(true);
        View bottomSheetView = LayoutInflater.from(getContext()).inflate(R.layout.share_history_sheet_dialog, null);
        LinearLayout deleteLo = bottomSheetView.findViewById(R.id.lo_delete);
        LinearLayout editAgain = bottomSheetView.findViewById(R.id.lo_edit_again);
        LinearLayout cancel = bottomSheetView.findViewById(R.id.lo_cancel);
        deleteLo.setOnClickListener(view -> onDeleteClick(position, view));
        editAgain.setOnClickListener(view -> onEditAgainClick(position, view));
        cancel.setOnClickListener(this::dismissSheet);
        bottomSheet.setContentView(bottomSheetView);
        bottomSheet.show();
    }

    /**
     * 显示支付界面
     *
     * @param payCheck 参数
     */
    private void showPayDialog(PayCheck payCheck) {
        // A null payCheck shows nothing.
        if (payCheck != null) {
            PayFragment.show(getChildFragmentManager(), payCheck);
        }
    }

    private ConfirmDialog permissionDialog;

    /**
     * 检查导出权限，判断是否提示授权
     */
    private void checkPermissionThenAct() {
        // The MMKV flag defaults to true, so the explanation appears until the user taps the
        // authorise button once, which stores false. Cancelling leaves the flag set, so the next
        // export shows the explanation again.
        if (MMKV.defaultMMKV().decodeBool("show_output_permission", true)) {
            permissionDialog = new ConfirmDialog(getActivity(), "提示", "导出功能需要文件存储和读取权限，请授权。", "取消",
                    "去授权", new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    permissionDialog.dismiss();
                    MMKV.defaultMMKV().encode("show_output_permission", false);
                    checkPayment();
                }

                @Override
                public void onCancel() {
                    permissionDialog.dismiss();
                }
            });
            permissionDialog.show();
        } else {
            checkPayment();
        }
    }

    /**
     * 加载历史配音记录
     */
    private void loadHistories() {
        // clear followed by addAll keeps the same list instance the adapter holds, so after a
        // notify the adapter sees the new contents. A null or empty list from the manager leaves
        // histories empty.
        histories.clear();
        List<History> historyList = HistoryManager.getInstance().getHistoryList();
        if (historyList != null && !historyList.isEmpty()) {
            histories.addAll(historyList);
        }
    }

    private void setupPlayerListener() {
        // On completion every item's isPlaying is cleared, not only the item that finished, and
        // the list is redrawn.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                for (History history : histories) {
                    history.isPlaying = false;
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 设置列表视图信息
     */
    private void setupList() {
        if (histories.isEmpty()) {
            binding.layoutEmpty.setVisibility(View.VISIBLE);
        } else {
            binding.layoutEmpty.setVisibility(View.GONE);
        }
        // A footer layout is inflated on every call and handed to the adapter through
        // setEmptyView.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.item_history_foot, null);
        // The adapter and layout manager are built once per view. Later calls from
        // setUserVisibleHint just refresh. firstLoad turns false here, which enables those reloads.
        if (adapter == null || binding.rvHistory.getAdapter() == null) {
            layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            adapter = new HistoryListAdapter(getContext(), histories, this, false);
            adapter.setItemConverter(this);
            binding.rvHistory.setLayoutManager(layoutManager);
            binding.rvHistory.setAdapter(adapter);
            firstLoad = false;
        } else {
            adapter.notifyDataSetChanged();
        }
        adapter.setEmptyView(emptyView);
        adapter.notifyDataSetChanged();
        // The click listener is attached again on each setupList. The confirmation dialog is
        // created on the first click and reused after that.
        binding.btnDeleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deleteAllDialog == null) {
                    deleteAllDialog = new ConfirmDialog(getContext(), "全部删除", "确定要删除全部历史吗？", "取消",
                            "确定", new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            deleteAllDialog.dismiss();
                            // Stored history is cleared, then the in-memory list is cleared.
                            // updateEmptyState then shows the empty layout and refreshes the
                            // adapter.
                            HistoryManager.clearHistory();
                            if (histories != null) {
                                histories.clear();
                                HistoryManager.clearHistory();
                                updateEmptyState();
                            }
                        }

                        @Override
                        public void onCancel() {
                            deleteAllDialog.dismiss();
                        }
                    });
                }
                deleteAllDialog.show();
            }
        });
    }

    private ConfirmDialog deleteAllDialog;

    private void onDeleteClick(int position, View view) {
        bottomSheet.dismiss();
        confirmDelete(position);
    }

    private void onEditAgainClick(int position, View view) {
        bottomSheet.dismiss();
        FragmentActivity activity = getActivity();
        // The sheet is dismissed in every case, but the item is passed on only when the host
        // activity is MainActivity.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).openDubbingWithHistory(histories.get(position));
        }
    }

    // 列表Item中播放按钮点击，切换播放和暂停
    @Override
    public void convert(ViewHolder holder, History item, int position) {
        // Tapping the selected item again toggles it. If it is playing, it pauses and paused is
        // set. If it is paused, it resumes. Otherwise the file is reloaded from the start. For
        // example, tapping A plays A; tapping A again pauses it; a third tap resumes it.
        if (selectedHistory != null && selectedHistory.historyId.equals(item.historyId)) {
            if (player.isPlaying()) {
                paused = true;
                player.pause();
                histories.get(position).isPlaying = false;
            } else {
                if (paused) {
                    paused = false;
                    player.start();
                } else {
                    playHistory(item);
                }
                histories.get(position).isPlaying = true;
            }
        } else {
            // A different item becomes the selection and plays from the start. Only its row is
            // flagged as playing, and every other row is cleared.
            selectedHistory = item;
            playHistory(item);
            for (History history : histories) {
                if (history.historyId.equals(item.historyId)) {
                    history.isPlaying = true;
                } else {
                    history.isPlaying = false;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 分享到其他应用程序
     *
     * @param filePath 文件路径
     */
    public void shareFile(String filePath) {
        // Nothing is shared when the fragment is detached.
        if (getActivity() == null) {
            return;
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // The content URI comes from the FileProvider whose authority is the package name plus
        // ".fileprovider", so that authority must match a provider the app declares. The type is
        // set to audio/wav.
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(),
                getActivity().getPackageName() + ".fileprovider", new File(filePath)));
        shareIntent.setType("audio/wav");
        startActivity(shareIntent);
    }

    /**
     * 更多按钮点击事件回调
     *
     * @param history  历史记录
     * @param position 当前下标
     */
    @Override
    public void onMoreClick(History history, int position) {
        showItemMenu(position);
    }

    /**
     * 输出配音文件到本地
     *
     * @param history  历史记录
     * @param position 当前下标
     */
    @Override
    public void onOutputClick(History history, int position) {
        // Both fields are set before the chain starts, because onPermissionChecked reads them
        // after the permission and payment steps. The explanation dialog is offered only when
        // PermissionUtils reports that storage permission is needed; otherwise the flow goes
        // straight to the payment check.
        selectedHistory = history;
        pendingAction = ACTION_EXPORT;
        if (PermissionUtils.needsStoragePermission(getActivity())) {
            checkPermissionThenAct();
        } else {
            checkPayment();
        }
    }

    /**
     * 输出配音文件权限检查结果回调
     *
     * @param result 结果
     */
    @Override
    protected void onPermissionChecked(boolean result) {
        super.onPermissionChecked(result);
        // Only a granted permission for a pending export acts here; a denial ends without any
        // message. A null or empty path from exportRecording leads to the failure toast.
        if (pendingAction == ACTION_EXPORT) {
            if (result) {
                String filePath = HistoryManager.getInstance().exportRecording(selectedHistory.historyId);
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    if (downloadDialog != null && downloadDialog.isShowing()) {
                        downloadDialog.dismiss();
                    }
                }
                if (!TextUtils.isEmpty(filePath)) {
                    downloadDialog = new PlutoDialog(getContext(), 0, "提示",
                            "配音文件已经下载至手机文件管理器中!", "查看位置", "发送文件", new PlutoDialog.PlutoDialogListener() {
                        @Override
                        public void cancel() { // 查看下载位置，跳转到文件管理器当前目录下
                            // On Android O and later, a document picker opens at a fixed folder
                            // URI through EXTRA_INITIAL_URI. Earlier releases open a plain wav
                            // content picker with no starting location.
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/primary:0_" + "简配音");
                                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                intent.setType("*/*");
                                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                intent.setType("audio/wav"); // 设置为wav文件的类型
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void confirm() { // 分享到其他应用程序进行发送
                            downloadDialog.dismiss();
                            // The exported path is kept in sharePath and then shared.
                            sharePath = filePath;
                            shareFile(sharePath);
                        }
                    });
                    downloadDialog.show();
                } else {
                    showToast("文件下载失败，请稍后再试！");
                }
            }
        }
    }

    @Override
    public void handleUiMessage(@NonNull Message msg) {
        super.handleUiMessage(msg);
        // There are four outcomes. A null obj gives the slow-network toast. A successful Result
        // with content opens the pay dialog. A failure with a non-empty errorMsg is handled below.
        // A failure with an empty errorMsg gives the authentication toast. Any exception, such as
        // obj not being a Result, is only printed.
        if (msg.what == 10036) { // 该支付的界面展示
            hideLoading();
            try {
                if (msg.obj != null) {
                    Result result = (Result) msg.obj;
                    if (result.success && result.content != null) {
                        // The round trip through JSON turns whatever object content holds into a
                        // PayCheck.
                        PayCheck payCheck = new Gson().fromJson(new Gson().toJson(result.content), PayCheck.class);
                        if (payCheck != null) {
                            showPayDialog(payCheck);
                        } else {
                            showToast("服务器支付项解析错误，请稍后再试");
                        }
                    } else {
                        if (!TextUtils.isEmpty(result.errorMsg)) {
                            // An errorMsg starting with "unexpired" means a paid user: the
                            // export goes on. Any other non-empty errorMsg shows no toast.
                            if (result.errorMsg.startsWith("unexpired")) {
                                dismissLoading();
                                requestStoragePermission();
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
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            argParam1 = getArguments().getString(ARG_PARAM1);
            argParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentHistoryBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released once, here, and cannot be used after this point.
        player.release();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The data is loaded before the list is built, so the adapter starts with the loaded
        // items. The completion listener, which refreshes the adapter, is attached after the
        // adapter exists.
        loadHistories();
        setupList();
        setupPlayerListener();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page becomes visible after the first setup, the list is reloaded and refreshed.
        // When it is hidden, any playing audio is stopped and reset, so it does not keep playing
        // off-screen.
        if (getUserVisibleHint()) {
            if (!firstLoad) {
                loadHistories();
                setupList();
            }
        } else {
            if (player.isPlaying()) {
                player.stop();
                player.reset();
            }
        }
    }
}
