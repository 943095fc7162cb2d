/*
 * Shows the about screen: the app's version text, a three-column grid of device types, and a
 * marker whose visibility follows each update-check result. init fills in the version, builds the
 * fixed device list and its adapter, then starts an update check; tapping the version row starts
 * another. Results arrive through the onCheckUpdate override, which always updates the marker but
 * passes the result on to BaseActivity's handling only after the user has tapped. The adapter maps
 * each device key to an icon and a localized name.
 */
package com.elridex.ui.common.about;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elridex.base.BaseActivity;
import com.elridex.update.ApkUpdateInfo;
import com.elridex.update.UpdateSingleton;
import com.elridex.util.AppUtils;

import java.util.Arrays;
import java.util.List;

import jy9191.com.OceanYy.R;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.tv_about_version)
    TextView mTvVersion;
    @BindView(R.id.tv_about_new_version)
    TextView mTvNewVersionTip;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Set by the version-row tap and never cleared here, so after the first tap every later
     * result, including one from the automatic check, reaches the base handling.
     */
    private boolean mIsClickCheckUpdate;

    /**
     * The keys must match the case labels in MainAdapter.convert; a key without a label gets the
     * unknown icon and no name.
     */
    private List<String> mList;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_about;
    }

    @Override
    protected void initUI() {
        // mTvTitle is not declared in this class, so it comes from BaseActivity.
        mTvTitle.setText(getString(R.string.setting_frag_about));
    }

    @Override
    protected void init() {
        String[] appInfo = AppUtils.getAppInfo(this);
        // The second element of the array is shown as the version; a null array falls back to
        // "--".
        if (appInfo != null) {
            mTvVersion.setText(appInfo[1]);
        } else {
            mTvVersion.setText("--");
        }

        initListData();

        MainAdapter adapter = new MainAdapter(mList);
        // Three columns lay the eight keys out in rows of 3, 3 and 2.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(adapter);

        // At this point mIsClickCheckUpdate is still false, so the result of this automatic check
        // only sets the marker's visibility.
        UpdateSingleton.getInstance().checkUpdate(this, true);
    }

    /**
     * 初始化列表的数据
     */
    private void initListData(){
        // Arrays.asList gives a fixed-size list whose order is the grid order.
        mList = Arrays.asList(
                "airbox",
                "curtain",
                "lamp",
                "hope",
                "veiga",
                "nather",
                "door",
                "doorbell"
        );
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.rl_about_version)
    void clickVersion() {
        // Set before the check starts, so whenever the result arrives it is passed on to the base
        // handling.
        mIsClickCheckUpdate = true;
        UpdateSingleton.getInstance().checkUpdate(this, true);
    }

    @Override
    public void onCheckUpdate(boolean scs, ApkUpdateInfo updateInfo) {
        // GONE on a false result, so a failed check hides a marker that an earlier check made
        // visible.
        mTvNewVersionTip.setVisibility( scs ? View.VISIBLE : View.GONE );
        if (mIsClickCheckUpdate) {
            super.onCheckUpdate(scs, updateInfo);
        }
    }

    /**
     * Static, so it holds no reference to the activity; strings are loaded through the adapter's
     * mContext.
     */
    private static class MainAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public MainAdapter(@Nullable List<String> data) {
            super(R.layout.item_about_device, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // -1 means no case matched; name stays null for unknown keys.
            int icon = -1;
            String name = null;
            switch (item){
                case "door":
                    icon = R.drawable.deivce_door_lock_3;
                    name = mContext.getString(R.string.about_device_door_lock);
                    break;
                case "airbox":
                    icon = R.drawable.device_air;
                    name = mContext.getString(R.string.about_device_air);
                    break;
                case "doorbell":
                    icon = R.drawable.device_door_bell;
                    name = mContext.getString(R.string.about_device_doorbell);
                    break;
                case "curtain":
                    icon = R.drawable.device_curtain;
                    name = mContext.getString(R.string.about_device_curtain);
                    break;
                case "lamp":
                    icon = R.drawable.device_lamp;
                    name = mContext.getString(R.string.about_device_lamp);
                    break;
                case "hope":
                    icon = R.drawable.device_music;
                    name = mContext.getString(R.string.about_device_music);
                    break;
                case "nather":
                    icon = R.drawable.device_fresh_air;
                    name = mContext.getString(R.string.about_device_fresh_air);
                    break;
                case "veiga":
                    icon = R.drawable.device_floor_h;
                    name = mContext.getString(R.string.about_device_floor_h);
                    break;
            }
            // Any key without a case, such as a new entry added to mList, falls back to the
            // unknown-device icon.
            if ( icon == -1 ) {
                icon = R.drawable.device_unknown;
            }

            // setImageResource returns the holder, so setText is chained onto the same row.
            helper.setImageResource(R.id.iv_item_about_device_icon, icon).setText(R.id.tv_item_about_device_name, name);

        }
    }
}
