/*
 * Shows a dialog with one text field for editing a name, and passes the trimmed result to an
 * EditNameDialogListener on OK. The field is either prefilled with the previous name or shows it
 * as a hint. An unchanged name closes the dialog without calling the listener. Setter values are
 * read only in init, which uses the views found in initUI, so configuration must happen before the
 * views are built. Closing first hides the keyboard, then dismisses the dialog 200 ms later.
 */
package com.elridex.dialog.dialogfragment;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elridex.dialog.dialogfragment.interfaze.EditNameDialogListener;
import com.elridex.util.AppUtils;
import com.elridex.util.Log;

import jy9191.com.OceanYy.R;

/**
 * 编辑名称的窗口
 */
public class EditNameDialogFragment extends BaseDialogFragment<EditNameDialogFragment, EditNameDialogListener> {

    // UI引用
    private TextView mTvTitle;
    private TextView mTvDesc;
    private EditText mEtName;
    private Button mBtOk;
    private Button mBtCancel;

    /**
     * The previous name becomes the field's text or its hint, and is compared with the entry when
     * OK is pressed.
     */
    private String mOldName;
    private String mMsg;
    private boolean mOldAsHint = false;
    private boolean mIsPwd = false;
    private int mInputMaxLength = -1;


    @Override
    protected int initContentView() {
        return R.layout.fragment_edit_name_dialog;
    }

    @Override
    protected void initUI(View view) {
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvDesc = view.findViewById(R.id.tv_desc);
        mEtName = (EditText) view.findViewById(R.id.et_content);
        mBtOk = (Button) view.findViewById(R.id.com_bt_dialog_ok);
        mBtCancel = (Button) view.findViewById(R.id.com_bt_dialog_cancel);
    }

    @Override
    protected void init() {
        // 初始化控件
        mTvTitle.setText(mTitle);
        if (mDesc != null) {
            mTvDesc.setVisibility(View.VISIBLE);
            mTvDesc.setText(mDesc);
        } else {
            mTvDesc.setVisibility(View.GONE);
        }

        if (mOldAsHint) {
            // 使用提示不使用默认值
            mEtName.setHint(mOldName);
        } else {
            mEtName.setText(mOldName);
            // 光标定位到末尾,最多到第20个字符
            int selectIndex = 0;
            // The cursor goes to the end of the name, capped at 20. For example, a 25-character
            // name puts it at 20, a 7-character name at 7, and a null name at 0.
            if (mOldName != null) {
                selectIndex = mOldName.length();
                if (mOldName.length() > 20) {
                    selectIndex = 20;
                }
            }
            mEtName.setSelection(selectIndex);
        }

        if (mIsPwd) {
            // 密码类型
            mEtName.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        // 限制输入长度
        if (mInputMaxLength != -1) {
            // setFilters replaces the layout's filters, leaving this length filter as the only
            // one.
            mEtName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mInputMaxLength)});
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
                String newName = mEtName.getText().toString().trim();
                // The comparison uses the trimmed entry, so " Bob " with old name "Bob" counts as
                // unchanged. With a null old name, the listener is called on every OK press.
                if (mOldName != null && newName.equals(mOldName)) {
                    // 名字没有修改就直接关闭,不回调
                    Log.e(TAG, "onClick: 未修改，直接关闭");
                    dismiss();
                } else {
                    // A false return keeps the dialog open for another attempt.
                    boolean isClose = mListener.onEditNameDone(EditNameDialogFragment.this, newName);
                    if (isClose) {
                        dismiss();
                    }
                }
            }
        });
        mBtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 显示键盘 弹出屏幕
        mEtName.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This runs 500 ms after being posted, once the dialog is on screen.
                AppUtils.enableEditText(getContext(), mEtName);
            }
        }, 500);
    }

    @Override
    protected void initData() {

    }

    /**
     * The OK and Cancel paths here both close through this override, so the keyboard is hidden
     * before the window goes away.
     */
    @Override
    public void dismiss() {

        // 关闭键盘
        AppUtils.hideKeyBoard(getContext(), mEtName);

        // 延时关闭窗口
        mEtName.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Calling the superclass dismiss avoids re-entering this override, which would
                // only post another delayed close.
                EditNameDialogFragment.super.dismiss();
            }
        }, 200);
    }

    /**
     * 设置原名称
     */
    public EditNameDialogFragment setOldName(String oldName) {
        mOldName = oldName;
        return this;
    }

    /**
     * 是否是密码类型
     */
    public EditNameDialogFragment setIsPwd() {
        mIsPwd = true;
        return this;
    }

    /**
     * 设置使用原名称作为提示语
     */
    public EditNameDialogFragment setOldAsHint(boolean oldAsHint) {
        mOldAsHint = oldAsHint;
        return this;
    }

    /**
     * 设置长度
     */
    public EditNameDialogFragment setInputMaxLength(int length) {
        mInputMaxLength = length;
        return this;
    }
}
