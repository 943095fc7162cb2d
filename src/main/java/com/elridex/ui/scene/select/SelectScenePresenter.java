/*
 * Loads the scene list for the picker from the scene repository and hands the result to the view
 * through the base list callbacks.
 */
package com.elridex.ui.scene.select;

import com.elridex.base.BaseListPresenter;
import com.elridex.entity.Scene;
import com.elridex.tool.SceneTool;
import com.elridex.util.Log;
import com.elridex.util.RxSchedulers;

import io.reactivex.functions.Consumer;

import java.util.List;

public class SelectScenePresenter extends BaseListPresenter<SelectSceneContract.OnSelectSceneView, Scene> {
    @Override
    public void modifyName(Scene scene, String newName) {

    }

    @Override
    public void getListData(boolean remote) {
        // The remote flag goes straight to the repository. Scenes reach onRefreshComplete, and any
        // error marks the refresh failed and is logged without a toast.
        SceneTool.getRepo().getData(remote)
                .compose(RxSchedulers.<List<Scene>>applySchedulers())
                .compose(mView.<List<Scene>>bindToLife())
                .subscribe(new Consumer<List<Scene>>() {
                    @Override
                    public void accept(List<Scene> scenes) throws Exception {
                        mView.onRefreshComplete(scenes);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onRefreshFail();
                        Log.e(TAG, "getListData: ", throwable);
                    }
                });
    }

    @Override
    public void delete(Scene item) {

    }
}
