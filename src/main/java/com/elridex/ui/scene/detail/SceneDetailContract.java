/*
 * Declares the view callbacks SceneDetailPresenter drives, adding a save-success callback to the
 * list-edit view.
 */
package com.elridex.ui.scene.detail;

import com.elridex.base.BaseContract;
import com.elridex.entity.Command;

public class SceneDetailContract{

    interface OnSceneDetailView extends BaseContract.OnBaseListEditView<Command>{
        void onModifyInfoSuccess();
    }
}
