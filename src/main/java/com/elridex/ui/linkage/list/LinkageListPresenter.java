/*
 * Loads the personalized list from the LinkageTool repository and sends delete and enable-state
 * changes to LinkageApi, reporting the results to the view. For both server calls, a response code
 * of 1 updates the local repository inside map, before the subscriber runs. A later getListData
 * from the repository therefore already reflects the change. Any other code only ends the
 * operation loading, with no view callback and no toast. Errors show the message as a toast and
 * also end the operation loading.
 */
package com.elridex.ui.linkage.list;

import com.elridex.base.BaseException;
import com.elridex.base.BaseListPresenter;
import com.elridex.data.remote.LinkageApi;
import com.elridex.entity.Personalized;
import com.elridex.entity.tool.MjResponse;
import com.elridex.net.http.ErrorConsumer;
import com.elridex.tool.LinkageTool;
import com.elridex.util.RxSchedulers;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

public class LinkageListPresenter extends BaseListPresenter<LinkageListContract.OnLinkageListView, Personalized> {

	@Override
	public void getListData(boolean isFirstTime) {
		// The loading state is not cleared here. The outcome is reported through onRefreshComplete
		// or onRefreshFail.
		mView.onLoading(true);
		LinkageTool.getRepo().getData(isFirstTime).compose(RxSchedulers.applySchedulers())
				.compose(mView.bindToLife()).subscribe(new Consumer<List<Personalized>>() {
			@Override
			public void accept(@NonNull List<Personalized> linkages) throws Exception {
				mView.onRefreshComplete(linkages);
			}
		}, new ErrorConsumer<Throwable>() {
			@Override
			public void accept(@NonNull BaseException e) {
				mView.onToast(e.message);
				mView.onRefreshFail();
			}
		});
	}

	@Override
	public void modifyName(Personalized model, String name) {
	}

	@Override
	public void delete(final Personalized model) {
		mView.onOperationLoading(true);
		LinkageApi.getInstance().delete(model.getId())
				.map(new Function<MjResponse, MjResponse>() {
					@Override
					public MjResponse apply(@NonNull MjResponse jyResponse) throws Exception {
						// The local copy is removed only on code 1, and this happens before the
						// result reaches the subscriber.
						if (jyResponse.getCode() == 1) {
							LinkageTool.getRepo().delete(model.getId());
						}
						return jyResponse;
					}
				}).compose(RxSchedulers.applySchedulers()).compose(mView.bindToLife())
				.subscribe(new Consumer<MjResponse>() {
					@Override
					public void accept(@NonNull MjResponse jyResponse) throws Exception {
						mView.onOperationLoading(false);
						// Only code 1 leads to onDeleteSuccess.
						switch (jyResponse.getCode()) {
							case 1:
								mView.onDeleteSuccess(model);
								break;
						}
					}
				}, new ErrorConsumer<Throwable>() {
					@Override
					public void accept(@NonNull BaseException e) {
						mView.onToast(e.message);
						mView.onOperationLoading(false);
					}
				});
	}

	public void modifyState(final String id, boolean isEnable) {
		mView.onOperationLoading(true);
		// true becomes 1 and false becomes 0. The same value goes to the server and the
		// repository, and convert treats 1 as switched on.
		final int state = isEnable ? 1 : 0;
		LinkageApi.getInstance().modifyState(id, state)
				.map(new Function<MjResponse, MjResponse>() {
					@Override
					public MjResponse apply(@NonNull MjResponse linkageResponse) throws Exception {
						if (linkageResponse.getCode() == 1) {
							LinkageTool.getRepo().updateState(id, state);
						}
						return linkageResponse;
					}
				}).compose(RxSchedulers.applySchedulers()).compose(mView.bindToLife())
				.subscribe(new Consumer<MjResponse>() {
					@Override
					public void accept(@NonNull MjResponse jyResponse) throws Exception {
						mView.onOperationLoading(false);
						switch (jyResponse.getCode()) {
							case 1:
								// The activity responds by redrawing the row with this id.
								mView.onModifyStateSuccess(id);
								break;
						}
					}
				}, new ErrorConsumer<Throwable>() {
					@Override
					public void accept(@NonNull BaseException e) {
						mView.onToast(e.message);
						mView.onOperationLoading(false);
					}
				});
	}

}
