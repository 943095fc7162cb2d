/*
 * WeChat SDK callback activity that hands each incoming intent to the SDK, which calls back onReq
 * or onResp. Both callbacks and an intent the SDK does not handle finish the activity. An
 * authorization response is passed on to the login page with its error code and auth code, and
 * other requests and responses are dropped.
 */
package jy9191.com.OceanYy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elridex.ui.login.LoginActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调页面(微信要求放在 包名.wxapi 下)：
 * 微信授权登录的结果(SendAuth.Resp)交回登录页，然后关闭。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * 须与 LoginPresenter 注册的 AppID 相同
     */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    private IWXAPI mWxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so getIntent matches what was just handled.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // 不是微信发来的结果，直接关闭
        if (!mWxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests started from WeChat are not handled here; the page just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            // 授权码交给登录页去换取 token 并登录；errCode 0 为同意，-2 取消，-4 拒绝
            LoginActivity.actionStart(this, LoginActivity.NEW_INTENT_ACT_RET_WX_CODE, resp.errCode, ((SendAuth.Resp) resp).code);
        }
        finish();
    }
}
