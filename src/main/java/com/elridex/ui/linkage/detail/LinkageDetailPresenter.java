/*
 * Loads and saves one linkage record for the detail screen and reports each result to the view.
 * getListData fetches the stored record by id, copies its scene id into the held record and hands
 * its commands to the view. getTempSelectListData loads devices filtered by a type list chosen
 * from the record's type. save either creates or modifies the record through the API, and writes
 * to the local repository on response code 1 before the view hears the outcome. Every request
 * passes through RxSchedulers and the view's bindToLife, and all of them share and mutate the
 * single held record.
 */
package com.elridex.ui.linkage.detail;

import com.elridex.base.BaseException;
import com.elridex.base.BaseListPresenter;
import com.elridex.data.remote.LinkageApi;
import com.elridex.entity.Command;
import com.elridex.entity.Device;
import com.elridex.entity.Personalized;
import com.elridex.entity.tool.MjResponse;
import com.elridex.net.http.ErrorConsumer;
import com.elridex.tool.DeviceTool;
import com.elridex.tool.LinkageTool;
import com.elridex.util.Log;
import com.elridex.util.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

public class LinkageDetailPresenter extends
    BaseListPresenter<LinkageDetailContract.OnLinkageDetailView, Command> {

  /**
   * Device type codes queried when the record's type is 1. For any other type, mWetDeviceTypeInts
   * is used instead.
   */
  private final Integer[] mTempDeviceTypeInts = {
      2,
      10
  };
  private final Integer[] mWetDeviceTypeInts = {
      10
  };
  /**
   * The caller's instance is kept and edited in place by setSceneId and setState, so whoever
   * passed it in sees those changes.
   */
  private Personalized mPersonalized;

  public LinkageDetailPresenter(Personalized personalized) {
    mPersonalized = personalized;
  }

  public void getTempSelectListData() {
    Integer[] typeInts;
    // Example: type 1 queries device types 2 and 10, while any other type queries only 10.
    if(mPersonalized.getType() == 1){
      typeInts = mTempDeviceTypeInts;
    }else{
      typeInts = mWetDeviceTypeInts;
    }
    // On success the device list goes to the view unchanged. On failure the view shows a toast and
    // the error is logged.
    DeviceTool.getDeviceRepo().getData(typeInts)
        .compose(RxSchedulers.applySchedulers())
        .compose(mView.bindToLife())
        .subscribe(new Consumer<List<Device>>() {
          @Override
          public void accept(List<Device> devices) throws Exception {
            mView.onGetTempSelectListDataSuccess(devices);
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            mView.onToast("获取室温设备失败");
            Log.e(TAG, "getListData: ", throwable);
          }
        });
  }

  @Override
  public void modifyName(Command command, String name) {

  }

  @Override
  public void getListData(boolean isRefresh) {
    // With a null id nothing is requested, so the view gets neither a loading callback nor a
    // refresh callback.
    if (mPersonalized.getId() != null) {
      mView.onLoading(true);
      LinkageTool.getRepo().getInfo(mPersonalized.getId())
          .compose(RxSchedulers.applySchedulers())
          .compose(mView.bindToLife())
          .subscribe(new Consumer<Personalized>() {
            @Override
            public void accept(Personalized personalized) throws Exception {
              // Only the scene id is copied into the held record. The fetched commands go to the
              // view's list and the held record's other fields stay as they were.
              mPersonalized.setSceneId(personalized.getSceneId());
              mView.onRefreshComplete(personalized.getCommands());
            }
          }, new ErrorConsumer<Throwable>() {
            @Override
            public void accept(BaseException e) {
              mView.onToast(e.message);
              mView.onRefreshFail();
            }
          });
    }
  }

  @Override
  public void delete(Command command) {

  }

  public void save(final boolean modify) {
    mView.onOperationLoading(true);
    // A new record always starts with state 0, while a modify keeps whatever state the record
    // already has.
    if (!modify) {
      mPersonalized.setState(0);
    }
    Observable<MjResponse<Personalized>> observable;
    if (modify) {
      observable = LinkageApi.getInstance().modifyInfo(mPersonalized);
    } else {
      observable = LinkageApi.getInstance().create(mPersonalized);
    }
    // The map sits upstream of the scheduler compose, so the repository write finishes before the
    // response reaches the view callback.
    observable.map(new Function<MjResponse<Personalized>, MjResponse<Personalized>>() {
      @Override
      public MjResponse apply(MjResponse<Personalized> mjResponse) throws Exception {
        switch (mjResponse.getCode()) {
          case 1:
            if (modify) {
              // Modify stores the held record, while create inserts the record taken from the
              // response data rather than the held one.
              LinkageTool.getRepo().update(mPersonalized);
            } else {
              LinkageTool.getRepo().insert(mjResponse.getData());
            }
            break;
        }
        return mjResponse;
      }
    })
        .compose(RxSchedulers.applySchedulers())
        .compose(mView.bindToLife())
        .subscribe(new Consumer<MjResponse<Personalized>>() {
          @Override
          public void accept(MjResponse<Personalized> mjResponse) throws Exception {
            // Loading is cleared for every response code. Code 1 reports success, code 2 shows a
            // toast that depends on modify, and any other code gives no feedback.
            mView.onOperationLoading(false);
            switch (mjResponse.getCode()) {
              case 1:
                mView.onModifyInfoSuccess();
                break;
              case 2:
                if (modify) {
                  mView.onToast("修改信息失败");
                } else {
                  mView.onToast("新建失败");
                }
                break;
              default:
                break;
            }
          }
        }, new ErrorConsumer<Throwable>() {
          @Override
          public void accept(BaseException e) {
            // ErrorConsumer delivers the failure as a BaseException. Its message is shown and
            // loading is cleared, so the view does not stay stuck loading.
            mView.onToast(e.message);
            mView.onOperationLoading(false);
          }
        });
  }
}
