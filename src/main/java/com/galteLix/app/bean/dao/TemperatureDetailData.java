package com.galteLix.app.bean.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class TemperatureDetailData {

    @Id(autoincrement = true)
    private Long id;

    private  String temperatureDataDetailTimestamp; // 基础数据id

    private long timestamp;//全时间戳
    private String dateTimes; // 时间yyyy-mm-dd HH:mm:ss

    private double temperature; //体温
    private double surfaceTemperature; //表面温度

    @Generated(hash = 456320696)
    public TemperatureDetailData(Long id, String temperatureDataDetailTimestamp,
            long timestamp, String dateTimes, double temperature,
            double surfaceTemperature) {
        this.id = id;
        this.temperatureDataDetailTimestamp = temperatureDataDetailTimestamp;
        this.timestamp = timestamp;
        this.dateTimes = dateTimes;
        this.temperature = temperature;
        this.surfaceTemperature = surfaceTemperature;
    }

    @Generated(hash = 922641201)
    public TemperatureDetailData() {
    }

    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getTemperatureDataDetailTimestamp() {
        return this.temperatureDataDetailTimestamp;
    }
    public void setTemperatureDataDetailTimestamp(
            String temperatureDataDetailTimestamp) {
        this.temperatureDataDetailTimestamp = temperatureDataDetailTimestamp;
    }
    public long getTimestamp() {
        return this.timestamp;
    }
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    public String getDateTimes() {
        return this.dateTimes;
    }
    public void setDateTimes(String dateTimes) {
        this.dateTimes = dateTimes;
    }
    public double getTemperature() {
        return this.temperature;
    }
    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }
    public double getSurfaceTemperature() {
        return this.surfaceTemperature;
    }
    public void setSurfaceTemperature(double surfaceTemperature) {
        this.surfaceTemperature = surfaceTemperature;
    }

    @Override
    public String toString() {
        return "TemperatureDetailData{" +
                "id=" + id +
                ", temperatureDataDetailTimestamp='" +
                temperatureDataDetailTimestamp + '\'' +
                ", timestamp=" + timestamp +
                ", dateTimes='" + dateTimes + '\'' +
                ", temperature=" + temperature +
                ", surfaceTemperature=" + surfaceTemperature +
                '}';
    }
}
