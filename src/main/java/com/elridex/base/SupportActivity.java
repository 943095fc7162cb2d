/*
 * Base activity that sends the back key through onBackPressedSupport, so subclasses override one
 * method and call super to keep the default behaviour.
 */
package com.elridex.base;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Activity的最底层基类：提供 RxLifecycle 绑定(bindToLifecycle)，并把返回键交给 onBackPressedSupport，
 * 子类重写 onBackPressedSupport 来处理返回。
 */
public class SupportActivity extends RxAppCompatActivity {

    /**
     * 返回键统一走 onBackPressedSupport
     */
    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    /**
     * 默认的返回处理：交给系统(先弹出Fragment回退栈，没有则关闭Activity)
     */
    public void onBackPressedSupport() {
        // Calls the framework's super.onBackPressed directly; calling onBackPressed here would
        // loop back into this method.
        super.onBackPressed();
    }
}
