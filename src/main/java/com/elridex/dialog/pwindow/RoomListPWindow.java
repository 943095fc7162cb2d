/*
 * Shows a full-screen popup of rooms in a two-column grid and reports the tapped Room to the
 * listener before closing. initUI binds the view, creates the backing list and attaches the
 * adapter to it. setData then replaces that list's contents in place and refreshes, so the adapter
 * keeps the same list object.
 */
package com.elridex.dialog.pwindow;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elridex.dialog.pwindow.base.CommonPopupWindow;
import com.elridex.dialog.pwindow.base.OnBasePWindowListener;
import com.elridex.entity.Room;
import com.elridex.widget.DividerGridItemDecoration;

import java.util.ArrayList;
import java.util.List;

import jy9191.com.OceanYy.R;

/**
 * Description: 房间列表
 */
public class RoomListPWindow
        extends CommonPopupWindow<RoomListPWindow.OnRoomListSelectListener>
        implements BaseQuickAdapter.OnItemClickListener{

    public interface OnRoomListSelectListener extends OnBasePWindowListener {
        void onRoomListSelect(Room room);
    }

    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;

    private List<Room> mList;

    private BaseQuickAdapter<Room, BaseViewHolder> mAdapter;

    public RoomListPWindow(Context context) {
        super(context, R.layout.view_pwindow_list);
    }

    protected void init() {
        super.init();
        setAnimationStyle(R.style.TopDialogAnimation);
    }

    @Override
    public void initUI(View contentView) {
        // Binding must come first, because mRecyclerView stays null until ButterKnife fills it
        // from the content view.
        ButterKnife.bind(this, contentView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setOutsideAlpha(1);

        mList = new ArrayList<>();

        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The dimension is read in pixels, truncated to int and applied equally on all four sides.
        int padding = (int) getContext().getResources().getDimension(R.dimen.common_blank_nor);
        mRecyclerView.setPadding(padding, padding, padding, padding);
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(getContext(), R.drawable.com_shape_gridview_divider));

        mAdapter = new BaseQuickAdapter<Room, BaseViewHolder>(R.layout.item_pwindow_room_list, mList) {
            @Override
            protected void convert(BaseViewHolder helper, Room item) {
                helper.setText(R.id.tv_room_name, item.getRoomName());
            }
        };
        mAdapter.setOnItemClickListener(this);;
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Relies on mList and mAdapter created in initUI, so call it only after that has run. The list
     * is cleared and refilled rather than reassigned because the adapter holds this same
     * reference. An empty dataList leaves the grid empty.
     */
    public void setData(List<Room> dataList) {
        mList.clear();
        mList.addAll(dataList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes mList directly, which matches the adapter's data because both refer to
        // the same list.
        mListener.onRoomListSelect(mList.get(position));
        dismiss();
    }
}
