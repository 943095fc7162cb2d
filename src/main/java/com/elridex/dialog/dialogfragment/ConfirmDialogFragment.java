/*
 * Shows a confirmation dialog with a title, a message and two buttons, and reports which button
 * was pressed to a ConfirmDialogListener before closing. The title and button labels keep their
 * layout defaults unless set.
 */
package com.elridex.dialog.dialogfragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elridex.dialog.dialogfragment.interfaze.ConfirmDialogListener;

import jy9191.com.OceanYy.R;

public class ConfirmDialogFragment extends BaseDialogFragment<ConfirmDialogFragment, ConfirmDialogListener<ConfirmDialogFragment>> {

    // UI引用
    private TextView mTvTitle;
    private TextView mTvMsg;
    private Button mBtOk;
    private Button mBtCancel;

    public ConfirmDialogFragment() {
        // Required empty public constructor
    }

    @Override
    protected int initContentView() {
        return R.layout.fragment_confirm_dialog;
    }

    @Override
    protected void initUI(View view) {
        mTvTitle = (TextView) view.findViewById(R.id.tv_tip_title);
        mTvMsg = (TextView) view.findViewById(R.id.tv_tip_msg);
        mBtOk = (Button) view.findViewById(R.id.com_bt_dialog_ok);
        mBtCancel = (Button) view.findViewById(R.id.com_bt_dialog_cancel);
    }

    @Override
    protected void init() {
        if (mTitle != null) {
            mTvTitle.setText(mTitle);
        }
        // The message is set even when mDesc is null, which leaves the message view empty.
        mTvMsg.setText(mDesc);

        if (mOkText != null) {
            mBtOk.setText(mOkText);
        }

        if (mCancelText != null) {
            mBtCancel.setText(mCancelText);
        }

        mBtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK reports true and Cancel reports false. Either way the listener runs first and
                // the dialog is then dismissed, so the listener cannot keep it open.
                mListener.onSelectDone(ConfirmDialogFragment.this, true);
                dismiss();
            }
        });
        mBtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectDone(ConfirmDialogFragment.this, false);
                dismiss();
            }
        });
    }

    @Override
    protected void initData() {

    }

}
