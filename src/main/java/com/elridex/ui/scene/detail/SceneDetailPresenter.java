/*
 * Loads and saves one scene's commands over SceneApi for SceneDetailActivity. The scene object is
 * passed in at construction and read on every call. getListData fetches its commands when it has
 * an id. save sends it to either the modify or the create endpoint, updates the local SceneTool
 * repository on success, then reports the outcome to the view by response code.
 */
package com.elridex.ui.scene.detail;

import com.elridex.base.BaseException;
import com.elridex.base.BaseListPresenter;
import com.elridex.data.remote.SceneApi;
import com.elridex.entity.Command;
import com.elridex.entity.Scene;
import com.elridex.entity.tool.MjResponse;
import com.elridex.net.http.ErrorConsumer;
import com.elridex.tool.SceneTool;
import com.elridex.util.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

public class SceneDetailPresenter extends BaseListPresenter<SceneDetailContract.OnSceneDetailView, Command> {


    private Scene mScene;

    public SceneDetailPresenter(Scene scene) {
        mScene = scene;
    }

    @Override
    public void modifyName(Command data, String newName) {

    }

    @Override
    public void getListData(boolean remote) {
        // A scene without an id makes no request, and no loading indicator is shown.
        if (mScene.getSceneId() != null) {
            mView.onLoading(true);
            SceneApi.getInstance().getTaskList(mScene.getSceneId()).compose(RxSchedulers.<MjResponse<List<Command>>>applySchedulers()
            ).compose(mView.<MjResponse<List<Command>>>bindToLife()
            ).subscribe(new Consumer<MjResponse<List<Command>>>() {
                @Override
                public void accept(MjResponse<List<Command>> it) throws Exception {
                    mView.onLoading(false);
                    // Only code 1 delivers data; other codes just end the loading state.
                    switch (it.getCode()) {
                        case 1:
                            mView.onRefreshComplete(it.getData());
                            break;
                    }
                }
            }, new ErrorConsumer<Throwable>() {
                @Override
                public void accept(BaseException it) {
                    mView.onToast(it.message);
                    mView.onRefreshFail();
                }
            });
        }
    }

    @Override
    public void delete(Command data) {

    }

    public void save(boolean isEditMode) {
        mView.onOperationLoading(true);

        Observable<MjResponse<Scene>> observable;
        // The mode picks the endpoint; both are given the whole scene object.
        if (isEditMode) observable = SceneApi.getInstance().modifyInfo(mScene);
        else observable = SceneApi.getInstance().createScene(mScene);
        observable.map(new Function<MjResponse<Scene>,MjResponse<Scene>>() {
            @Override
            public MjResponse apply(MjResponse<Scene> it) throws Exception {
                switch (it.getCode()) {
                    case 1:
                        // When editing, only the icon and name are copied into the scene held by
                        // SceneTool before it is updated in the repository; when creating, the
                        // scene returned in the response is inserted.
                        if (isEditMode) {
                            Scene cachedScene = SceneTool.getScene(mScene.getSceneId());
                            cachedScene.setIcon(mScene.getIcon());
                            cachedScene.setSceneName(mScene.getSceneName());
                            SceneTool.getRepo().update(cachedScene);
                        }else SceneTool.getRepo().insert(it.getData());
                        break;
                }
                return it;
            }
        }).compose(RxSchedulers.applySchedulers())
        .compose(mView.bindToLife())
        .subscribe(new Consumer<MjResponse<Scene>>() {
            @Override
            public void accept(MjResponse<Scene> it) throws Exception {
                mView.onOperationLoading(false);
                // Code 1 closes the screen through onModifyInfoSuccess, 2 reports a duplicate name
                // and 3 a failure worded by mode; other codes only stop the loading state.
                switch (it.getCode()) {
                    case 1:
                        mView.onModifyInfoSuccess();
                        break;
                    case 2:
                        mView.onToast("该名称已存在");
                        break;
                    case 3:
                        if (isEditMode) mView.onToast("修改信息失败");
                        else mView.onToast("新建失败");
                        break;
                }
            }
        }, new ErrorConsumer<Throwable>() {
            @Override
            public void accept(BaseException it) {
                // On an error, its message is shown and the loading state is cleared.
                mView.onToast(it.message);
                mView.onOperationLoading(false);
            }
        });
    }
}
