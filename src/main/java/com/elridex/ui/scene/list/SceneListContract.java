/*
 * Declares the list view's extra callback for redrawing one home slot, where null means the slot
 * is empty.
 */
package com.elridex.ui.scene.list;

import com.elridex.base.BaseContract;
import com.elridex.entity.Scene;

public interface SceneListContract {

    interface OnSceneListView extends BaseContract.OnBaseListView<Scene> {

        void onHomeSceneUpdate(int code, Scene scene);

    }

}
