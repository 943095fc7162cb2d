/*
 * Music player screen that binds its views and builds a MusicPresenter from the device id in the
 * launching intent. It forwards button clicks, progress-bar drags and song-list popup events to
 * that presenter. The presenter answers through OnMusicView with the song name, singer, volume,
 * times, loop mode and sound effect. The drag flag is shared between the seek-bar callbacks and
 * onBeginTime, so the presenter's per-second progress ticks don't move the thumb under the user's
 * finger. init uses mSbSound, so initUI must already have run.
 */
package com.elridex.ui.device.face.music;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elridex.base.BaseDeviceActivity;
import com.elridex.dialog.pwindow.MusicListPWindow;
import com.elridex.entity.deviceinfo.MusicInfo;

import java.util.List;

import jy9191.com.OceanYy.R;

public class MusicActivity extends BaseDeviceActivity<MusicPresenter> implements MusicContract.OnMusicView
        , SeekBar.OnSeekBarChangeListener, MusicListPWindow.OnMusicListPWindowListener {

    private TextView mTvName;
    private TextView mTvSinger;
    private TextView mTvBeginTime;
    private TextView mTvEndTime;

    private SeekBar mSbSound;
    private SeekBar mSbProgress;
    private ImageView mIvAlbum;
    private ImageView mIvMode;

    private LinearLayout mLLayoutEffectClassic;
    private LinearLayout mLLayoutEffectModern;
    private LinearLayout mLLayoutEffectDance;
    private LinearLayout mLLayoutEffectPop;
    private LinearLayout mLLayoutEffectRaw;
    private LinearLayout mLLayoutEffectRock;

    private MusicListPWindow mMusicListPWindow;

    /**
     * Thumb position saved when a progress drag starts; it is restored if the presenter refuses
     * the seek.
     */
    private int mProgressBeforeDrag = 0;

    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch on the progress bar;
     * onBeginTime reads it to skip moving the thumb.
     */
    private boolean mIsProgressDragging = false;


    @Override
    protected int getContentLayout() {
        return R.layout.activity_music;
    }


    @Override
    protected void initUI() {
        super.initUI();

        mTvName = getViewById(R.id.tv_music_name);
        mTvSinger = getViewById(R.id.tv_music_singer);
        mTvBeginTime = getViewById(R.id.tv_music_time_begin);
        mTvEndTime = getViewById(R.id.tv_music_time_end);
        mSbSound = getViewById(R.id.sb_music_sound);
        mSbProgress = getViewById(R.id.sb_music_progress);
        mIvAlbum = getViewById(R.id.iv_music_album);
        mIvMode = getViewById(R.id.iv_music_mode);
        mLLayoutEffectClassic = getViewById(R.id.llayout_music_effect_classic);
        mLLayoutEffectModern = getViewById(R.id.llayout_music_effect_modern);
        mLLayoutEffectDance = getViewById(R.id.llayout_music_effect_dance);
        mLLayoutEffectPop = getViewById(R.id.llayout_music_effect_pop);
        mLLayoutEffectRaw = getViewById(R.id.llayout_music_effect_raw);
        mLLayoutEffectRock = getViewById(R.id.llayout_music_effect_rock);
    }

    @Override
    protected void init() {
        super.init();
        // The extra key must match the one written by actionStart, or the presenter gets a null
        // id.
        mPresenter = new MusicPresenter(getIntent().getStringExtra("KEY_DEVICE_ID"));

        mMusicListPWindow = new MusicListPWindow(this);
        mMusicListPWindow.setListener(this);
        // Volume runs from 0 to 15, the same bounds the presenter's isSoundDisabled uses to block
        // increase at 15 and decrease at 0.
        mSbSound.setMax(15);

        // Only the progress bar gets this listener here; volume changes go through the less and
        // add buttons.
        mSbProgress.setOnSeekBarChangeListener(this);
    }

    @Override
    protected void initDataFirst() {
        super.initDataFirst();
        // false marks a first load; the popup's pull-to-refresh passes true instead.
        mPresenter.getSongList(false);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_music_prev:
                // 上一首
                mPresenter.clickSwitchSong(false);
                break;
            case R.id.iv_music_next:
                // 下一首
                mPresenter.clickSwitchSong(true);
                break;
            case R.id.iv_music_list:
                // 列表
                showMusicListPWindow();
                break;
            case R.id.iv_music_mode:
                // 模式
                mPresenter.clickSwitchMode();
                break;
            case R.id.iv_music_sound_less:
                // 减音量
                mPresenter.clickSoundChanged(false, mSbSound.getProgress());
                break;
            case R.id.iv_music_sound_add:
                // 加音量
                mPresenter.clickSoundChanged(true, mSbSound.getProgress());
                break;
            case R.id.llayout_music_effect_classic:
                // 古典
                if (!mLLayoutEffectClassic.isSelected()) {
                    mPresenter.clickEffect(MusicConstans.ORDER_EFFECT_CLASSIC);
                }
                break;
            case R.id.llayout_music_effect_modern:
                // 现代
                if (!mLLayoutEffectModern.isSelected()) {
                    mPresenter.clickEffect(MusicConstans.ORDER_EFFECT_MODERN);
                }
                break;
            case R.id.llayout_music_effect_dance:
                // 舞曲
                if (!mLLayoutEffectDance.isSelected()) {
                    mPresenter.clickEffect(MusicConstans.ORDER_EFFECT_DANCE);
                }
                break;
            case R.id.llayout_music_effect_pop:
                // 流行
                if (!mLLayoutEffectPop.isSelected()) {
                    mPresenter.clickEffect(MusicConstans.ORDER_EFFECT_POP);
                }
                break;
            case R.id.llayout_music_effect_raw:
                // 原生
                if (!mLLayoutEffectRaw.isSelected()) {
                    mPresenter.clickEffect(MusicConstans.ORDER_EFFECT_RAW);
                }
                break;
            case R.id.llayout_music_effect_rock:
                // 摇滚
                if (!mLLayoutEffectRock.isSelected()) {
                    mPresenter.clickEffect(MusicConstans.ORDER_EFFECT_ROCK);
                }
                break;
            default:
                break;
        }
    }

    private void showMusicListPWindow() {
        // The popup is shown over the activity's content view at offset 0,0.
        mMusicListPWindow.showAtLocation(getViewById(android.R.id.content), Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void onBackPressedSupport() {
        // Back closes an open song-list popup first and leaves the screen only when no popup is
        // showing.
        if (mMusicListPWindow != null && mMusicListPWindow.isShowing()) {
            mMusicListPWindow.dismiss();
        } else {
            super.onBackPressedSupport();
        }
    }

    public static void actionStart(Context context, String devId) {
        Intent intent = new Intent(context, MusicActivity.class);
        intent.putExtra("KEY_DEVICE_ID", devId);
        context.startActivity(intent);
    }

    @Override
    public void onHeavyRefresh() {
        mPresenter.clickHeavyRefresh();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Only the progress bar records drag state; a drag on any other bar is ignored here.
        if (seekBar == mSbProgress) {
            mIsProgressDragging = true;
            mProgressBeforeDrag = mSbProgress.getProgress();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar == mSbSound) {

        } else {
            // If the presenter's device checks fail, no seek is sent and the thumb snaps back to
            // where the drag began. Otherwise the thumb stays at the dragged value until the next
            // report.
            if (!mPresenter.clickChangeProgress(mSbProgress.getProgress())) {
                mSbProgress.setProgress(mProgressBeforeDrag);
            }
            mIsProgressDragging = false;
        }
    }

    @Override
    public void onSongName(String name) {
        mTvName.setText(name);
    }

    @Override
    public void onSongSinger(String singer) {
        mTvSinger.setText(singer);
    }

    @Override
    public void onSound(int volume) {
        mSbSound.setProgress(volume);
    }

    @Override
    public void onPlay(String songId, boolean isPlaying) {
        // isPlaying is not used here; only the popup's current song id is updated.
        mMusicListPWindow.setPlaySongId(songId);
    }

    @Override
    public void onBeginTime(int progress, String time) {
        if (!mIsProgressDragging) {
            mSbProgress.setProgress(progress);
        }
        mTvBeginTime.setText(time);
    }

    @Override
    public void onEndTime(int progress, String time) {
        // The duration in seconds becomes the bar maximum, so progress and maximum share units.
        // For example, duration 200 with progress 50 puts the thumb a quarter of the way along.
        mSbProgress.setMax(progress);
        mTvEndTime.setText(time);
    }

    @Override
    public void onMode(int mode) {
        // Loop mode 1 is random, 2 is list loop and 3 is single loop; any other value leaves the
        // icon unchanged.
        switch (mode) {
            case 1:
                mIvMode.setImageResource(R.drawable.music_mode_random);
                break;
            case 2:
                // 列表循环
                mIvMode.setImageResource(R.drawable.music_mode_all);
                break;
            case 3:
                // 单曲循环
                mIvMode.setImageResource(R.drawable.music_mode_single);
                break;
            default:
                break;
        }
    }

    @Override
    public void onEffect(int effect) {
        // All six are cleared first, so effects 0 to 5 leave exactly one selected and any other
        // value leaves none selected.
        mLLayoutEffectClassic.setSelected(false);
        mLLayoutEffectDance.setSelected(false);
        mLLayoutEffectPop.setSelected(false);
        mLLayoutEffectRaw.setSelected(false);
        mLLayoutEffectRock.setSelected(false);
        mLLayoutEffectModern.setSelected(false);
        // The numbers match the two-digit ORDER_EFFECT strings in MusicConstans; for example, 2 is
        // rock, sent as "02".
        switch (effect) {
            case 0:
                // 古典
                mLLayoutEffectClassic.setSelected(true);
                break;
            case 1:
                // 现代
                mLLayoutEffectModern.setSelected(true);
                break;
            case 2:
                // 摇滚
                mLLayoutEffectRock.setSelected(true);
                break;
            case 3:
                // 流行
                mLLayoutEffectPop.setSelected(true);
                break;
            case 4:
                // 舞曲
                mLLayoutEffectDance.setSelected(true);
                break;
            case 5:
                // 原生
                mLLayoutEffectRaw.setSelected(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onGetSongsSuccess(List<MusicInfo> songs) {
        mMusicListPWindow.setData(songs);
    }

    @Override
    public void onGetSongsFail() {
    }

    @Override
    public void onListPWindowRefresh() {
        mPresenter.getSongList(true);
    }

    @Override
    public void onListPWindowLoadMore() {

    }

    @Override
    public void onListPWindowSelected(int position, MusicInfo songInfo) {
        // The song is chosen by its id rather than by its list position.
        mPresenter.clickSwitchSong(songInfo.getId());
    }

    public void onListPlayStateChanged(int songPos, int lastSongPos) {

    }
}
