package com.galteLix.app.base;

/**
 * Description: Presenter基类（所有Presenter都要实现此接口）
 */

public interface IPresenter {

    //绑定View
    void onAttach();

    //解绑View
    void onDetach();
}
