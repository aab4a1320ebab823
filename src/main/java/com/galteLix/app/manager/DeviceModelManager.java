/*
 * A process-wide singleton holding the selected device model and its detail list. get creates it
 * lazily with double-checked locking. Callers set and read the fields without synchronization, and
 * clear resets both.
 */
package com.galteLix.app.manager;

import com.galteLix.app.http.bean.ModelBean;
import com.galteLix.app.http.bean.ModelDetailBean;

import java.util.List;

public class DeviceModelManager {

    private static volatile DeviceModelManager sInstance;

    private ModelBean modelBean;

    private List<ModelDetailBean> modelDetailBeanList;

    public static DeviceModelManager get() {
        if (sInstance == null) {
            synchronized (DeviceModelManager.class) {
                if (sInstance == null) {
                    sInstance = new DeviceModelManager();
                }
            }
        }
        return sInstance;
    }


    public ModelBean getModelBean() {
        return modelBean;
    }

    public void setModelBean(ModelBean modelBean) {
        this.modelBean = modelBean;
    }

    public List<ModelDetailBean> getModelDetailBeanList() {
        return modelDetailBeanList;
    }

    public void setModelDetailBeanList(List<ModelDetailBean> modelDetailBeanList) {
        // The first list passed in is kept by reference, and later lists are copied into it, so
        // anyone still holding that first list sees the new contents. Example: set A, then set B
        // with three items, and A now holds those three items. Passing null while a list is held
        // reaches addAll(null), which throws NullPointerException.
        if (this.modelDetailBeanList == null || this.modelDetailBeanList == modelDetailBeanList) {
            this.modelDetailBeanList = modelDetailBeanList;
        } else {
            if (this.modelDetailBeanList.size() > 0) {
                this.modelDetailBeanList.clear();
            }
            this.modelDetailBeanList.addAll(modelDetailBeanList);
        }
    }


    /**
     * Empties the held list before dropping it, which also empties the caller's list that was
     * first handed to setModelDetailBeanList.
     */
    public void clear() {
        modelBean = null;
        if (modelDetailBeanList != null) {
            modelDetailBeanList.clear();
            modelDetailBeanList = null;
        }
    }
}
