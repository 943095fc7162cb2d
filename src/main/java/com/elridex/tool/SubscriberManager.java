package com.elridex.tool;

import com.elridex.base.IDataArrived;
import com.elridex.util.AppExecutors;

import java.util.ArrayList;
import java.util.List;

public class SubscriberManager {
    private static final SubscriberManager ourInstance = new SubscriberManager();
    /**
     * The list is a plain ArrayList: volatile only publishes the reference. Changing it while
     * notifyDataArrived iterates on the main thread can throw ConcurrentModificationException.
     */
    private volatile List<IDataArrived> mObservers = new ArrayList<>();

    public static SubscriberManager getInstance() {
        return ourInstance;
    }

    private SubscriberManager() {
    }

    /**
     * Duplicates are ignored, so each observer is notified at most once per event.
     */
    public void subscribe(IDataArrived observer) {
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void unSubscribe(IDataArrived observer) {
        if (mObservers.contains(observer)) {
            mObservers.remove(observer);
        }
    }

    public void notifyDataArrived(final int code, final int act, final Object object) {
        // Delivery is always posted to the main thread, and observers get it after this call
        // returns.
        AppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                for (IDataArrived observer : mObservers) {
                    observer.onDataArrived(code, act, object);
                }
            }
        });
    }

    /**
     * The app counts as foreground whenever any observer is subscribed.
     */
    public boolean isAppForeground() {
        return mObservers.size() > 0;
    }

    public boolean isAtyOrFragActive(Object atyOrFrag) {
        return mObservers.contains(atyOrFrag);
    }
}
