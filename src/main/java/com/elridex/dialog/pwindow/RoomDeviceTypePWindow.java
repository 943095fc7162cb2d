/*
 * Shows a full-screen popup listing rooms, where each row holds a horizontal strip of that room's
 * device types. Tapping an entry hands it to the listener and closes the popup. The outer adapter
 * binds one List<DeviceCount> per row and takes the room ID and name from its first element. Each
 * row's inner RecyclerView gets an adapter kept in a map by room ID, so binding the same room
 * again reuses that adapter. Clicks arrive from the inner adapters, so onItemClick finds the
 * tapped list through the clicked view's parent rather than through mList.
 */
package com.elridex.dialog.pwindow;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elridex.dialog.pwindow.base.BaseListPWindow;
import com.elridex.dialog.pwindow.base.OnBaseListPWindowListener;
import com.elridex.entity.tool.DeviceCount;
import com.elridex.tool.DeviceTool;
import com.elridex.tool.TextTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jy9191.com.OceanYy.R;

/**
 * Description: 房间设备类型选择
 */
public class RoomDeviceTypePWindow extends BaseListPWindow<RoomDeviceTypePWindow.OnRoomDeviceTypePWindowListener, List<DeviceCount>>
    implements BaseQuickAdapter.OnItemClickListener{

    public interface OnRoomDeviceTypePWindowListener extends OnBaseListPWindowListener<DeviceCount> {

    }

    public RoomDeviceTypePWindow(Context context) {
        super(context, R.layout.view_pwindow_list);
    }

    protected void init() {
        super.init();
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.TopDialogAnimation);
        setOutsideAlpha(1);

        initRvAsListUI(true, false);

        mAdapter = new BaseQuickAdapter<List<DeviceCount>, BaseViewHolder>(R.layout.item_room_device_type, mList) {

            // 复用RecyclerView的池子，这样可以节省内存
            private RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

            // 缓存的多个适配器，key是房间ID
            private Map<Integer, BaseQuickAdapter<DeviceCount, BaseViewHolder>> mAdapters = new HashMap<>();

            @Override
            protected void convert(BaseViewHolder helper, List<DeviceCount> list) {
                // Each group must hold at least one DeviceCount, because the room ID and name are
                // read from element 0. Every entry in the group is shown under that room.
                Integer roomId = list.get(0).getRoomId();

                helper.setText(R.id.tv_room_name, list.get(0).getRoomName());

                RecyclerView rvType = helper.getView(R.id.rv_device_type);
                // The tag only marks that the layout manager and shared pool are already installed
                // on this recycled view. It is set once and is not changed when the row is later
                // bound to a different room.
                if (rvType.getTag() == null) {
                    rvType.setTag(roomId);
                    rvType.setLayoutManager(new LinearLayoutManager(RoomDeviceTypePWindow.this.getContext(), LinearLayoutManager.HORIZONTAL, false));
                    rvType.setRecycledViewPool(viewPool);
                }
                // The first bind of a room creates an adapter over the given list. Later binds of
                // the same room reuse the cached adapter and swap in the fresh list with
                // setNewData.
                BaseQuickAdapter<DeviceCount, BaseViewHolder> adapter = mAdapters.get(roomId);
                if (adapter == null) {
                    adapter = new BaseQuickAdapter<DeviceCount, BaseViewHolder>(R.layout.item_selected_device, list) {
                        @Override
                        protected void convert(BaseViewHolder helper, DeviceCount item) {
                            helper.setText(R.id.tv_device_name, TextTool.getDeviceTypeName(item.getTypeInt()));
                            helper.setImageResource(R.id.iv_device_icon, DeviceTool.getDeviceImage(item.getTypeInt()));
                        }
                    };
                    // Inner items report clicks to the popup itself, so onItemClick receives a
                    // position within one room's strip.
                    adapter.setOnItemClickListener(RoomDeviceTypePWindow.this);
                    mAdapters.put(roomId, adapter);
                } else {
                    adapter.setNewData(list);
                }

                rvType.setAdapter(adapter);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onRefreshing() {

    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The clicked view sits directly inside a row's horizontal RecyclerView, whose adapter
        // holds that room's list. For example, tapping a room's third type gives position 2 of
        // that room's list, not of mList.
        RecyclerView parent = (RecyclerView) view.getParent();
        BaseQuickAdapter<DeviceCount, BaseViewHolder> rvAdapter = (BaseQuickAdapter<DeviceCount, BaseViewHolder>) parent.getAdapter();
        List<DeviceCount> list = rvAdapter.getData();
        mListener.onListPWindowSelected(position, list.get(position));
        dismiss();
    }

}
