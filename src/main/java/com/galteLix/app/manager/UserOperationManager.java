/*
 * Lazy singleton holding two plain flags about the camera screen; nothing here resets them, so
 * whoever acts on a flag has to clear it.
 */
package com.galteLix.app.manager;

/**
 * Remembers how the camera screen was left: exitCamera when the band closed it, openCamera when the
 * band asked to open it again while it was still closing.
 */
public class UserOperationManager {

    private static UserOperationManager instance;
    private boolean openCamera;
    private boolean exitCamera;

    public static UserOperationManager get() {
        if (instance == null) {
            synchronized (UserOperationManager.class) {
                if (instance == null) {
                    instance = new UserOperationManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reading a flag leaves it as it is; clear it with the setter.
     */
    public boolean isOpenCamera() {
        return openCamera;
    }

    public void setOpenCamera(boolean openCamera) {
        this.openCamera = openCamera;
    }

    public boolean isExitCamera() {
        return exitCamera;
    }

    public void setExitCamera(boolean exitCamera) {
        this.exitCamera = exitCamera;
    }
}
