/*
 * Shows a popup of rooms to move a device into, sized to 70% of screen width and 50% of screen
 * height. It has a close button, and pull-to-refresh is switched off. Each row shows the room name
 * over a background image, with the row height fixed from the screen width. Tapping a row closes
 * the popup and reports that room.
 */
package com.elridex.dialog.pwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elridex.dialog.pwindow.base.BaseListPWindow;
import com.elridex.dialog.pwindow.base.OnBaseListPWindowListener;
import com.elridex.entity.Room;
import com.elridex.tool.GlideApp;
import com.elridex.util.ScreenUtils;

import jy9191.com.OceanYy.R;

/**
 * Description: 转移到那个房间
 */
public class TransferDevicePWindow extends BaseListPWindow<OnBaseListPWindowListener<Room>, Room>
    implements BaseQuickAdapter.OnItemClickListener{

    public TransferDevicePWindow(Context context) {
        super(context, R.layout.view_transfer_device_pw);
    }

    @Override
    public void initUI(View contentView) {
        super.initUI(contentView);

        // The close button only dismisses the popup and reports nothing to the listener.
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    protected void init() {
        super.init();

        setWidthOfScreenRatio(0.7f);
        setHeightOfScreenRatio(0.5f);

        setAnimationStyle(R.style.BottomDialogAnimation);

        mEasyRefreshLayout.setEnablePullToRefresh(false);

        initRvAsListUI(true, false);

        // The adapter's ITEM_HEIGHT keeps a 733:274 width-to-height ratio for a row as wide as the
        // popup, which is 0.7 of the screen width. On a 1080 px wide screen: 1080 × 0.7 × 274 /
        // 733 ≈ 282.6, truncated to 282.
        mAdapter = new BaseQuickAdapter<Room, BaseViewHolder>(R.layout.item_transfer_device_pw, mList) {

            // item的高度
            private final int ITEM_HEIGHT = (int) (ScreenUtils.getScreenWidth(TransferDevicePWindow.this.getContext()) * 0.7 * 274 / 733);


            @Override
            protected void convert(BaseViewHolder helper, Room room) {
                ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
                // Writes the params only when the height differs, so recycled rows already at
                // ITEM_HEIGHT are not laid out again.
                if (layoutParams.height != ITEM_HEIGHT) {
                    layoutParams.height = ITEM_HEIGHT;
                    helper.itemView.setLayoutParams(layoutParams);
                }

                helper.setText(R.id.tv_room_name, room.getRoomName());

                if (room.getBackground() != null) {
                    // Loads the small variant by replacing ".png" with "_small.png", so "r1.png"
                    // becomes "r1_small.png"; every occurrence is replaced. A failed load falls
                    // back to the same default small background used when the background is null.
                    GlideApp.with(TransferDevicePWindow.this.getContext()).load(room.getBackground().replace(".png", "_small.png"))
                            .error(R.drawable.def_room_bg_small)
                            .into((ImageView) helper.getView(R.id.iv_room_bg));
                } else {
                    helper.setImageResource(R.id.iv_room_bg, R.drawable.def_room_bg_small);
                }
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Dismisses before calling back, and skips the callback when no listener is set.
        dismiss();
        if (mListener != null) {
            mListener.onListPWindowSelected(position, mList.get(position));
        }
    }
}
