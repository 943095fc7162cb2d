/*
 * Callback interface for a dialog's single confirm button, passing back the dialog that was
 * tapped.
 */
package com.elridex.dialog.dialogfragment.interfaze;

import com.elridex.dialog.dialogfragment.BaseDialogFragment;

/**
 * 描述：提示对的对话框按钮监听器。
 */
public interface OnTipOkListener<T extends BaseDialogFragment> extends BaseDialogListener {
    void onTipOk(T dialog);
}
