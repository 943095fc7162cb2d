/*
 * View callbacks that MusicPresenter drives: the song-list result, plus one call per field of a
 * device detail reply.
 */
package com.elridex.ui.device.face.music;

import com.elridex.base.BaseContract;
import com.elridex.entity.deviceinfo.MusicInfo;

import java.util.List;

public interface MusicContract {
    interface OnMusicView extends BaseContract.OnBaseDeviceView{
        void onGetSongsSuccess(List<MusicInfo> musicInfoList);
        void onGetSongsFail();
        void onSongName(String name);
        void onSongSinger(String singer);
        void onSound(int sound);
        void onPlay(String songId ,boolean isPlaying);
        /**
         * The first argument is seconds, used as seek-bar progress; the second is the same time as
         * mm:ss text for the label.
         */
        void onBeginTime(int beginTime ,String formatBeginTime);
        void onEndTime(int endTime ,String formatEndTime);
        void onMode(int mode);
        void onEffect(int effect);


    }
}
