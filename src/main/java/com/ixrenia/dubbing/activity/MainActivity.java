/*
 * Hosts the three main pages (dubbing, history, person) in a ViewPager tied to a bottom navigation
 * bar, and starts app-wide services. onCreate creates the speech synthesizer, which onDestroy
 * releases, then builds the pages and listeners, asks the server to update the user's version, and
 * requests Aliyun OSS settings. handleUiMessage stores those settings in AliyunOssManager, and
 * onResume requests them again while none are stored. Public forwarding methods let callers reach
 * the dubbing page, and back must be pressed twice within two seconds to exit.
 */
package com.ixrenia.dubbing.activity;

import app.dubbing.core.data.AliyunOssManager;
import app.dubbing.data.UserManager;
import app.tts.SpeechManager;

import android.os.Bundle;
import android.os.Message;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixrenia.dubbing.R;
import com.ixrenia.dubbing.adapter.MainFragmentAdapter;
import com.ixrenia.dubbing.databinding.ActivityMainBinding;
import com.ixrenia.dubbing.fragment.BaseFragment;
import com.ixrenia.dubbing.fragment.DubbingFragment;
import com.ixrenia.dubbing.fragment.HistoryFragment;
import com.ixrenia.dubbing.fragment.PersonFragment;
import com.ixrenia.dubbing.logic.GetAliyunOSSParam;
import com.ixrenia.dubbing.logic.UpdateUserVersionParam;
import com.ixrenia.dubbing.model.AliyunOSS;
import com.ixrenia.dubbing.model.History;
import com.ixrenia.dubbing.model.Host;
import com.ixrenia.pluto.common.AppManager;
import com.ixrenia.pluto.logic.LogicManager;
import com.ixrenia.pluto.model.Result;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    private ActivityMainBinding binding;

    private MainFragmentAdapter pagerAdapter;
    /**
     * Time of the last back press that showed the exit hint. It is 0 until then, so the first
     * press always shows the hint.
     */
    private long lastBackPressedTime;

    private DubbingFragment dubbingFragment;
    private HistoryFragment historyFragment;
    private PersonFragment personFragment;

    /**
     * Requests settings only while none are cached and a user is logged in, so the calls from
     * onResume stop once handleUiMessage has saved a result.
     */
    private void loadAliyunOss() {
        if (AliyunOssManager.getInstance().getAliyunOss() == null && UserManager.getUser() != null) {
            new LogicManager(mUiHandler, AliyunOSS.class,
                    LogicManager.LogicManagerType.POST__MODEL__ONLY_NETWORK)
                    .setParamClass(GetAliyunOSSParam.class)
                    .setParam("userId", UserManager.getUser().userId)
                    .execute();
        }
    }

    /**
     * The list order fixes indices 0, 1 and 2, which selectNavItem and onPageSelected use for the
     * home, show and notice items; changing one order means changing the other. The fragments stay
     * in fields so the public methods can forward calls to the dubbing page.
     */
    private void setupFragments() {
        dubbingFragment = new DubbingFragment();
        historyFragment = new HistoryFragment();
        personFragment = new PersonFragment();

        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(dubbingFragment);
        fragments.add(historyFragment);
        fragments.add(personFragment);

        // A null tint list makes the bar draw each icon's own colors, so the normal and selected
        // drawables swapped in below appear as drawn.
        binding.navigation.setItemIconTintList(null);
        pagerAdapter = new MainFragmentAdapter(getSupportFragmentManager(), fragments);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.setPagingEnabled(false);
        // A limit of 3 covers all three pages, so none of them is torn down when switching tabs.
        binding.viewPager.setOffscreenPageLimit(3);

        setupListeners();
    }

    /**
     * Puts every item back to its normal icon; the caller then sets the selected icon on one item.
     */
    private void resetNavIcons() {
        binding.navigation.getMenu().findItem(R.id.navigation_home)
                .setIcon(R.drawable.ic_desktop_normal);
        binding.navigation.getMenu().findItem(R.id.navigation_show)
                .setIcon(R.drawable.ic_space_normal);
        binding.navigation.getMenu().findItem(R.id.navigation_notice)
                .setIcon(R.drawable.ic_my_normal);
    }

    /**
     * Shows the item's page and swaps in its selected icon; an id not listed here changes nothing.
     */
    private void selectNavItem(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.navigation_home: {
                item.setIcon(R.drawable.ic_desktop_selected);
                binding.viewPager.setCurrentItem(0);
                break;
            }

            case R.id.navigation_show: {
                binding.viewPager.setCurrentItem(1);
                item.setIcon(R.drawable.ic_space_selected);
                break;
            }

            case R.id.navigation_notice: {
                binding.viewPager.setCurrentItem(2);
                item.setIcon(R.drawable.ic_my_selected);
                break;
            }
        }
    }

    /**
     * Sent only when a user is logged in. handleUiMessage does nothing with the reply except hide
     * loading.
     */
    private void updateUserVersion() {
        if (UserManager.getUser() != null) {
            new LogicManager(mUiHandler, Result.class,
                    LogicManager.LogicManagerType.GET__MODEL__ONLY_NETWORK)
                    .setParamClass(UpdateUserVersionParam.class)
                    .setParam("userId", UserManager.getUser().userId)
                    .execute();
        }
    }

    public void setupListeners() {
        // The two listeners keep tab and page in step. Choosing a tab moves the pager, which fires
        // onPageSelected, and that handler runs selectNavItem again for the page already shown. A
        // change from either side therefore ends with the icon, checked item and page all
        // matching.
        binding.navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                resetNavIcons();
                selectNavItem(item);
                return true;
            }
        });

        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                resetNavIcons();
                binding.navigation.getMenu().getItem(position).setChecked(true);
                selectNavItem(binding.navigation.getMenu().getItem(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // Loading is hidden for every message, but only the OSS reply is kept. A failing cast or
        // save is printed and ignored, which leaves the cache empty so that onResume asks again.
        hideLoading();

        if (msg.what == GetAliyunOSSParam.WHAT) {
            if (msg.obj != null) {
                try {
                    AliyunOssManager.getInstance().saveAliyunOss((AliyunOSS) msg.obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * These forward to the dubbing page only once setupFragments has created it; this one also
     * switches to page 0 to show it.
     */
    public void openDubbingWithHistory(History history) {
        if (dubbingFragment != null) {
            dubbingFragment.restoreHistory(history);
            binding.viewPager.setCurrentItem(0);
        }
    }

    public void applyHost(Host host) {
        if (dubbingFragment != null) {
            dubbingFragment.selectHost(host);
        }
    }

    public void reloadDubbing() {
        if (dubbingFragment != null) {
            dubbingFragment.requestUnexpiredPay();
        }
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. A press at t shows the hint and records t; a press at
        // t+1500 exits; a press at t+2500 shows the hint again and records the new time. Exiting
        // finishes all tracked activities and ends the process 1000 ms later.
        if (System.currentTimeMillis() - lastBackPressedTime > 2000) {
            showToast("再返回一次退出应用");
            lastBackPressedTime = System.currentTimeMillis();
        } else {
            AppManager.getAppManager().finishAllActivity();
            super.onBackPressed();
            mUiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    System.exit(0);
                }
            }, 1000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        SpeechManager.getInstance().createSynthesizer();

        setupFragments();
        updateUserVersion();
        loadAliyunOss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the synthesizer created in onCreate.
        SpeechManager.getInstance().release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadAliyunOss();
    }
}
