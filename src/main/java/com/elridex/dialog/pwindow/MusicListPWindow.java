/*
 * A popup list of songs that marks the playing song with an animated wave. The base list class
 * supplies mList, mAdapter and the RecyclerView. This class sets up the row adapter and forwards
 * pull-to-refresh, load-more and row taps to the listener. The header's back view closes the
 * popup, and the refresh icon asks the listener for a heavy refresh. setPlaySongId moves the
 * playing mark by redrawing only the old row and the new row.
 */
package com.elridex.dialog.pwindow;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elridex.dialog.pwindow.base.BaseListPWindow;
import com.elridex.dialog.pwindow.base.OnBaseListPWindowListener;
import com.elridex.entity.deviceinfo.MusicInfo;
import com.elridex.tool.CommonTool;
import com.elridex.util.AnimationUtils;
import com.elridex.util.CommonUtils;

import jy9191.com.OceanYy.R;

/**
 * 播放列表
 */
public class MusicListPWindow extends BaseListPWindow<MusicListPWindow.OnMusicListPWindowListener, MusicInfo> implements BaseQuickAdapter.OnItemClickListener{

    /**
     * Id of the song shown as playing. Null means no row shows the wave.
     */
    private String mPlaySongId;

    public MusicListPWindow(Context context) {
        super(context, R.layout.activity_list);
    }

    /**
     * Reuses a generic list layout: it sets the title and makes the right header icon visible as
     * the refresh button.
     */
    @Override
    public void initUI(View contentView) {
        super.initUI(contentView);
        ((TextView)contentView.findViewById(R.id.tv_com_include_head_title)).setText("歌曲列表");
        ImageView imageView = (ImageView) contentView.findViewById(R.id.iv_com_include_head_right);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.click_refresh);
    }

    @Override
    protected void init() {
        super.init();
        // 设置歌曲数据用的 Adapter
        initRvAsListUI(true, true);
        // With a playing id, the matching row starts the wave animation and every other row stops
        // it and shows the idle tip. With no playing id, every row only gets the idle tip as its
        // background.
        mAdapter = new BaseQuickAdapter<MusicInfo, BaseViewHolder>(R.layout.item_musiclist, mList) {
            @Override
            protected void convert(BaseViewHolder helper, MusicInfo item) {
                helper.setText(R.id.item_tv_music_name, item.getName());
                helper.setText(R.id.item_tv_music_singer, item.getSinger());

                if(mPlaySongId != null){
                    if(mPlaySongId.equals(item.getId())){
                        AnimationUtils.startAnimationDrawable((ImageView) helper.getView(R.id.item_iv_music_play_tip), R.drawable.music_playing_wave);
                    }else{
                        AnimationUtils.stopAnimationDrawable((ImageView) helper.getView(R.id.item_iv_music_play_tip), R.drawable.music_status_tip_unplay);
                    }
                }else{
                    helper.setBackgroundRes(R.id.item_iv_music_play_tip, R.drawable.music_status_tip_unplay);
                }
            }
        };
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @OnClick(R.id.llayout_com_include_head_back)
    void clickBack(){
        dismiss();
    }

    /**
     * This is a separate request from the pull-to-refresh in onRefreshing. It goes to
     * onHeavyRefresh rather than onListPWindowRefresh.
     */
    @OnClick(R.id.iv_com_include_head_right)
    void clickRefresh(){
        showToast("刷新中");
        mListener.onHeavyRefresh();
    }

    @Override
    protected void onRefreshing() {
        mListener.onListPWindowRefresh();
    }

    @Override
    protected void onLoadMore() {
        mListener.onListPWindowLoadMore();
    }

    /**
     *  描述：设置播放中的 Id
     *  @param playSongId
     */
    public void setPlaySongId(String playSongId) {
        // The old position must be looked up before the field is replaced. Otherwise the
        // previously playing row would keep its wave because it is never redrawn.
        int oldPos = CommonTool.getPosInSongList(this.mPlaySongId, mList);
        this.mPlaySongId = playSongId;
        int newPos = CommonTool.getPosInSongList(playSongId, mList);
        CommonUtils.notifyItemChanged(oldPos, newPos, mAdapter);
    }

    /**
     * Only reports the tap. The playing mark changes only when setPlaySongId is called.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        mListener.onListPWindowSelected(position, mList.get(position));
    }

    /**
     * Adds onHeavyRefresh, the header refresh icon, to the base list callbacks.
     */
    public interface OnMusicListPWindowListener extends OnBaseListPWindowListener<MusicInfo>{
        void onHeavyRefresh();
    }
}
