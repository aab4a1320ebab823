/*
 * One market dial as parsed from the server, with transient row state that the list sets on top.
 */
package com.galteLix.app.http.bean;

/**
 * A dial of the market list: preview and resource are file names for
 * firmware/ftp/download/faces, rsize the resource size in bytes. progress, empty and footer are
 * the list's own row state (progress -1: install button shown).
 */
public class DialBean {
    private String preview;
    private String resource;
    private long rsize;
    /**
     * transient keeps the row fields out of serialization, so every new bean starts with progress
     * -1, empty false and footer false, whatever the server sends.
     */
    private transient int progress = -1;
    private transient boolean empty;
    private transient boolean footer;

    public String getPreview() {
        return preview;
    }

    public String getResource() {
        return resource;
    }

    public long getRsize() {
        return rsize;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public void setFooter(boolean footer) {
        this.footer = footer;
    }
}
