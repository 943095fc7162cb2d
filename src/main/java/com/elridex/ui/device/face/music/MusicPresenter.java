/*
 * Presenter for the music player. Each click method checks device state, and often the cached
 * detail, before sending a command. handleRetDeviceDetail stores the PlayerProgress reply and
 * pushes each field to the view. While the device reports playing, a one-second Rx interval
 * advances the cached progress locally so the time label moves between replies, and every reply
 * with a song id restarts or stops that timer. getSongList fetches the list from the device
 * repository separately, and both streams are tied to the view through bindToLife.
 */
package com.elridex.ui.device.face.music;

import com.elridex.base.BaseDevicePresenter;
import com.elridex.base.BaseException;
import com.elridex.entity.SmartDeviceInfo;
import com.elridex.entity.deviceinfo.MusicInfo;
import com.elridex.entity.deviceinfo.PlayerProgress;
import com.elridex.net.http.ErrorConsumer;
import com.elridex.tool.DeviceTool;
import com.elridex.util.Log;
import com.elridex.util.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class MusicPresenter extends BaseDevicePresenter<MusicContract.OnMusicView, PlayerProgress> {

    private Disposable mPlayingDisposable;
    private final SimpleDateFormat FORMAT_TIME_SHOW = new SimpleDateFormat("mm:ss");

    public MusicPresenter(String devId) {
        super(devId);
        // 时长、进度是秒数，不是时刻：按 UTC 格式化，不受时区影响
        FORMAT_TIME_SHOW.setTimeZone(TimeZone.getTimeZone("UTC"));
    }


    public void clickSoundChanged(boolean isAdd, int soundValue) {
        // The volume limits are checked against the value from the view's seek bar, not against
        // the cached detail.
        if (!checkDeviceStateFail() && !checkDeviceDetailFail() && !isSoundDisabled(isAdd, soundValue)) {
            sendCmd(isAdd ? MusicConstans.ORDER_INC : MusicConstans.ORDER_DEC, null);
        }
    }

    /**
     * For example, soundValue 15 with isAdd gives disabled, and soundValue 0 without isAdd also
     * gives disabled.
     */
    private boolean isSoundDisabled(boolean isAdd, int soundValue) {
        boolean disabled = true;
        if (isAdd) {
            disabled = !(soundValue < 15);
        } else {
            disabled = !(soundValue > 0);
        }
        return disabled;
    }

    public void clickEffect(String order) {
        // Unlike volume and mode, an effect change needs only the device state check, not a loaded
        // detail.
        if (!checkDeviceStateFail()) {
            sendCmd(MusicConstans.ORDER_EFFECT, order);
        }
    }

    public void clickSwitchMode() {
        if (!checkDeviceStateFail() && !checkDeviceDetailFail() && !isModeDisabled()) {
            sendCmd(MusicConstans.ORDER_MODEL, getNextModeOrder());
        }
    }

    /**
     * The return value tells the activity whether to keep the dragged thumb. The target second
     * goes as sendCmd2's integer third argument.
     */
    public boolean clickChangeProgress(int progress) {
        boolean isSent = false;
        if (!checkDeviceStateFail() && !checkDeviceDetailFail()) {
            sendCmd2(MusicConstans.CMD_PROGRESS, null, progress);
            isSent = true;
        }
        return isSent;
    }

    public void clickSwitchSong(boolean isNext) {
        if (!checkDeviceStateFail()) {
            sendCmd(isNext ? MusicConstans.ORDER_NEXT : MusicConstans.ORDER_PREV, null);
        }
    }

    public void clickSwitchSong(String songId) {
        if (!checkDeviceStateFail()) {
            sendCmd(MusicConstans.CMD_SPECIFIC, songId);
        }
    }

    public void clickHeavyRefresh() {
        if (!checkDeviceStateFail()) {
            sendCmd(MusicConstans.CMD_HEAVY_REFRESH, MusicConstans.ORDER_READ);
        }
    }


    @Override
    protected boolean handleRetDeviceDetail(SmartDeviceInfo smartDeviceInfo) {
        String sn = smartDeviceInfo.getId();
        boolean isHandled = true;

        // A reply for another device returns true and changes nothing. For this device, a null
        // state shows offline and returns true; otherwise the fields are shown and false is
        // returned.
        if (sn.equals(mId)) {
            mView.onLoading(false);
            mDeviceDetail = (PlayerProgress) smartDeviceInfo.getDevInfo();
            if (mDevice.getState() == null) {
                mView.onDeviceOffline();
                isHandled = true;
            } else {
                handleDetail();
                isHandled = false;
            }
        }
        return isHandled;
    }

    private void handleDetail() {
        if (mDeviceDetail != null) {
            boolean isPlaying = false;
            // Any state other than "0" counts as playing, and that flag drives both onPower and
            // the local progress timer.
            if (!mDevice.getState().equals("0")) {
                isPlaying = true;
            } else {
                isPlaying = false;
            }
            // 播放
            mView.onPower(isPlaying);

            String title = null;
            // A missing title or artist shows as "--" so a stale name from an earlier song does
            // not remain on screen.
            if (mDeviceDetail.getTitle() == null) {
                title = "--";
            } else {
                title = mDeviceDetail.getTitle();
            }
            mView.onSongName(title);
            String singer = null;
            if (mDeviceDetail.getArtist() == null) {
                singer = "--";
            } else {
                singer = mDeviceDetail.getArtist();
            }
            mView.onSongSinger(singer);

            if (mDeviceDetail.getVolume() != null) {
                mView.onSound(mDeviceDetail.getVolume());
            }

            Integer duration = mDeviceDetail.getDuration();
            if (duration != null) {
                mView.onEndTime(duration, getFormatTime(duration));
            }
            Integer progress = mDeviceDetail.getProgress();
            if (progress != null) {
                mView.onBeginTime(progress, getFormatTime(progress));
            }
            Integer mode = mDeviceDetail.getLoopMode();
            if (mode != null) {
                mView.onMode(mode);
            }
            Integer effect = mDeviceDetail.getEffect();
            if (effect != null) {
                mView.onEffect(effect);
            }

            // The timer is started or stopped only when the reply carries a song id; without one,
            // a running timer keeps ticking.
            if (mDeviceDetail.getSongId() != null) {
                mView.onPlay(mDeviceDetail.getSongId(), isPlaying);
                if (isPlaying) {
                    startPlay();
                } else {
                    stopPlay();
                }
            }
        }
    }


    private void startPlay() {
        // Stopping first means repeated playing replies never leave two timers advancing the same
        // progress.
        stopPlay();

        mPlayingDisposable = Observable.interval(1L, TimeUnit.SECONDS)
                .compose(RxSchedulers.applySchedulers())
                .compose(mView.bindToLife())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // A missing progress starts counting from 0.
                        if (mDeviceDetail.getProgress() == null) {
                            mDeviceDetail.setProgress(0);
                        }
                        int nowProgress = mDeviceDetail.getProgress() + 1;
                        mDeviceDetail.setProgress(nowProgress);

                        // For example, with duration 200, the tick from 199 shows 200. The next
                        // tick stores 201, fails the check and stops the timer.
                        int endProgress = mDeviceDetail.getDuration();
                        if (nowProgress <= endProgress) {
                            mDeviceDetail.setProgress(nowProgress);
                            if (mView != null) {
                                mView.onBeginTime(nowProgress, getFormatTime(nowProgress));
                            } else {
                                stopPlay();
                            }
                        } else {
                            stopPlay();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e(TAG,"startPlay: ",throwable);
                    }
                });
    }


    private void stopPlay() {
        if (mPlayingDisposable != null) {
            mPlayingDisposable.dispose();
            mPlayingDisposable = null;
        }
    }

    private boolean isModeDisabled() {
        return mDeviceDetail.getLoopMode() == null;
    }

    public String getNextModeOrder() {
        String nextModeOrder = null;
        // Loop modes cycle 1 to "02", 2 to "03" and 3 to "01", which is random, then list, then
        // single, then back. Any other mode returns null. isModeDisabled guards the null case
        // before this switch unboxes.
        switch (mDeviceDetail.getLoopMode()) {
            case 1:
                nextModeOrder = "02";
                break;
            case 2:
                nextModeOrder = "03";
                break;
            case 3:
                nextModeOrder = "01";
                break;
            default:
                break;
        }
        return nextModeOrder;
    }

    private String getFormatTime(long progress) {
        // Seconds are turned into milliseconds and formatted as mm:ss, e.g. 125 gives "02:05"; at
        // an hour or more the minutes wrap.
        progress = progress * 1000;
        return FORMAT_TIME_SHOW.format(progress);
    }

    public void getSongList(boolean isRefresh) {
        // isRefresh is forwarded to the repository, and the resulting list replaces the popup's
        // data.
        DeviceTool.getDeviceRepo().getSongs(isRefresh, mId)
                .compose(RxSchedulers.applySchedulers())
                .compose(mView.bindToLife())
                .subscribe(new Consumer<List<MusicInfo>>() {
                    @Override
                    public void accept(List<MusicInfo> musicInfoList) throws Exception {
                        mView.onGetSongsSuccess(musicInfoList);
                    }
                }, new ErrorConsumer<Throwable>() {
                    @Override
                    public void accept(BaseException e) {
                        // On failure, the error message is toasted first, then the view is told
                        // the load failed.
                        mView.onToast(e.message);
                        mView.onGetSongsFail();
                    }
                });
    }
}
