/*
 * Holds a permission category code, a second int code and a checked flag, and defines seven
 * category constants.
 */
package com.galteLix.app.bean;

public class PermissionBean {
    /**
     * The seven constants are distinct values from 1 to 7, and nothing here checks that type holds
     * one of them.
     */
    public final static int TYPE_LOCATION = 1;
    public final static int TYPE_STORAGE = 2;
    public final static int TYPE_CAMERA = 3;
    public final static int TYPE_CALL = 4;
    public final static int TYPE_SMS = 5;
    public final static int TYPE_CONTACTS = 6;
    public final static int TYPE_BLUETOOTH = 7;
    private int type;
    private boolean check;
    private int permissionType;

    /**
     * Leaves type and permissionType at 0, which matches none of the constants, and check false.
     */
    public PermissionBean() {

    }

    /**
     * Arguments come in the order type, permissionType, check, which differs from the field
     * declaration order.
     */
    public PermissionBean(int type, int permissionType, boolean check) {
        this.type = type;
        this.permissionType = permissionType;
        this.check = check;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getPermissionType() {
        return permissionType;
    }

    public void setPermissionType(int permissionType) {
        this.permissionType = permissionType;
    }
}
