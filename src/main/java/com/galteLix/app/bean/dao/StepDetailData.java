package com.galteLix.app.bean.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class StepDetailData {

    @Id(autoincrement = true)
    private Long id;

    private String stepDetailTimestamp;

    private long timestamp; // 时间戳

    private int  hour; //小时
    private int realStep; // 每个小时步数
    private double realCalorie; // 每个小时卡路里
    private double realDistance;// 每个小时距离

    @Generated(hash = 1448004892)
    public StepDetailData(Long id, String stepDetailTimestamp, long timestamp,
            int hour, int realStep, double realCalorie, double realDistance) {
        this.id = id;
        this.stepDetailTimestamp = stepDetailTimestamp;
        this.timestamp = timestamp;
        this.hour = hour;
        this.realStep = realStep;
        this.realCalorie = realCalorie;
        this.realDistance = realDistance;
    }

    @Generated(hash = 1455822289)
    public StepDetailData() {
    }

    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getStepDetailTimestamp() {
        return this.stepDetailTimestamp;
    }
    public void setStepDetailTimestamp(String stepDetailTimestamp) {
        this.stepDetailTimestamp = stepDetailTimestamp;
    }
    public long getTimestamp() {
        return this.timestamp;
    }
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    public int getHour() {
        return this.hour;
    }
    public void setHour(int hour) {
        this.hour = hour;
    }
    public int getRealStep() {
        return this.realStep;
    }
    public void setRealStep(int realStep) {
        this.realStep = realStep;
    }
    public double getRealCalorie() {
        return this.realCalorie;
    }
    public void setRealCalorie(double realCalorie) {
        this.realCalorie = realCalorie;
    }
    public double getRealDistance() {
        return this.realDistance;
    }
    public void setRealDistance(double realDistance) {
        this.realDistance = realDistance;
    }

    @Override
    public String toString() {
        return "StepDetailData{" +
                "id=" + id +
                ", stepDetailTimestamp='" + stepDetailTimestamp + '\'' +
                ", timestamp=" + timestamp +
                ", hour=" + hour +
                ", realStep=" + realStep +
                ", realCalorie=" + realCalorie +
                ", realDistance=" + realDistance +
                '}';
    }
}
