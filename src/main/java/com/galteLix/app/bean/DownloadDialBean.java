/*
 * Carries one downloadable dial entry: two file paths, a size, a progress value, a name and an
 * icon int, with plain accessors and a toString that lists every field.
 */
package com.galteLix.app.bean;

/**
 * There is no declared constructor, so the implicit one leaves the three strings null and the
 * three ints 0 until the setters run.
 */
public class DownloadDialBean {
    private String mFilePath;
    private String mFileTwoPath;
    /**
     * Held as an int, so no size above Integer.MAX_VALUE can be stored.
     */
    private int mFileSize;
    private int progress;
    private String name;
    private int icon;


    public String getmFilePath() {
        return mFilePath;
    }

    public void setmFilePath(String mFilePath) {
        this.mFilePath = mFilePath;
    }

    public String getmFileTwoPath() {
        return mFileTwoPath;
    }

    public void setmFileTwoPath(String mFileTwoPath) {
        this.mFileTwoPath = mFileTwoPath;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getmFileSize() {
        return mFileSize;
    }

    public void setmFileSize(int mFileSize) {
        this.mFileSize = mFileSize;
    }

    /**
     * String fields are wrapped in single quotes, so an unset path prints as 'null'.
     */
    @Override
    public String toString() {
        return "DownloadDialBean{" +
                "mFilePath='" + mFilePath + '\'' +
                ", mFileTwoPath='" + mFileTwoPath + '\'' +
                ", mFileSize=" + mFileSize +
                ", progress=" + progress +
                ", name='" + name + '\'' +
                ", icon=" + icon +
                '}';
    }
}
