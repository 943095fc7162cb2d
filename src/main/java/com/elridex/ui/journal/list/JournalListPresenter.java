/*
 * Fetches log entries from the journal repository and routes the result to the view's refresh or
 * load-more callback, chosen by the isRefresh flag captured with the request. Schedulers and the
 * view's lifecycle binding are applied before subscribing. A failure shows the error message as a
 * toast, then calls the matching failure callback.
 */
package com.elridex.ui.journal.list;

import com.elridex.base.BaseException;
import com.elridex.base.BasePresenter;
import com.elridex.entity.LogInfo;
import com.elridex.net.http.ErrorConsumer;
import com.elridex.tool.UserTool;
import com.elridex.util.RxSchedulers;

import io.reactivex.functions.Consumer;

import java.util.List;

public class JournalListPresenter extends BasePresenter<JournalListContract.OnJournalListView> {
    /**
     * 获取日志
     * @param isRefresh true 刷新获取，false 加载更多
     * @param firstTime 开始时间
     * @param lastTime  结束时间（加载更多时为最后一条的时间）
     * @param type      0：设备，1：场景，2：个性化
     */
    public void getData(final boolean isRefresh, final Long firstTime, final Long lastTime, final Integer type) {
        // With no attached view, no request is made.
        if (mView != null) {
            UserTool.getJournalRepo()
                    .getData(isRefresh, firstTime, lastTime, type)
                    .compose(RxSchedulers.applySchedulers())
                    .compose(mView.bindToLife())
                    .subscribe(new Consumer<List<LogInfo>>() {
                        @Override
                        public void accept(List<LogInfo> list) throws Exception {
                            if (isRefresh) {
                                mView.onRefreshComplete(list);
                            } else {
                                mView.onLoadMoreComplete(list);
                            }
                        }
                    }, new ErrorConsumer<Throwable>() {
                        @Override
                        public void accept(BaseException e) {
                            // The toast comes first, then the refresh or load-more failure
                            // callback chosen by the same flag.
                            mView.onToast(e.message);

                            if (isRefresh) {
                                mView.onRefreshFail();
                            } else {
                                mView.onLoadMoreFail();
                            }
                        }
                    });
        }
    }
}
