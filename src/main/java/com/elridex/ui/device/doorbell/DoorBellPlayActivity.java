/*
 * Shows live video from a doorbell over a P2P call and lets the user talk, mute, capture a frame,
 * pick a video quality, send the unlock command and rename the device. The activity is opened
 * through actionStart: onCreate runs initUI and then init, and each onResume runs initData, which
 * calls startPlay to place the P2P call. The P2P_ACCEPT, P2P_READY and P2P_REJECT broadcasts,
 * caught by mReceiver, move mPlayState on, and stopPlay (from onStop, onNewIntent or
 * onDataArrived) hangs up. mIsWantToPlayAgain lets a hang-up flow straight into a new call.
 * Rotation reaches changeOrientationUI through onConfigurationChanged, which swaps the portrait
 * and landscape controls and resizes the video area.
 */
package com.elridex.ui.device.doorbell;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elridex.MyApp;
import com.elridex.base.BaseException;
import com.elridex.base.IDataArrived;
import com.elridex.data.remote.DeviceApi;
import com.elridex.dialog.dialogfragment.BaseDialogFragment;
import com.elridex.dialog.dialogfragment.DialogFactory;
import com.elridex.dialog.dialogfragment.interfaze.ConfirmDialogListener;
import com.elridex.dialog.dialogfragment.interfaze.EditNameDialogListener;
import com.elridex.doorbell.DoorBellManager;
import com.elridex.doorbell.DoorBellTool;
import com.elridex.doorbell.bean.PwdOperationResult;
import com.elridex.entity.Device;
import com.elridex.entity.tool.MjResponse;
import com.elridex.net.http.ErrorConsumer;
import com.elridex.tool.DeviceTool;
import com.elridex.tool.SubscriberManager;
import com.elridex.tool.UserTool;
import com.elridex.tool.ctrl.CommandTool;
import com.elridex.util.ActivityCollector;
import com.elridex.util.AppUtils;
import com.elridex.util.DeviceUtil;
import com.elridex.util.FileUtil;
import com.elridex.util.Log;
import com.elridex.util.NetStatus;
import com.elridex.util.RxSchedulers;
import com.elridex.util.ScreenUtils;
import com.elridex.util.ToastUtils;
import com.p2p.core.BaseMonitorActivity;
import com.p2p.core.MediaPlayer;
import com.p2p.core.P2PHandler;
import com.p2p.core.P2PView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import jy9191.com.OceanYy.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description:可视门铃直播
 */
public class DoorBellPlayActivity extends BaseMonitorActivity implements
        ViewTreeObserver.OnGlobalLayoutListener, IDataArrived, View.OnClickListener, EditNameDialogListener, ConfirmDialogListener {

    /**
     * Broadcast actions that regFilter registers for; mReceiver tells them apart by comparing the
     * intent action with equals.
     */
    public static String P2P_READY = "com.XXX.P2P_READY";
    public static String P2P_REJECT = "com.XXX.P2P_REJECT";
    public static String P2P_ACCEPT = "com.XXX.P2P_ACCEPT";


    private static final String TAG = "DoorBellPlayActivity";

    /**
     * Used both as the data type code in onDataArrived and as the code of the door-opened tip
     * dialog, so isDialogShowing can stop a second copy of that dialog from opening.
     */
    private final int CODE_DOOR_OPENED = 0x100;
    /**
     * Filled in from a PwdOperationResult with flag 2 to show how many viewers are watching.
     */
    private final String FORMAT_CURRENT_VISIT_NUMBER = "当前观看人数：%d";

    private TextView mTvHead;
    private RelativeLayout mRLayoutContentArea;
    private TextView mTvQuality;
    private LinearLayout mLLayoutQuality;
    private LinearLayout mLLayoutPortraitCtrlArea;

    private LinearLayout mLLayoutLandCtrlArea;
    private TextView mTvVisitNumber;
    private ImageView mIvKey;

    private ImageView mIvLandSpeak, mIvLandCapture, mIvLVoice;
    private ImageView mIvSpeaking, mIvLandSpeaking;

    private ImageView mIvPortraitSpeak, mIvPVoice;
    private TextView mTvHeadLand;

    private RelativeLayout mRLayoutVideo;
    private TextView mTvTipLoading;
    /**
     * Portrait height of the video area at 16:9 of the screen width, using integer division: a
     * width of 1080 gives 1080 * 9 / 16 = 607.
     */
    private int mVideoPortraitHeigth;

    /**
     * Tracks the orientation the UI is laid out for; changeOrientationUI and the orientation
     * listener write it, and clickPlayArea, the speak methods, onSelectDone and onBackPressed read
     * it.
     */
    private boolean mIsPortrait = true;

    private boolean mIsSpeaking = false;
    private boolean mHasStartOrientationListener = false;

    /**
     * Mute state toggled by clickVoice; it starts true to match the voice icons, which start
     * selected.
     */
    private boolean mIsVoiceOn = true;
    /**
     * Set when a new call should replace the current session; the P2P_REJECT branch of mReceiver
     * clears it and calls startPlay instead of showing the failure.
     */
    private boolean mIsWantToPlayAgain = false;

    //播放状态
    private final int STATE_STOP = 0;
    private final int STATE_PLAY = 1;
    private final int STATE_STOPPING = 2;
    private final int STATE_READY = 3;
    /**
     * Lifecycle of a call: startPlay moves STOP to READY once the call is placed, P2P_READY moves
     * it to PLAY, stopPlay moves any state to STOPPING, and P2P_REJECT returns it to STOP.
     * startPlay does nothing unless the state is STOP.
     */
    private int mPlayState = STATE_STOP;
    private LinearLayout mLLayoutLoadFail;
    /**
     * Percentage shown while loading. It is advanced at random rather than measured, and it is
     * reset by each startLoadProgress.
     */
    private int mCurrentLoadProgress = 0;
    private TextView mTvLoadFailTip;
    private Random mRandom = new Random();
    /**
     * The percent sign is appended after formatting, because a bare % inside the format string
     * would be read as a conversion.
     */
    private final String FORMAT_LOAD_PROGRESS_TIP = "加载中...%d";
    private Disposable mLoadProgressDisposable;
    private boolean mIsUnlocked = false;

    /**
     * 开始加载进度
     */
    private void startLoadProgress() {
        // Disposes of any earlier ticker first, so that only one interval runs and the count
        // restarts at 0.
        stopLoadProgress();
        mCurrentLoadProgress = 0;
        // Ticks once a second. Results are observed on the main thread because each tick writes to
        // mTvTipLoading.
        mLoadProgressDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Adds 0 to 14 per tick, for example 0 → 9 → 20. Once the sum reaches 95
                        // or more the ticker stops, so the label keeps its last value, which is
                        // below 95.
                        mCurrentLoadProgress += mRandom.nextInt(15);
                        if (mCurrentLoadProgress < 95) {
                            mTvTipLoading.setText(String.format(FORMAT_LOAD_PROGRESS_TIP, mCurrentLoadProgress) + "%");
                        } else {
                            stopLoadProgress();
                        }
                    }
                });
    }

    /**
     * 停止加载进度
     */
    private void stopLoadProgress() {
        // The null check lets this be called repeatedly (from start, success, failure and
        // onDestroy) without disposing twice.
        if (mLoadProgressDisposable != null) {
            mLoadProgressDisposable.dispose();
            mLoadProgressDisposable = null;
        }
    }

    private Device mDevice;
    /**
     * Volume to restore on unmute, kept at a non-zero level when possible; -1 means the system
     * volume could not be read.
     */
    private int mCurrentVolume = -1;
    /**
     * Volume read on each resume by initInVoiceData and put back in onStop. It stays -1 until a
     * read succeeds.
     */
    private int mInVolume = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate!!!!!");
        // initUI must run before init, because initVoice selects mIvPVoice, which initUI looks up.
        setContentView(R.layout.activity_door_bell_play);
        initUI();
        init();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so playback restarts after onStop's stopPlay; startPlay itself
        // refuses unless the state is back to STOP.
        initData();
    }

    /**
     * True when the screen was opened for an incoming ring (KEY_BOOLEAN_1 from actionStart) or has
     * received one through onNewIntent.
     */
    private boolean mIsCallIn = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPwdOperationResult(PwdOperationResult pwdOperationResult) {
        // A result with no device id is accepted for any device; otherwise it must match the bind
        // id. Only flag 2, which carries the viewer count, changes the UI.
        if (pwdOperationResult.getDeviceId() == null || pwdOperationResult.getDeviceId().equals(mDevice.getBindId())) {
            switch (pwdOperationResult.getFlag()) {
                case 1:
                    break;
                case 2:
                    mTvVisitNumber.setText(String.format(FORMAT_CURRENT_VISIT_NUMBER, pwdOperationResult.getResult()));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
        // stopPlay only hangs up and sets STOPPING. The receiver stays registered until onDestroy,
        // so the P2P_REJECT that follows still resets the state to STOP before the next onResume.
        stopPlay();
        // Pairs with the subscribe call in initData, so the subscription only lasts while the
        // screen is started.
        SubscriberManager.getInstance().unSubscribe(this);
        // Puts back the volume recorded at resume, undoing any muting done by clickVoice.
        DeviceUtil.setCurrentVolume(this, mInVolume);//恢复音量
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The "KEY_ID" extra is what gets marked as handled, while "KEY_DEVICE_ID" chooses which
        // device to show; mDevice is replaced with that device.
        String id = intent.getStringExtra("KEY_ID");
        DoorBellManager.getInstance().setCallHandled(id);
        CommandTool.sendDoorbellCallHandled(id);
        mIsCallIn = true;
        String deviceId = intent.getStringExtra("KEY_DEVICE_ID");
        mDevice = DeviceTool.getDeviceRepo().getData2(deviceId);
        // If a call is live or being set up, it is hung up and the restart is left to the
        // P2P_REJECT handler. If a hang-up is already pending, only the flag is set. Only from
        // STOP does it start at once. For example, a ring during PLAY goes stopPlay → reject
        // broadcast → startPlay.
        if (mPlayState == STATE_PLAY || mPlayState == STATE_READY) {
            mIsWantToPlayAgain = true;
            stopPlay();
        } else if (mPlayState == STATE_STOPPING) {
            mIsWantToPlayAgain = true;
        } else {
            startPlay();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");

        // Clears what this screen handed to the shared MediaPlayer instance: a new Object replaces
        // the EGL view, and the capture and PTS listeners are set to null.
        MediaPlayer.setEglView(new Object());
        MediaPlayer.getInstance().setCaptureListener(null);
        MediaPlayer.getInstance().setVideoPTSListener(null);

        ActivityCollector.getInstance().removeActivity(this);
        // The receiver and the EventBus registration are both set up in init during onCreate, so
        // they are released here and not in onStop.
        unregisterReceiver(mReceiver);
        EventBus.getDefault().unregister(this);
        // The ticker may still be running if no READY or REJECT broadcast came before the screen
        // closed.
        stopLoadProgress();
    }

    protected void initUI() {
        ButterKnife.bind(this);
        // The video area starts at the portrait 16:9 size, centred; changeOrientationUI switches
        // between this and full size.
        mVideoPortraitHeigth = ScreenUtils.getScreenWidth(this) * 9 / 16;
        mRLayoutVideo = getViewById(R.id.rlayout_door_bell_video);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                , mVideoPortraitHeigth);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mRLayoutVideo.setLayoutParams(lp);
        mTvHead = getViewById(R.id.tv_com_include_head_title);
        mTvHeadLand = getViewById(R.id.tv_video_full_s_head);
        mTvQuality = getViewById(R.id.tv_door_bell_quality);
        mTvTipLoading = getViewById(R.id.tv_video_tip_loading);
        mTvVisitNumber = getViewById(R.id.tv_door_bell_play_visit_number);
        mTvLoadFailTip = getViewById(R.id.tv_load_fail_tip);
        mTvLoadFailTip.setTextColor(Color.WHITE);

        mLLayoutLandCtrlArea = getViewById(R.id.llayout_door_bell_land_ctrl_area);
        mLLayoutPortraitCtrlArea = getViewById(R.id.llayout_door_bell_portrait_ctrl_area);
        mLLayoutQuality = getViewById(R.id.llayout_door_bell_quality);
        mLLayoutLoadFail = getViewById(R.id.com_llayout_content_click_retry_tip);

        mIvKey = getViewById(R.id.iv_door_bell_key);

        mIvSpeaking = getViewById(R.id.iv_door_bell_speaking);
        mIvLandSpeaking = getViewById(R.id.iv_door_bell_land_speaking);

        mIvPortraitSpeak = getViewById(R.id.iv_door_bell_portrait_speak);
        mIvPVoice = getViewById(R.id.iv_door_bell_portrait_voice);
        mIvLandSpeak = getViewById(R.id.iv_door_bell_land_speak);
        mIvLandCapture = getViewById(R.id.iv_door_bell_land_capture);
        mIvLVoice = getViewById(R.id.iv_door_bell_l_voice);
        // The landscape voice icon starts selected to match mIsVoiceOn; initVoice sets the
        // portrait icon from the system volume.
        mIvLVoice.setSelected(true);//初始状态为声音开启


        // pView comes from BaseMonitorActivity. A tap on it reaches onClick, whose switch has no
        // case for its id, so the tap only shows the no-network toast when offline.
        pView = getViewById(R.id.p2pview);
        pView.setOnClickListener(this);

        // Starts in the portrait layout: the full-screen header, landscape buttons, speaking
        // indicators and quality panel stay hidden until changeOrientationUI or a click shows
        // them.
        getViewById(R.id.rlayout_com_video_full_screen_head).setVisibility(View.GONE);
        getViewById(R.id.iv_video_load_fail).setVisibility(View.VISIBLE);
        getViewById(R.id.iv_list_load_fail).setVisibility(View.GONE);
        getViewById(R.id.iv_com_include_head_right).setVisibility(View.VISIBLE);

        mIvSpeaking.setVisibility(View.GONE);
        mIvLandSpeaking.setVisibility(View.GONE);
        mIvLandSpeak.setVisibility(View.GONE);
        mIvLandCapture.setVisibility(View.GONE);
        mIvLVoice.setVisibility(View.GONE);
        mLLayoutQuality.setVisibility(View.GONE);//质量选择

    }


    /**
     * 音量
     */
    private void initVoice() {
        // If the volume is 0, half the maximum is kept to restore on unmute, so unmuting is
        // audible: a maximum of 15 gives 7.
        mCurrentVolume = DeviceUtil.getCurrentVolume(this);
        if (mCurrentVolume != -1) {
            mIvPVoice.setSelected(mCurrentVolume > 0);
            if (mCurrentVolume == 0) {
                int maxVolume = DeviceUtil.getMaxVolume(this);
                if (maxVolume > 0) {
                    mCurrentVolume = maxVolume / 2;
                    Log.e(TAG, "init: 一半的音量=" + mCurrentVolume);
                }
            }
        } else {
            Log.e(TAG, "!!!init: 声音获取失败");
            // When the volume cannot be read, the icon shows sound as on and mCurrentVolume stays
            // -1.
            mIvPVoice.setSelected(true);
        }

    }

    protected void init() {
        // Set by actionStart's isCallIn argument.
        mIsCallIn = getIntent().getBooleanExtra("KEY_BOOLEAN_1", false);
        initVoice();
        ActivityCollector.getInstance().addActivity(this);
        String id = getIntent().getStringExtra("KEY_DEVICE_ID");
        Log.d(TAG, "获得设备id=" + id);
        // The device must be in the repository, since every later method reads mDevice.
        mDevice = DeviceTool.getDeviceRepo().getData2(id);
        if (mIsCallIn) {
            // For an incoming ring, the call is marked handled locally and a handled command is
            // sent for the bind id.
            DoorBellManager.getInstance().setCallHandled(mDevice.getBindId());
            CommandTool.sendDoorbellCallHandled(mDevice.getBindId());
        }
        initP2PView(7, 1);
        /* 注册视频接收广播 */
        regFilter();
        EventBus.getDefault().register(this);
    }


    protected void initData() {
        Log.d(TAG, ">>>>>>>>>>onResume");
        mTvHead.setText(mDevice.getName());
        mTvHeadLand.setText(mDevice.getName());
        // Paired with unSubscribe in onStop.
        SubscriberManager.getInstance().subscribe(this);
        startPlay();
        // Records the volume at entry so onStop can restore it.
        initInVoiceData();
        // Returning while in landscape applies full-screen mode again.
        if (!mIsPortrait) {
            AppUtils.setFullScreen(this, true);
        }
    }

    private void initInVoiceData() {
        //获取进去时的音量
        int vol = DeviceUtil.getCurrentVolume(this);
        if (vol != -1) {
            mInVolume = vol;
        }
    }

    @OnClick(R.id.tv_com_include_head_title)
    void clickChangeName() {
        // The result comes back through onEditNameDone.
        DialogFactory.getInstance().EditNameDialog().setTitle("修改门锁名称").setOldName(mDevice.getName()).setOldAsHint(false).setListener(this).show(this);
    }

    private void regFilter() {
        // Only the three P2P actions are delivered to mReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(P2P_REJECT);
        filter.addAction(P2P_ACCEPT);
        filter.addAction(P2P_READY);
        registerReceiver(mReceiver, filter);
    }

    /**
     * 广播接收者
     * 接收监控的接通、准备和挂断
     */
    public BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The first two entries of the "type" array are copied into P2PView's static fields
            // before audio is opened, so the array must have at least two elements.
            if (intent.getAction().equals(P2P_ACCEPT)) {
                int[] type = intent.getIntArrayExtra("type");
                P2PView.type = type[0];
                P2PView.scale = type[1];
                Log.d(TAG, "监控数据接收:" + mDevice.getBindId());
                P2PHandler.getInstance().openAudioAndStartPlaying(1);
            } else if (intent.getAction().equals(P2P_READY)) {
                // The video stream is ready: the view is started and the state moves to PLAY.
                Log.e(TAG, "监控准备,开始监控" + mDevice.getBindId());
                pView.sendStartBrod();
                videoPlayScs();
            } else if (intent.getAction().equals(P2P_REJECT)) {
                // Missing extras read as -1. The state is set to STOP before any restart, because
                // startPlay refuses every other state.
                int reasonCode = intent.getIntExtra("reason_code", -1);
                int exCode1 = intent.getIntExtra("exCode1", -1);
                int exCode2 = intent.getIntExtra("exCode2", -1);
                String info = String.format("监控挂断(reason_code:%d,code1:%d,code2:%d)", reasonCode, exCode1, exCode2);
                Log.e(TAG, info);
                mPlayState = STATE_STOP;
                if (mIsWantToPlayAgain) {
                    mIsWantToPlayAgain = false;
                    startPlay();
                } else {
                    videoPlayFail(reasonCode);
                }
            }
        }
    };


    /**
     * 播放成功
     */
    private void videoPlayScs() {
        Log.e(TAG, ">>>>>>>>>>>>>>>>videoPlayScs播放成功");
        mPlayState = STATE_PLAY;
        // Hiding pView and showing it again in the same pass makes it lay out again as it
        // reappears.
        mLLayoutLoadFail.setVisibility(View.GONE);
        pView.setVisibility(View.GONE);
        pView.setVisibility(View.VISIBLE);
        mTvTipLoading.setVisibility(View.GONE);
        stopLoadProgress();
    }

    private void videoPlayFail(int reasonCode) {
        Log.e(TAG, ">>>>>>>>>>>>>>>>videoPlayFail,reasonCode=" + reasonCode);
        stopLoadProgress();
        // Codes 6 and 0 are shown without a retry option. Every other code, including unknown
        // ones, shows the retry panel; for example, 10 shows "播放超时，请点击重试~".
        boolean needRetry = true;
        String errorTip;
        switch (reasonCode) {
            case 1:
                errorTip = "设备忙线";
                break;
            case 6:
                needRetry = false;
                errorTip = getString(R.string.com_offline);
                break;
            case 10:
                errorTip = "播放超时";
                break;
            case 12:
                errorTip = "设备内部错误";
                break;
            case 0:
                needRetry = false;
                errorTip = "设备密码错误";
                break;
            default:
                errorTip = "播放错误码：" + reasonCode;
                break;
        }
        if (needRetry) {//需要重试
            mTvTipLoading.setVisibility(View.GONE);//不显示默认的加载中提示
            mLLayoutLoadFail.setVisibility(View.VISIBLE);
            mTvLoadFailTip.setText(errorTip + "，请点击重试~");
        } else {//不需要重试
            // Only the text is replaced. The loading tip keeps the visibility startPlay gave it,
            // so the error shows where the progress was.
            mTvTipLoading.setText(errorTip);
        }
    }

    /**
     * 创建view对象方法
     */
    protected <T extends View> T getViewById(int viewId) {
        // Unchecked cast: T is inferred from the assignment, so a mismatched view type only fails
        // with ClassCastException at the caller.
        return (T) findViewById(viewId);
    }

    @OnClick(value = {R.id.tv_door_bell_open})
    void clickUnlock() {
        // The answer arrives in onSelectDone, which only acts for a dialog reporting code -1.
        DialogFactory.getInstance().ConfirmDialog().setDesc("确认打开：" + mDevice.getName()).setListener(this).show(this);
    }

    @Override
    public void onClick(View view) {
        // When offline, every click, including retry and rotation, only shows the toast.
        if (!NetStatus.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, getString(R.string.com_network_invalid_msg));
        } else {
            switch (view.getId()) {
                case R.id.com_llayout_content_click_retry_tip:
                    mLLayoutLoadFail.setVisibility(View.GONE);
                    startPlay();
                    break;
                case R.id.iv_door_bell_full_screen://全屏
                    // Only the orientation is requested here; the layout changes happen in
                    // onConfigurationChanged.
                    if (mIsPortrait) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    break;
                case R.id.iv_door_bell_video_area://点击播放区域
                    clickPlayArea();
                    break;
                case R.id.iv_door_bell_portrait_speak://说话
                case R.id.iv_door_bell_land_speak:
                    clickSpeak();
                    break;
                case R.id.iv_door_bell_portrait_voice://声音
                case R.id.iv_door_bell_l_voice:
                    clickVoice();
                    break;
                case R.id.iv_door_bell_portrait_capture://截屏
                case R.id.iv_door_bell_land_capture:
                    clickCapture();
                    break;
                case R.id.tv_door_bell_quality://画质
                    if (mLLayoutQuality.getVisibility() == View.VISIBLE) {
                        mLLayoutQuality.setVisibility(View.GONE);
                    } else {
                        mLLayoutQuality.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.tv_door_bell_quality_low:
                    clickQualityLevel(0);
                    break;
                case R.id.tv_door_bell_quality_mid:
                    clickQualityLevel(1);
                    break;
                case R.id.tv_door_bell_quality_high:
                    clickQualityLevel(2);
                    break;
                default:
                    break;
            }
        }
    }


    private void clickVoice() {
        // Muting sets STREAM_MUSIC to 0, and unmuting sets it back to mCurrentVolume. A current
        // volume above 0 is saved first, so unmuting returns to the user's latest level: at 9,
        // mute sets 0, and a later unmute reads 0, keeps 9 and sets 9.
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            ToastUtils.showToast(this, "抱歉，控制失败，请手动调节手机音量");
        } else {
            mIsVoiceOn = !mIsVoiceOn;
            mIvPVoice.setSelected(mIsVoiceOn);
            mIvLVoice.setSelected(mIsVoiceOn);
            int curV = DeviceUtil.getCurrentVolume(this);
            if (curV > 0) {
                mCurrentVolume = curV;
            }
            if (!mIsVoiceOn) {
                am.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            } else {
                am.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVolume, 0);
            }
        }
    }

    private void clickSpeak() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // Permission is requested on every tap; speaking only toggles when it is granted, and a
        // denial shows a tip naming the microphone and the app.
        rxPermissions.request(Manifest.permission.RECORD_AUDIO).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    Log.d(TAG, "获得麦克风授权");
                    if (mIsSpeaking) {
                        stopSpeak();
                    } else {
                        startSpeak();
                    }
                } else {
                    Log.d(TAG, "未获得麦克风授权...");
                    String tip = String.format(getString(R.string.com_permission_single_denied_tip),
                            getString(R.string.com_permission_microphone),
                            getString(com.libhttp.R.string.app_name));
                    DialogFactory.getInstance().TipDialog().setDesc(tip).show(DoorBellPlayActivity.this);
                }
            }
        });
    }

    /**
     * Each level is sent as a fixed video mode number (0→6, 1→5, 2→7), and the panel is closed
     * whatever the level.
     */
    private void clickQualityLevel(int level) {
        String qualityText = null;
        switch (level) {
            case 0:
                qualityText = getString(R.string.video_quality_ld);
                P2PHandler.getInstance().setVideoMode(6);
                break;
            case 1:
                qualityText = getString(R.string.video_quality_sd);
                P2PHandler.getInstance().setVideoMode(5);
                break;
            case 2:
                qualityText = getString(R.string.video_quality_hd);
                P2PHandler.getInstance().setVideoMode(7);
                break;
            default:
                break;
        }
        // Any level other than 0, 1 or 2 leaves qualityText as null, which clears the quality
        // label.
        mTvQuality.setText(qualityText);
        mLLayoutQuality.setVisibility(View.GONE);
    }

    /**
     * Only the device id and the call-in flag are passed; init reads both back.
     */
    public static void actionStart(Context context, String deviceId, boolean isCallIn) {
        Intent intent = new Intent(context, DoorBellPlayActivity.class);
        intent.putExtra("KEY_DEVICE_ID", deviceId);
        intent.putExtra("KEY_BOOLEAN_1", isCallIn);
        context.startActivity(intent);
    }

    /**
     * 开始播放
     */
    private void startPlay() {
        Log.e(TAG, ">>>>>>>>>>>>>>>>>>>startPlay");
        if (mPlayState != STATE_STOP) {
            Log.e(TAG, "!!!!!!!!!startPlay: 当前不是停止状态，取消播放," + mDevice.getBindId());
            return;
        }
        // Needs a device password. If P2P is not yet connected, only a tip is shown and the state
        // stays STOP, so a later startPlay (resume, retry click, flag 17 in onDataArrived) must
        // try again.
        if (mDevice.getPwd() != null) {
            if (!MyApp.get().mIsConnectedP2p) {
                mTvTipLoading.setVisibility(View.VISIBLE);
                mTvTipLoading.setText("播放准备中...p2p连接...");
            } else {
                Log.e(TAG, ">>>>>>>>>>>>>>>>startPlay: 开始播放");
                mPlayState = STATE_READY;
                mLLayoutLoadFail.setVisibility(View.GONE);
                mTvTipLoading.setVisibility(View.VISIBLE);
                startLoadProgress();
                // Calls with the user's doorbell id and the password as converted by DoorBellTool;
                // the bind id appears as two of the arguments.
                String id = UserTool.getUserRepo().getUser().getDoorBellID();
                P2PHandler.getInstance().call(id, DoorBellTool.getSwitchedDevicePwd(mDevice.getPwd()), true, 1, mDevice.getBindId(), "", "", 2, mDevice.getBindId());
            }

        } else {
            Log.e(TAG, "设备密码为空：" + mDevice.getBindId());
            ToastUtils.showToast(this, "设备密码为空");
        }
    }

    /**
     * 停止播放
     */
    private void stopPlay() {
        Log.e(TAG, ">>>>>>>>>>>>>>>>stopPlay: 停止播放");
        // The state is not checked here. It returns to STOP only when the P2P_REJECT broadcast
        // arrives.
        mPlayState = STATE_STOPPING;
        P2PHandler.getInstance().reject();
    }


    private void clickPlayArea() {
        // Toggles the overlay controls and the key icon. Hiding also closes the quality panel, and
        // the full-screen header follows only in landscape.
        if (mLLayoutLandCtrlArea.getVisibility() == View.VISIBLE) {
            mLLayoutLandCtrlArea.setVisibility(View.GONE);
            mIvKey.setVisibility(View.GONE);
            mLLayoutQuality.setVisibility(View.GONE);
            if (!mIsPortrait) {
                getViewById(R.id.rlayout_com_video_full_screen_head).setVisibility(View.GONE);
            }
        } else {
            mLLayoutLandCtrlArea.setVisibility(View.VISIBLE);
            mIvKey.setVisibility(View.VISIBLE);
            if (!mIsPortrait) {
                getViewById(R.id.rlayout_com_video_full_screen_head).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The indicator matching the current orientation is shown; changeOrientationUI moves it if the
     * device rotates while speaking.
     */
    private void startSpeak() {
        if (mIsPortrait) {
            mIvSpeaking.setVisibility(View.VISIBLE);
            mIvPortraitSpeak.setSelected(true);
        } else {
            mIvLandSpeaking.setVisibility(View.VISIBLE);
        }
        mIsSpeaking = true;
        // setMute(false) here and setMute(true) in stopSpeak stay paired with mIsSpeaking.
        setMute(false);
    }

    private void stopSpeak() {
        if (mIsPortrait) {
            mIvSpeaking.setVisibility(View.GONE);
            mIvPortraitSpeak.setSelected(false);
        } else {
            mIvLandSpeaking.setVisibility(View.GONE);
        }
        mIsSpeaking = false;
        setMute(true);
    }

    private void clickCapture() {
        // The name is the current time in milliseconds. A result of 0 from setScreenShotpath means
        // the path was accepted, and only then is the capture triggered and the path reported.
        String imageName = System.currentTimeMillis() + ".jpg";
        int result = P2PHandler.getInstance().setScreenShotpath(FileUtil.getFilePath("SmartCenter/Image/Doorbell/ScreenShot", null), imageName);
        if (result == 0) {
            captureScreen(-1);
            String msg = new StringBuffer(getString(R.string.capture_success))
                    .append("，存储在手机目录：")
                    .append("SmartCenter/Image/Doorbell/ScreenShot")
                    .append(File.separator)
                    .append(imageName)
                    .toString();
            ToastUtils.showToast(this, msg);
        } else {
            ToastUtils.showToast(this, "创建存储路径失败");
        }
    }

    /**
     * 开始方向监听
     */
    private void startOrientationListener() {
        // The flag makes sure only one listener is ever created and enabled.
        if (!mHasStartOrientationListener) {
            mHasStartOrientationListener = true;
            OrientationEventListener orientationEventListener = new OrientationEventListener(this) {
                @Override
                public void onOrientationChanged(int rotation) {
                    // Between 0 and 30 or from 330 counts as portrait, and 230 to 310 as
                    // landscape. Other angles, and -1 when the device lies flat, change nothing,
                    // so the UI does not flip back and forth near the edges.
                    if (((rotation >= 0) && (rotation <= 30)) || (rotation >= 330)) {
                        // 设置竖屏
                        if (!mIsPortrait) {
                            mIsPortrait = true;
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            Log.e("sdf", "!!!变为竖屏");
                        }
                    } else if (((rotation >= 230) && (rotation <= 310))) {
                        // 设置横屏
                        if (mIsPortrait) {
                            mIsPortrait = false;
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            Log.e("sdf", "!!!变为横屏");
                        }
                    }
                }
            };
            orientationEventListener.enable();
        }
    }


    private void changeOrientationUI(boolean isPortrait) {
        // Returns early when nothing changed, so repeated configuration callbacks cause no
        // relayout.
        if (isPortrait == mIsPortrait) {
            Log.e(TAG, "方向无效");
            return;
        }
        mIsPortrait = isPortrait;
        AppUtils.setFullScreen(this, !isPortrait);
        if (isPortrait) {
            setHalfScreen(true);
            mIvLandSpeak.setVisibility(View.GONE);
            mIvLandCapture.setVisibility(View.GONE);
            mIvLVoice.setVisibility(View.GONE);
            mLLayoutPortraitCtrlArea.setVisibility(View.VISIBLE);
            getViewById(R.id.rlayout_com_include_head).setVisibility(View.VISIBLE);
            getViewById(R.id.rlayout_com_video_full_screen_head).setVisibility(View.GONE);
            // If speaking, the indicator moves to the portrait view and the portrait speak button
            // is selected again.
            if (mIsSpeaking) {
                mIvLandSpeaking.setVisibility(View.GONE);
                mIvSpeaking.setVisibility(View.VISIBLE);
                mIvPortraitSpeak.setSelected(true);
            }
            isFullScreen = false;
            pView.halfScreen();
            Log.e(TAG, "mVideoPortraitHeigth=" + mVideoPortraitHeigth);
            // Restores the centred 16:9 height computed in initUI.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    mVideoPortraitHeigth
            );
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            mRLayoutVideo.setLayoutParams(lp);
        } else {
            setHalfScreen(false);
            mIvLandSpeak.setVisibility(View.VISIBLE);
            mIvLandCapture.setVisibility(View.VISIBLE);
            mIvLVoice.setVisibility(View.VISIBLE);
            mLLayoutPortraitCtrlArea.setVisibility(View.GONE);
            getViewById(R.id.rlayout_com_include_head).setVisibility(View.GONE);
            getViewById(R.id.rlayout_com_video_full_screen_head).setVisibility(View.VISIBLE);
            // In landscape the speaking state is shown by the landscape indicator, so the portrait
            // one is hidden and deselected.
            if (mIsSpeaking) {
                mIvLandSpeaking.setVisibility(View.VISIBLE);
                mIvSpeaking.setVisibility(View.GONE);
                mIvPortraitSpeak.setSelected(false);
            }
            isFullScreen = true;
            pView.fullScreen();
            // In landscape the video fills its parent, so no centring rule is needed.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            mRLayoutVideo.setLayoutParams(lp);
        }
    }


    @Override
    public void onSelectDone(BaseDialogFragment dialog, boolean confirm) {
        // Full-screen mode is applied again after any dialog closes while in landscape.
        if (!mIsPortrait) {
            AppUtils.setFullScreen(this, true);
        }
        // Only a confirmed dialog with code -1 sends the power "on" command to the device.
        if (dialog.getCode() == -1) {
            if (confirm) {
                String msg = String.format(getString(R.string.door_lock_tip_open_ing), mDevice.getName());
                ToastUtils.showToast(this, msg);
                CommandTool.sendDeviceCtrlCmd(mDevice, "power", "on");
                mIsUnlocked = true;
            }
        }
    }


    /**
     * BaseMonitorActivity hooks that take no action on this screen.
     */
    @Override
    protected void onCaptureScreenResult(boolean isSuccess, int prePoint) {
    }

    @Override
    protected void onVideoPTS(long timeStamp) {
    }

    @Override
    protected void onP2PViewSingleTap() {
    }

    @Override
    protected void onP2PViewFilling() {
    }

    @Override
    public int getActivityInfo_2() {
        return 0;
    }

    @Override
    protected void onGoBack() {
    }

    @Override
    protected void onGoFront() {
    }

    @Override
    protected void onExit() {

    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself before doing anything else so it runs once. It then sets the
        // video size to the content height at 16:9: a height of 720 gives a width of 1280.
        Log.d(TAG, "!!!!!!!!!!!!!!!initUI: mRLayoutContentArea h=" + mRLayoutContentArea.getHeight());
        mRLayoutContentArea.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        ViewGroup.LayoutParams layoutParams = mRLayoutVideo.getLayoutParams();
        int h = mRLayoutContentArea.getHeight();
        layoutParams.height = h;
        layoutParams.width = h * 16 / 9;
        mRLayoutVideo.invalidate();
    }

    @Override
    public boolean onEditNameDone(final BaseDialogFragment dialog, final String newName) {
        // An empty name is refused with a toast, and false is returned.
        if (TextUtils.isEmpty(newName)) {
            ToastUtils.showToast(this, "门锁名称不能为空");
            return false;
        }
        final Device device = mDevice;
        // Inside map, the local repository is updated only when the server returns code 1, before
        // the result reaches the UI consumer.
        DeviceApi.getInstance()
                .modifyName(device.getId(), device.getType(), newName)
                .map(new Function<MjResponse, MjResponse>() {//修改成功后同步更新数据库
                    @Override
                    public MjResponse apply(MjResponse response) throws Exception {
                        if (response.getCode() == 1) {//修改名称成功
                            DeviceTool.getDeviceRepo().updateName(device.getId(), newName);
                        }
                        return response;
                    }
                })
                .compose(RxSchedulers.<MjResponse>applySchedulers())
                .subscribe(new Consumer<MjResponse>() {
                               @Override
                               public void accept(MjResponse response) throws Exception {
                                   // Drops the result if the screen closed while the request was
                                   // running.
                                   if (isFinishing() || isDestroyed()) {
                                       return;
                                   }
                                   // 1 updates both titles, 2 reports that the name exists and 3
                                   // reports failure; any other code shows nothing.
                                   switch (response.getCode()) {
                                       case 3:
                                           ToastUtils.showToast(DoorBellPlayActivity.this, "修改设备名称失败");
                                           break;
                                       case 2:
                                           ToastUtils.showToast(DoorBellPlayActivity.this, "设备名称已存在");
                                           break;
                                       case 1:
                                           mTvHead.setText(newName);
                                           mTvHeadLand.setText(newName);
                                           break;
                                   }
                               }
                           },
                        new ErrorConsumer<Throwable>() {
                            @Override
                            public void accept(BaseException e) {
                                if (isFinishing() || isDestroyed()) {
                                    return;
                                }
                                ToastUtils.showToast(DoorBellPlayActivity.this, e.message);
                            }
                        }
                );

        // Returns at once; the server's answer is handled later by the subscriber.
        return true;
    }

    public void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // In landscape, back only turns the screen to portrait; a second back closes it.
        if (!mIsPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "!!!onConfigurationChanged");
        // Any orientation other than landscape is treated as portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            changeOrientationUI(false);
        } else {
            changeOrientationUI(true);
        }
    }

    @Override
    public void onDataArrived(int type_code, int flag, Object obj) {
        // Only CODE_DOOR_OPENED is handled. Flag 1 carries a device id as a String, flag 16 hangs
        // up and flag 17 starts playing.
        switch (type_code) {
            case CODE_DOOR_OPENED:
                switch (flag) {
                    case 1:
                        String id = (String) obj;
                        // The id is compared with getId, not the bind id. The tip appears only
                        // when the device's state is "1" and the same dialog is not already
                        // showing.
                        if (id.equals(mDevice.getId())
                                && mDevice.getState() != null
                                && mDevice.getState().equals("1")
                                && !DialogFactory.getInstance().isDialogShowing(CODE_DOOR_OPENED)) {
                            DialogFactory.getInstance().TipDialog().setCode(CODE_DOOR_OPENED).setDesc("门已打开：" + mDevice.getName()).setIsCancelable(false).show(this);
                        }
                        break;
                    case 16:
                        stopPlay();
                        break;
                    case 17:
                        startPlay();
                        break;
                    default:
                        break;
                }
                break;
        }

    }
}
