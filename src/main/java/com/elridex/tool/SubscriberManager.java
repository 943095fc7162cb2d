/*
 * Keeps one eagerly created list of IDataArrived observers and sends (code, act, object) events to
 * them on the main thread. Subscribing ignores an observer already present and unsubscribing
 * ignores one that is absent. The same list doubles as an activity check, so any subscriber at all
 * makes the app count as foreground.
 */
package com.elridex.tool;

import com.elridex.base.IDataArrived;
import com.elridex.util.AppExecutors;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SubscriberManager {
    private static final SubscriberManager ourInstance = new SubscriberManager();
    /**
     * The list is copy-on-write: notifyDataArrived iterates a snapshot, so observers may
     * subscribe or unsubscribe during delivery or from other threads.
     */
    private volatile List<IDataArrived> mObservers = new CopyOnWriteArrayList<>();

    public static SubscriberManager getInstance() {
        return ourInstance;
    }

    private SubscriberManager() {
    }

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

    /**
     * Returns at once; delivery runs later on the main-thread executor, in subscription order, to
     * the observers in the list when it runs.
     */
    public void notifyDataArrived(final int code, final int act, final Object object) {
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
     * True whenever at least one observer is subscribed; it reflects subscriptions, not the
     * system's view of the process.
     */
    public boolean isAppForeground() {
        return mObservers.size() > 0;
    }

    /**
     * True only while this object, compared with equals, is subscribed.
     */
    public boolean isAtyOrFragActive(Object atyOrFrag) {
        return mObservers.contains(atyOrFrag);
    }
}
