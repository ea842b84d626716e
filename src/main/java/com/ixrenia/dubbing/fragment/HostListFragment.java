/*
 * Shows the list of voice hosts as a bottom dialog, marks the host passed in as selected, and
 * hands the user's choice to MainActivity. showHostDialog is the entry point: it puts the current
 * host in the arguments under ARG_HOST and adds the fragment under TAG. onViewCreated then reads
 * that argument, loads the hosts from HostManager, marks the match and builds the RecyclerView.
 * onStart styles the dialog window as full width at the bottom with a dimmed background, and
 * onPause stops any speech SpeechManager is playing.
 */
package com.ixrenia.dubbing.fragment;

import app.dubbing.data.HostManager;
import app.tts.SpeechManager;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.dubbing.R;
import com.ixrenia.dubbing.activity.MainActivity;
import com.ixrenia.dubbing.adapter.HostListAdapter;
import com.ixrenia.dubbing.adapter.HostSelectListener;
import com.ixrenia.dubbing.databinding.FragmentHostListBinding;
import com.ixrenia.dubbing.model.Host;

import java.util.List;

/**
 * 发音人底部弹出框
 */
public class HostListFragment extends BaseDialogFragment implements HostSelectListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_HOST = "host";
    private static final String TAG = HostListFragment.class.getSimpleName();

    private String argParam1;
    private String argParam2;
    private FragmentHostListBinding binding;
    private List<Host> hosts;
    private LinearLayoutManager layoutManager;
    private HostListAdapter adapter;
    /**
     * Index of the marked host. It stays 0 when nothing matches, which also means the list is not
     * scrolled.
     */
    private int selectedIndex = 0;
    private Host selectedHost;

    /**
     * Called from onStart, when the dialog's window exists. It returns without changes if there is
     * no dialog or no window. The background is made transparent, the width matches the screen,
     * the height wraps the content, and content behind the dialog is dimmed by 0.6.
     */
    private void applyWindowStyle() {
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0.6f;
        window.getAttributes().windowAnimations = R.style.dialogAnim;
        window.setAttributes(params);
    }

    /**
     * 类静态调用进行显示弹出框
     *
     * @param fragmentManager Fragment管理器
     * @param selectedHost    已经选择的发音人
     */
    public static void showHostDialog(@NonNull FragmentManager fragmentManager, @Nullable Host selectedHost) {
        // If a dialog with this tag is already visible, nothing happens, so a second copy is never
        // stacked. A leftover instance that is not visible and not already being removed is
        // removed before a new one is added.
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        if (fragment != null && fragment.isVisible()) {
            return;
        }
        if (fragment != null && !fragment.isRemoving()) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        HostListFragment hostListDialog = new HostListFragment();
        // The style is set before the fragment is added, so it applies when the dialog is created.
        hostListDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.NonoFullScreenFix);
        Bundle bundle = new Bundle();
        // selectedHost may be null; readArguments then gets null, and no host is marked.
        bundle.putParcelable(ARG_HOST, selectedHost);
        hostListDialog.setArguments(bundle);
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, at the cost of the transaction not being restored.
        fragmentManager.beginTransaction().add(hostListDialog, TAG).commitAllowingStateLoss();
    }

    /**
     * 标记已经被选择的发音人
     */
    private void markSelectedHost() {
        // Only the first host with a matching name is marked. If none matches, or no host was
        // given, selectedIndex stays 0.
        hosts = HostManager.getInstance().getHostList(getContext());
        for (int i = 0; i < hosts.size(); i++) {
            if (selectedHost != null && hosts.get(i).name.equals(selectedHost.name)) {
                hosts.get(i).isSelected = true;
                selectedIndex = i;
                break;
            }
        }
    }

    private void setupList() {
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        adapter = new HostListAdapter(getContext(), hosts, false, this);
        binding.rvHost.setLayoutManager(layoutManager);
        binding.rvHost.setAdapter(adapter);
        binding.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The list scrolls to the item just before the marked one. For example, with selectedIndex
        // 5 it scrolls to position 4. An index of 0 is already at the top, so no scroll happens.
        if (selectedIndex != 0) {
            binding.rvHost.scrollToPosition(selectedIndex - 1);
        }
    }

    /**
     * Only param1 and param2 go into the arguments, not ARG_HOST, so a dialog made this way starts
     * with no selected host.
     */
    public static HostListFragment newInstance(String param1, String param2) {
        HostListFragment fragment = new HostListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 读取参数信息，获取已经选择的发音人
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            selectedHost = bundle.getParcelable(ARG_HOST);
        }
    }

    @Override
    public void onHostSelected(Host host) {
        // The choice is passed on only when the host activity is MainActivity, but the dialog is
        // dismissed in every case.
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).applyHost(host); // 通知MainActivity执行代码
        }
        dismiss();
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
        binding = FragmentHostListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any speech SpeechManager is still playing once the dialog is no longer in the
        // foreground.
        SpeechManager.getInstance().stopSpeaking();
    }

    @Override
    public void onStart() {
        super.onStart();
        applyWindowStyle();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters. markSelectedHost needs selectedHost from readArguments, and setupList
        // needs the hosts list and selectedIndex that markSelectedHost fills in.
        readArguments();
        markSelectedHost();
        setupList();
    }
}
