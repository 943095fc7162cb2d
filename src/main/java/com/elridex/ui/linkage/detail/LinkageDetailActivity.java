/*
 * Shows an editor screen for one linkage rule, a Personalized record whose integer type picks the
 * trigger condition: 0 a device switch state, 1 a temperature threshold, 2 a time of day with
 * repeat days, 3 a humidity threshold. The type chooses which condition panel is visible, and the
 * same switches recur in setup, list-row drawing, click handling and saving. Condition fields are
 * written straight into mPersonalized by pickers, result callbacks and the temperature popup,
 * while the list of Command rows is shared with the record through setCommands. On save, the
 * header-right button checks the type's required fields, tags command strings and hands off to the
 * presenter.
 */
package com.elridex.ui.linkage.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.widget.WheelView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elridex.base.BaseListActivity;
import com.elridex.dialog.pwindow.LinkageTempSelectPWindow;
import com.elridex.entity.Command;
import com.elridex.entity.Device;
import com.elridex.entity.Personalized;
import com.elridex.tool.CommonTool;
import com.elridex.tool.DeviceTool;
import com.elridex.tool.LinkageTool;
import com.elridex.tool.TextTool;
import com.elridex.ui.common.week.SelectWeekActivity;
import com.elridex.ui.device.select.SelectDeviceActivity;
import com.elridex.ui.scene.select.SelectSceneActivity;
import com.elridex.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import jy9191.com.OceanYy.R;

public class LinkageDetailActivity extends BaseListActivity<LinkageDetailPresenter, Command> implements LinkageDetailContract.OnLinkageDetailView, LinkageTempSelectPWindow.OnLinkageTempSelectListener {
    @BindView(R.id.llayout_switch_condition_area)
    LinearLayout mLLayoutSwitchArea;
    @BindView(R.id.iv_switch_condition_switch)
    ImageView mIvSwitchConditionSwitch;
    @BindView(R.id.tv_switch_condition_ob)
    TextView mTvSwitchConditionObj;

    @BindView(R.id.llayout_temp_condition_area)
    LinearLayout mLLayoutTempArea;
    @BindView(R.id.tv_temp_condition_obj)
    TextView mTvTempConditionObj;
    @BindView(R.id.tv_temp_condition_action)
    TextView mTvTempConditionAction;
    @BindView(R.id.tv_temp_feel)
    TextView mTvTempFeel;

    @BindView(R.id.llayout_time_condition_area)
    LinearLayout mLLayoutTimeArea;
    @BindView(R.id.rlayout_time_select_area)
    RelativeLayout mRLayoutTimeSelectArea;
    @BindView(R.id.wv_hour)
    WheelView mWvHour;
    @BindView(R.id.wv_minute)
    WheelView mWvMinute;

    @BindView(R.id.tv_time_condition_week)
    TextView mTvTimeConditionWeek;

    @BindView(R.id.tv_exec_scene_name)
    TextView mTvExecSceneName;

    /**
     * True when an existing linkage is opened; it controls the title prefix, whether stored values
     * are pre-filled and loaded, pull-to-refresh, and which save mode the presenter gets.
     */
    private boolean mIsEditMode;

    /**
     * The record being edited; every picker and callback writes into this same object, so the
     * presenter sees the edits when save is called.
     */
    private Personalized mPersonalized;

    private List<String> mWheelViewHourDatas;
    private List<String> mWheelViewMinuteDatas;

    /**
     * Created in init only for types 1 and 3, so it stays null for the other types.
     */
    private LinkageTempSelectPWindow mLinkageTempSelectPWindow;

    /**
     * Request codes that onActivityResult uses to tell which picker returned.
     */
    private final int RQ_CODE_CONDITION_SELECT_DEVICE = 0;
    private final int RQ_CODE_EXEC_SELECT_DEVICE = 1;
    private final int RQ_CODE_EXEC_SELECT_SCENE = 2;
    private final int RQ_CODE_CONDITION_SELECT_WEEK = 3;


    @Override
    protected int getContentLayout() {
        return R.layout.activity_linkage_detail;
    }

    @Override
    protected void initUI() {
        super.initUI();

        // Both extras are read under the keys that actionStart writes, so this screen expects to
        // be started through it.
        mIsEditMode = getIntent().getBooleanExtra("KEY_BOOLEAN_1", false);


        mPersonalized = getIntent().getParcelableExtra("KEY_BEAN");


        // The title is the mode prefix plus a per-type suffix; type 0 keeps the switch area as
        // laid out, and the other types hide it and reveal their own panel.
        String title = mIsEditMode ? "编辑" : "新建";
        /**
         * 这里根据不同的联动条件类型，布局不同的条件界面
         */
        switch (mPersonalized.getType()) {
            case 0:
                title += "开关触发";
                break;
            case 1:
                title += "室温设置";
                mLLayoutSwitchArea.setVisibility(View.GONE);
                mLLayoutTempArea.setVisibility(View.VISIBLE);
                break;
            case 2:
                title += "预设时间";
                mLLayoutSwitchArea.setVisibility(View.GONE);
                mLLayoutTimeArea.setVisibility(View.VISIBLE);
                // Sizes the time wheels from the screen width at a 518:1125 ratio; for example a
                // 1080-pixel-wide screen gives 1080 * 518 / 1125 = 497 pixels of height.
                ViewGroup.LayoutParams layoutParams = mRLayoutTimeSelectArea.getLayoutParams();
                layoutParams.height = ScreenUtils.getScreenWidth(this) * 518 / 1125;
                mRLayoutTimeSelectArea.setLayoutParams(layoutParams);
                break;
            case 3:
                title += "湿度触发";
                // Humidity reuses the temperature panel and only changes this label text; the unit
                // suffix is chosen later in updateTempConditionUI.
                mTvTempFeel.setText("的湿度感应到");
                mLLayoutSwitchArea.setVisibility(View.GONE);
                mLLayoutTempArea.setVisibility(View.VISIBLE);
                break;
        }


        mTvTitle.setText(title);

        mIvHeadRight.setVisibility(View.VISIBLE);
        mIvHeadRight.setImageResource(R.drawable.com_save);
    }

    @Override
    protected void init() {
        super.init();


        switch (mPersonalized.getType()) {
            case 1:
            case 3:

                // Carries the type and, when editing, the stored device, comparison and threshold
                // to the popup so it can start from the saved values.
                Intent data = new Intent();
                data.putExtra("KEY_TYPE", mPersonalized.getType());
                if (mIsEditMode) {
                    data.putExtra("KEY_DEVICE_ID", mPersonalized.getDevId());
                    data.putExtra("KEY_SORT", mPersonalized.getSort());
                    data.putExtra("KEY_STANDARD", mPersonalized.getStandard());
                }
                mLinkageTempSelectPWindow = new LinkageTempSelectPWindow(this, data);
                mLinkageTempSelectPWindow.setAnimationStyle(R.style.BottomDialogAnimation);
                mLinkageTempSelectPWindow.setListener(this);

                break;
            case 2:
                initWheelView(true, mWvHour);
                initWheelView(false, mWvMinute);
                break;
        }

        // Runs after the wheels are built, so the saved hour and minute indexes can be applied to
        // them.
        if (mIsEditMode) {
            updateUI(mPersonalized);
        }

        mPresenter = new LinkageDetailPresenter(mPersonalized);

        mEasyRefreshLayout.setEnablePullToRefresh(mIsEditMode);

        // The record and the adapter share mList, so adding, toggling or deleting rows changes the
        // commands that are saved without a separate copy step.
        mPersonalized.setCommands(mList);

        initRvAsListUI(true, true);

        mAdapter = new BaseQuickAdapter<Command, BaseViewHolder>(R.layout.item_scene_exec_list, mList) {
            @Override
            protected void convert(BaseViewHolder helper, Command item) {
                helper.setImageResource(R.id.iv_device_icon, DeviceTool.getDeviceImage(item.getType(), false));
                helper.setText(R.id.tv_device_name, TextTool.getDeviceName(LinkageDetailActivity.this, item.getDevId()));
                helper.setText(R.id.tv_room_name, TextTool.getRoomName(item.getDevId()));
                // The row icon depends on the linkage type and the command's order string:
                // temperature rows show heat, cool, on or off icons, humidity rows show a dry
                // icon, an off icon or the on icon for anything else, and every other type only
                // toggles the view's selected state.
                switch (mPersonalized.getType()) {
                    case 1:
                        // An order not matched here leaves the icon as the row layout or a
                        // recycled row last set it.
                        switch (item.getOrder()) {
                            case "Heating":
                                helper.setImageResource(R.id.iv_switch, R.drawable.switch_hot);
                                break;
                            case "Cooling":
                                helper.setImageResource(R.id.iv_switch, R.drawable.switch_cold);
                                break;
                            case "on":
                                helper.setImageResource(R.id.iv_switch, R.drawable.com_switch4_on);
                                break;
                            case "off":
                                helper.setImageResource(R.id.iv_switch, R.drawable.com_switch4_off);
                                break;
                        }
                        break;
                    case 3:
                        switch (item.getOrder()) {
                            case "Dry":
                                helper.setImageResource(R.id.iv_switch, R.drawable.switch_wet);
                                break;
                            case "off":
                                helper.setImageResource(R.id.iv_switch, R.drawable.com_switch4_off);
                                break;
                            default:
                                helper.setImageResource(R.id.iv_switch, R.drawable.com_switch4_on);
                                break;
                        }
                        break;
                    default:
                        helper.getView(R.id.iv_switch).setSelected(item.getOrder().equals("on") ? true : false);
                        break;
                }


                // All three child views report to onItemChildClick, which tells them apart by view
                // id.
                helper.addOnClickListener(R.id.content).addOnClickListener(R.id.iv_switch).addOnClickListener(R.id.bt_delete);
            }
        };

        mAdapter.setOnItemChildClickListener(this);

        mAdapter.bindToRecyclerView(mRecyclerView);

    }

    /**
     * Fills a wheel with zero-padded two-digit labels, so the selected index equals the numeric
     * value: hour 5 shows "05" at index 5, and minute 42 shows "42" at index 42.
     */
    private void initWheelView(boolean isHour, WheelView wheelView) {
        // Large white text and a fully transparent divider color (alpha 0) style the wheel.
        wheelView.setTextSize(28);

        wheelView.setTextColor(Color.WHITE);

        wheelView.setDividerColor(0x00000000);

        if (isHour) {
            mWheelViewHourDatas = new ArrayList<>(24);
            for (int i = 0; i < 24; i++) {
                if (i < 10) {
                    mWheelViewHourDatas.add("0" + i);
                } else {
                    mWheelViewHourDatas.add(String.valueOf(i));
                }
            }
            // Both wheels start on index 0, that is 00:00, until updateUI applies a saved time.
            wheelView.setItems(mWheelViewHourDatas, 0);
        } else {
            mWheelViewMinuteDatas = new ArrayList<>(60);
            for (int i = 0; i < 60; i++) {
                if (i < 10) {
                    mWheelViewMinuteDatas.add("0" + i);
                } else {
                    mWheelViewMinuteDatas.add(String.valueOf(i));
                }
            }
            wheelView.setItems(mWheelViewMinuteDatas, 0);
        }

    }

    @Override
    protected void initDataFirst() {
        super.initDataFirst();
        // Only an existing linkage has stored commands to fetch; a new one starts with an empty
        // list.
        if (mIsEditMode) {
            mPresenter.getListData(true);
        }

        switch (mPersonalized.getType()) {
            case 1:
            case 3:
                // Loads the devices the temperature/humidity popup can choose from; the result
                // arrives in onGetTempSelectListDataSuccess.
                mPresenter.getTempSelectListData();
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Refreshes the switch device name or the repeat-day text from mPersonalized, so values
        // returned by a picker show here once this runs again; the null checks keep the fields
        // blank until something is chosen.
        switch (mPersonalized.getType()) {
            case 0:
                if (mPersonalized.getDevId() != null) {
                    mTvSwitchConditionObj.setText(TextTool.getDeviceName(LinkageDetailActivity.this, mPersonalized.getDevId()));
                }
                break;
            case 2:
                if (mPersonalized.getWeek() != null) {
                    mTvTimeConditionWeek.setText(TextTool.getWeek(mPersonalized.getWeek()));
                }
                break;
        }

        updateExecSceneUI();

    }

    @Override
    public void onRefreshComplete(List<Command> data) {
        super.onRefreshComplete(data);
        // The refreshed record may carry a scene, so the scene label is redrawn after each
        // refresh.
        updateExecSceneUI();
    }

    @Override
    protected void onRefreshing() {
        mPresenter.getListData(true);
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);

        // Rows are addressed by adapter position, which matches mList because the adapter was
        // built on that same list.
        Command command = mList.get(position);

        switch (view.getId()) {
            case R.id.content:
            case R.id.iv_switch:
                switch (mPersonalized.getType()) {
                    case 1:
                        command.setOrder(getTempNextSwitchStateOrder(command));
                        break;
                    case 3:
                        command.setOrder(getWetNextSwitchStateOrder(command));
                        break;
                    default:
                        // Types other than 1 and 3 flip between "on" and "off"; any order other
                        // than "on" becomes "on".
                        command.setOrder(command.getOrder().equals("on") ? "off" : "on");
                        break;
                }
                mAdapter.notifyItemChanged(position);
                break;
            case R.id.bt_delete:
                // Removing from mList also removes the command from mPersonalized, since both hold
                // the same list.
                mList.remove(position);
                mAdapter.notifyItemRemoved(position);
                break;
        }
    }

    /**
     * Airbox devices alternate between "Dry" and "off", with any order other than "Dry" going to
     * "Dry"; other devices alternate "on"/"off", with anything but "off" going to "off".
     */
    private String getWetNextSwitchStateOrder(Command command) {
        String tempOrder = "";
        if (command.getType().equals("airbox")) {
            tempOrder = command.getOrder().equals("Dry") ? "off" : "Dry";
        } else {
            tempOrder = command.getOrder().equals("off") ? "on" : "off";
        }

        return tempOrder;
    }

    /**
     * Airbox devices cycle Cooling to Heating to off and back to Cooling, and any other order,
     * such as "on", restarts at Cooling; other devices toggle as in the humidity case.
     */
    private String getTempNextSwitchStateOrder(Command command) {
        String tempOrder = "";
        if (command.getType().equals("airbox")) {
            switch (command.getOrder()) {
                case "Cooling":
                    tempOrder = "Heating";
                    break;
                case "Heating":
                    tempOrder = "off";
                    break;
                default:
                    tempOrder = "Cooling";
                    break;
            }
        } else {
            tempOrder = command.getOrder().equals("off") ? "on" : "off";
        }

        return tempOrder;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers leave the record untouched; for the handled codes the returned Intent
        // is read directly.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RQ_CODE_CONDITION_SELECT_DEVICE:
                    mPersonalized.setDevId(data.getStringExtra("KEY_DEVICE_ID"));
                    break;
                case RQ_CODE_EXEC_SELECT_DEVICE:

                    ArrayList<Device> devices = data.getParcelableArrayListExtra("KEY_LIST");
                    // New rows are appended after the current ones, so the insert notification
                    // starts at the old size; with 3 rows and 2 picked devices it covers positions
                    // 3 and 4.
                    int posStart = mList.size();
                    // LinkageTool.create builds the Command objects for the chosen devices under
                    // the current linkage type.
                    mList.addAll(LinkageTool.create(mPersonalized.getType(), devices));
                    mAdapter.notifyItemRangeInserted(posStart, devices.size());
                    // Hides the empty-list hint now that rows exist.
                    emptyTip(false);
                    break;
                case RQ_CODE_EXEC_SELECT_SCENE:
                    mPersonalized.setSceneId(data.getStringExtra("KEY_ID"));
                    break;
                case RQ_CODE_CONDITION_SELECT_WEEK:
                    mPersonalized.setWeek(data.getStringExtra("KEY_ID"));
                    break;

            }
        }
    }


    @Override
    protected void clickHeadRight() {
        super.clickHeadRight();

        // Each type has one required condition field; a missing one shows a message and stops the
        // save before anything else is changed.
        switch (mPersonalized.getType()) {
            case 0:
                if (mPersonalized.getDevId() == null) {
                    showToast("未选择一个触发设备");
                    return;
                } else {
                    // The switch image's selected state becomes the stored standard, "1" for
                    // selected and "0" otherwise, matching how updateUI reads it back.
                    mPersonalized.setStandard(mIvSwitchConditionSwitch.isSelected() ? "1" : "0");
                }
                break;
            case 1:
            case 3:
                if (mPersonalized.getDevId() == null) {
                    showToast("未选择一个触发条件");
                    return;
                }
                break;
            case 2:
                if (mPersonalized.getWeek() == null) {
                    showToast("未选择一个重复");
                    return;
                } else {
                    // Hour and minute wheel indexes equal their values because of how
                    // initWheelView fills them, so the indexes can be passed directly.
                    mPersonalized.setTime(CommonTool.getTimeHMData(mWvHour.getSelectedIndex(), mWvMinute.getSelectedIndex()));
                }
                break;
        }

        // For threshold linkages, plain "on"/"off" orders are tagged "power" and mode orders such
        // as "Cooling", "Heating" or "Dry" are tagged "linkage" before saving.
        if (mPersonalized.getType() == 1 || mPersonalized.getType() == 3) {
            int size = mList.size();
            for (int i = 0; i < size; i++) {
                Command command = mList.get(i);
                if (command.getOrder().equals("on") || command.getOrder().equals("off")) {
                    command.setCmdStr("power");
                } else {
                    command.setCmdStr("linkage");
                }
            }
        }

        // A linkage needs at least a scene or one command; getCommands returns mList, so this
        // counts the rows on screen.
        if (mPersonalized.getSceneId() == null && mPersonalized.getCommands().size() == 0) {
            showToast("未添加执行场景或执行设备");
        } else {
            mPresenter.save(mIsEditMode);
        }
    }

    @OnClick({R.id.iv_switch_condition_switch})
    void clickSwitch() {
        // Only the image's selected flag changes here; it is read into the record when saving.
        mIvSwitchConditionSwitch.setSelected(!mIvSwitchConditionSwitch.isSelected());
    }


    @OnClick({R.id.tv_switch_condition_ob})
    void clickSwitchConditionObj() {
        // The current trigger device id is passed in so the picker can show the existing choice;
        // the result comes back under RQ_CODE_CONDITION_SELECT_DEVICE.
        SelectDeviceActivity.actionStartForResult(this, RQ_CODE_CONDITION_SELECT_DEVICE, 0, mPersonalized.getDevId(), null);
    }

    @OnClick({R.id.llayout_temp_condition_area})
    void clickTempCondition() {
        // The popup exists only for types 1 and 3, the same types that make the temperature area
        // visible in initUI.
        mLinkageTempSelectPWindow.showAtLocation(getViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
    }

    @OnClick({R.id.tv_time_condition_week})
    void clickTimeConditionWeek() {
        SelectWeekActivity.actionStartForResult(this, RQ_CODE_CONDITION_SELECT_WEEK, mPersonalized.getWeek());
    }


    @OnClick({R.id.llayout_exec_scene_area})
    void clickExecScene() {
        SelectSceneActivity.actionStartForResult(this, RQ_CODE_EXEC_SELECT_SCENE, mPersonalized.getSceneId());
    }

    @OnClick({R.id.llayout_exec_device_area})
    void clickExecDevice() {
        // Passes the ids of commands already in the list along with the picker's mode argument of
        // 1 and an empty current id.
        SelectDeviceActivity.actionStartForResult(this, RQ_CODE_EXEC_SELECT_DEVICE, 1, "", LinkageTool.getIds(mList));

    }

    /**
     * Builds the intent under the two keys initUI reads, so the record and mode arrive together.
     */
    public static void actionStart(Context context, boolean isEditMode, Personalized personalized) {
        Intent intent = new Intent(context, LinkageDetailActivity.class);
        intent.putExtra("KEY_BOOLEAN_1", isEditMode);
        intent.putExtra("KEY_BEAN", personalized);
        context.startActivity(intent);
    }

    @Override
    public void onModifyInfoSuccess() {
        // Closes any dialog shown by the base class with RESULT_OK before leaving the screen.
        closeDialog(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onGetTempSelectListDataSuccess(List<Device> devices) {
        // Requested only for types 1 and 3 in initDataFirst, so the popup has already been built
        // in init.
        mLinkageTempSelectPWindow.setData(devices);
    }


    @Override
    public void onListPWindowRefresh() {

    }

    @Override
    public void onListPWindowLoadMore() {

    }

    @Override
    public void onListPWindowSelected(int position, Device device) {

    }

    @Override
    public void onLinkageTempSelect(String deviceId, int compare, int temp) {
        // The popup's device, comparison code and threshold go straight into the record, with the
        // threshold stored as text, for example 26 as "26".
        mPersonalized.setDevId(deviceId);
        mPersonalized.setSort(compare);
        mPersonalized.setStandard(String.valueOf(temp));
        updateTempConditionUI();
    }

    /**
     * The first argument is the comparison text and the second the stored threshold, so a
     * threshold of "26" ends in "26℃".
     */
    private String FORMAT_TEMP_CONDITION_ACTION = "%s%s℃";

    private void updateTempConditionUI() {
        if (mPersonalized.getDevId() != null) {
            mTvTempConditionObj.setText(TextTool.getDeviceName(LinkageDetailActivity.this, mPersonalized.getDevId()));
        }
        // The action text is written only when both the comparison and threshold are set; type 1
        // gets a Celsius suffix and every other type reaching here, which is type 3, gets "%".
        if (mPersonalized.getSort() != null && mPersonalized.getStandard() != null) {
            if (mPersonalized.getType() == 1) {
                mTvTempConditionAction.setText(String.format(FORMAT_TEMP_CONDITION_ACTION, LinkageTool.getCompareText(mPersonalized.getSort()), mPersonalized.getStandard()));
            } else {
                String text = LinkageTool.getCompareText(mPersonalized.getSort()) + mPersonalized.getStandard() + "%";
                mTvTempConditionAction.setText(text);
            }
        }

    }

    private void updateExecSceneUI() {
        if (mPersonalized.getSceneId() != null) {
            mTvExecSceneName.setText(TextTool.getSceneName(this, mPersonalized.getSceneId()));
        } else {
            // Clearing the text keeps a removed scene from leaving an old name on screen.
            mTvExecSceneName.setText(null);
        }
    }

    @Override
    protected void handleRetLinkage(int act, Personalized data) {
        super.handleRetLinkage(act, data);

        // Only an update for the linkage currently being edited matters; action code 3 shows a
        // message and closes this screen, and other codes are ignored here.
        if (mIsEditMode && mPersonalized.getId().equals(data.getId())) {
            switch (act) {
                case 3:
                    showToast("当前联动已被删除");
                    finish();
                    break;
            }
        }
    }

    /**
     * Copies a saved record into the visible controls, per type, and also sets the scene name.
     */
    private void updateUI(Personalized personalized) {
        switch (personalized.getType()) {
            case 0:
                // Any standard other than "0" counts as selected, the reverse of the "1"/"0"
                // mapping in clickHeadRight.
                mIvSwitchConditionSwitch.setSelected(personalized.getStandard().equals("0") ? false : true);
                mTvSwitchConditionObj.setText(TextTool.getDeviceName(LinkageDetailActivity.this, personalized.getDevId()));
                break;
            case 1:
            case 3:
                updateTempConditionUI();
                break;
            case 2:
                if (personalized.getTime() != null) {
                    // The stored time is split on ":" and each part is used as a wheel index, so
                    // "07:30" selects hour index 7 and minute index 30.
                    String[] timeArr = personalized.getTime().split(":");
                    mWvHour.setSelectedIndex(Integer.parseInt(timeArr[0]));
                    mWvMinute.setSelectedIndex(Integer.parseInt(timeArr[1]));
                }
                if (personalized.getWeek() != null) {
                    mTvTimeConditionWeek.setText(TextTool.getWeek(personalized.getWeek()));
                }
                break;
        }

        if (personalized.getSceneId() != null) {
            mTvExecSceneName.setText(TextTool.getSceneName(this, personalized.getSceneId()));
        } else {
            mTvExecSceneName.setText(null);
        }


    }
}
