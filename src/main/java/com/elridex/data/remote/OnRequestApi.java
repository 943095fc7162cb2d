/*
 * Lets each request facade drop its cached singleton so the next getInstance builds a new one.
 */
package com.elridex.data.remote;

public interface OnRequestApi {
    void clearInstance();
}
