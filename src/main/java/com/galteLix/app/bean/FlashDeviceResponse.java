/*
 * Holds five int fields named for a flash reply: type, version, status, total packets and current
 * packet, each with a plain getter and setter.
 */
package com.galteLix.app.bean;

public class FlashDeviceResponse {
    private int flashType;
    private int flashVersion;
    private int flashStatus;
    /**
     * sumPacket and packet are independent ints; nothing here keeps packet within sumPacket, and a
     * caller computing a ratio must guard against sumPacket being 0.
     */
    private int sumPacket;
    private int packet;

    public int getFlashType() {
        return flashType;
    }

    public void setFlashType(int flashType) {
        this.flashType = flashType;
    }

    public int getFlashVersion() {
        return flashVersion;
    }

    public void setFlashVersion(int flashVersion) {
        this.flashVersion = flashVersion;
    }

    public int getFlashStatus() {
        return flashStatus;
    }

    public void setFlashStatus(int flashStatus) {
        this.flashStatus = flashStatus;
    }

    public int getSumPacket() {
        return sumPacket;
    }

    public void setSumPacket(int sumPacket) {
        this.sumPacket = sumPacket;
    }

    public int getPacket() {
        return packet;
    }

    public void setPacket(int packet) {
        this.packet = packet;
    }
}
