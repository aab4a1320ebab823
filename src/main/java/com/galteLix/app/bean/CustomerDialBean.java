/*
 * Holds one custom dial entry: a main bitmap, a file path, an optional preview bitmap and a
 * selection flag, each with a plain getter and setter.
 */
package com.galteLix.app.bean;

import android.graphics.Bitmap;

public class CustomerDialBean {
    private Bitmap bitmap;
    private String mFilePath;
    /**
     * Both constructors set this to false, so a new entry is unselected until setChecked(true) is
     * called.
     */
    private boolean checked;
    /**
     * The two-argument constructor leaves this null, so readers of getPreviewBitmap must handle a
     * missing preview.
     */
    private Bitmap previewBitmap;


    public CustomerDialBean(Bitmap bitmap, String mFilePath) {
        this.bitmap = bitmap;
        this.mFilePath = mFilePath;
        this.checked = false;
    }

    public CustomerDialBean(Bitmap bitmap, String mFilePath, Bitmap previewBitmap) {
        this.bitmap = bitmap;
        this.mFilePath = mFilePath;
        this.previewBitmap = previewBitmap;
        this.checked = false;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getmFilePath() {
        return mFilePath;
    }

    public void setmFilePath(String mFilePath) {
        this.mFilePath = mFilePath;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public Bitmap getPreviewBitmap() {
        return previewBitmap;
    }

    public void setPreviewBitmap(Bitmap previewBitmap) {
        this.previewBitmap = previewBitmap;
    }
}
