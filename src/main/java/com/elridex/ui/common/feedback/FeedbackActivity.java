/*
 * Collects a feedback type and text, checks them, and posts them through UserApi. Each of the
 * three type labels is one option of a single-choice group: its click handler passes the tapped
 * label and the whole group to CommonUtils, and getSelectedType later reads the selected flags
 * back as 0, 1 or 2. clickCommit checks the type, then the text, then the length before sending,
 * and shows a toast for each outcome of the request.
 */
package com.elridex.ui.common.feedback;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elridex.base.BaseActivity;
import com.elridex.data.remote.UserApi;
import com.elridex.entity.tool.MjResponse;
import com.elridex.util.CommonUtils;
import com.elridex.util.RxSchedulers;

import io.reactivex.functions.Consumer;

import jy9191.com.OceanYy.R;

public class FeedbackActivity extends BaseActivity {
    @BindView(R.id.tv_type_problem)
    TextView mTvTypeProb;
    @BindView(R.id.tv_type_advice)
    TextView mTvTypeAdvice;
    @BindView(R.id.tv_type_other)
    TextView mTvTypeOther;
    /**
     * Length hint under the text box; its selected state marks the text as over the limit.
     */
    @BindView(R.id.tv_limit)
    TextView mTvLimit;
    @BindView(R.id.et_content)
    EditText mEtContent;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initUI() {
        mTvTitle.setText("意见反馈");

        Button commitBtn = (Button) getViewById(R.id.bt_aty_bottom_ok);
        commitBtn.setText("提交");

    }

    @Override
    protected void init() {

    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.tv_type_problem)
    void click0(){
        // The tapped label goes first, followed by all three type labels; every type handler
        // passes the same group.
        CommonUtils.setViewsSingleSelected(mTvTypeProb, mTvTypeAdvice, mTvTypeOther, mTvTypeProb);
    }

    @OnClick(R.id.tv_type_advice)
    void click1(){
        CommonUtils.setViewsSingleSelected(mTvTypeAdvice, mTvTypeAdvice, mTvTypeOther, mTvTypeProb);
    }

    @OnClick(R.id.tv_type_other)
    void click2(){
        CommonUtils.setViewsSingleSelected(mTvTypeOther, mTvTypeAdvice, mTvTypeOther, mTvTypeProb);
    }

    @OnClick(R.id.bt_aty_bottom_ok)
    void clickCommit(){
        int type = getSelectedType();
        // -1 means no label is selected, so nothing is sent.
        if (type==-1){
            showToast("未选择反馈类型");
            return;
        }
        // Trimmed first, so text of only spaces counts as empty and surrounding spaces don't count
        // toward the limit.
        String content = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)){
            showToast("反馈内容不能为空");
            return;
        }
        // Counts UTF-16 chars: 101 is rejected and 100 passes. Only the hint changes here and no
        // toast is shown.
        if (content.length()>100){
            mTvLimit.setText("超过100字");
            mTvLimit.setSelected(true);
            return;
        }
        // Resets the hint in case an earlier attempt went over the limit.
        mTvLimit.setText("不超过100字");
        mTvLimit.setSelected(false);

        onLoading(true);
        UserApi.getInstance().commitFeedback(type, content)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindToLife())
                .subscribe(new Consumer<MjResponse>() {
                    @Override
                    public void accept(MjResponse response) throws Exception {
                        // Both callbacks clear the loading state that was set before subscribing.
                        onLoading(false);
                        // Only code 1 counts as success; any other code keeps the typed text so
                        // the user can send it again.
                        if (response.getCode()==1){
                            showToast("提交成功");
                            commitSuccess();
                        }else {
                            showToast("提交失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onLoading(false);
                        showToast("提交异常");
                    }
                });
    }

    private void commitSuccess() {
        // Clears only the text; the chosen type stays selected.
        mEtContent.setText(null);
    }

    /**
     * Checked in a fixed order, so if more than one label were selected the earlier one would win.
     */
    private int getSelectedType(){
        if (mTvTypeProb.isSelected()){
            return 0;
        }
        if (mTvTypeAdvice.isSelected()){
            return 1;
        }
        if (mTvTypeOther.isSelected()){
            return 2;
        }
        return -1;
    }
}
