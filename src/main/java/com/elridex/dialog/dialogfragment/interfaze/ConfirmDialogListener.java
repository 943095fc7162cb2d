package com.elridex.dialog.dialogfragment.interfaze;

import com.elridex.dialog.dialogfragment.BaseDialogFragment;

/**
 * 描述：确认对话框的监听器。
 *
 *

 */
public interface ConfirmDialogListener<T extends BaseDialogFragment> extends BaseDialogListener {

    /**
     * 描述：选择完成。
     * @param dialog
     * @param isOk
     */
    void onSelectDone(T dialog, boolean isOk);
}
