package com.galteLix.app.base;

/**
 * Description: Model基类（所有Model都要实现此接口）
 */

public interface IModel {
    //销毁释放资源
    void onDestroy();
}
