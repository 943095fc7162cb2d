/*
 * Lets the user toggle days of the week and returns the chosen set to the caller. The incoming
 * string under KEY_ID is passed, together with mSelectedIds, to CommonTool.weekStr2Map. Seven rows
 * with day values 1 to 7 are listed, and each tap adds or removes that day in the map and redraws
 * its row. The save icon turns the map into a string with CommonTool.getWeek and returns it under
 * KEY_ID with RESULT_OK. Start the screen through actionStartForResult so the caller receives the
 * result.
 */
package com.elridex.ui.common.week;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elridex.base.BaseListActivity;
import com.elridex.base.BasePresenter;
import com.elridex.entity.tool.Bean;
import com.elridex.tool.CommonTool;
import com.elridex.tool.TextTool;

import java.util.HashMap;
import java.util.Map;

import jy9191.com.OceanYy.R;

public class SelectWeekActivity extends BaseListActivity<BasePresenter, Bean> {
    /**
     * Selected days keyed by day value (1 to 7), with the same value stored; only the presence of
     * a key matters, so a null get means the day is unselected.
     */
    private Map<Integer, Integer> mSelectedIds = new HashMap<>(7);
    @Override
    protected int getContentLayout() {
        return R.layout.activity_list;
    }

    @Override
    protected void initUI() {
        super.initUI();
        mTvTitle.setText("选择重复");
        mIvHeadRight.setVisibility(View.VISIBLE);
        mIvHeadRight.setImageResource(R.drawable.com_save);
    }

    @Override
    protected void init() {
        super.init();

        mEasyRefreshLayout.setEnablePullToRefresh(false);
        String week = getIntent().getStringExtra("KEY_ID");
        CommonTool.weekStr2Map(week, mSelectedIds);

        initRvAsListUI(true, true);

        // i runs from 1 to 7, giving one row per day, and i is kept as the row's int value, which
        // is the key used in mSelectedIds.
        for (int i = 1; i < 8; i++) {
            mList.add(new Bean(TextTool.getDayOfWeek(i), i));
        }

        mAdapter = new BaseQuickAdapter<Bean, BaseViewHolder>(R.layout.item_select_week, mList) {
            @Override
            protected void convert(BaseViewHolder helper, Bean item) {
                helper.setText(R.id.tv_week_name, item.getName());
                // The check mark is visible only when this row's day is a key in mSelectedIds.
                helper.setGone(R.id.iv_hook, mSelectedIds.get(item.getValueInt()) != null);

            }
        };
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);

        int week = mList.get(position).getValueInt();
        // Toggle: a second tap on a selected day removes it, so the map never holds the same day
        // twice.
        if (mSelectedIds.get(week) != null) {
            mSelectedIds.remove(week);
        } else {
            mSelectedIds.put(week, week);
        }

        mAdapter.notifyItemChanged(position);
    }

    @Override
    protected void clickHeadRight() {
        super.clickHeadRight();

        // An empty selection is refused with a toast and the screen stays open, so the caller
        // never receives an empty set.
        if (mSelectedIds.size() == 0) {
            showToast("未选择一个星期");
        } else {
            Intent data = new Intent();
            data.putExtra("KEY_ID", CommonTool.getWeek(mSelectedIds));
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onRefreshing() {

    }

    @Override
    protected void onLoadMore() {

    }

    public static void actionStartForResult(AppCompatActivity context, int reqCode, String week) {
        Intent intent = new Intent(context, SelectWeekActivity.class);
        // A null week leaves KEY_ID unset, so getStringExtra returns null in init.
        if (week != null) {
            intent.putExtra("KEY_ID", week);
        }
        context.startActivityForResult(intent, reqCode);
    }
}
