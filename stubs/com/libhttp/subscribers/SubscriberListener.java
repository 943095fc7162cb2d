// Stand-in for the doorbell account server SDK's result callback (com.libhttp.subscribers.SubscriberListener):
// onStart when a request goes out, then onNext with the server's answer or onError with an error code.
package com.libhttp.subscribers;

public interface SubscriberListener<T> {
    void onStart();

    void onNext(T result);

    void onError(String error_code, Throwable throwable);
}
