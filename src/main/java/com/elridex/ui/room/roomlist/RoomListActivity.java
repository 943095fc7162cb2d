/*
 * Shows the user's rooms as a vertical list for picking one, highlights the room whose id matches
 * the user's last-entered room id, and returns the tapped room's id to the caller as a result.
 * RoomListPresenter loads the list on start and again on pull-to-refresh. handleRetRoom patches
 * mList and the adapter in place when rooms are added, changed or removed. The right header button
 * opens RoomListEditActivity for managing rooms.
 */
package com.elridex.ui.room.roomlist;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elridex.base.BaseListActivity;
import com.elridex.entity.Room;
import com.elridex.tool.CommonTool;
import com.elridex.tool.GlideApp;
import com.elridex.tool.UserTool;
import com.elridex.util.AppUtils;

import jy9191.com.OceanYy.R;

/**
 * 房间列表Activity
 * only for choose room
 */
public class RoomListActivity extends BaseListActivity<RoomListPresenter, Room> implements RoomListContract.OnRoomListView, BaseQuickAdapter.OnItemClickListener {

    @Override
    protected int getContentLayout() {
        return R.layout.activity_list;
    }

    @Override
    protected void initUI() {
        super.initUI();
        // The right header button is made visible because clickHeadRight uses it to open the room
        // editor.
        mIvHeadRight.setVisibility(View.VISIBLE);
        mTvTitle.setText("房间切换");
    }

    @Override
    protected void init() {
        super.init();
        mPresenter = new RoomListPresenter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is backed by mList itself, so the in-place edits in handleRetRoom and the
        // index lookup in onItemClick act on the same list the rows are drawn from.
        mAdapter = new BaseQuickAdapter<Room, BaseViewHolder>(R.layout.item_room_list, mList) {

            // Read once, when the adapter is built, so the highlighted row does not follow later
            // changes to the stored id; onItemClick finishes the screen right after changing it
            // anyway.
            private Integer mHomeRoomId = UserTool.getUser().getLastIntoRoomId();

            @Override
            protected void convert(BaseViewHolder helper, Room item) {
                if (item.getBackground() != null){
                    // Loads the thumbnail variant by putting _small before .png, e.g. bg/a.png
                    // becomes bg/a_small.png; a failed load falls back to the default small
                    // background, as does a null background.
                    GlideApp.with(getApplicationContext())
                            .load(item.getBackground().replace(".png", "_small.png"))
                            .error(R.drawable.def_room_bg_small)
                            .into((ImageView) helper.getView(R.id.iv_room_bg));
                }else{
                    helper.setImageResource(R.id.iv_room_bg, R.drawable.def_room_bg_small);
                }
                helper.setText(R.id.tv_room_name, item.getRoomName());
                //根据房间id,选中回显 ps:0--默认房间
                helper.getView(R.id.tv_room_name).setSelected(mHomeRoomId != null && mHomeRoomId.equals(item.getRoomId()));
            }
        };
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // false here; onRefreshing passes true for the same call.
        mPresenter.getRoomList(false);
    }

    @Override
    protected void clickHeadRight() {
        super.clickHeadRight();
        AppUtils.startActivity(this, RoomListEditActivity.class, false);
    }

    @Override
    protected void onRefreshing() {
        mPresenter.getRoomList(true);
    }

    @Override
    protected void onLoadMore() {

    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Stores the picked room as the user's last-entered room, then hands its id back under the
        // room_id extra with RESULT_OK.
        Room room = mList.get(position);
        UserTool.getUserRepo().getUser().setLastIntoRoomId(room.getRoomId());
        //返回所选房间id
        Intent data = new Intent();
        data.putExtra("room_id", room.getRoomId());
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The caller gets request code 1 and reads the chosen id from the room_id extra.
     */
    public static void actionStartForResult(AppCompatActivity context) {
        Intent intent = new Intent(context, RoomListActivity.class);
        context.startActivityForResult(intent, 1);
    }

    @Override
    protected void handleRetRoom(int act, Room room) {
        super.handleRetRoom(act, room);
        // act 1 appends the room as the last row, 2 and 3 redraw the row with the same room id, 4
        // removes that row; a room not found in mList (position -1) is ignored, and other act
        // values change nothing.
        switch (act) {
            case 1:
                //在集合尾部添加新数据
                mList.add(room);
                int pos = mList.size() - 1;
                mAdapter.notifyItemInserted(pos);
                break;
            case 2:
            case 3:
                pos = CommonTool.getPosInRoomList(room.getRoomId(), mList);
                if (pos != -1) {
                    mAdapter.notifyItemChanged(pos);
                }
                break;
            case 4:
                pos = CommonTool.getPosInRoomList(room.getRoomId(), mList);
                if (pos != -1) {
                    mList.remove(pos);
                    mAdapter.notifyItemRemoved(pos);
                }
                break;
        }
    }
}
