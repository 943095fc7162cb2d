/*
 * A popup for building a linkage condition: the user picks one device, a comparison and a
 * threshold, which is a temperature or a humidity. The starting values come from the Intent extras
 * read in beforeInitUI, and init builds two lists and restores the comparison buttons from them.
 * The device list and the value list share one item-click handler, which stores a single selection
 * for each list and redraws that list. The three comparison buttons act as one exclusive toggle
 * group. clickOk checks that all three choices are set, passes them to the listener, and then
 * closes the popup.
 */
package com.elridex.dialog.pwindow;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elridex.dialog.pwindow.base.BaseListPWindow;
import com.elridex.dialog.pwindow.base.OnBaseListPWindowListener;
import com.elridex.entity.Device;
import com.elridex.entity.tool.Bean;

import java.util.ArrayList;
import java.util.List;

import jy9191.com.OceanYy.R;

/**
 * 联动温度列表页面
 */
public class LinkageTempSelectPWindow
        extends BaseListPWindow<LinkageTempSelectPWindow.OnLinkageTempSelectListener, Device>
        implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.rv_temp)
    RecyclerView mRvTemp;
    @BindView(R.id.tv_compare_gt)
    TextView mTvGt;
    @BindView(R.id.tv_compare_lt)
    TextView mTvLt;
    @BindView(R.id.tv_compare_eq)
    TextView mTvEq;
    /**
     * A value of 1 builds the 10 to 40 ℃ list. Any other value builds the 0 to 100 % list. Only
     * the value 3 changes the header label to 湿度.
     */
    private int mType; // 温度 or 湿度
    private String mSelectedDevice; // 选中的设备Id
    /**
     * Used only to preselect a comparison button in initCompare. After that, getCompare reads the
     * buttons themselves.
     */
    private int mCompare; // 比较： 大 or 小 or 相等
    /**
     * Holds the chosen value itself, not a list position.
     */
    private int mSelectedTemp; // 选中的温度or 湿度 ，-1表示未选中
    private List<Bean> mTempList;
    private BaseQuickAdapter<Bean, BaseViewHolder> mTempAdapter;

    /**
     * Each comparison button clears the other two and then toggles itself, so at most one is ever
     * selected. Tapping the selected one again leaves none selected.
     */
    @OnClick(R.id.tv_compare_gt)
    void clickGt(){
        mTvLt.setSelected(false);
        mTvEq.setSelected(false);
        mTvGt.setSelected(!mTvGt.isSelected());
    }

    @OnClick(R.id.tv_compare_lt)
    void clickLt(){
        mTvGt.setSelected(false);
        mTvEq.setSelected(false);
        mTvLt.setSelected(!mTvLt.isSelected());
    }

    @OnClick(R.id.tv_compare_eq)
    void clickEq(){
        mTvGt.setSelected(false);
        mTvLt.setSelected(false);
        mTvEq.setSelected(!mTvEq.isSelected());
    }

    /**
     * Checks device first, then comparison, then value, and shows a toast for the first one
     * missing. The listener is only called once all three are set.
     */
    @OnClick(R.id.bt_dialog_bottom_ok)
    void clickOk(){
        // 判断项目是否已填写
        if(mSelectedDevice == null){
            showToast("未选择一个设备");
            return;
        }
        int compare = getCompare();
        if(compare == -1){
            showToast("未选择一个比较");
            return;
        }
        if(mSelectedTemp == -1){
            showToast(mType == 1 ? "未选择一个室温" : "未选择一个湿度");
            return;
        }

        // Passes the compare code 1, 2 or 0 from getCompare and the raw value, for example 25 for
        // 25 ℃.
        mListener.onLinkageTempSelect(mSelectedDevice, compare, mSelectedTemp);
        dismiss();
    }

    public LinkageTempSelectPWindow(Context context, Intent data) {
        super(context, R.layout.view_linkage_temp_select, data);
    }

    /**
     * Reads the extras into fields that init, initUI and both adapters use later.
     */
    @Override
    protected void beforeInitUI(Intent data) {
        super.beforeInitUI(data);
        // 取出数据
        mType = data.getIntExtra("KEY_TYPE", 1); // 将类型带出
        mSelectedDevice = data.getStringExtra("KEY_DEVICE_ID");
        mCompare = data.getIntExtra("KEY_SORT", -1);
        String standard = data.getStringExtra("KEY_STANDARD");
        if(standard != null){
            // Integer.parseInt throws NumberFormatException if the extra is not a whole number.
            // For example, "25" gives 25. A value that is not in the list, such as 27, highlights
            // no row but still passes the check in clickOk.
            mSelectedTemp = Integer.parseInt(standard);
        }else{
            mSelectedTemp = -1;
        }
    }

    @Override
    public void initUI(View contentView) {
        super.initUI(contentView);
        TextView tv = (TextView) contentView.findViewById(R.id.tv_condition_type);
        if(mType == 3){
            tv.setText("湿度");
        }
    }

    @Override
    protected void init() {
        super.init();

        // 设置设备数据用的 Adapter
        initRvAsListUI(true, true);
        // A device row is highlighted only when its id equals mSelectedDevice. A null selection
        // highlights no row.
        mAdapter = new BaseQuickAdapter<Device, BaseViewHolder>(R.layout.item_linkage_temp_select, mList) {
            @Override
            protected void convert(BaseViewHolder helper, Device item) {
                helper.setText(R.id.tv_name, item.getName());
                helper.getView(R.id.tv_name).setSelected(
                        mSelectedDevice == null ? false : item.getId().equals(mSelectedDevice));
            }
        };
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

        // 条件数据
        mRvTemp.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRvTemp.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        mTempList = new ArrayList<>();
        // Type 1 gives 31 entries, 10 + i for i = 0 to 30, that is 10 to 40. Otherwise there are
        // 21 entries, i * 5 for i = 0 to 20, that is 0 to 100 in steps of 5.
        if(mType == 1){
            for (int i = 0; i < 31; i++) {
                mTempList.add(new Bean(10 + i)); // 10 ～ 40
            }
        }else{
            for (int i = 0; i < 21; i++) {
                mTempList.add(new Bean(i * 5)); // 0 ～ 100
            }
        }

        mTempAdapter = new BaseQuickAdapter<Bean, BaseViewHolder>(R.layout.item_linkage_temp_select, mTempList) {

            // Temperatures are shown as, for example, 25℃. The humidity branch below shows, for
            // example, 25%.
            private final String FORMAT_TEMP_TYPE = "%d℃";

            @Override
            protected void convert(BaseViewHolder helper, Bean item) {
                if(mType == 1){
                    helper.setText(R.id.tv_name, String.format(FORMAT_TEMP_TYPE, item.getValueInt()));
                }else{
                    helper.setText(R.id.tv_name, item.getValueInt() + "%");
                }
                // The row is selected exactly when its value equals mSelectedTemp, so -1 matches
                // no row.
                helper.getView(R.id.tv_name).setSelected(!(item.getValueInt() != mSelectedTemp));
            }
        };
        mTempAdapter.setOnItemClickListener(this);
        mRvTemp.setAdapter(mTempAdapter);

        initCompare(mCompare);
    }

    /**
     * Uses the same codes that getCompare returns, so a saved condition reopens with its button
     * already selected. Any other code, such as the -1 default, selects none.
     */
    private void initCompare(int compare){
        switch(compare){
            case 1:
                mTvGt.setSelected(true);
                break;
            case 2:
                mTvLt.setSelected(true);
                break;
            case 0:
                mTvEq.setSelected(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRefreshing() {

    }

    @Override
    protected void onLoadMore() {

    }

    /**
     *  描述：返回选中的比较方式：1 大于，2 小于，0 等于，未选中返回 -1。
     */
    private int getCompare(){
        return mTvGt.isSelected() ? 1 :
                mTvLt.isSelected() ? 2 :
                        mTvEq.isSelected() ? 0 : -1;
    }

    /**
     * Tells the two lists apart by comparing the adapter reference. Any adapter other than
     * mAdapter is treated as the value list.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if(adapter == mAdapter){
            String id = mList.get(position).getId();
            // Tapping the row that is already selected does nothing. Unlike the comparison
            // buttons, a list selection cannot be cleared by tapping it again.
            if(mSelectedDevice != null && id.equals(mSelectedDevice)){
                return;
            }
            // 清除其他选中的，重绘上下页数据，因为最多只允许选择一项
            mSelectedDevice = id;
            // Redraws the whole list so the old highlight is removed and the new one is drawn in
            // convert.
            mAdapter.notifyDataSetChanged();
        }else{
            int temp = mTempList.get(position).getValueInt();
            if(mSelectedTemp == temp){
                return;
            }
            // 清除其他选中的，重绘上下页数据，因为 ListRV 最多只允许选择一项
            mSelectedTemp = temp;
            mTempAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Receives the device id, the compare code (1 greater, 2 less, 0 equal) and the chosen value.
     */
    public interface OnLinkageTempSelectListener extends OnBaseListPWindowListener<Device>{

        void onLinkageTempSelect(String deviceId, int compare, int temp);
    }
}
