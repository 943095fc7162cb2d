package com.elridex.dialog.dialogfragment.interfaze;

import com.elridex.dialog.dialogfragment.BaseDialogFragment;

/**
 * 描述: 编辑名字对话框的监听器。
 *
 *

 */
public interface EditNameDialogListener<T extends BaseDialogFragment> extends BaseDialogListener {
    /**
     * 描述：点击 OK 按钮。
     * @param dialog
     * @param name
     * @return
     */
    boolean onEditNameDone(T dialog, String name);
}
