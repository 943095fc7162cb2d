/*
 * Shows one camera's live video through an EZPlayer drawn on a SurfaceView, and hands its
 * controls, header views and the same player to a PlayBackActivity helper so the screen can switch
 * between live and recorded video. init reads the device and channel from the intent, init2 builds
 * the player and binds it to the surface and mHandler, and onResume then starts whichever mode is
 * current. Player results arrive as messages on mHandler: success sets mState to 3 and starts a
 * per-second traffic counter, while failure stops play and turns the error code into a tip or a
 * verify-code dialog. Swiping the three-page ViewPager off its middle page moves to the previous
 * or next device or channel and snaps back to the middle. While a live play is pending, a made-up
 * loading percentage ticks once a second.
 */
package com.elridex.ui.video;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elridex.MyApp;
import com.elridex.base.BaseActivity;
import com.elridex.dialog.dialogfragment.BaseDialogFragment;
import com.elridex.dialog.dialogfragment.EditNameDialogFragment;
import com.elridex.tool.TextTool;
import com.elridex.tool.VideoTool;
import com.elridex.tool.adapter.ViewViewPagerAdapter;
import com.elridex.util.AppUtils;
import com.elridex.util.Log;
import com.elridex.util.ScreenUtils;
import com.elridex.widget.CsmViewPager;
import com.elridex.widget.timeAxis.CsmTimeAxisLayout;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import jy9191.com.OceanYy.R;

/**
 * 设备监控界面-实时播放界面
 */
public class RealPlayActivity extends BaseActivity<CameraInfoPresenter> implements SurfaceHolder.Callback, ViewPager.OnPageChangeListener, CameraInfoContract.OnCameraInfoView {
    /**
     * Codes posted by the switchQuality worker thread to mHandler; they share that handler with
     * the player's 102/103 status codes, so they must stay distinct from those.
     */
    private static final int MSG_SWITCH_QUALITY_SCS = 0;
    private static final int MSG_SWITCH_QUALITY_FAIL = 1;
    /**
     * CODE_MODIFY_NAME tags the rename dialog so onEditNameDone and onModifyNameSuccess can find
     * it; the verify-code dialog in handlePlayFail sets no code and is recognised by code -1;
     * CODE_NO_CAMERA makes onTipOk finish the screen.
     */
    private final int CODE_MODIFY_NAME = 256;
    private final int CODE_NO_CAMERA = 257;

    /**
     * ButterKnife-bound views; this one, the time axis and the date views below are only handed to
     * mPlayBackActivity, which drives them in playback mode.
     */
    @BindView(R.id.com_llayout_content_empty_tip2)
    LinearLayout mLLayoutContentEmptyTip;


    @BindView(R.id.csmTimeAxisLayout)
    CsmTimeAxisLayout mCsmTimeAxisLayout;
    /**
     * Loaded in init and played by switchTitle when the two header rows swap.
     */
    private Animation mBottomViewInAnimation;
    private Animation mBottomViewOutAnimation;

    /**
     * mLLayoutTitle is the live-mode header row and mLLayoutTitle2 the playback one; switchTitle
     * keeps exactly one of them visible.
     */
    private LinearLayout mLLayoutTitle;
    private LinearLayout mLLayoutTitle2;
    /**
     * Written only by setPortraitUI and setLandscapeUI; read by initData, clickPlayArea and back
     * handling to pick the portrait or landscape behaviour.
     */
    private boolean mIsPortrait = true;//是否竖屏


    private final int QUALITY_FLUENT = EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel();//流畅
    private final int QUALITY_BLANCED = EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED.getVideoLevel();//均衡
    private final int QUALITY_HD = EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel();//高清

    /**
     * Device and channel being played; switchDevice replaces them and then calls init2 so the
     * player is rebuilt for the new pair.
     */
    private EZDeviceInfo mDeviceInfo;
    private EZCameraInfo mCameraInfo;
    /**
     * One player shared with mPlayBackActivity, which receives it in switchToPlayBackMode;
     * recreated in init2 and released in onDestroy.
     */
    private EZPlayer mPlayer;

    private SurfaceView mSurfaceView;
    private ImageView mIvPlay;
    private ImageView mIvSound;
    private ImageView mIvFullScreen;
    private ImageView mIvBigPlayBtn;
    private TextView mTvFlow;//流量
    private TextView mTvQuality;//清晰度  可调
    /**
     * Title shown in the landscape header; kept equal to mTvTitle in init2 and
     * onModifyNameSuccess.
     */
    private TextView mTvHeadLand;
    /**
     * Single tip line reused for the loading percentage, the offline notice and play failure
     * texts, so whichever is set last wins.
     */
    private TextView mTvTipLoading;
    private TextView mTvTitleRecordSub;
    private TextView mTvContentEmpty;


    /**
     * Quality picker; opened only by clickQuality while mState is 3, and hidden by switchQuality,
     * stopPlay and a portrait tap on the play area.
     */
    private LinearLayout mLLayoutQuality;
    private LinearLayout mLLayoutControl;

    @BindView(R.id.llayout_play_back_date_area)
    LinearLayout mLLayoutPlayBackDateArea;

    /**
     * Video container: 16:9 of the screen width in portrait, full height in landscape.
     */
    private RelativeLayout mRLayoutPlayArea;
    /**
     * Overlay header used in landscape; a tap on the play area toggles it.
     */
    private RelativeLayout mRLayoutLandHead;


    @BindView(R.id.tv_play_back_date)
    TextView mTvPlayBackDate;
    /**
     * Three pages laid over the video; onPageSelected turns a swipe to the outer pages into a
     * device switch.
     */
    @BindView(R.id.viewPager)
    CsmViewPager mViewPager;

    /**
     * 1:正在播放 2:播放暂停  3:播放成功
     */
    public int mState = 2;
    /**
     * 是否是声音开启状态 true 开启  false 关闭
     */
    private boolean mSoundOn = true;

    /**
     * Made-up percentage advanced by the ticker in startLoadProgress; it does not come from the
     * player.
     */
    private int mCurrentLoadProgress = 0;// 当前加载进度
    private Random mRandom = new Random();
    /**
     * Read from MyApp when the activity object is constructed; receives the percentage as its only
     * argument, and the % sign is appended after formatting.
     */
    private final String FORMAT_LOAD_PROGRESS_TIP = MyApp.get().getString(R.string.com_format_loading);
    private Disposable mLoadProgressDisposable;//加载进度 disposable

    /**
     * 开启加载进度
     */
    private void startLoadProgress() {
        Log.e(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>startLoadProgress: ");
        // 先停掉之前的
        stopLoadProgress();
        // The big play button stays hidden and the tip visible until playSuccess or stopPlay hides
        // the tip.
        mIvBigPlayBtn.setVisibility(View.GONE);
        mTvTipLoading.setVisibility(View.VISIBLE);
        mTvTipLoading.setText(getString(R.string.com_loading));
        // Each new play attempt counts from zero.
        mCurrentLoadProgress = 0;
        // First tick after one second, then every second; ticks are delivered on the main thread
        // because they write to a TextView.
        mLoadProgressDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Each tick adds 0 to 14, about 7 on average, e.g. 0 to 9 to 9 to 21. Once
                        // the sum reaches 95 or more the ticker disposes itself without writing,
                        // so the tip stays on the last value below 95 until play succeeds or
                        // fails.
                        mCurrentLoadProgress += mRandom.nextInt(15);
                        if (mCurrentLoadProgress < 95) {
                            mTvTipLoading.setText(String.format(FORMAT_LOAD_PROGRESS_TIP, mCurrentLoadProgress) + "%");
                        } else {
                            // 需要停止加载进度
                            stopLoadProgress();
                        }
                    }
                });
    }

    /**
     * 停止加载进度
     */
    private void stopLoadProgress() {
        // The null check makes this callable any number of times; it runs before every restart,
        // from stopPlay and from onDestroy.
        if (mLoadProgressDisposable != null) {
            Log.e(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>stopLoadProgress: ");
            mLoadProgressDisposable.dispose();
            mLoadProgressDisposable = null;
        }
    }

    /**
     * Helper built with new in initUI rather than launched; it shares this screen's views and is
     * given the device, camera and player before it plays.
     */
    private PlayBackActivity mPlayBackActivity;


    /**
     * true in live mode, false in playback; decides whether lifecycle calls, the play button and
     * the flow ticker act here or go to mPlayBackActivity.
     */
    public boolean mIsCurrentRealPlay = true;


    /**
     * Created when the activity is constructed, so it runs on the main thread; it gets both the
     * quality-switch results and the player's status messages, because init2 and
     * switchToRealPlayMode give it to mPlayer.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SWITCH_QUALITY_SCS:
                    switchVideoQualityScs();
                    break;
                case MSG_SWITCH_QUALITY_FAIL:
                    showToast(getString(R.string.monitor_real_play_switch_quality_fail));
                    break;
                case 102://播放成功
                    playSuccess();
                    break;
                case 103://播放失败
                    // Stopping first matters: stopPlay hides the tip line, so running it after
                    // handlePlayFail would hide the error text just shown.
                    stopPlay();
                    handlePlayFail(msg.obj);
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    @Override
    protected int getContentLayout() {
        return R.layout.activity_real_play;
    }

    @Override
    protected void initUI() {
        ButterKnife.bind(this);

        mSurfaceView = getViewById(R.id.sv_real_play_acti);
        mIvPlay = getViewById(R.id.iv_real_play_play);
        mIvSound = getViewById(R.id.iv_real_play_sound);
        mIvFullScreen = getViewById(R.id.iv_real_play_full_screen);
        mIvBigPlayBtn = getViewById(R.id.iv_real_play_pause_state);
        mTvFlow = getViewById(R.id.tv_real_play_flow);
        mTvQuality = getViewById(R.id.tv_real_play_quality);
        mTvHeadLand = getViewById(R.id.tv_com_include_head_land_video_title);
        mTvTipLoading = getViewById(R.id.tv_video_tip_loading);
        mTvTitleRecordSub = getViewById(R.id.tv_com_head_title2_sub);
        mTvContentEmpty = getViewById(R.id.tv_content_empty_tip2);

        mLLayoutQuality = getViewById(R.id.llayout_real_play_quality);
        mLLayoutControl = getViewById(R.id.llayout_real_play_control);
        mLLayoutTitle = getViewById(R.id.llayout_head_title);
        mLLayoutTitle2 = getViewById(R.id.llayout_com_include_head_title2);

        mRLayoutPlayArea = getViewById(R.id.rlayout_real_play_video);
        mRLayoutLandHead = getViewById(R.id.rlayout_com_include_head_land_video);


        // Must follow the lookups above, because it copies these references into the helper;
        // mTvTitle and mRLayoutHead are inherited fields.
        initPlayBackUI();

        mIvHeadRight.setVisibility(View.VISIBLE);
        mLLayoutQuality.setVisibility(View.GONE);

        // 初始化播放区域根据比例
        initPlayAreaRatioUI(mRLayoutPlayArea);


        initPlayAreaViewPagerUI();
    }


    //=============================播放 回放=========================
    private void initPlayBack() {
        // Called at the end of init2, so the helper is refreshed after every player rebuild,
        // including device switches.
        mPlayBackActivity.mDeviceInfo = mDeviceInfo;
        mPlayBackActivity.mCameraInfo = mCameraInfo;

        mPlayBackActivity.init();
    }

    /**
     * 初始化回放界面
     */
    private void initPlayBackUI() {
        mPlayBackActivity = new PlayBackActivity();
        mPlayBackActivity.setActivity(this);
        mPlayBackActivity.mIvPlay = mIvPlay;
        mPlayBackActivity.mIvSound = mIvSound;
        mPlayBackActivity.mIvFullScreen = mIvFullScreen;
        mPlayBackActivity.mIvBigPlayBtn = mIvBigPlayBtn;
        mPlayBackActivity.mTvFlow = mTvFlow;
        mPlayBackActivity.mTvQuality = mTvQuality;
        mPlayBackActivity.mTvHead = mTvTitle;
        mPlayBackActivity.mTvTipLoading = mTvTipLoading;
        mPlayBackActivity.mTvTitleRecordSub = mTvTitleRecordSub;
        mPlayBackActivity.mTvContentEmpty = mTvContentEmpty;

        mPlayBackActivity.mLLayoutQuality = mLLayoutQuality;
        mPlayBackActivity.mLLayoutControl = mLLayoutControl;
        mPlayBackActivity.mLLayoutPlayBackDateArea = mLLayoutPlayBackDateArea;

        mPlayBackActivity.mRLayoutPlayArea = mRLayoutPlayArea;
        mPlayBackActivity.mRLayoutFullScreenBack = mRLayoutLandHead;
        mPlayBackActivity.mRLayoutHead = mRLayoutHead;

        mPlayBackActivity.mTvPlayBackDate = mTvPlayBackDate;
        mPlayBackActivity.mCsmTimeAxisLayout = mCsmTimeAxisLayout;
        mPlayBackActivity.mLLayoutContentEmptyTip = mLLayoutContentEmptyTip;

        mPlayBackActivity.initUI();
    }


    /**
     * 切换到实时播放状态
     */
    public void switchToRealPlayMode(boolean isStartPlay) {
        // Back from playback passes true here; onPageSelected passes false because switchDevice
        // starts play itself afterwards.
        mIsCurrentRealPlay = true;
        switchTitle(mIsCurrentRealPlay);

        Log.e(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>switchToRealPlayMode: 切换到实时播放模式");
        mIvPlay.setImageResource(R.drawable.selector_real_play_play_stop);
        mTvQuality.setVisibility(View.VISIBLE);
        // Takes the player's messages back from the helper so 102/103 again reach playSuccess and
        // handlePlayFail here.
        mPlayer.setHandler(mHandler);
        mPlayBackActivity.stopPlay();
        if (isStartPlay) {
            startPlay();
        }
    }

    /**
     * 切换到回放模式
     */
    public void switchToPlayBackMode(boolean isStartPlay) {
        mIsCurrentRealPlay = false;
        switchTitle(mIsCurrentRealPlay);
        Log.e(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>switchToPlayBackMode: 切换到回放模式");
        mIvPlay.setImageResource(R.drawable.selector_play_back_play_pause);
        // The helper gets the current device, camera and the same EZPlayer before live play is
        // stopped, and then plays through that player.
        mPlayBackActivity.mDeviceInfo = mDeviceInfo;
        mPlayBackActivity.mCameraInfo = mCameraInfo;
        mPlayBackActivity.mPlayer = mPlayer;

        stopPlay();
        mPlayBackActivity.toPlayBackMode(isStartPlay);
    }
    //============================播放 回放 end=======================

    private List<View> mViewPagerDatas;

    /**
     * Page 1 carries the click listener over the video and pages 0 and 2 are black placeholders,
     * so the user can swipe either way from the middle.
     */
    private void initPlayAreaViewPagerUI() {

        mViewPager.setEnablePage(VideoTool.isEnablePlaySwitch());

        final int viewPagerSize = 3;
        mViewPagerDatas = new ArrayList<>(viewPagerSize);
        for (int i = 0; i < viewPagerSize; i++) {
            mViewPagerDatas.add(getViewPagerChildView(i));
        }

        ViewViewPagerAdapter viewPagerAdapter = new ViewViewPagerAdapter(mViewPagerDatas);
        mViewPager.setAdapter(viewPagerAdapter);
        mViewPager.addOnPageChangeListener(this);
        // Set after the listener is added; any onPageSelected(1) this causes is ignored by the
        // guard there.
        mViewPager.setCurrentItem(1);
    }


    @Override
    protected void init() {
        mPresenter = new CameraInfoPresenter();

        // The device_serial extra holds the parcelable EZDeviceInfo put by actionStart or
        // actionStartForResult.
        mDeviceInfo = getIntent().getParcelableExtra("device_serial");
        // A missing channel reads as -1, which asks VideoTool.getCameraInfo for the default camera
        // by passing null.
        int cNo = getIntent().getIntExtra("camera_no", -1);
        if (cNo == -1) {//通道为空，默认第一个摄像头
            Log.d(TAG, "通道号为空，默认获取列表第一个摄像头");
            mCameraInfo = VideoTool.getCameraInfo(mDeviceInfo, null);

        } else {
            mCameraInfo = VideoTool.getCameraInfo(mDeviceInfo, cNo);
        }
        // Neither launcher in this class sets KEY_LONG_1, so it reaches the helper only when a
        // caller adds it.
        mPlayBackActivity.mInitStartTime = (Long) getIntent().getSerializableExtra("KEY_LONG_1");

        mBottomViewInAnimation = AnimationUtils.loadAnimation(this, R.anim.view_bottom_in);
        mBottomViewOutAnimation = AnimationUtils.loadAnimation(this, R.anim.view_bottom_out);

        // mPlayBackActivity is used above, so initUI must already have run when init is called.
        init2();
    }

    /**
     * 初始化实时播放需要的信息
     */
    private void init2() {
        // Builds all live-play state for the current mDeviceInfo and mCameraInfo; switchDevice
        // calls it again after changing them.
        Log.e(TAG, "方向垂直：" + (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE));

        mTvTitle.setText(VideoTool.getName(mDeviceInfo, mCameraInfo.getCameraNo(), mCameraInfo.getCameraName()));
        mTvHeadLand.setText(mTvTitle.getText());
        // Starts from the camera's stored level; only a successful switchQuality changes it
        // afterwards.
        mCurQuality = mCameraInfo.getVideoLevel().getVideoLevel();
        mTvQuality.setText(TextTool.getQualityText(this, mCurQuality));
        // An earlier player is released before the next is created, so a device switch does not
        // leave two open.
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = EZOpenSDK.getInstance().createPlayer(mDeviceInfo.getDeviceSerial(), mCameraInfo.getCameraNo());
        SurfaceHolder surfaceHolder = mSurfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // Set now and again in surfaceCreated, since the holder may not have a surface yet.
        mPlayer.setSurfaceHold(surfaceHolder);
        mPlayer.setHandler(mHandler);

        initPlayBack();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Restarts whichever mode was active; onStop stopped it the same way.
        if (mIsCurrentRealPlay) {
            initData();
        } else {
            mPlayBackActivity.initData();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        if (mIsCurrentRealPlay) {
            stopPlay();
        } else {
            mPlayBackActivity.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPlayer.release();

        stopLoadProgress();

        mPlayBackActivity.onDestroy();
    }

    @Override
    protected void initData() {
        // If the screen was left in landscape, full screen is applied again on return.
        startPlay();
        if (!mIsPortrait) {
            AppUtils.setFullScreen(this, true);
        }
    }


    private void startPlay() {
        // Any status other than 1 only shows the offline tip; the player is not started and mState
        // keeps its value.
        if (mDeviceInfo.getStatus() != 1) {//离线
            Log.e(TAG, ">>>>>>>>>>>>>>>>>>>>init: 摄像头离线了serial=" + mDeviceInfo.getDeviceSerial() + ",cno=" + mCameraInfo.getCameraNo());
            mTvTipLoading.setVisibility(View.VISIBLE);
            mTvTipLoading.setText(getString(R.string.device_toast_offline));
        } else {//在线
            // The ticker starts before startRealPlay; mState 1 marks a pending play, which
            // clickPlay neither stops nor restarts.
            startLoadProgress();
            mPlayer.startRealPlay();
            mState = 1;
        }
    }


    /**
     * Both launchers store the device under device_serial and the channel under camera_no, the
     * keys init reads back.
     */
    public static void actionStart(Context context, EZDeviceInfo ezDeviceInfo, Integer cNo) {
        Intent intent = new Intent(context, RealPlayActivity.class);
        intent.putExtra("device_serial", ezDeviceInfo);
        intent.putExtra("camera_no", cNo);
        context.startActivity(intent);
    }

    public static void actionStartForResult(Fragment fragment, int reqCode, EZDeviceInfo ezDeviceInfo, Integer cNo) {
        Intent intent = new Intent(fragment.getActivity(), RealPlayActivity.class);
        intent.putExtra("device_serial", ezDeviceInfo);
        intent.putExtra("camera_no", cNo);
        fragment.startActivityForResult(intent, reqCode);
    }


    @OnClick({R.id.iv_real_play_play, R.id.iv_real_play_pause_state})
    void clickPlay() {
        // Both the small and the big play buttons land here; in live mode state 3 stops, state 2
        // starts and state 1 is ignored.
        if (mIsCurrentRealPlay) {
            if (mState == 3) {
                stopPlay();
            } else if (mState == 2) {
                startPlay();
            }
        } else {
            mPlayBackActivity.clickPlay();
        }

    }

    @OnClick(R.id.iv_real_play_sound)
    void clickSound() {
        // Allowed while either live or playback is playing, since both play through the same
        // mPlayer; mSoundOn and the icon flip together.
        if (mState == 3 || mPlayBackActivity.mState == 3) {
            if (mSoundOn) {
                mSoundOn = false;
                mIvSound.setImageResource(R.drawable.video_sound_off);
                mPlayer.closeSound();
            } else {
                mSoundOn = true;
                mIvSound.setImageResource(R.drawable.video_sound_on);
                mPlayer.openSound();
            }
        }
    }

    @OnClick(R.id.tv_real_play_quality)
    void clickQuality() {
        if (mState == 3) {
            mLLayoutQuality.setVisibility(mLLayoutQuality.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * quality1, quality2 and quality3 map to HD, balanced and fluent in that order.
     */
    @OnClick(R.id.tv_real_play_quality1)
    void clickQuality1() {
        switchQuality(QUALITY_HD);
        Log.e(TAG, "设置清晰度：" + QUALITY_HD);
    }

    @OnClick(R.id.tv_real_play_quality2)
    void clickQuality2() {
        switchQuality(QUALITY_BLANCED);
        Log.e(TAG, "设置清晰度：" + QUALITY_BLANCED);
    }

    @OnClick(R.id.tv_real_play_quality3)
    void clickQuality3() {
        switchQuality(QUALITY_FLUENT);
        Log.e(TAG, "设置清晰度：" + QUALITY_FLUENT);
    }

    @OnClick(R.id.iv_real_play_full_screen)
    void clickFullScreen() {
        // Only while something plays; the choice follows the requested orientation, and the
        // matching UI is applied directly as well.
        if (mState == 3 || mPlayBackActivity.mState == 3) {
            if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                setPortraitUI();
            } else {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                setLandscapeUI();
            }
        }
    }

    @Override
    protected void clickHeadRight() {
        super.clickHeadRight();

        // Prefilled with the current title; CODE_MODIFY_NAME routes the result to the rename
        // branch of onEditNameDone.
        EditNameDialogFragment editNameDialogFragment = EditNameDialog()
                .setTitle(getString(R.string.monitor_change_camera_name))
                .setOldName(mTvTitle.getText().toString())
                .setOldAsHint(false)
                .setCode(CODE_MODIFY_NAME);
        editNameDialogFragment.setListener(this)
                .show(this);
    }


    /**
     * Reached from onClick on the middle ViewPager page: a portrait tap closes the quality picker,
     * a landscape tap shows or hides the landscape header.
     */
    private void clickPlayArea() {
        if (mIsPortrait) {//竖屏
            mLLayoutQuality.setVisibility(View.GONE);
        } else {//横屏
            if (mRLayoutLandHead.getVisibility() == View.VISIBLE) {
                mRLayoutLandHead.setVisibility(View.GONE);
            } else {
                mRLayoutLandHead.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setPortraitUI() {
        AppUtils.setFullScreen(this, false);
        mLLayoutControl.setVisibility(View.VISIBLE);
        mRLayoutLandHead.setVisibility(View.GONE);
        mRLayoutHead.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams lp = mRLayoutPlayArea.getLayoutParams();
        // Integer 16:9 height, e.g. a 1080 px wide screen gives 1080 * 9 / 16 = 607 px.
        lp.height = ScreenUtils.getScreenWidth(this) * 9 / 16;
        mRLayoutPlayArea.setLayoutParams(lp);
        mIsPortrait = true;
    }

    private void setLandscapeUI() {

        AppUtils.setFullScreen(this, true);
        mLLayoutControl.setVisibility(View.GONE);
        mRLayoutLandHead.setVisibility(View.VISIBLE);
        mRLayoutHead.setVisibility(View.GONE);
        ViewGroup.LayoutParams lp = mRLayoutPlayArea.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mRLayoutPlayArea.setLayoutParams(lp);
        mIsPortrait = false;
    }

    /**
     * -1 only until init2 reads the camera's level.
     */
    private volatile int mCurQuality = -1;

    private void switchQuality(final int videoLevel) {
        // The SDK call runs on a new thread and reports back through mHandler; on success the
        // stream restarts so the new level is used.
        mLLayoutQuality.setVisibility(View.GONE);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean ret = EZOpenSDK.getInstance().setVideoLevel(mDeviceInfo.getDeviceSerial(), mCameraInfo.getCameraNo(), videoLevel);
                    if (ret) {
                        // mCurQuality is written on the worker thread and read on the main thread
                        // in playSuccess, which is why it is volatile. It holds the camera's level
                        // until a switch succeeds.
                        mCurQuality = videoLevel;
                        mHandler.sendEmptyMessage(MSG_SWITCH_QUALITY_SCS);
                    } else {
                        mHandler.sendEmptyMessage(MSG_SWITCH_QUALITY_FAIL);
                    }

                } catch (BaseException e) {
                    // An SDK exception is reported the same way as a false return.
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(MSG_SWITCH_QUALITY_FAIL);
                }
            }
        }).start();
    }

    private void switchVideoQualityScs() {
        Log.e(TAG, "switchVideoQualityScs: videoLevel=mCameraInfo.getVideoLevel()=" + mCameraInfo.getVideoLevel() + ",mCurQuality=" + mCurQuality);
        // Stops now and starts again 1000 ms later on the main thread through mHandler.
        stopPlay();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startPlay();
            }
        }, 1000);
    }

    private void handlePlayFail(Object obj) {
        // obj is the ErrorInfo carried by message 103; when it is null nothing is shown, and the
        // tip stays hidden by stopPlay.
        if (obj != null) {
            ErrorInfo errorInfo = (ErrorInfo) obj;
            int erCode = errorInfo.errorCode;
            switch (erCode) {
                // Encrypted video (code missing or wrong): the device's verify code is asked for;
                // onEditNameDone (code -1) retries with it. Every code not listed here falls
                // through to a generic message that ends with the numeric code.
                case 400036:
                case 400035:
                    EditNameDialog().setTitle(getString(R.string.monitor_add_input_verify_code))
                            .setDesc(getString(R.string.monitor_add_verify_code_pos_tip))
                            .setOldName(getString(R.string.monitor_device_verify_code))
                            .setOldAsHint(true)
                            .setListener(this)
                            .show(this);
                    break;
                case 400901:
                    setPlayFailUI(getString(R.string.device_toast_offline));
                    break;

                case 395454:
                    setPlayFailUI(getString(R.string.monitor_real_play_channel_no_camera));
                    break;
                case 395410:
                    setPlayFailUI(getString(R.string.monitor_real_play_limit_connect_num));
                    break;
                default:

                    String text = getString(R.string.monitor_real_play_fail_err_code);
                    setPlayFailUI(text + erCode);
                    Log.e(TAG, "播放视频失败,错误码：" + erCode);

                    break;
            }
        }
    }

    /**
     * Uses the loading tip line, so the next startLoadProgress overwrites this text.
     */
    private void setPlayFailUI(String content) {
        Log.e(TAG, ">>>>>>>>>>>>>>>>setPlayFailUI:");
        mTvTipLoading.setVisibility(View.VISIBLE);
        mTvTipLoading.setText(content);
    }

    private void stopPlay() {
        // Returns to state 2 and ends both tickers; it runs before failure handling, quality
        // restarts, device and mode switches, and both ticker stops are null-checked.
        mIvPlay.setSelected(false);
        mTvTipLoading.setVisibility(View.GONE);
        mLLayoutQuality.setVisibility(View.GONE);
        mPlayer.stopRealPlay();
        mState = 2;
        stopUpdateFlow();

        stopLoadProgress();
    }

    private void playSuccess() {
        Log.d(TAG, "playSuccess: 播放成功");
        // A success that arrives while the screen is finishing is dropped, so no views or flow
        // ticker start on a closing screen.
        if (isFinishing()) {
            Log.d(TAG, "playSuccess: 界面正在关闭，停止播放成功代码");
            return;
        }

        mIvPlay.setSelected(true);
        mTvTipLoading.setVisibility(View.GONE);

        // The quality label shows the camera's level, or the last one set successfully through
        // switchQuality.
        mTvQuality.setText(TextTool.getQualityText(this, mCurQuality));

        mState = 3;
        // Sound is opened on every success, whatever mSoundOn holds.
        mPlayer.openSound();
        // For encrypted devices the code typed into the verify-code dialog is passed on;
        // mVerifyCode is null if none was entered.
        if (mDeviceInfo.getIsEncrypt() == 1) {
            VideoTool.closeDeviceVerifyCode(mCameraInfo.getDeviceSerial(), mVerifyCode);
        }

        startUpdateFlow();

        // The helper is told only after this screen has moved to state 3 and started the flow
        // ticker.
        mPlayBackActivity.realPlaySuccess();

    }

    /**
     * 滚动显示视频流量
     */
    private Disposable mFlowDisposable;

    private void startUpdateFlow() {
        Log.e(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>startUpdateFlow: ");
        stopUpdateFlow();

        mTvFlow.setVisibility(View.VISIBLE);
        // First tick after one second, then every second, delivered on the main thread.
        mFlowDisposable = Observable.interval(1, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // In playback mode the ticker disposes itself, but the current tick still
                        // reads and writes the flow text.
                        if (!mIsCurrentRealPlay) {
                            stopUpdateFlow();
                        }
                        Log.d(TAG, "startUpdateFlow accept: aLong=" + aLong);
                        // getFlowText gets the new reading and the previous one, and the new
                        // reading then becomes mStreamFlow for the next tick.
                        long flow = mPlayer.getStreamFlow();
                        mTvFlow.setText(VideoTool.getFlowText(flow, mStreamFlow));
                        mStreamFlow = flow;
                    }
                });
    }

    /**
     * Previous flow reading; starts at 0 and is not reset between plays.
     */
    private long mStreamFlow;

    private void stopUpdateFlow() {
        // INVISIBLE rather than GONE keeps the label's space in the layout.
        mTvFlow.setVisibility(View.INVISIBLE);
        if (mFlowDisposable != null) {
            Log.e(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>stopUpdateFlow: ");
            mFlowDisposable.dispose();
            mFlowDisposable = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than landscape gets the portrait UI.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setLandscapeUI();
        } else {
            setPortraitUI();
        }
    }


    @Override
    public void onBackPressedSupport() {
        // Back first leaves landscape, then from playback returns to live play, and only from live
        // portrait closes the screen.
        if (!mIsPortrait) {//横屏处理。。。。。。。。。。。。。。。。。。。。。。。
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setPortraitUI();
        } else {//竖屏处理。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。
            if (mIsCurrentRealPlay) {//-----------------------------实时--------------------
                // While live video plays, a snapshot is saved under the camera id and returned as
                // KEY_ID with RESULT_OK to a caller of actionStartForResult.
                if (mState == 3) {
                    //保存
                    String id = VideoTool.getCameraId(mDeviceInfo, VideoTool.isNvr(mDeviceInfo) ? mCameraInfo.getCameraNo() : null);
                    VideoTool.saveCapturePicture(id, mPlayer.capturePicture());
                    Intent intent = new Intent();
                    intent.putExtra("KEY_ID", id);
                    setResult(RESULT_OK, intent);
                }
                super.onBackPressedSupport();
            } else {//----------------------------回放--------------------------------
                switchToRealPlayMode(true);
            }
        }
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }


    @Override
    public boolean onEditNameDone(EditNameDialogFragment dialogFragment, String newName) {
        // Code -1 marks the verify-code dialog: the code is kept for playSuccess, given to the
        // player and play retried.
        if (dialogFragment.getCode() == -1) {//输入验证码
            mVerifyCode = newName;
            mPlayer.setPlayVerifyCode(newName);
            startPlay();
        } else if (dialogFragment.getCode() == CODE_MODIFY_NAME) {
            // Rename returns false; an empty name only raises a toast, and closeDialog in
            // onModifyNameSuccess closes the dialog after the presenter succeeds.
            if (TextUtils.isEmpty(newName)) {
                showToast(getString(R.string.monitor_change_limit_empty));
                return false;
            }
            // The camera id includes the channel number only for NVR devices, matching the id used
            // for the snapshot on back.
            mPresenter.modifyName(VideoTool.getCameraId(mDeviceInfo, VideoTool.isNvr(mDeviceInfo) ? mCameraInfo.getCameraNo() : null), newName);
            return false;
        }
        return true;
    }


    @Override
    public void onModifyNameSuccess(String id, String name) {
        mTvTitle.setText(name);
        mTvHeadLand.setText(name);
        closeDialog(CODE_MODIFY_NAME);
    }

    @Override
    public void onDeleteSuccess(String id) {

    }


    private String mVerifyCode;

    //surfaceHold回调的三个方法
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "surfaceCreated !!!");
        // The player is pointed at the surface again whenever it is recreated, e.g. after
        // returning to the screen.
        mPlayer.setSurfaceHold(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d(TAG, "surfaceChanged !!!");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "surfaceDestroyed !!!");
        // Detaches the destroyed surface from the player; the null check covers a call before
        // init2 has created it.
        if (mPlayer != null) {
            mPlayer.setSurfaceHold(null);
        }
    }

    public <T extends View> T getViewById2(int viewId) {
        // Public wrapper that exposes the inherited getViewById to other classes.
        return super.getViewById(viewId);
    }

    //=======================上下左右 滑动切换视频界面开始========================

    private void switchDevice(boolean isGetNextDevice) {
        Log.e(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>switchDevice: 切换设备播放,下一个？" + isGetNextDevice);
        // The neighbouring device is tried first; moving back onto an NVR selects its last
        // channel, e.g. index 3 of four, and otherwise channel 0 is taken.
        EZDeviceInfo deviceInfo = VideoTool.getNextDeviceToPlay(isGetNextDevice, mDeviceInfo, mCameraInfo);

        if (deviceInfo != null) {//设备存在，置为当前要播放的
            mDeviceInfo = deviceInfo;
            if (VideoTool.isNvr(deviceInfo) && !isGetNextDevice) {
                mCameraInfo = deviceInfo.getCameraInfoList().get(deviceInfo.getCameraInfoList().size() - 1);
            } else {
                mCameraInfo = deviceInfo.getCameraInfoList().get(0);
            }
        } else {//设备不存在，考虑通道切换
            // With no neighbouring device, the next or previous channel of the current device is
            // tried; if none exists a tip is shown and play is not restarted.
            mCameraInfo = VideoTool.getNextChannelToPlay(isGetNextDevice, mDeviceInfo, mCameraInfo);
            if (mCameraInfo == null) {//通道也不存在
                setPlayFailUI(isGetNextDevice ? getString(R.string.monitor_not_find_next_camera) : getString(R.string.monitor_not_find_last_camera));
                return;
            }
        }

        Log.e(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>switchDevice: 当前设备，serial=" + mDeviceInfo.getDeviceSerial() + ",cNo=" + mCameraInfo.getCameraNo());
        // init2 rebuilds the player for the new pair before startPlay uses it.
        init2();
        startPlay();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Page 2 means next and page 0 previous; snapping back to page 1 calls this again with 1,
        // which the guard ignores.
        if (mHandler != null && position != 1) {
            if (mIsCurrentRealPlay) {
                stopPlay();
            } else {
                switchToRealPlayMode(false);
            }
            switchDevice(position == 2);
            mViewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @OnClick(R.id.tv_play_back_date_last)
    void clickPlayBackDateLast() {
        // The playback date controls only forward to the helper.
        mPlayBackActivity.clickPlayBackDateLast();
    }

    @OnClick(R.id.tv_play_back_date_next)
    void clickPlayBackDateNext() {
        mPlayBackActivity.clickPlayBackDateNext();
    }

    @OnClick(R.id.tv_play_back_answer)
    void clickPlayBackAnswer() {
        mPlayBackActivity.clickPlayBackAnswer();
    }

    @OnClick(R.id.iv_play_back_select_date)
    void clickSelectDate() {
        mPlayBackActivity.clickSelectDate();
    }


    //=======================上下左右 滑动切换视频界面结束========================

    //=====================顶部两行切换开始=======================================
    private void switchTitle(boolean isRealPlay) {
        // The outgoing row is hidden and animated out while the incoming row is shown and animated
        // in.
        if (isRealPlay) {
            mLLayoutTitle2.setVisibility(View.GONE);
            mLLayoutTitle2.startAnimation(mBottomViewOutAnimation);
            mLLayoutTitle.setVisibility(View.VISIBLE);
            mLLayoutTitle.startAnimation(mBottomViewInAnimation);
        } else {
            mLLayoutTitle.setVisibility(View.GONE);
            mLLayoutTitle.startAnimation(mBottomViewOutAnimation);
            mLLayoutTitle2.setVisibility(View.VISIBLE);
            mLLayoutTitle2.startAnimation(mBottomViewInAnimation);
        }
    }

    private View getViewPagerChildView(int pos) {
        View view = new View(this);
        // Only the middle page gets this screen as click listener; the outer pages are plain black
        // placeholders.
        if (pos == 1) {
            View.generateViewId();
            view.setOnClickListener(this);
        } else {
            view.setBackgroundColor(Color.BLACK);
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // A freshly created View has no layout params, so the first branch is the one taken here.
        if (layoutParams == null) {
            Log.e(TAG, "!!!!!!!!!!!!!getViewPagerChildView: layoutParams == null");
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        } else {
            Log.e(TAG, "!!!!!!!!!!!!!getViewPagerChildView: layoutParams != null");
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * 初始化播放区域根据比例
     *
     * @param rlayoutPlayArea 播放区域
     */
    private void initPlayAreaRatioUI(RelativeLayout rlayoutPlayArea) {
        ViewGroup.LayoutParams params = rlayoutPlayArea.getLayoutParams();
        // Same 16:9 rule as setPortraitUI, so the first layout matches the portrait one.
        params.height = ScreenUtils.getScreenWidth(this) * 9 / 16;
        rlayoutPlayArea.setLayoutParams(params);
    }

    @Override
    public void onTipOk(BaseDialogFragment dialogFragment) {
        super.onTipOk(dialogFragment);
        // Only the tip tagged CODE_NO_CAMERA closes the screen; other tips just run the base
        // behaviour.
        if (dialogFragment.getCode() == CODE_NO_CAMERA) {
            finish();
        }
    }

    @Override
    public void showToast(String content) {
        super.showToast(content);
    }

    @Override
    public void onClick(View v) {
        // Only the middle page registers this listener, so this matches taps on the video area.
        if (v.getId() == mViewPagerDatas.get(1).getId()) {
            clickPlayArea();
        }
    }


    //=====================顶部两行切换结束====================================
}
