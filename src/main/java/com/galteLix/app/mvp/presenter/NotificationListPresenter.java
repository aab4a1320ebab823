/*
 * Builds a list of installed apps, each with a checked flag taken from the package names stored in
 * NotificationAppListManager. The view shows its loading state first. The installed packages are
 * then filtered to drop system apps and a fixed set of twelve package names, turned into beans
 * holding label, icon, package name and checked flag, and sorted. doFinally hides the loading
 * state whatever the outcome, and any error reports an empty list.
 */
package com.galteLix.app.mvp.presenter;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.galteLix.app.base.BasePresenter;
import com.galteLix.app.bean.NotificationPackBean;
import com.galteLix.app.manager.NotificationAppListManager;
import com.galteLix.app.mvp.Contract.NotificationListContract;
import com.galteLix.app.mvp.model.NotificationListModel;
import com.galteLix.app.tool.LogUtil;
import com.galteLix.app.tool.PhoneUtils;
import com.galteLix.app.tool.RxUtil;

import io.reactivex.Flowable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

public class NotificationListPresenter extends BasePresenter<NotificationListContract.INotificationListModel, NotificationListContract.INotificationListView>
        implements NotificationListContract.INotificationListPresenter {

    public NotificationListPresenter(NotificationListContract.INotificationListView iNotificationListView) {
        super(iNotificationListView);
    }

    @Override
    protected NotificationListContract.INotificationListModel createModel() {
        return new NotificationListModel(mContext);
    }

    @Override
    public void requestNotificationAppData() {
        // The loader is shown before subscribing, paired with the hideLoading in doFinally.
        if (mRootView != null) {
            mRootView.showLoading();
        }
        // The package list is read on subscription, inside the scheduled work.
        addCompositeDisposable(Flowable.fromCallable(new Callable<List<PackageInfo>>() {
                    @Override
                    public List<PackageInfo> call() throws Exception {
                        return mContext.getPackageManager().getInstalledPackages(0);
                    }
                })
                .map(new Function<List<PackageInfo>, List<NotificationPackBean>>() {

                    @Override
                    public List<NotificationPackBean> apply(List<PackageInfo> packageInfos) throws Exception {

                        // The saved selection is read once per request, so the checked flags
                        // reflect it as it stands at this moment.
                        List<String> notificationAppList = NotificationAppListManager.get().getNotificationAppList();

                        List<NotificationPackBean> notificationPackBeans = new ArrayList<>();
                        for (PackageInfo s : packageInfos) {
                            // && binds tighter than ||. An app therefore passes when it is
                            // non-system and not one of the twelve listed packages. It also
                            // passes, independently, when the PhoneUtils device check holds and
                            // its label is exactly "Mail"; that second branch admits such an app
                            // even if it is a system app.
                            if (!isSystemApp(s.applicationInfo)
                                    && !s.packageName.equals("com.tencent.mobileqq")
                                    && !s.packageName.equals("com.tencent.mm")
                                    && !s.packageName.equals("com.facebook.orca")
                                    && !s.packageName.equals("com.google.android.apps.messaging")
                                    && !s.packageName.equals("com.facebook.katana")
                                    && !s.packageName.equals("com.twitter.android")
                                    && !s.packageName.equals("com.whatsapp")
                                    && !s.packageName.equals("com.instagram.android")
                                    && !s.packageName.equals("jp.naver.line.android")
                                    && !s.packageName.equals("com.linkedin.android")
                                    && !s.packageName.equals("com.skype.raider")
                                    && !s.packageName.equals("com.viber.voip")

                                    || (PhoneUtils.isSony() && mContext.getPackageManager().getApplicationLabel(s.applicationInfo).toString().equals("Mail"))
                            ) {
                                NotificationPackBean notificationPackBean = new NotificationPackBean();
                                notificationPackBean.setAppName(mContext.getPackageManager().getApplicationLabel(s.applicationInfo).toString());
                                notificationPackBean.setIcon(mContext.getPackageManager().getApplicationIcon(s.applicationInfo));
                                notificationPackBean.setPackageName(s.packageName);
                                // The checked state is a plain string match of the package name
                                // against the saved list, so duplicates in that list change
                                // nothing.
                                notificationPackBean.setChecked(notificationAppList.contains(s.packageName));
                                notificationPackBeans.add(notificationPackBean);
                            }
                        }
                        // Sorts by package name, case-insensitive, in descending order because o2
                        // is compared with o1. For example, com.b.app comes before com.a.app.
                        Collections.sort(notificationPackBeans, new Comparator<NotificationPackBean>() {
                            @Override
                            public int compare(NotificationPackBean o1, NotificationPackBean o2) {
                                return o2.getPackageName().compareToIgnoreCase(o1.getPackageName());
                            }
                        });
                        return notificationPackBeans;
                    }
                })
                .compose(RxUtil.rxSchedulerHelper())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (mRootView != null) {
                            mRootView.hideLoading();
                        }
                    }
                })
                .subscribe(new Consumer<List<NotificationPackBean>>() {
                    @Override
                    public void accept(List<NotificationPackBean> notificationPackBeans) throws Exception {
                        LogUtil.d(getClass().getSimpleName(), "notificationPackBeans = " + notificationPackBeans.toString());
                        if (mRootView != null) {
                            mRootView.onResponseNotificationAppList(notificationPackBeans);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure, for example from the package manager, shows the empty-list
                        // state instead of a partial list.
                        LogUtil.e(getClass().getSimpleName(), "throwable = " + throwable.getMessage());
                        if (mRootView != null) {
                            mRootView.onResponseEmptyAppList();
                        }
                    }
                })
        );

    }


    /**
     * True for preinstalled apps, and also for preinstalled apps that were later updated, which
     * carry FLAG_UPDATED_SYSTEM_APP.
     */
    private boolean isSystemApp(ApplicationInfo pInfo) {
        return ((pInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) || ((pInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);
    }

}
