/*
 * Shows a dialog with a title, an optional description and two text fields for an old and a new
 * value, and passes both entries to an OnChangePwdDialogListener when OK is pressed. Callers
 * configure it through the chained setters. Their values are read only in init, so they must be
 * set before the dialog's views are built. init in turn uses the views looked up in initUI. The
 * listener's return value decides whether OK closes the dialog, while Cancel closes it without any
 * callback.
 */
package com.elridex.dialog.dialogfragment;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elridex.dialog.dialogfragment.interfaze.OnChangePwdDialogListener;
import com.elridex.util.AppUtils;

import jy9191.com.OceanYy.R;

public class ChangePwdDialogFragment extends BaseDialogFragment<ChangePwdDialogFragment, OnChangePwdDialogListener> {

    private TextView mTvTitle;
    private TextView mTvDesc;
    private EditText mEtOldPwd;
    private EditText mEtNewPwd;
    private Button mBtOk;
    private Button mBtCancel;

    private String mOldPwd;
    private String mNewPwd;
    /**
     * When true, the matching preset value becomes greyed hint text instead of editable content,
     * so that field starts empty.
     */
    private boolean mOldAsHint;
    private boolean mNewAsHint;
    private boolean mIsPwd = false;
    /**
     * -1 means no limit; any other value becomes a LengthFilter on both fields.
     */
    private int mInputMaxLength = -1;

    @Override
    protected int initContentView() {
        return R.layout.fragment_change_pwd_dialog;
    }

    @Override
    protected void initUI(View view) {
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvDesc = view.findViewById(R.id.tv_desc);
        mEtOldPwd = view.findViewById(R.id.et_old_pwd);
        mEtNewPwd =view.findViewById(R.id.et_new_pwd);
        mBtOk = view.findViewById(R.id.com_bt_dialog_ok);
        mBtCancel = view.findViewById(R.id.com_bt_dialog_cancel);
    }

    @Override
    protected void init() {
        // 初始化控件
        mTvTitle.setText(mTitle);
        // With no description the view is set to GONE, so it leaves no blank gap.
        if (mDesc != null) {
            mTvDesc.setVisibility(View.VISIBLE);
            mTvDesc.setText(mDesc);
        } else {
            mTvDesc.setVisibility(View.GONE);
        }

        if (mOldAsHint) {
            // 使用提示不使用默认值
            mEtOldPwd.setHint(mOldPwd);
        } else {
            mEtOldPwd.setText(mOldPwd);
        }

        if (mNewAsHint) {
            // 使用提示不使用默认值
            mEtNewPwd.setHint(mNewPwd);
        } else {
            mEtNewPwd.setText(mNewPwd);
        }

        // Masking is applied only after setIsPwd was called, and no setter turns it back off.
        if (mIsPwd) {
            // 密码类型
            mEtOldPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mEtNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        // 限制输入长度
        if (mInputMaxLength != -1) {
            // setFilters replaces the whole filter array, so any filters from the layout are
            // dropped and this length filter is the only one left.
            mEtOldPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mInputMaxLength)});
            mEtNewPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mInputMaxLength)});
        }

        if (mOkText != null) {
            mBtOk.setText(mOkText);
        }

        if (mCancelText != null) {
            mBtCancel.setText(mCancelText);
        }

        // 设置回调监听
        mBtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both entries are trimmed, so leading and trailing spaces never reach the
                // listener, and an empty field arrives as "".
                String oldPwd = mEtOldPwd.getText().toString().trim();
                String newPwd = mEtNewPwd.getText().toString().trim();
                // Returning false keeps the dialog open, so the listener can reject the input and
                // let the user try again.
                boolean isClose = mListener.onChangePwdDone(ChangePwdDialogFragment.this, oldPwd, newPwd);
                if (isClose) {
                    dismiss();
                }
            }
        });
        mBtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //显示键盘 弹出屏幕
        mEtOldPwd.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This runs 500 ms after being posted on the old-value field, once the dialog is
                // on screen, and targets only that first field.
                AppUtils.enableEditText(getContext(), mEtOldPwd);
            }
        }, 500);
    }

    @Override
    protected void initData() {

    }

    /**
     * 设置原密码和新密码
     */
    public ChangePwdDialogFragment setPwd(String oldPwd, String newPwd) {
        // A null value leaves that field's text or hint empty.
        mOldPwd = oldPwd;
        mNewPwd = newPwd;
        return this;
    }

    /**
     * 是否是密码类型
     */
    public ChangePwdDialogFragment setIsPwd() {
        mIsPwd = true;
        return this;
    }

    /**
     * 设置用原密码或新密码作为提示语
     */
    public ChangePwdDialogFragment setOldAsHint(boolean oldPwdAsHint, boolean newPwdAsHint) {
        mOldAsHint = oldPwdAsHint;
        mNewAsHint = newPwdAsHint;
        return this;
    }

    /**
     * 设置长度
     */
    public ChangePwdDialogFragment setInputMaxLength(int length) {
        // Passing -1 turns the limit back off, since init treats -1 as unset.
        mInputMaxLength = length;
        return this;
    }
}
