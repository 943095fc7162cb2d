/*
 * Loads the scene list and the user's home scene slots, changes which scene sits in a slot, and
 * reports each result to the list view. mHomeScenes holds the slot ids in slot order.
 * getHomeScenes, filterHomeScene and replace read it, and replace and handleRetScene change it.
 * replace changes it in the request's map step before the view is told, so the later lookup finds
 * the new position. Network results go through the shared schedulers and are bound to the view's
 * lifecycle.
 */
package com.elridex.ui.scene.list;

import com.elridex.base.BaseException;
import com.elridex.base.BasePresenter;
import com.elridex.data.remote.SceneApi;
import com.elridex.entity.Scene;
import com.elridex.entity.tool.MjResponse;
import com.elridex.net.http.ErrorConsumer;
import com.elridex.tool.CommonTool;
import com.elridex.tool.SceneTool;
import com.elridex.tool.UserTool;
import com.elridex.util.RxSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class SceneListPresenter
        extends BasePresenter<SceneListContract.OnSceneListView> {

    /**
     * Taken from the user record when the presenter is built; index i holds the id for home slot
     * i.
     */
    private List<String> mHomeScenes = UserTool.getUser().getCommonScenesId();

    /**
     * remote is passed straight to the repository; on failure the view shows the message and ends
     * its refresh state.
     */
    public void getSceneList(boolean remote) {
        SceneTool.getRepo().getData(remote)
                .compose(RxSchedulers.applySchedulers())
                .compose(mView.bindToLife())
                .subscribe(new Consumer<List<Scene>>() {
                    @Override
                    public void accept(List<Scene> sceneList) throws Exception {
                        mView.onRefreshComplete(sceneList);
                    }
                }, new ErrorConsumer<Throwable>() {
                    @Override
                    public void accept(BaseException e) {
                        mView.onToast(e.message);
                        mView.onRefreshFail();
                    }
                });
    }

    /**
     * Null is sent to all three slots first, so a slot with no stored id shows as empty; then each
     * stored id is looked up in the repository and drawn in the slot with the same index.
     */
    public void getHomeScenes() {
        // 先把三个常用场景位重置为空
        for (int i = 0; i < 3; i++) {
            mView.onHomeSceneUpdate(i, null);
        }

        int size = mHomeScenes.size();
        for (int i = 0; i < size; i++) {
            Scene scene = SceneTool.getRepo().getData2(mHomeScenes.get(i));
            mView.onHomeSceneUpdate(i, scene);
        }
    }

    /**
     * Returns a copy of list without the first entry that matches each home id; for example, list
     * [A, B, C] with ids [B] gives [A, C]. With no home ids, the given list itself is returned,
     * not a copy.
     */
    public List<Scene> filterHomeScene(List<Scene> list) {
        List<String> sceneIds = new ArrayList<>(mHomeScenes);
        if (sceneIds == null || sceneIds.size() == 0) {
            return list;
        }

        list = new ArrayList<>(list);
        int listSize = list.size();
        int idsSize = sceneIds.size();
        for (int i = 0; i < idsSize; i++) {
            for (int j = 0; j < listSize; j++) {
                if (sceneIds.get(i).equals(list.get(j).getSceneId())) {
                    list.remove(j);
                    // The size shrinks with each removal so the inner loop stays in range, and the
                    // break allows only one match per id.
                    listSize--;
                    break;
                }
            }
        }

        return list;
    }

    /**
     * code is the slot index. A slot at or past the end of mHomeScenes has no old id, so null is
     * sent and, on success, the new id is appended.
     */
    public void replace(final int code, final String id) {
        mView.onOperationLoading(true);

        String tmp = null;
        if (code < mHomeScenes.size()) {
            tmp = mHomeScenes.get(code);
        }
        final String oldId = tmp;
        SceneApi.getInstance().replace(oldId, id)
                .map(new Function<MjResponse, MjResponse>() {
                    @Override
                    public MjResponse apply(MjResponse response) throws Exception {
                        // 成功则改变数据
                        if (response.getCode() == 1) {
                            // With ids [a, b], code 1 and id c, b is replaced in place, giving [a,
                            // c]; with code 2, c is appended, giving [a, b, c].
                            if (oldId != null) {
                                int pos = CommonTool.getPosInStringList(oldId, mHomeScenes);
                                if (pos != -1) {
                                    mHomeScenes.remove(pos);
                                    mHomeScenes.add(pos, id);
                                }
                            } else {
                                mHomeScenes.add(id);
                            }
                        }

                        return response;
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .compose(mView.bindToLife())
                .subscribe(new Consumer<MjResponse>() {
                    @Override
                    public void accept(MjResponse response) throws Exception {
                        mView.onOperationLoading(false);
                        switch (response.getCode()) {
                            case 1:
                                // The slot redrawn is the new id's index after the change, found
                                // by value rather than taken from code.
                                mView.onHomeSceneUpdate(CommonTool.getPosInStringList(id, mHomeScenes),
                                        SceneTool.getScene(id));
                                break;
                        }
                    }
                }, new ErrorConsumer<Throwable>() {
                    @Override
                    public void accept(BaseException e) {
                        // Loading is ended on failure as well, so the loading state is cleared
                        // whichever way the request ends.
                        mView.onOperationLoading(false);
                        mView.onToast(e.message);
                    }
                });
    }

    @Override
    protected void handleRetScene(int opType, Scene data) {
        super.handleRetScene(opType, data);

        switch (opType) {
            //删除场景成功
            case 3:
                // A deleted scene leaves its home slot; later ids shift down one index, so all
                // slots are redrawn from the list. The repository's delete may already have taken
                // the id off the user's home list, which is this same list.
                int pos = CommonTool.getPosInStringList(data.getSceneId(), mHomeScenes);
                if (pos != -1) {
                    mHomeScenes.remove(pos);
                }
                getHomeScenes();
                break;
        }
    }

}
