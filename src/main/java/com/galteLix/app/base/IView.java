package com.galteLix.app.base;

import android.content.Context;

/**
 * Description: View基类（所有View都要实现此接口）
 */

public interface IView<T> {

    //显示加载
    void showLoading();

    //隐藏加载
    void hideLoading();

    //刷新数据
    void onRefreshData();

    //显示提示
    void showToast(String message);

    //获取上下文
    Context getViewContext();
}
