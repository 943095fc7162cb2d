/*
 * Hosts the main tabbed screen: four fragments in a ViewPager linked to a TabLayout with custom
 * tab views. mCurentTabPos records the selected tab and decides the header title, whether the
 * right header icon shows and what it does when clicked. On setup it finishes every other
 * activity. When login has succeeded and the network is valid, it starts the background service,
 * posts a doorbell login and opens the TCP connection. After that it tries auto-login and may show
 * a keep-alive reminder whose answer can be saved. Back moves the task to the background instead
 * of closing it, and onDestroy stops the service and decides from a shared flag whether to exit
 * the app.
 */
package com.elridex.ui.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elridex.MyApp;
import com.elridex.base.BaseActivity;
import com.elridex.data.local.SPreferencesHelper;
import com.elridex.dialog.dialogfragment.ConfirmDialogFragment;
import com.elridex.dialog.dialogfragment.DialogFactory;
import com.elridex.doorbell.DoorBellLoginRunnable;
import com.elridex.net.tcp.Netty;
import com.elridex.tool.MainService;
import com.elridex.tool.UserTool;
import com.elridex.tool.adapter.MyFragmentStatePagerAdapter;
import com.elridex.ui.device.home.DeviceFragment;
import com.elridex.ui.me.home.MineFragment;
import com.elridex.ui.room.home.RoomFragment;
import com.elridex.ui.room.roomlist.RoomListActivity;
import com.elridex.ui.video.add.InputSerialActivity;
import com.elridex.ui.video.add.ScannerActivity;
import com.elridex.ui.video.list.VideoListFragment;
import com.elridex.util.ActivityCollector;
import com.elridex.util.AppExecutors;
import com.elridex.util.Log;
import com.elridex.util.RuntimeReceiver;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import jy9191.com.OceanYy.R;

public class HomeActivity extends BaseActivity<HomePresenter> implements HomeContract.OnHomeView {
    @BindView(R.id.iv_com_include_head_right)
    ImageView mIvHeadRight;

    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;

    /**
     * Request code for the keep-alive dialog. It lets initData avoid showing a second copy and
     * lets onSelectDone recognise the answer.
     */
    private final int DIALOG_CODE_APP_KEEP_LIVE = 0x100;
    /**
     * Selected tab index. It starts at 0 to match the tab that getTabView marks selected at first.
     */
    private int mCurentTabPos = 0;
    private final int NUM_TAB = 4;
    /**
     * Titles indexed by tab position. resetTitles must fill them before any are shown.
     */
    private String[] mTitles = new String[NUM_TAB];

    @Override
    protected int getContentLayout() {
        return R.layout.activity_home;
    }

    @Override
    protected void initUI() {
        findViewById(R.id.llayout_com_include_head_back).setVisibility(View.GONE);
        mIvHeadRight.setVisibility(View.VISIBLE);
        mIvHeadRight.setImageResource(R.drawable.home_room_list);
    }

    @Override
    protected void init() {
        mFragmentList = new ArrayList<>();
        // The presenter is created here because initData calls mPresenter.autoLogin, so init has
        // to run first.
        mPresenter = new HomePresenter();
        //结束其他Activity
        ActivityCollector.getInstance().finishAllExcept(getClass());

        // Titles are filled before mTvTitle shows mTitles[0] further down.
        resetTitles();
        // The order here sets tab positions 0 to 3. getTabView, mTitles, the header icon checks
        // and the cast in onActivityResult all assume this order.
        mFragmentList.add(new RoomFragment());
        mFragmentList.add(new DeviceFragment());
        mFragmentList.add(new VideoListFragment());
        mFragmentList.add(new MineFragment());
        mViewPager.setAdapter(new MyFragmentStatePagerAdapter(this, getSupportFragmentManager(), mFragmentList));
        // setupWithViewPager creates one tab per adapter page, so the loop below expects getTabAt
        // to return a tab for each of the four positions.
        mTabLayout.setupWithViewPager(mViewPager);
        for (int i = 0; i < NUM_TAB; i++) {
            mTabLayout.getTabAt(i).setCustomView(getTabView(i));
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                changeTabSelect(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                changeTabNormal(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        mTvTitle.setText(mTitles[0]);

        //已登录且网络可用时启动服务、登录门铃并建立连接
        if (MyApp.get().isLoginSuccess && RuntimeReceiver.sNetWorkValid) {
            // From Android 8.0 (API 26), background service starts are restricted, so the service
            // is started as a foreground service there. That service is then expected to call
            // startForeground promptly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                MyApp.get().startForegroundService(new Intent(MyApp.get(), MainService.class));
            } else {
                MyApp.get().startService(new Intent(MyApp.get(), MainService.class));
            }
            Log.e(TAG, ">>>>>>>>>>>>>>>>>: \u5f00\u59cb\u767b\u5f55\u95e8\u94c3\u670d\u52a1");
            // The doorbell login runs on the main-thread executor using the current user's phone
            // number.
            AppExecutors.getInstance().mainThread().execute(new DoorBellLoginRunnable(UserTool.getUser().getUserPhone()));
            Netty.getInstance().connect();
        }
        // This flag is set whether or not the logged-in branch above ran.
        MyApp.get().isLoginIn = true;
    }

    @Override
    protected void initData() {
        //1、登录、更新数据
        mIsLoginingOrConnecting = mPresenter.autoLogin();

        //2、保障应用存活的提醒
        if (!MyApp.get().isKeepLiveTipDontShow && !MyApp.get().isKeepLiveTipNeverShow
                && !DialogFactory.getInstance().isDialogShowing(DIALOG_CODE_APP_KEEP_LIVE)) {
            // Both buttons report to onSelectDone through setListener(this), and the dialog cannot
            // be cancelled, so the user must pick one of them.
            ConfirmDialog().setTitle(getString(R.string.app_notice_available_tip_title)).
                    setCode(DIALOG_CODE_APP_KEEP_LIVE).setDesc(getString(R.string.app_notice_available_tip_content)).setOkText("\u77e5\u9053\u4e86").setCancelText("\u4e0d\u518d\u63d0\u9192").
                    setIsCancelable(false).setListener(this).show(this);
        }
    }

    @Override
    public void clickHeadRight() {
        super.clickHeadRight();
        // Tab 0 opens the room list for a result, which onActivityResult handles. Tab 2 asks for
        // the camera permission to add a camera. Other tabs do nothing because the icon is hidden
        // on them.
        if (mCurentTabPos == 0) {//房间列表
            RoomListActivity.actionStartForResult(this);
        } else if (mCurentTabPos == 2) {//添加摄像头
            mRxPermissions.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean grant) throws Exception {
                    // If the permission is denied, the user is not stopped; they are sent to
                    // manual serial entry instead of the scanner.
                    if (grant) {
                        startActivity(new Intent(HomeActivity.this, ScannerActivity.class));
                    } else {
                        showToast(getString(R.string.monitor_toast_scan_disable));
                        startActivity(new Intent(HomeActivity.this, InputSerialActivity.class));
                    }
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String tag = intent.getStringExtra("KEY_FRAGMENT_NAME");
        boolean refreshData = intent.getBooleanExtra("KEY_BOOLEAN_1", false);
        // Even with both extras present, the only action is a log line for the video list tab; no
        // fragment data is refreshed here.
        if (tag != null && refreshData) {
            if (tag.equals(VideoListFragment.class.getSimpleName())) {//摄像头列表
                Log.e(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>onNewIntent: \u65b0\u589e\u6444\u50cf\u5934");
            }
        }
    }

    /**
     * 保障应用存活提醒对话框的响应
     */
    @Override
    public void onSelectDone(ConfirmDialogFragment fragment, boolean yes) {
        super.onSelectDone(fragment, yes);
        // Either answer hides the reminder for the rest of this session. Only the cancel answer
        // (yes is false) is saved so the reminder never shows again.
        if (fragment.getCode() == DIALOG_CODE_APP_KEEP_LIVE) {
            MyApp.get().isKeepLiveTipDontShow = true;
            if (!yes) {
                SPreferencesHelper.saveBool("SP_IS_KEEP_LIVE_NEVER_SHOW", true);
            }
        }
    }

    private void resetTitles() {
        mTitles[0] = getString(R.string.home_tab_room);
        mTitles[1] = getString(R.string.home_tab_convenience);
        mTitles[2] = getString(R.string.home_tab_monitor);
        mTitles[3] = getString(R.string.home_tab_setting);
    }

    @Override
    public void updateLanguage() {
        super.updateLanguage();
        resetTitles();
        // Relabels each tab's custom view by position, which needs the tab count to match both
        // mTitles and mFragmentList. Only the video and mine fragments are asked to update their
        // language.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            View view = mTabLayout.getTabAt(i).getCustomView();
            TextView tv = getViewById(view, R.id.tv_home_tab);
            tv.setText(mTitles[i]);

            if (mFragmentList.get(i).getClass() == VideoListFragment.class
                    || mFragmentList.get(i).getClass() == MineFragment.class) {
                mFragmentList.get(i).updateLanguage();
            }
        }
    }

    //=====================tab==========================

    public View getTabView(int position) {
        // Inflated without a parent because TabLayout attaches the view itself. Only position 0
        // starts selected, matching the pager's first page.
        View v = LayoutInflater.from(this).inflate(R.layout.view_home_tab, null);
        TextView tv = (TextView) v.findViewById(R.id.tv_home_tab);
        ImageView iv = (ImageView) v.findViewById(R.id.iv_home_tab);

        switch (position) {
            case 0:
                tv.setText(getString(R.string.home_tab_room));
                v.setSelected(true);
                iv.setImageResource(R.drawable.selector_home_tab_room);
                break;
            case 1:
                tv.setText(getString(R.string.home_tab_convenience));
                v.setSelected(false);
                iv.setImageResource(R.drawable.selector_home_tab_device);
                break;
            case 2:
                tv.setText(getString(R.string.home_tab_monitor));
                v.setSelected(false);
                iv.setImageResource(R.drawable.selector_home_tab_monitor);
                break;
            case 3:
                tv.setText(getString(R.string.home_tab_setting));
                v.setSelected(false);
                iv.setImageResource(R.drawable.selector_home_tab_mine);
                break;
        }
        return v;
    }

    private void changeTabSelect(TabLayout.Tab tab) {
        int pos = tab.getPosition();
        mViewPager.setCurrentItem(pos);
        tab.getCustomView().setSelected(true);
        // The first switch hides the icon if the old tab showed one, and the second shows the
        // right icon for the new tab. For example, going from 0 to 1 hides it, and going from 1 to
        // 2 shows the add icon.
        switch (mCurentTabPos) {
            case 0://主页
            case 2://摄像头列表
                mIvHeadRight.setVisibility(View.GONE);
                break;
        }
        switch (pos) {
            case 0://主页
                mIvHeadRight.setVisibility(View.VISIBLE);
                mIvHeadRight.setImageResource(R.drawable.home_room_list);
                break;
            case 2://摄像头列表
                mIvHeadRight.setVisibility(View.VISIBLE);
                mIvHeadRight.setImageResource(R.drawable.com_add2_black);
                break;
        }
        // The position is saved only after both switches, because the first switch needs the old
        // value.
        mCurentTabPos = pos;
        mTvTitle.setText(mTitles[pos]);
        mFragmentList.get(pos).onVisible();
    }

    private void changeTabNormal(TabLayout.Tab tab) {
        tab.getCustomView().setSelected(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled. The chosen room id is passed on, or -1 if
        // the extra is missing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {//房间列表
                case 1:
                    RoomFragment homeRoomFragment = (RoomFragment) mFragmentList.get(0);
                    homeRoomFragment.switchRoom(data.getIntExtra("room_id", -1));
                    break;
            }
        }
    }

    //==========================物理按键=========================
    @Override
    public void onBackPressedSupport() {
        // 将整个app退到后台，而不是退出界面
        moveTaskToBack(false);
    }

    @Override
    public void onHead(String title) {
        super.onHead(title);
        // Titles from fragments replace the header text only while the room tab is selected.
        if (mCurentTabPos == 0) {
            mTvTitle.setText(title);
        }
    }

    /**
     * The extras use the keys that onNewIntent reads.
     */
    public static void actionStart(Context context, String fragmentName, boolean refreshFragmentData) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("KEY_FRAGMENT_NAME", fragmentName);
        intent.putExtra("KEY_BOOLEAN_1", refreshFragmentData);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The service started in init is stopped whenever this activity is destroyed.
        stopService(new Intent(this, MainService.class));

        // The shared flag is read and then changed: if it is true the app exits; if it is false it
        // is set to true, so the next destroy exits unless other code clears the flag again.
        if (MyApp.get().isAppExitBySystem) {//app被用户从最近程序移除或应用被系统回收
            Log.e(TAG, "onDestroy: \u5e94\u7528\u88ab\u7528\u6237\u4ece\u6700\u8fd1\u7a0b\u5e8f\u79fb\u9664\u6216\u5e94\u7528\u88ab\u7cfb\u7edf\u56de\u6536");
            MyApp.exitApp();
        } else {
            MyApp.get().isAppExitBySystem = true;
            Log.e(TAG, "onDestroy: \u56de\u5230HomeActivity\u524d\u7684\u754c\u9762");
        }
    }
}
