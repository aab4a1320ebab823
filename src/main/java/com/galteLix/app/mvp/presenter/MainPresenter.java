/*
 * Connects a MainContract view to a MainModel built from the base context, and relies on
 * BluetoothDataPresenter for everything else.
 */
package com.galteLix.app.mvp.presenter;

import com.galteLix.app.mvp.Contract.MainContract;
import com.galteLix.app.mvp.model.MainModel;

public class MainPresenter extends BluetoothDataPresenter<MainContract.IMainModel, MainContract.IMainView>
        implements MainContract.IMainPresenter {

    public MainPresenter(MainContract.IMainView rootView) {
        super(rootView);
    }

    @Override
    protected MainContract.IMainModel createModel() {
        return new MainModel(mContext);
    }
}
