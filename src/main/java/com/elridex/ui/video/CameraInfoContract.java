/*
 * Declares the view callbacks a presenter uses to report successful camera renames and deletions.
 */
package com.elridex.ui.video;

import com.elridex.base.BaseContract;

public interface CameraInfoContract {
    interface OnCameraInfoView extends BaseContract.OnBaseView {
        void onModifyNameSuccess(String id, String newName);

        void onDeleteSuccess(String id);
    }
}
