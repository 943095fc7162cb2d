/*
 * Base presenter that holds a view, receives pushed data events and drives automatic login.
 * attachView stores the view and registers with SubscriberManager, and detachView unregisters and
 * clears it. For this reason onDataArrived and the login callbacks check mView before they use it.
 * onDataArrived casts each payload by its act code and passes it to an overridable handleRet hook,
 * which does nothing by default. autoLogin loads the stored user through an Rx chain, picks phone
 * or WeChat login and saves the result. On success it calls autoLoginSuccess, which starts the
 * main service, the door-bell login and the Netty connection.
 */
package com.elridex.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.elridex.MyApp;
import com.elridex.data.remote.LoginApi;
import com.elridex.doorbell.DoorBellLoginRunnable;
import com.elridex.entity.Device;
import com.elridex.entity.Personalized;
import com.elridex.entity.Room;
import com.elridex.entity.Scene;
import com.elridex.entity.User;
import com.elridex.entity.tool.LoginResult;
import com.elridex.entity.tool.MjResponse;
import com.elridex.net.http.ErrorConsumer;
import com.elridex.net.tcp.Netty;
import com.elridex.tool.DeviceTool;
import com.elridex.tool.MainService;
import com.elridex.tool.SubscriberManager;
import com.elridex.tool.UserTool;
import com.elridex.tool.ctrl.CommandTool;
import com.elridex.util.AppExecutors;
import com.elridex.util.Log;
import com.elridex.util.MD5Util;
import com.elridex.util.RuntimeReceiver;
import com.elridex.util.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class BasePresenter<V extends BaseContract.OnBaseView> implements IDataArrived, BaseContract.IBasePresenter {
  /**
   * Uses the simple name of the runtime subclass, so log lines name the concrete presenter.
   */
  protected final String TAG = getClass().getSimpleName();
  protected V mView;
  /**
   * Always the application context from MyApp, so it does not depend on an attached view.
   */
  protected Context mContext;

  public BasePresenter() {
    mContext = MyApp.get();
  }

  /**
   * Attaches a view to this presenter.
   * @param view the view to attach
   */
  @Override
  public void attachView(BaseContract.OnBaseView view) {
    // Because of generic erasure this cast is unchecked, so no type check happens at this point.
    mView = (V) view;
    SubscriberManager.getInstance().subscribe(this);
  }

  /**
   * Removes the attached view and releases it.
   */
  @Override
  public void detachView() {
    SubscriberManager.getInstance().unSubscribe(this);
    mView = null;
  }

  protected void initData() {
    // 虚函数
  }

  protected void initDataFirst() {
    // 虚函数
  }

  protected void initDataExceptFirst() {
    // 虚函数
  }

  @Override
  public void onDataArrived(int act, int ret, Object object) {
    // Events that arrive while no view is attached are dropped, not queued.
    if (mView == null)
      return;

    // The act code decides the payload type. For example, act 53 casts the object to Device and
    // calls handleRetDevice, while act 256 passes the raw object to handleRetClient. Unlisted
    // codes are ignored.
    switch (act) {
      case 50:
        handleRetUser(ret, (User) object);
        break;
      case 51:
        handleRetLinkage(ret, (Personalized) object);
        break;
      case 53:
        handleRetDevice(ret, (Device) object);
        break;
      case 52:
        handleRetRoom(ret, (Room) object);
        break;
      case 48:
        handleRetScene(ret, (Scene) object);
        break;
      case 256:
        handleRetClient(ret, object);
        break;
      default:
        break;
    }
  }

  protected void handleRetUser(int ret, User user) {
    // 虚函数
  }

  protected void handleRetLinkage(int ret, Personalized linkageEntity) {
    // 虚函数
  }

  protected void handleRetScene(int ret, Scene sceneEntity) {
    // 虚函数
  }

  protected void handleRetRoom(int ret, Room room) {
    // 虚函数
  }

  protected void handleRetDevice(int ret, Device device) {
    // 虚函数
  }

  /**
   * onDataArrived discards this boolean result.
   */
  protected boolean handleRetClient(int ret, Object obj) {
    return false;
  }

  protected void sendCmd(Device device, String cmdType, String cmdValue) {
    CommandTool.sendDeviceCtrlCmd(device, cmdType, cmdValue);
  }

  protected Context getContext() {
    return MyApp.get();
  }

  protected Context getActivity() {
    // Returns the view itself when it is a BaseActivity. Otherwise the view is treated as a
    // BaseFragment and its activity is returned. With no view attached it returns null.
    return mView == null ? null : mView instanceof BaseActivity ?
        ((BaseActivity) mView) : ((BaseFragment) mView).getActivity();
  }

  public void refreshData() {
    // Refreshes the device list and notifies subscribers of the result
    DeviceTool.getDeviceRepo().refresh()
        .compose(RxSchedulers.applySchedulers())
        .subscribe(new Consumer<Boolean>() {
          @Override
          public void accept(Boolean success) throws Exception {
            // Both the success and the failure path notify with act 256 and ret 34, the act that
            // onDataArrived routes to handleRetClient, so receivers get a Boolean either way.
            SubscriberManager.getInstance().notifyDataArrived(256, 34, success);
          }
        }, new ErrorConsumer<Throwable>() {
          @Override
          public void accept(BaseException e) {
            // An error becomes a false result instead of propagating.
            SubscriberManager.getInstance().notifyDataArrived(256, 34, false);
          }
        });

  }

  /**
   * Returns true only when a login attempt was started. The three guarded cases (forced logout
   * pending, already logged in, no network) only log and return false. The result of an attempt
   * arrives later through mView.onAutoLoginComplete.
   */
  public boolean autoLogin() {
    boolean flag = false;
    if (MyApp.get().isReadyBackToLogin) {
      Log.e(TAG, ">>>>>>>>>>>用户已被强制退出，准备退到登录界面，取消自动登录");
    } else if (MyApp.get().isLoginSuccess) {
      Log.e(TAG, ">>>>>>>>>autoLogin: 已登录成功，取消自动登录");
    } else if (!RuntimeReceiver.sNetWorkValid) {
      Log.e(TAG, "!!!!!!!!!无网络: ");
    } else {
      flag = true;
      mView.onLoginIng(true);
      Observable.create(new ObservableOnSubscribe<User>() {
        @Override
        public void subscribe(ObservableEmitter<User> emitter) throws Exception {
          Log.e(TAG, "sleep thread=: " + Thread.currentThread().getName());
          // The user is read inside subscribe, so the lookup happens when the chain is subscribed,
          // not when autoLogin builds it.
          User user = UserTool.getUserRepo().getUser();
          emitter.onNext(user);
          emitter.onComplete();
        }
      }).flatMap(new Function<User, ObservableSource<MjResponse<LoginResult>>>() {
        @Override
        public ObservableSource<MjResponse<LoginResult>> apply(User user) throws Exception {
          ObservableSource<MjResponse<LoginResult>> source;
          // Phone login needs both the phone and the password; a user with only a phone falls
          // through to the unionId check.
          if (user.getUserPhone() != null && user.getPwd() != null) {
            // 登录方式1 手机号登录
            source = LoginApi.getInstance().login(user.getUserPhone(), MD5Util.MD5Pwd(user.getPwd()));
          } else if (user.getUnionId() != null) {
            // 登录方式2 微信登陆
            source = LoginApi.getInstance().loginByWx(user.getUnionId());
          } else {
            // With no usable credentials, a response with code 2 is made locally so that it
            // follows the same path as a server reply and ends in the case 2 branch below.
            MjResponse<LoginResult> loginResultMjResponse = new MjResponse<>();
            loginResultMjResponse.setCode(2);
            source = Observable.just(loginResultMjResponse);
          }
          return source;
        }
      }).map(new Function<MjResponse<LoginResult>, Integer>() {
        @Override
        public Integer apply(MjResponse<LoginResult> resp) throws Exception {
          // Every response, the locally made code-2 one included, goes through saveLoginResult
          // before its code alone is passed on.
          UserTool.saveLoginResult(resp);
          return resp.getCode();
        }
      }).compose(RxSchedulers.applySchedulers())
          .subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer code) throws Exception {
              String errMsg = null;
              // Code 1 reports success with -1 and then calls autoLoginSuccess. Codes 2 and 3
              // report failure with 0 and a message. Code 11 reports failure with 1 and no
              // message.
              switch (code) {
                case 1:
                  errMsg = null;
                  if (mView != null)
                    mView.onAutoLoginComplete(true, -1, errMsg);
                  autoLoginSuccess();
                  break;
                // Case 2 has no break. It sets its message and falls into case 3, whose null check
                // keeps that message instead of replacing it.
                case 2:
                  errMsg = "账号不存在";
                case 3:
                  if (errMsg == null)
                    errMsg = "密码错误";
                  if (mView != null)
                    mView.onAutoLoginComplete(false, 0, errMsg);
                  break;
                case 11:
                  if (mView != null)
                    mView.onAutoLoginComplete(false, 1, null);
                  break;
              }
            }
          }, new ErrorConsumer<Throwable>() {
            @Override
            public void accept(BaseException e) {
              // Request and stream errors report failure with 0 and the exception's message, the
              // same shape as a wrong-password reply.
              if (mView != null)
                mView.onAutoLoginComplete(false, 0, e.message);
              Log.e(TAG, "auto login", e);
            }
          });
    }
    return flag;
  }

  private void autoLoginSuccess() {
    // From Android O (API 26) a service started while the app may be in the background must use
    // startForegroundService; older versions use startService.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      MyApp.get().startForegroundService(new Intent(MyApp.get(), MainService.class));
    } else {
      MyApp.get().startService(new Intent(MyApp.get(), MainService.class));
    }
    Log.e(TAG, ">>>>>>>>>>>>>>>>>: 开始登录门铃服务");
    // The door-bell login runs on the main-thread executor with the phone number of the user saved
    // at this moment.
    AppExecutors.getInstance().mainThread().execute(new DoorBellLoginRunnable(UserTool.getUser().getUserPhone()));
    Netty.getInstance().connect();
  }
}
