/*
 * Supplies a reusable transformer that moves a Flowable's subscription work to the io scheduler
 * and delivers its items on the Android main thread.
 */
package com.galteLix.app.tool;

import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtil {

    /**
     * Work on the io scheduler, results on the main thread.
     */
    public static <T> FlowableTransformer<T, T> rxSchedulerHelper() {
        // Apply it with compose() before subscribing.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
