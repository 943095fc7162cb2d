/*
 * Drives recorded-footage playback for one camera on behalf of the RealPlayActivity that owns it,
 * using the EZOpenSDK player and a draggable time axis. Setup runs from init. init checks that the
 * device is online and, for non-NVR devices, that storage is present. It then hands off to
 * selectedDate, which builds or fetches the day's record segments and starts playback from the
 * initial time or the first segment. Player events arrive through the Handler as messages and move
 * an integer state (0 idle, 1 starting, 3 playing, 4 paused) that clickPlay, stopPlay and
 * playSuccess all test. RxJava timers run the load-progress tip and the per-second flow and
 * position refresh. The views, the player and the device and camera info are public fields that
 * must be assigned before initUI and init run.
 */
package com.elridex.ui.video;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.blankj.utilcode.util.TimeUtils;
import com.elridex.MyApp;
import com.elridex.dialog.pwindow.base.CommonPopupWindow;
import com.elridex.tool.TextTool;
import com.elridex.tool.VideoTool;
import com.elridex.util.Log;
import com.elridex.util.TimeUtil;
import com.elridex.widget.timeAxis.CsmTimeAxisLayout;
import com.elridex.widget.timeAxis.CsmTimeAxisView;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.openapi.bean.EZStorageStatus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import jy9191.com.OceanYy.R;

/**
 * Not an Android activity: it implements only listener interfaces and reaches the screen through
 * mActivity. getActivity() must therefore be non-null for the methods that show text or toasts, or
 * that check live mode.
 */
public class PlayBackActivity implements View.OnClickListener, Handler.Callback, CsmTimeAxisView.OnCsmTimeAxisListener {
    private static final String TAG = "PlayBackActivity";
    private boolean mIsPortait = true;
    private final int QUALITY_FLUENT = EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel();
    private final int QUALITY_BLANCED = EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED.getVideoLevel();
    private final int QUALITY_HD = EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel();
    /**
     * Playback state shared by all the controls: 0 idle or awaiting a start, 1 startPlayback
     * issued, 3 playing, 4 paused. Within this class it is only set to these four values.
     */
    public int mState = 0;
    private boolean mSoundOn = true;
    /**
     * Built with this object as its Callback, so player messages, quality-switch results and the
     * delayed start runnables all run on the Looper of the thread that constructed this object.
     */
    private Handler mHandler = new Handler(this);

    /**
     * Private what-codes for switchQuality results. The player's own codes 201, 205 and 206 are
     * handled in the same switch, so these must not collide with them.
     */
    private static final int MSG_SWITCH_QUALITY_SCS = 0;
    private static final int MSG_SWITCH_QUALITY_FAIL = 1;

    public ImageView mIvBigPlayBtn;
    public ImageView mIvPlay, mIvSound, mIvFullScreen;
    public RelativeLayout mRLayoutPlayArea, mRLayoutFullScreenBack, mRLayoutHead;
    public TextView mTvContentEmpty, mTvTipLoading, mTvQuality, mTvFlow, mTvHead, mTvTitleRecordSub, mTvPlayBackDate;
    public LinearLayout mLLayoutContentEmptyTip, mLLayoutControl, mLLayoutQuality, mLLayoutPlayBackDateArea;
    public CsmTimeAxisLayout mCsmTimeAxisLayout;
    /**
     * Record segments of the selected day, used by onTimeAxisStop to map a dropped time to a
     * segment. Replaced on each successful search.
     */
    private List<EZDeviceRecordFile> mEZDeviceRecordFiles;
    public EZDeviceInfo mDeviceInfo;
    public EZCameraInfo mCameraInfo;

    private Disposable mLoadProgressDisposable;
    private Disposable mRecordSearchDisposable;
    private Disposable mStorageStatusDisposable;
    /**
     * Percentage shown while the stream loads; it is driven by a random timer, not by real loading
     * progress.
     */
    private int mCurrentLoadProgress = 0;
    private Random mRandom = new Random();
    /**
     * Resolved once, when this object is built, through the application object.
     */
    private final String FORMAT_LOAD_PROGRESS_TIP = MyApp.get().getString(R.string.com_format_loading);
    private final String FORMAT_TITLE_RECORD_TIME = MyApp.get().getString(R.string.monitor_playback_format_playback_time);

    public EZPlayer mPlayer;
    private Disposable mFlowDisposable;
    /**
     * Previous flow reading from the player, passed together with the next reading to
     * VideoTool.getFlowText.
     */
    private long mStreamFlow;
    /**
     * Written by the switchQuality worker thread and read on the main thread in playSuccess, hence
     * volatile. Stays -1 until a switch succeeds.
     */
    private volatile int mCurQuality = -1;

    /**
     * Bounds of the current or last requested playback. They are kept after stopPlay, so
     * clickPlay, initData and toPlayBackMode can restart the same range.
     */
    private Calendar mCurrentPlayBackStartTime, mCurrentPlayBackStopTime;
    /**
     * Day shown in the date bar. selectedDate compares against it to skip reselecting the same
     * day, and it is the base for the previous/next buttons and the date picker.
     */
    private Date mCurrentPlayBackDate;

    public static final int ACTION_START_TYPE_NORMAL = 0;
    public static final int ACTION_START_TYPE_SENSOR = 1;

    private String mVerifyCode;
    /**
     * Owning screen; cleared in onDestroy, after which getActivity() returns null.
     */
    private RealPlayActivity mActivity;

    public RealPlayActivity getActivity() {
        return mActivity;
    }

    public void setActivity(RealPlayActivity activity) {
        this.mActivity = activity;
    }


    /**
     * 开始回放加载进度
     **/
    private void startLoadProgress() {
        Log.e(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>startLoadProgress: ");
        // Cancels any earlier ticker so only one progress timer runs at a time.
        stopLoadProgress();
        mIvBigPlayBtn.setVisibility(View.GONE);
        mTvTipLoading.setVisibility(View.VISIBLE);
        mTvTipLoading.setText(getActivity().getString(R.string.com_loading));
        mCurrentLoadProgress = 0;
        // Ticks once per second, the first tick one second after subscribing, and each tick adds a
        // random 0 to 14 points. For example, increments of 9, 14 and 12 show 9, 23 and 35
        // percent.
        mLoadProgressDisposable = Observable.interval(1, TimeUnit.SECONDS).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mCurrentLoadProgress += mRandom.nextInt(15);
                        // Once the total reaches 95 or more the ticker stops and the last shown
                        // percentage stays, so the text is never set to 95 or above.
                        if (mCurrentLoadProgress < 95) {
                            mTvTipLoading.setText(String.format(FORMAT_LOAD_PROGRESS_TIP, mCurrentLoadProgress) + "%");
                        } else {
                            stopLoadProgress();
                        }
                    }
                });
    }

    /**
     * 停止回放加载进度
     **/
    private void stopLoadProgress() {
        // Safe to call repeatedly; the null check makes a second call a no-op.
        if (mLoadProgressDisposable != null) {
            Log.e(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>stopLoadProgress: ");
            mLoadProgressDisposable.dispose();
            mLoadProgressDisposable = null;
        }
    }

    protected void initUI() {
        // Drag start, move and stop callbacks from the time axis come back to this object.
        mCsmTimeAxisLayout.setListener(this);
    }

    protected void init() {
        // Starts from the no-storage message with the axis hidden; the later branches overwrite
        // it.
        setRecordStateUI(false, false, true, R.string.monitor_playback_device_no_storage);
        // Dragging stays locked until playSuccess or realPlaySuccess enables it, so the axis
        // cannot be used to seek before a stream is up.
        mCsmTimeAxisLayout.getTimeAxisView().enableDraggle(false);
        mState = 0;
        // Any status other than 1 takes this branch, and no storage check or record search is
        // made.
        if (mDeviceInfo.getStatus() != 1) {//判断设备是否离线
            setRecordStateUI(false, false, true, R.string.com_no_data);
            Log.e(TAG, ">>>>>>>>>>>>>>>>>>>>init: 摄像头离线了serial=" + mDeviceInfo.getDeviceSerial() + ",cno=" + mCameraInfo.getCameraNo());
        } else {
            // NVR devices skip the storage check; a whole-day segment is built locally instead of
            // querying records.
            if (VideoTool.isNvr(mDeviceInfo)) {
                Date date;
                // mInitStartTime picks the day when it is set; otherwise today is used.
                if (mInitStartTime != null) {
                    date = new Date(mInitStartTime);
                } else {
                    date = new Date();
                }
                selectedDate(date, true);
                setRecordStateUI(true, true, false, null);
            } else {
                getStorageStatus(true);
            }
        }
    }

    public void init2() {

    }


    /**
     * Points the player at this Handler so playback messages reach handleMessage. With isStartPlay
     * false only the handler is swapped, and the stored times wait for a later start.
     */
    public void toPlayBackMode(boolean isStartPlay) {
        mTvQuality.setVisibility(View.INVISIBLE);
        mPlayer.setHandler(mHandler);
        if (isStartPlay) {
            startPlay(mCurrentPlayBackStartTime, mCurrentPlayBackStopTime);
        }
    }

    /**
     * Restarts the stored range. startPlay returns early if either time is still null, as it is
     * before any segment was chosen.
     */
    protected void initData() {
        Log.e(TAG, "initData");
        startPlay(mCurrentPlayBackStartTime, mCurrentPlayBackStopTime);
    }

    /**
     * isInit true comes from init or from the storage check it triggers. It skips the validity
     * test, the same-day test and stopping the current stream.
     */
    private void selectedDate(Date date, boolean isInit) {
        if (!isInit) {


            // An invalid date only shows a toast and leaves the current day and playback
            // untouched.
            if (!TimeUtil.isSelectedDateValid(date)) {
                getActivity().showToast(getActivity().getString(R.string.com_select_date_invalid));
                return;
            }
            if (TimeUtil.isDateEqual(date, mCurrentPlayBackDate)) {//已选择了当前日期
                Log.e(TAG, "selectedDate: 选择了相同的日期");
                return;
            }
        }

        if (!isInit) {
            // The current stream is stopped before the day changes. In live view the host moves to
            // playback mode without starting; otherwise the playback itself is stopped.
            if (getActivity().mIsCurrentRealPlay) {//先切换到回放模式
                getActivity().switchToPlayBackMode(false);
            } else {
                stopPlay();
            }
        }

        mCurrentPlayBackDate = date;
        mTvPlayBackDate.setText(TimeUtils.millis2String(date.getTime(), TimeUtil.DEFAULT_DATE_FORMAT));
        // Back to idle so that playSuccess ignores a success message that arrives for the old
        // stream.
        mState = 0;
        // In live view the axis stays as the live stream left it (realPlaySuccess enables it), so
        // a day's records arriving after the live picture do not lock it.
        if (!getActivity().mIsCurrentRealPlay) {
            mCsmTimeAxisLayout.getTimeAxisView().enableDraggle(false);
        }
        // Shows the date bar and a loading message; the axis stays hidden until records arrive.
        setRecordStateUI(true, false, true, R.string.com_loading);

        if (VideoTool.isNvr(mDeviceInfo)) {
            searchNvrRecordFile();
        } else {
            // Non-NVR devices are searched from the beginning to the end of the selected day, as
            // given by TimeUtil.getDateBeginOrEnd with 0 and 1.
            Date dateBegin = TimeUtil.getDateBeginOrEnd(date, 0);
            Date dateEnd = TimeUtil.getDateBeginOrEnd(date, 1);
            Calendar calendarBegin = Calendar.getInstance();
            calendarBegin.setTime(dateBegin);
            Calendar calendarEnd = Calendar.getInstance();
            calendarEnd.setTime(dateEnd);
            Log.d(TAG, "!!!selectedDate: calendarBegin=" + TimeUtils.millis2String(calendarBegin.getTimeInMillis()) + ",calendarEnd=" + TimeUtils.millis2String(calendarEnd.getTimeInMillis()));
            searchRecordFileFromDevice(mDeviceInfo.getDeviceSerial(),
                    mCameraInfo.getCameraNo(), calendarBegin,
                    calendarEnd);
        }


    }

    /**
     * NVR录像文件：按所选日期整天生成一个录像段
     **/
    private void searchNvrRecordFile() {
        // Builds one segment spanning the whole selected day, so any axis position on that day
        // maps to a playable range.
        List<EZDeviceRecordFile> ezDeviceRecordFiles = new ArrayList<>();
        EZDeviceRecordFile wholeDayFile = new EZDeviceRecordFile();
        wholeDayFile.setStartTime(TimeUtil.getCalendarBeginOrEnd(mCurrentPlayBackDate, 0));
        wholeDayFile.setStopTime(TimeUtil.getCalendarBeginOrEnd(mCurrentPlayBackDate, 1));
        ezDeviceRecordFiles.add(wholeDayFile);

        mEZDeviceRecordFiles = ezDeviceRecordFiles;
        mCsmTimeAxisLayout.getTimeAxisView().setData(ezDeviceRecordFiles);
        setRecordStateUI(true, true, false, null);
        final EZDeviceRecordFile ezDeviceRecordFile = ezDeviceRecordFiles.get(0);
        Calendar playStartTime;
        // mInitStartTime is used once and then cleared, so later day changes start at the
        // beginning of the day.
        if (mInitStartTime != null) {
            Log.e(TAG, ">>>>>>>>>>>>>>>>>初始开始播放时间：" + TimeUtils.millis2String(mInitStartTime));
            playStartTime = VideoTool.getPlayStartTime(mInitStartTime, ezDeviceRecordFile);
            mInitStartTime = null;
        } else {
            playStartTime = ezDeviceRecordFile.getStartTime();
        }

        // In live view only the data is loaded. Otherwise playback starts one second later through
        // the Handler, so onDestroy's removeCallbacksAndMessages cancels it if the screen closes
        // first.
        if (!getActivity().mIsCurrentRealPlay) {
            final Calendar calendar = playStartTime;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startPlay(calendar, ezDeviceRecordFile.getStopTime());
                }
            }, 1000);
        }
    }


    private void searchRecordFileFromDevice(final String deviceSerial, final int cameraNo, final Calendar startTime, final Calendar endTime) {
        // The SDK search blocks, so it runs on the io scheduler and results are handled on the
        // main thread. A null result becomes an empty list so the consumer can test its size.
        mRecordSearchDisposable = Observable.create(new ObservableOnSubscribe<List<EZDeviceRecordFile>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<EZDeviceRecordFile>> e) throws Exception {
                List<EZDeviceRecordFile> ezDeviceRecordFiles = EZOpenSDK.getInstance().searchRecordFileFromDevice(deviceSerial, cameraNo, startTime, endTime);
                if (ezDeviceRecordFiles == null) ezDeviceRecordFiles = new ArrayList<>(0);
                e.onNext(ezDeviceRecordFiles);
                e.onComplete();
            }
        }).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<List<EZDeviceRecordFile>>() {
                    @Override
                    public void accept(List<EZDeviceRecordFile> ezDeviceRecordFiles) throws Exception {
                        Log.e(TAG, "searchRecordFileFromDevice: 获取到录像文件列表,size=" + ezDeviceRecordFiles.size());
                        if (ezDeviceRecordFiles.size() > 0) {
                            mCsmTimeAxisLayout.setVisibility(View.VISIBLE);
                            mLLayoutContentEmptyTip.setVisibility(View.GONE);
                            mCsmTimeAxisLayout.getTimeAxisView().setData(ezDeviceRecordFiles);
                            mEZDeviceRecordFiles = ezDeviceRecordFiles;
                            setRecordStateUI(true, true, false, null);
                            for (int i = 0, size = ezDeviceRecordFiles.size(); i < size; i++) {
                                EZDeviceRecordFile recordFile = ezDeviceRecordFiles.get(i);
                                Log.d(TAG, "录像文件" + i + ",calendarBegin=" + TimeUtils.millis2String(recordFile.getStartTime().getTimeInMillis()) + ",calendarEnd=" + TimeUtils.millis2String(recordFile.getStopTime().getTimeInMillis()));
                            }
                            EZDeviceRecordFile ezDeviceRecordFile;
                            Calendar playStartTime;
                            // With an initial time, VideoTool picks the segment and the start
                            // point inside it, and the initial time is cleared; otherwise the
                            // first segment is played from its start. mInitStartTime stays set
                            // when the day has no records.
                            if (mInitStartTime != null) {
                                Log.e(TAG, ">>>>>>>>>>>>>>>>>初始开始播放时间：" + TimeUtils.millis2String(mInitStartTime));
                                ezDeviceRecordFile = VideoTool.getNextRecordFileToPlay(mInitStartTime, ezDeviceRecordFiles);
                                playStartTime = VideoTool.getPlayStartTime(mInitStartTime, ezDeviceRecordFile);
                                mInitStartTime = null;
                            } else {
                                ezDeviceRecordFile = ezDeviceRecordFiles.get(0);
                                playStartTime = ezDeviceRecordFile.getStartTime();
                            }

                            // In playback mode the chosen range starts after one second. In live
                            // view only the axis cursor moves, and the range is not stored as
                            // current.
                            if (!getActivity().mIsCurrentRealPlay) {
                                final Calendar calendar = playStartTime;
                                final EZDeviceRecordFile file = ezDeviceRecordFile;
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startPlay(calendar, file.getStopTime());
                                    }
                                }, 1000);
                            } else {
                                mCsmTimeAxisLayout.getTimeAxisView().setCurrentTime(playStartTime);
                            }


                        } else {
                            // An empty day keeps the date bar visible so another day can be
                            // picked, and hides the axis behind the no-data text.
                            setRecordStateUI(true, false, true, R.string.com_no_data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only a BaseException carries an ErrorInfo code and description; any
                        // other error logs a null message. Either way the failure text is shown
                        // and the date bar stays visible.
                        String msg = null;
                        if (throwable instanceof BaseException) {
                            BaseException exception = (BaseException) throwable;
                            ErrorInfo error = exception.getObject();
                            msg = error.errorCode + "," + error.description;
                        }
                        Log.e(TAG, "accept: 获取录像文件列表出现异常>>>>>>>>>>>>>>>>>>>>>>>>msg=" + msg);
                        setRecordStateUI(true, false, true, R.string.monitor_playback_get_record_fail);
                    }
                });
    }


    private void startPlay(Calendar startTime, Calendar stopTime) {
        // A null bound, for example clickPlay before any segment was chosen, only logs and leaves
        // the state as it was.
        if (startTime == null || stopTime == null) {
            Log.e(TAG, "!!!!!!!!!!!!!!!!!!!!!!!!!!startPlay: 回放时间为空");
            return;
        }
        // Progress, the stored range and state 1 are all set before the SDK call, so a failure
        // message still finds the range and stopPlay has a stream to stop.
        startLoadProgress();//开始加载状态
        mCurrentPlayBackStartTime = startTime;
        mCurrentPlayBackStopTime = stopTime;
        mState = 1;
        // The boolean is only logged. Success or failure is acted on when the player posts 205 or
        // 206 to the Handler.
        boolean scs = mPlayer.startPlayback(startTime, stopTime);
        Log.e(TAG, "stopPlay: 开始播放成功？" + scs);
        // Moves the axis cursor to the requested start at once; while playing, resetCurrentTime
        // later follows the OSD time.
        mCsmTimeAxisLayout.getTimeAxisView().setCurrentTime(startTime);
    }

    /**
     * 回放结束，从当前回放结束时间起找下一个存在录像的时间段继续播放
     **/
    private void playBackFinish() {
        // Feeds the end of the finished range into onTimeAxisStop as if the axis had been dropped
        // there, so the same segment lookup decides what plays next. When no segment is found,
        // nothing more happens.
        onTimeAxisStop(mCurrentPlayBackStopTime.getTimeInMillis());
    }

    /**
     * Pausing halts the flow ticker, which is what moves the axis each second, and stops the axis
     * auto-forward, so the cursor holds its place.
     */
    private void pausePlayback() {
        mIvBigPlayBtn.setVisibility(View.VISIBLE);
        mIvPlay.setSelected(false);
        stopUpdateFlow();
        mState = 4;
        boolean scs = mPlayer.pausePlayback();
        Log.e(TAG, "stopPlay: 暂停播放成功？" + scs);
        mCsmTimeAxisLayout.getTimeAxisView().stopAutoForward();
    }

    /**
     * Resuming restarts the flow ticker, whose per-second resetCurrentTime moves the axis again.
     * State 3 lets the next clickPlay pause.
     */
    private void resumePlayback() {
        mIvBigPlayBtn.setVisibility(View.GONE);
        mIvPlay.setSelected(true);
        startUpdateFlow();
        mState = 3;
        boolean scs = mPlayer.resumePlayback();
        Log.e(TAG, "stopPlay: 继续播放成功？" + scs);
    }

    /**
     * Start time in milliseconds for the first load. It is package-private so code in the same
     * package can set it, and it is cleared once a search uses it.
     */
    Long mInitStartTime;

    /**
     * Packs the start type, device serial and camera number into the intent under the literal keys
     * shown.
     */
    public static void actionStart(Context context, int type, String dSerial, int cNo) {
        Intent intent = new Intent(context, PlayBackActivity.class);
        intent.putExtra("KEY_TYPE", type);
        intent.putExtra("device_serial", dSerial);
        intent.putExtra("camera_no", cNo);
        context.startActivity(intent);
    }

    /**
     * @param startTimeMillis 启动时间
     */
    public static void actionStart(Context context, EZDeviceInfo ezDeviceInfo, Integer cNo, Long startTimeMillis) {
        // Playback runs inside the play screen (this class is its helper, not an activity).
        Intent intent = new Intent(context, RealPlayActivity.class);
        // The whole EZDeviceInfo goes under the device_serial key and the start time under
        // KEY_LONG_1. Whatever reads the intent has to use the same keys and types.
        intent.putExtra("device_serial", ezDeviceInfo);
        intent.putExtra("camera_no", cNo);
        intent.putExtra("KEY_LONG_1", startTimeMillis);
        context.startActivity(intent);
    }


    protected void onStop() {
        // stopPlay ignores the call unless a stream is starting, playing or paused.
        stopPlay();
    }


    protected void onDestroy() {
        // Releases the player, stops progress, and removes pending Handler work, including delayed
        // startPlay runnables. It also disposes both searches, so their callbacks no longer run
        // against the released player and the cleared host.
        if (mPlayer != null) mPlayer.release();
        stopLoadProgress();
        mHandler.removeCallbacksAndMessages(null);
        if (mRecordSearchDisposable != null) mRecordSearchDisposable.dispose();
        if (mStorageStatusDisposable != null) mStorageStatusDisposable.dispose();
        mActivity = null;
    }

    private CommonPopupWindow mAnswerPWindow;


    /**
     * Hides the quality menu, then calls the blocking SDK setVideoLevel on a new thread. The
     * result returns to handleMessage through the Handler, which runs on the Handler's Looper
     * thread.
     */
    private void switchQuality(final int videoLevel) {
        mLLayoutQuality.setVisibility(View.GONE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean ret = EZOpenSDK.getInstance().setVideoLevel(mDeviceInfo.getDeviceSerial(), mCameraInfo.getCameraNo(), videoLevel);
                    // mCurQuality changes only on success, so a failed switch keeps the previous
                    // level for the quality label.
                    if (ret)
                        mCurQuality = videoLevel;
                    mHandler.sendEmptyMessage(ret ? MSG_SWITCH_QUALITY_SCS : MSG_SWITCH_QUALITY_FAIL);
                } catch (BaseException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(MSG_SWITCH_QUALITY_FAIL);
                }
            }
        }).start();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Handles both the private quality codes and the player's message codes. Every message is
        // reported as consumed by returning true, including unknown codes, which are only logged.
        switch (msg.what) {
            // A successful quality switch needs no UI change here; the level is shown by
            // playSuccess through mCurQuality.
            case MSG_SWITCH_QUALITY_SCS:
                break;
            case MSG_SWITCH_QUALITY_FAIL:
                getActivity().showToast(getActivity().getString(R.string.monitor_real_play_switch_quality_fail));
                break;
            case 206://播放失败
                handlePlayFail(msg.obj);
                break;

            case 205://播放成功
                playSuccess();
                break;

            case 201://回放结束
                playBackFinish();
                Log.d(TAG, "handleMessage: 回放结束");
                break;
            default:
                Log.e(TAG, "!!!!!!! handleMessage: 未处理萤石消息码：" + msg.what);
                break;
        }
        return true;
    }

    private void switchVideoQualityScs() {
        Log.e(TAG, "switchVideoQualityScs: videoLevel=mCameraInfo.getVideoLevel()=" + mCameraInfo.getVideoLevel() + ",mCurQuality=" + mCurQuality);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 1000);

    }


    /**
     * handlePlayFail:播放失败 <br/>
     *
     * @param obj
     */
    private void handlePlayFail(Object obj) {
        // Progress and any running stream are stopped before the error is read, and the big play
        // button is shown whatever the code, so clickPlay can restart the stored range.
        stopLoadProgress();
        stopPlay();
        mIvBigPlayBtn.setVisibility(View.VISIBLE);
        // A failure message without an ErrorInfo only stops the stream and shows the play button.
        if (obj != null) {
            ErrorInfo info = (ErrorInfo) obj;
            int erCode = info.errorCode;
            // 395500 continues with the next segment, exactly as a finished playback does. 400035
            // and 400036 add nothing beyond the play button. The other codes show a message in the
            // loading tip.
            switch (erCode) {
                case 395500:
                    playBackFinish();
                    break;
                case 400901:
                    setPlayFailUI(R.string.monitor_device_offline, null);
                    break;
                case 400035:
                case 400036:
                    break;
                case 400034:
                    setPlayFailUI(R.string.network_poor, null);
                    break;
                case 395402:
                    setPlayFailUI(R.string.monitor_playback_time_no_record, null);
                    break;
                case 395410:
                    setPlayFailUI(R.string.monitor_playback_limit_one_view, null);
                    break;
                default:
                    // Unlisted codes append the number directly to the generic text. For example,
                    // code 123 gives that text followed by 123, with no separator.
                    setPlayFailUI(R.string.monitor_real_play_fail_err_code, String.valueOf(erCode));
                    break;
            }
        }
    }


    /**
     * setPlayFailUI: 设置播放失败UI <br/>
     *
     * @param failReasonResId
     */
    private void setPlayFailUI(int failReasonResId, String extraReason) {
        // The loading tip view doubles as the failure message area. It is made visible even when
        // the text cannot be resolved because the host is gone, in which case it keeps its old
        // text.
        Log.e(TAG, ">>>>>>>>>>>>>>>>setPlayFailUI:");
        mTvTipLoading.setVisibility(View.VISIBLE);
        if (getActivity() != null) {
            final String suffix = extraReason == null ? "" : extraReason;
            mTvTipLoading.setText(getActivity().getString(failReasonResId) + suffix);
        }
    }


    /**
     * 设置没有数据UI<br/>
     *
     * @param isShowDateArea                 是否显示时间选择tab
     * @param isShowTimeAxisArea             是否显示时间轴
     * @param isShowContentEmptyLayout       是否显示提示文字局域(无data，无存储器，加载数据，获取录像列表失败)
     * @param emptyTipResId
     */
    public void setRecordStateUI(boolean isShowDateArea, boolean isShowTimeAxisArea, boolean isShowContentEmptyLayout, Integer emptyTipResId) {
        Log.e(TAG, ">>>>>>>>>>>>>>>>setRecordStateUI:");
        // When hidden, the date bar and empty tip are removed from layout, while the axis is only
        // made invisible and so keeps its space.
        mLLayoutPlayBackDateArea.setVisibility(isShowDateArea ? View.VISIBLE : View.GONE);
        mCsmTimeAxisLayout.setVisibility(isShowTimeAxisArea ? View.VISIBLE : View.INVISIBLE);
        mLLayoutContentEmptyTip.setVisibility(isShowContentEmptyLayout ? View.VISIBLE : View.GONE);
        // A null resource id leaves the tip text as it was; so does a missing host.
        if (emptyTipResId != null && getActivity() != null)
            mTvContentEmpty.setText(getActivity().getString(emptyTipResId));
    }

    public void stopPlay() {
        Log.d(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>stopPlay: 停止播放");
        // Only states 1, 3 and 4 have a stream to stop; from any other state it only logs, so
        // repeated calls are harmless.
        if (mState != 3 && mState != 4 && mState != 1) {
            Log.e(TAG, "!!!!!!!!stopPlay: 停止播放前非播放/暂停/开始播放状态");
            return;
        }
        mIvPlay.setSelected(false);
        mTvTipLoading.setVisibility(View.GONE);
        mTvFlow.setVisibility(View.INVISIBLE);
        mLLayoutQuality.setVisibility(View.GONE);
        // The UI is reset before the SDK call. The state becomes 0 afterwards whatever the result,
        // which is only logged.
        boolean scs = mPlayer.stopPlayback();
        Log.e(TAG, ">>>>>>>>>>>>>>>>>>>>>stopPlay: 停止播放成功？" + scs);
        mState = 0;
        stopUpdateFlow();
        stopLoadProgress();
        mCsmTimeAxisLayout.getTimeAxisView().stopAutoForward();
    }

    public void realPlaySuccess() {
        Log.e(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>realPlaySuccess: 时间轴可拖动");
        // Enables dragging without any recorded stream, which lets onTimeAxisStop start playback
        // from live view.
        mCsmTimeAxisLayout.getTimeAxisView().enableDraggle(true);
    }

    /**
     * 播放成功<br/>
     */
    private void playSuccess() {
        Log.d(TAG, ">>>>>>>>>>>>>>>>>>>>>>>playSuccess: 播放成功");
        // Success messages are ignored while the host is finishing or while the state is 0, as
        // left by stopPlay or a day change. This way a late message for a dropped stream does not
        // switch the UI to playing.
        if (getActivity().isFinishing()) {
            Log.d(TAG, "！！！！！！！playSuccess: 界面正在关闭，停止播放成功代码");
        } else if (mState == 0) {
            Log.d(TAG, "！！！！！！！playSuccess: 还在初始化阶段");
        } else {
            mIvPlay.setSelected(true);
            mTvTipLoading.setVisibility(View.GONE);
            mTvFlow.setVisibility(View.VISIBLE);
            mIvBigPlayBtn.setVisibility(View.GONE);
            // The quality label uses mCurQuality, which is -1 until a switch has succeeded.
            mTvQuality.setText(TextTool.getQualityText(getActivity(), mCurQuality));
            stopLoadProgress();
            mState = 3;
            mPlayer.openSound();
            startUpdateFlow();
            // In this class, dragging is unlocked only here and in realPlaySuccess.
            mCsmTimeAxisLayout.getTimeAxisView().enableDraggle(true);
        }
    }

    private void resetCurrentTime() {
        // A null OSD time leaves the axis and the title subtitle unchanged for this tick.
        Calendar osdTime = mPlayer.getOSDTime();
        if (osdTime != null) {
            mCsmTimeAxisLayout.getTimeAxisView().setCurrentTime(osdTime);
            mTvTitleRecordSub.setText(String.format(FORMAT_TITLE_RECORD_TIME, TimeUtil.getHMS(osdTime.getTimeInMillis())));
        }
    }

    /**
     * startUpdateFlow:(开始监听流量统计). <br/>
     */
    private void startUpdateFlow() {
        Log.e(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>startUpdateFlow: ");
        // Any earlier ticker is disposed first so only one runs.
        stopUpdateFlow();
        mTvFlow.setVisibility(View.VISIBLE);
        // First tick after one second, then every second; results are observed on the main thread
        // because they touch views.
        mFlowDisposable = Observable.interval(1, 1, TimeUnit.SECONDS).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Once the host is back in live view the ticker disposes itself. There is
                        // no return, so the current tick still reads the flow and position.
                        if (getActivity().mIsCurrentRealPlay) {
                            stopUpdateFlow();
                        }
                        Log.d(TAG, ">>>startUpdateFlow accept: aLong=" + aLong);
                        long streamFlow = mPlayer.getStreamFlow();
                        // getFlowText receives the new reading and the previous one; the new
                        // reading is then kept for the next tick.
                        mTvFlow.setText(VideoTool.getFlowText(streamFlow, mStreamFlow));
                        mStreamFlow = streamFlow;
                        resetCurrentTime();
                    }
                });
    }

    /**
     * stopUpdateFlow:停止监听流量统计. <br/>
     */
    private void stopUpdateFlow() {
        // The flow text is hidden even when no ticker was running.
        mTvFlow.setVisibility(View.INVISIBLE);
        if (mFlowDisposable != null) {
            Log.e(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>stopUpdateFlow: ");
            mFlowDisposable.dispose();
            mFlowDisposable = null;
        }
    }


    @OnClick(R.id.iv_play_back_date_last)
    void clickPlayBackDateLast() {
        // true is passed for the previous-day button and false for the next-day one; selectedDate
        // still rejects invalid days and the current day.
        selectedDate(VideoTool.getLastOrNextDate(mCurrentPlayBackDate, true), false);
    }

    @OnClick(R.id.iv_play_back_date_next)
    void clickPlayBackDateNext() {
        selectedDate(VideoTool.getLastOrNextDate(mCurrentPlayBackDate, false), false);
    }

    @OnClick(R.id.iv_play_back_answer)
    void clickPlayBackAnswer() {
        showAnswerPWindow();
    }

    @OnClick(R.id.rll_select_date)
    void clickSelectDate() {
        showDatePicker();
    }

    /**
     * When idle, plays the stored range; when playing, pauses; when paused, resumes. In state 1,
     * while a start is pending, a tap does nothing.
     */
    public void clickPlay() {
        switch (mState) {
            case 0:
                startPlay(mCurrentPlayBackStartTime, mCurrentPlayBackStopTime);
                break;
            case 3:
                pausePlayback();
                break;
            case 4:
                resumePlayback();
                break;
        }
    }

    @Override
    public void onClick(final View v) {
        // Only the close button of the answer popup is routed here, by showAnswerPWindow.
        switch (v.getId()) {

            case R.id.iv_video_play_back_answer_close:
                if (mAnswerPWindow != null && mAnswerPWindow.isShowing()) {
                    mAnswerPWindow.dismiss();
                }
                break;
        }
    }

    /**
     * 时间轴开始拖动回调
     **/
    @Override
    public void onTimeAxisMoveStart() {
        // Dragging the axis stops the current stream, so the player is idle when the drop starts a
        // new range.
        stopPlay();
    }

    @Override
    public void onTimeAxisMove(long timeMilli) {
    }

    @Override
    public void onTimeAxisStop(long timeMilli) {
        Log.e(TAG, "onTimeAxisStop>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        // Looks up the segment for the given time in the day's list; with no match nothing
        // happens.
        EZDeviceRecordFile ezDeviceRecordFile = VideoTool.getNextRecordFileToPlay(timeMilli, mEZDeviceRecordFiles);
        if (ezDeviceRecordFile != null) {
            Log.e(TAG, "onTimeAxisStop: 进入等待播放成功再启用时间轴可拖动状态");
            // State 0 marks the wait for a new start; in playback mode, startPlay moves it to 1 at
            // once.
            mState = 0;
            // From live view the range is stored first, and the host is asked to switch to
            // playback with start set to true.
            if (getActivity().mIsCurrentRealPlay) {
                mCurrentPlayBackStartTime = VideoTool.getPlayStartTime(timeMilli, ezDeviceRecordFile);
                mCurrentPlayBackStopTime = ezDeviceRecordFile.getStopTime();
                getActivity().switchToPlayBackMode(true);

            } else {
                startPlay(VideoTool.getPlayStartTime(timeMilli, ezDeviceRecordFile), ezDeviceRecordFile.getStopTime());
            }

        }
    }


    private void showAnswerPWindow() {
        // The popup is built once and reused; its close button sends clicks to onClick.
        if (mAnswerPWindow == null) {


            mAnswerPWindow = new CommonPopupWindow(getActivity(), R.layout.view_video_play_back_answer) {

                @Override
                public void initUI(View contentView) {
                    contentView.findViewById(R.id.iv_video_play_back_answer_close).setOnClickListener(PlayBackActivity.this);
                }
            };
            // Popup width is the full screen width.
            mAnswerPWindow.setWidthOfScreenRatio(1.0F);
        }
        mAnswerPWindow.showAtLocation(getActivity().getViewById2(android.R.id.content), Gravity.CENTER, 0, 0);
    }


    private void showDatePicker() {
        // The dialog opens on the day currently shown.
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(mCurrentPlayBackDate);
        // No date-set listener is passed; the chosen day is read in the positive button's handler
        // instead.
        DatePickerDialog dpd = new DatePickerDialog(getActivity(), null, nowCalendar.get(Calendar.YEAR), nowCalendar.get(Calendar.MONTH), nowCalendar.get(Calendar.DAY_OF_MONTH));

        dpd.setCancelable(true);
        dpd.setTitle(MyApp.get().getString(R.string.log_select_date));
        dpd.setCanceledOnTouchOutside(true);
        dpd.setButton(DialogInterface.BUTTON_POSITIVE, MyApp.get().getString(R.string.common_tv_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dg, int which) {
                DatePicker dp = null;
                // Reflection looks for a field named mDatePicker among the fields declared by the
                // dialog's runtime class only; inherited fields are not searched.
                Field[] fields = dg.getClass().getDeclaredFields();
                for (Field field : fields) {
                    field.setAccessible(true);
                    if (field.getName().equals("mDatePicker")) {
                        try {
                            dp = (DatePicker) field.get(dg);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }

                    }
                }
                dp.clearFocus();
                // Starts from the current instant and replaces only year, month and day, so the
                // time of day is the current clock time.
                Calendar selectCalendar = Calendar.getInstance();
                selectCalendar.set(Calendar.YEAR, dp.getYear());
                selectCalendar.set(Calendar.MONTH, dp.getMonth());
                selectCalendar.set(Calendar.DAY_OF_MONTH, dp.getDayOfMonth());

                selectedDate(selectCalendar.getTime(), false);

            }
        });
        dpd.setButton(DialogInterface.BUTTON_NEGATIVE, MyApp.get().getString(R.string.common_tv_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dpd.show();
    }


    /**
     * 获取存储状态信息<br/>
     */
    private void getStorageStatus(final boolean isInit) {
        Log.e(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>getStorageStatus");
        // Storage status comes from a blocking SDK call mapped on the io scheduler; a null result
        // becomes an empty list.
        mStorageStatusDisposable = Observable.just(mDeviceInfo.getDeviceSerial()).map(new Function<String, List<EZStorageStatus>>() {
                    @Override
                    public List<EZStorageStatus> apply(@NonNull String deviceSerial) throws Exception {
                        List<EZStorageStatus> list = EZOpenSDK.getInstance().getStorageStatus(deviceSerial);
                        if (list == null) list = new ArrayList<>(0);
                        return list;
                    }
                }).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<List<EZStorageStatus>>() {
                    @Override
                    public void accept(List<EZStorageStatus> ezStorageStatuses) throws Exception {
                        // No storage and abnormal storage both hide the date bar and axis, so no
                        // other day can be chosen.
                        if (ezStorageStatuses.size() == 0) {// 不存在SD卡
                            setRecordStateUI(false, false, true, R.string.monitor_playback_device_no_storage);

                        } else if (!VideoTool.isStorageNormal(ezStorageStatuses)) {//存储器存在异常
                            setRecordStateUI(false, false, true, R.string.monitor_playback_device_storage_error);
                        } else {// 搜索录像
                            Log.e(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>getStorageStatus 存储卡存在");
                            // The interim no-data text stays until selectedDate replaces it with
                            // the loading message.
                            setRecordStateUI(true, false, true, R.string.com_no_data);

                            Date date;
                            if (mInitStartTime != null) {
                                date = new Date(mInitStartTime);
                            } else {
                                date = new Date();
                            }
                            // isInit is passed through, so the first load skips the date checks
                            // and the stop step in selectedDate.
                            selectedDate(date, isInit);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        String msg = null;
                        if (throwable instanceof BaseException) {
                            BaseException exception = (BaseException) throwable;
                            ErrorInfo error = exception.getObject();
                            msg = error.errorCode + "," + error.description;
                        }
                        Log.e(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>accept: 获取摄像头存储状态出现异常,msg=" + msg);
                        // A failed query shows the same no-storage text as an empty list;
                        // BaseException details go only to the log.
                        setRecordStateUI(false, false, true, R.string.monitor_playback_device_no_storage);
                    }
                });
    }


}
