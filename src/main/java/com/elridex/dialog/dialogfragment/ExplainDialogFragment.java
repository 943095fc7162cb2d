/*
 * Shows a title and a block of text with a single button that closes the dialog. Both texts come
 * from the title and description held by the base class. It extends the base without type
 * arguments and calls no listener.
 */
package com.elridex.dialog.dialogfragment;

import android.view.View;
import android.widget.TextView;

import jy9191.com.OceanYy.R;

public class ExplainDialogFragment extends BaseDialogFragment {

    private TextView mTvTitle;
    private TextView mTvContent;

    @Override
    protected int initContentView() {
        return R.layout.fragment_explain_dialog;
    }

    @Override
    protected void initUI(View view) {
        mTvTitle = view.findViewById(R.id.tv_explain_dialog_title);
        mTvContent = view.findViewById(R.id.tv_explain_dialog_content);
        // The button's handler is attached in initUI rather than init, and it only dismisses the
        // dialog.
        getViewById(view, R.id.bt_explain_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void init() {
        mTvTitle.setText(mTitle);
        mTvContent.setText(mDesc);
    }

    @Override
    protected void initData() {

    }
}
