package com.elridex.dialog.dialogfragment.interfaze;

import com.elridex.dialog.dialogfragment.BaseDialogFragment;

/**
 * Listener for the change-password dialog; the boolean result tells the caller whether the dialog
 * may be closed.
 */
public interface OnChangePwdDialogListener<T extends BaseDialogFragment> extends BaseDialogListener {

    /**
     *  @param dialog dialog
     *  @param oldPwd pwd
     *  @param newPwd new pwd
     *  @return  是否完成任务，顺利的话，完成任务了，关闭 dialog 即可。
     */
    boolean onChangePwdDone(T dialog, String oldPwd, String newPwd);
}
