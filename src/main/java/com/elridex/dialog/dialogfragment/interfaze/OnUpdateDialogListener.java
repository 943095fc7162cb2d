/*
 * Callback interface for an update dialog, passing back the dialog and whether the user accepted.
 */
package com.elridex.dialog.dialogfragment.interfaze;

import com.elridex.dialog.dialogfragment.BaseDialogFragment;

/**
 * Update dialog listener
 */
public interface OnUpdateDialogListener<T extends BaseDialogFragment> extends BaseDialogListener {

    void onUpdateDialog(T dialog, boolean isOk);
}
