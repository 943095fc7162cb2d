/*
 * A picker screen for a room background image: a three-column grid of image URLs fetched through
 * RoomBgSelectPresenter. initData shows a loading tip and requests the list; pull-to-refresh
 * repeats the same request. Each cell is sized from the screen so that three rows fill the area
 * below the status bar and title. Tapping a cell returns that string to the caller under "KEY_BG"
 * with RESULT_OK and closes the screen; load-more does nothing.
 */
package com.elridex.ui.room.bgselect;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.BarUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elridex.base.BaseListActivity;
import com.elridex.tool.GlideApp;
import com.elridex.util.ScreenUtils;
import com.elridex.widget.DividerGridItemDecoration;

import jy9191.com.OceanYy.R;

public class RoomBgSelectActivity extends BaseListActivity<RoomBgSelectPresenter, String> implements
        RoomBgSelectContract.OnRoomBgSelectView {

    /**
     * Cell size in pixels, computed once in init and applied to every bound item view.
     */
    private int ITEM_WIDTH, ITEM_HEIGHT;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_list;
    }

    @Override
    protected void initUI() {
        super.initUI();
        mTvTitle.setText("房间图片选择");
    }

    @Override
    protected void init() {
        super.init();

        // The presenter must exist before initData, which calls it.
        mPresenter = new RoomBgSelectPresenter();

        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // One padding value serves both for the RecyclerView's inner padding and, four times over,
        // in the cell size arithmetic below.
        int padding = (int) getResources().getDimension(R.dimen.common_blank_nor);
        mRecyclerView.setPadding(padding, padding, padding, padding);
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(this,
                R.drawable.com_shape_gridview_divider));

        // For example, with a 1080 px screen and 30 px padding, (1080 - 120) / 3 gives 320 px per
        // cell.
        ITEM_WIDTH = (ScreenUtils.getScreenWidth(this) - padding * 4) / 3;
        // Height uses the screen height minus the status bar, the title bar and four paddings,
        // split three ways. With 1920, 60, 120 and 30 that gives (1920 - 60 - 120 - 120) / 3 = 540
        // px.
        ITEM_HEIGHT = (int) ((ScreenUtils.getScreenHeight(this) - BarUtils.getStatusBarHeight() -
                getResources().getDimension(R.dimen.common_title_height) - padding * 4) / 3f);

        mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_room_bg_select,
                mList) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                // Layout params are only rewritten when the view's size differs. A new, unmeasured
                // view reports 0 and so is always resized on its first bind.
                if(helper.itemView.getWidth() != ITEM_WIDTH ||
                        helper.itemView.getHeight() != ITEM_HEIGHT){
                    ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
                    layoutParams.width = ITEM_WIDTH;
                    layoutParams.height = ITEM_HEIGHT;
                    helper.itemView.setLayoutParams(layoutParams);
                }
                // Uses the application context, so the load is not tied to this activity; a failed
                // load shows the default background drawable.
                GlideApp.with(getApplicationContext())
                        .load(item)
                        .error(R.drawable.def_room_bg_select)
                        .into((ImageView) helper.getView(R.id.iv_room_bg));
            }
        };

        mAdapter.setOnItemClickListener(this);

        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();

        loadingTip(true);
        mPresenter.getRoomDefBgList();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);

        Intent data = new Intent();
        // The picked string is read from mList by adapter position, so the list and adapter must
        // stay in step.
        data.putExtra("KEY_BG", mList.get(position));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onRefreshing() {
        mPresenter.getRoomDefBgList();
    }

    @Override
    protected void onLoadMore() {
        // ignore
    }

    /**
     * The caller receives the pick in onActivityResult under the given request code.
     */
    public static void actionStartForResult(AppCompatActivity activity, int reqCode){
        Intent intent = new Intent(activity, RoomBgSelectActivity.class);
        activity.startActivityForResult(intent, reqCode);
    }
}
