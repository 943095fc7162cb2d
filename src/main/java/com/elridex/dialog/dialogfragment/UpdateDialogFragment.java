/*
 * Shows an update prompt with the new version name, a scrolling list of change lines, and buttons
 * to update or cancel, and reports the choice to an OnUpdateDialogListener. The setters feed
 * fields that initUI and init read, so they must be called before the views are built. In forced
 * mode the regular button row is replaced by a single update button, the dialog cannot be
 * cancelled, and a click does not close it here. Otherwise any button reports the choice and then
 * closes the dialog.
 */
package com.elridex.dialog.dialogfragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elridex.dialog.dialogfragment.interfaze.OnUpdateDialogListener;
import com.elridex.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import jy9191.com.OceanYy.R;

/**
 * 手动更新窗口
 */
public class UpdateDialogFragment extends BaseDialogFragment<UpdateDialogFragment, OnUpdateDialogListener<UpdateDialogFragment>> implements View.OnClickListener {

    /**
     * The version name fills %s on the second line; for example, "2.1" gives "V2.1".
     */
    private final String FORMAT_VERSION = "更新版本\nV%s";

    // UI引用
    private TextView mTvVersion;
    private RecyclerView mRvContent;

    // 数据引用
    private BaseQuickAdapter<String, BaseViewHolder> mAdapter;
    private String mNewVersionName;
    // 新版本内容
    private List<String> mUpdateContentList = null;
    // 是否强制更新
    private boolean mIsForceUpdate;
    // 是否已经有apk文件
    private boolean mIsApkExist;

    @Override
    protected int initContentView() {
        return R.layout.fragment_update_dialog;
    }

    @Override
    protected void initUI(View view) {
        mTvVersion = (TextView) view.findViewById(R.id.tv_version);
        mRvContent = (RecyclerView) view.findViewById(R.id.recyclerView);
        view.findViewById(R.id.bt_cancel).setOnClickListener(this);
        view.findViewById(R.id.bt_ok).setOnClickListener(this);
        view.findViewById(R.id.bt_force_ok).setOnClickListener(this);

        // 按窗口宽度比例设置图片区域高度
        RelativeLayout rLayoutImgArea = (RelativeLayout) view.findViewById(R.id.rlayout_img_area);
        ViewGroup.LayoutParams layoutParams = rLayoutImgArea.getLayoutParams();
        // The height keeps a 261:975 ratio to the dialog width, taken as screen width times
        // mWidthRatio. For example, a 1080 px screen with ratio 0.8 gives 864 px wide and 864 ×
        // 261 / 975 = 231 px tall after the int cast.
        layoutParams.height = (int) (ScreenUtils.getScreenWidth(getContext()) * mWidthRatio * 261.0F / 975.0F);
        rLayoutImgArea.setLayoutParams(layoutParams);

        // 强制更新,隐藏取消按钮
        if (mIsForceUpdate) {
            // The forced button is handled in onClick exactly like bt_ok, so hiding the row
            // removes only the way to decline.
            view.findViewById(R.id.llayout_bt_area).setVisibility(View.GONE);
            view.findViewById(R.id.bt_force_ok).setVisibility(View.VISIBLE);
        }

        if(mIsApkExist){
            Button btOk= (Button) view.findViewById(R.id.bt_ok);
            // When a package file already exists, only the OK label changes; a click on it still
            // reports an update.
            btOk.setText("现在安装");
        }
    }

    @Override
    protected void init() {

        // A null list becomes an empty one, so the adapter gets a non-null data source and shows
        // no rows.
        if (mUpdateContentList == null) {
            mUpdateContentList = new ArrayList<>(0);
        }

        // Each string is one row, bound into tv_content of item_update_content.
        mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_update_content, mUpdateContentList) {

            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tv_content, item);
            }

        };
        mRvContent.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRvContent.setAdapter(mAdapter);

        if (mNewVersionName == null) {
            // A placeholder stands in for a missing version name, so the format never prints
            // "null".
            mNewVersionName = "___";
        }
        mTvVersion.setText(String.format(FORMAT_VERSION, mNewVersionName));

        // 强制更新,设置不能取消
        if (mIsForceUpdate) {
            // setCancelable(false) stops the back key and outside touches from closing the forced
            // dialog.
            setCancelable(false);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {

        boolean isUpdate;
        // Both update buttons count as an update. Anything else, which here can only be bt_cancel,
        // counts as declining.
        if (view.getId() == R.id.bt_ok || view.getId() == R.id.bt_force_ok) {
            // 立即更新按键
            isUpdate = true;
        } else {
            isUpdate = false;
        }

        // 发送点击动作
        mListener.onUpdateDialog(this, isUpdate);

        // 不是强制更新就点击任何按键都关闭
        if (!mIsForceUpdate) {
            dismiss();
            // After a normal close the listener reference is dropped, so the dialog no longer
            // holds on to it.
            mListener = null;
        }
    }

    /**
     * 设置新版本名
     */
    public UpdateDialogFragment setNewVersionName(String newVersionName) {
        this.mNewVersionName = newVersionName;
        return this;
    }

    /**
     * 设置是否需要强制更新
     */
    public UpdateDialogFragment setIsForceUpdate(boolean isForceUpdate) {
        this.mIsForceUpdate = isForceUpdate;
        return this;
    }

    /**
     * 设置是否已经存在apk文件
     */
    public UpdateDialogFragment setIsApkExist(boolean isApkExist) {
        this.mIsApkExist = isApkExist;
        return this;
    }

    /**
     * 设置更新内容
     */
    public UpdateDialogFragment setUpdateContentList(List<String> updateContentList) {
        this.mUpdateContentList = updateContentList;
        return this;
    }
}
