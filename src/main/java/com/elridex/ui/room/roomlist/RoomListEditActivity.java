/*
 * Lets the user manage rooms: each row offers open, rename and delete, and an add button opens the
 * room detail screen with no room. Row taps arrive in onItemChildClick, which opens the name
 * editor or a confirm dialog with the Room attached. The dialog callbacks check input and call
 * RoomListPresenter, whose success callbacks then patch mList and the adapter. Room id 0 is
 * refused for rename and delete, and handleRetRoom keeps the list in step with room changes it is
 * told about.
 */
package com.elridex.ui.room.roomlist;

import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elridex.base.BaseListActivity;
import com.elridex.dialog.dialogfragment.ConfirmDialogFragment;
import com.elridex.dialog.dialogfragment.EditNameDialogFragment;
import com.elridex.entity.Room;
import com.elridex.tool.CommonTool;
import com.elridex.tool.RoomTool;
import com.elridex.ui.room.detail.RoomDetailActivity;

import jy9191.com.OceanYy.R;

/**
 * 房间列表编辑Activity
 */

public class RoomListEditActivity extends BaseListActivity<RoomListPresenter, Room> implements RoomListContract.OnRoomListView {

    @Override
    protected int getContentLayout() {
        return R.layout.activity_room_list_edit;
    }

    @Override
    protected void initUI() {
        super.initUI();
        mTvTitle.setText("房间管理");
    }

    @Override
    protected void init() {
        super.init();
        mPresenter = new RoomListPresenter();
        initRvAsListUI(true, true);
        // Each row registers its content area and both buttons as child clicks, so taps arrive in
        // onItemChildClick rather than an item click listener.
        mAdapter = new BaseQuickAdapter<Room, BaseViewHolder>(R.layout.item_room_list_edit, mList) {

            @Override
            protected void convert(BaseViewHolder helper, Room item) {
                helper.setText(R.id.tv_room_name, item.getRoomName());
                //事件处理
                helper.addOnClickListener(R.id.content)
                        .addOnClickListener(R.id.bt_rename)
                        .addOnClickListener(R.id.bt_delete);
            }
        };
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    protected void initData() {
        super.initData();
        mPresenter.getRoomList(false);
    }

    @Override
    protected void onRefreshing() {
        mPresenter.getRoomList(true);
    }

    @Override
    protected void onLoadMore() {

    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The base handler runs first; the room is then taken from mList at the position the
        // adapter reported.
        super.onItemChildClick(adapter, view, position);
        Room room = mList.get(position);
        switch (view.getId()) {
            case R.id.content:
                //编辑
                RoomDetailActivity.actionStart(this, room.getRoomId(), true);
                break;
            case R.id.bt_rename:
                if (room.getRoomId() == 0) {
                    //默认房间不能修改
                    showToast("默认房间不能修改名称");
                } else {
                    // The dialog carries the Room as its data so that onEditNameDone knows which
                    // room to rename.
                    EditNameDialog()
                            .setTitle("修改房间名称")
                            .setOldName(room.getRoomName())
                            .setOldAsHint(false)
                            .setListener(this)
                            .setData(room)
                            .show(this);
                }
                break;
            case R.id.bt_delete:
                if (room.getRoomId() == 0) {
                    //默认房间不能删除
                    showToast("默认房间不可删除");
                } else {
                    // The row position is stored as data2 so a cancel in onSelectDone can reset
                    // that same row.
                    ConfirmDialog()
                            .setDesc("确认删除房间:" + room.getRoomName())
                            .setListener(this)
                            .setData(room)
                            .setData2(position)
                            .show(this);
                }
                break;
        }
    }

    @OnClick(R.id.llayout_add)
    void clickAdd() {
        // A null id and false open the detail screen without an existing room.
        RoomDetailActivity.actionStart(this, null, false);
    }

    @Override
    public void onModifyNameSuccess(Room room, String newRoomName) {
        super.onModifyNameSuccess(room, newRoomName);
        // The row is found again by room id rather than by a stored position; -1 means the room is
        // no longer in mList and nothing is redrawn.
        int pos = CommonTool.getPosInRoomList(room.getRoomId(), mList);
        if (pos != -1) {
            mAdapter.notifyItemChanged(pos);
        }
    }

    @Override
    public void onDeleteSuccess(Room room) {
        super.onDeleteSuccess(room);
        // The row leaves the list only after the server confirmed the delete; it is looked up by
        // id and a -1 result is skipped.
        int pos = CommonTool.getPosInRoomList(room.getRoomId(), mList);
        if (pos != -1) {
            mList.remove(pos);
            mAdapter.notifyItemRemoved(pos);
        }
    }

    @Override
    public boolean onEditNameDone(EditNameDialogFragment dialogFragment, String newName) {
        // Checks run in order: empty name, then a name RoomTool reports as existing in mList, and
        // only then the request. Returns true once the rename has been sent, false after either
        // toast.
        if (TextUtils.isEmpty(newName)) {
            showToast("房间名称不能为空");
        } else if (RoomTool.isNameExist(newName, mList)) {
            showToast("房间名称已存在");
        } else {
            Room room = (Room) dialogFragment.getData();
            mPresenter.modifyName(room, newName);
            return true;
        }
        return false;
    }

    @Override
    public void onSelectDone(ConfirmDialogFragment dialogFragment, boolean isClickPositive) {
        super.onSelectDone(dialogFragment, isClickPositive);
        // A positive answer only sends the delete; the row is removed later in onDeleteSuccess.
        if (isClickPositive) {
            //删除
            Room room = (Room) dialogFragment.getData();
            mPresenter.delete(room);
        } else {
            //重置item--展示侧滑,点击取消，删除按钮不再展示
            CommonTool.resetItem(mAdapter, (Integer) dialogFragment.getData2());
        }
    }

    @Override
    protected void handleRetRoom(int act, Room room) {
        super.handleRetRoom(act, room);
        // act 1 appends the room as the last row, 3 redraws the row with the same id, 4 removes
        // it; other values, and rooms not found by id, change nothing.
        switch (act) {
            case 1:
                //在集合尾部添加新数据
                mList.add(room);
                int pos = mList.size() - 1;
                mAdapter.notifyItemInserted(pos);
                break;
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
