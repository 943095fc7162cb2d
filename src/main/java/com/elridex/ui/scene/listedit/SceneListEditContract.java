/*
 * View contract for scene management: the base editable list view typed to Scene.
 */
package com.elridex.ui.scene.listedit;

import com.elridex.base.BaseContract;
import com.elridex.entity.Scene;

public interface SceneListEditContract {
    interface OnSceneListEditView extends BaseContract.OnBaseListEditView<Scene>{
    }

}
