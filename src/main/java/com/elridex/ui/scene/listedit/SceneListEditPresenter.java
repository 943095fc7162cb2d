/*
 * Talks to the server for the scene management screen. It renames and deletes scenes through
 * SceneApi and loads the list from the scene repository. Each call writes a server-confirmed
 * change into the local repo inside map, then applies the shared schedulers and the view's
 * bindToLife transformer. Only after that are the activity's success callbacks or toasts invoked.
 */
package com.elridex.ui.scene.listedit;

import com.elridex.base.BaseException;
import com.elridex.base.BaseListPresenter;
import com.elridex.data.remote.SceneApi;
import com.elridex.entity.Scene;
import com.elridex.entity.tool.MjResponse;
import com.elridex.net.http.ErrorConsumer;
import com.elridex.tool.SceneTool;
import com.elridex.util.Log;
import com.elridex.util.RxSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

public class SceneListEditPresenter extends BaseListPresenter<SceneListEditContract.OnSceneListEditView, Scene> {

    @Override
    public void modifyName(final Scene scene, final String name) {
        // The map step runs ahead of the schedulers transformer and updates the local name only
        // when the server returns code 1. This way the repo already holds the new name when the
        // view is told.
        SceneApi.getInstance().modifyName(scene.getSceneId(), name)
                .map(new Function<MjResponse, MjResponse>() {
                    @Override
                    public MjResponse apply(MjResponse data) throws Exception {
                        if (data.getCode() == 1) {//更新本地数据
                            SceneTool.getRepo().updateName(scene.getSceneId(), name);
                        }
                        return data;
                    }
                })
                .compose(RxSchedulers.<MjResponse>applySchedulers())
                .compose(mView.<MjResponse>bindToLife())
                .subscribe(new Consumer<MjResponse>() {
                    @Override
                    public void accept(MjResponse mjResponse) throws Exception {
                        // Code 1 reports success, code 2 means the name is already taken and code
                        // 3 means the rename failed; any other code gives no feedback.
                        switch (mjResponse.getCode()) {
                            case 1:
                                mView.onModifyNameSuccess(scene, name);
                                break;
                            case 2:
                                mView.onToast("场景名称已存在");
                                break;
                            case 3:
                                mView.onToast("重命名失败");
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Request or stream errors show a generic toast and are logged.
                        mView.onToast("请求异常");
                        Log.e(TAG, "getSceneList: ", throwable);
                    }
                });
    }

    @Override
    public void getListData(boolean remote) {
        // Loaded scenes go to onRefreshComplete. ErrorConsumer delivers failures as BaseException,
        // whose message is toasted before onRefreshFail.
        SceneTool.getRepo().getData(remote)
                .compose(RxSchedulers.<List<Scene>>applySchedulers())
                .compose(mView.<List<Scene>>bindToLife())
                .subscribe(new Consumer<List<Scene>>() {
                    @Override
                    public void accept(List<Scene> scenes) throws Exception {
                        mView.onRefreshComplete(scenes);
                    }
                }, new ErrorConsumer<Throwable>() {
                    @Override
                    public void accept(BaseException e) {
                        mView.onToast(e.message);
                        mView.onRefreshFail();
                    }
                });
    }

    @Override
    public void delete(final Scene scene) {
        // Like modifyName, the local repo entry is removed in map only on code 1, so the repo and
        // the activity's list change together.
        SceneApi.getInstance().deleteScene(scene.getSceneId())
                .map(new Function<MjResponse, MjResponse>() {
                    @Override
                    public MjResponse apply(MjResponse mjResponse) throws Exception {
                        if (mjResponse.getCode() == 1) {//更新本地数据
                            SceneTool.getRepo().delete(scene.getSceneId());
                        }
                        return mjResponse;
                    }
                })
                .compose(RxSchedulers.<MjResponse>applySchedulers())
                .compose(mView.<MjResponse>bindToLife())
                .subscribe(new Consumer<MjResponse>() {
                    @Override
                    public void accept(MjResponse mjResponse) throws Exception {

                        // Only codes 1 and 2 are handled: 1 lets the activity drop the row, and 2
                        // shows a failure toast.
                        switch (mjResponse.getCode()) {
                            case 1:
                                mView.onDeleteSuccess(scene);
                                break;
                            case 2:
                                mView.onToast("删除失败");
                                break;
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onToast("请求异常");
                        Log.e(TAG, "getSceneList: ", throwable);
                    }
                });
    }
}
