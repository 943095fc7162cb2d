/*
 * View contract for the scene picker: the base list view typed to Scene.
 */
package com.elridex.ui.scene.select;

import com.elridex.base.BaseContract;
import com.elridex.entity.Scene;

public interface SelectSceneContract {
    interface OnSelectSceneView extends BaseContract.OnBaseListView<Scene>{
    }
}
