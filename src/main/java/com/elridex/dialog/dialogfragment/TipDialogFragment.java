/*
 * Shows a title and a message with one OK button. Pressing the button closes the dialog and then
 * notifies an OnTipOkListener, if one was set. The title and message keep their layout text when
 * they are not set.
 */
package com.elridex.dialog.dialogfragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elridex.dialog.dialogfragment.interfaze.OnTipOkListener;

import jy9191.com.OceanYy.R;

public class TipDialogFragment extends BaseDialogFragment<TipDialogFragment, OnTipOkListener> {

    //UI
    private TextView mTitleTv;
    private TextView mMsgTv;
    private Button mOkBt;

    @Override
    protected int initContentView() {
        return R.layout.fragment_tip_dialog;
    }

    @Override
    protected void initUI(View view) {
        mTitleTv = view.findViewById(R.id.tv_tip_title);
        mMsgTv = view.findViewById(R.id.tv_tip_msg);
        mOkBt = view.findViewById(R.id.bt_dialog_bottom_ok);
    }

    @Override
    protected void init() {
        // 设置文本
        if (mTitle != null) {
            mTitleTv.setText(mTitle);
        }
        if (mDesc != null) {
            mMsgTv.setText(mDesc);
        }

        // 设置监听
        mOkBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss is called before the callback, so the listener runs after the close has
                // been requested. With no listener set, the button simply closes the dialog.
                dismiss();
                if (mListener != null) {
                    mListener.onTipOk(TipDialogFragment.this);
                }
            }
        });
    }

    @Override
    protected void initData() {

    }
}
