package com.galteLix.app.bean.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

@Entity
public class SportDetailData {
    @Id(autoincrement = true)
    private Long id;

    private String mac;  //蓝牙地址
    private String mid;  //用户id

    private double distance;  //运动距离
    private long sportTimes;  // 运动总时长
    private int  sportType;   //运动类型

    private int deviceType;

    private double speed;     //速度
    private double calorie;   //卡路里
    private int pace;        //配速
    private int duration;    //运动时长（秒）
    private int  stepNumber; //运动步数
    private int hasDetail;   //是否有蓝牙详情
    @Unique
    private String altitudeDetails;//海拔
    @Unique
    private String heartDetails;     //心率
    @Unique
    private String stepFrequencyDetails; //步频
    @Unique
    private String strideDetails;        //步幅
    @Unique
    private String paceDetails;        // 配速
    @Unique
    private String calorieDetails;     //卡路里
    @Unique
    private String speedDetails;       //速度
    @Unique
    private String sportTrajectoryDetails;  //轨迹

    private String sportIcon;       // 运动类型图标地址
    private  int  sportMapType;     // 运动类型图标 : 0 为户外运行  1 为专业手表
    @Generated(hash = 146016758)
    public SportDetailData(Long id, String mac, String mid, double distance,
            long sportTimes, int sportType, int deviceType, double speed,
            double calorie, int pace, int duration, int stepNumber,
            int hasDetail, String altitudeDetails, String heartDetails,
            String stepFrequencyDetails, String strideDetails,
            String paceDetails, String calorieDetails, String speedDetails,
            String sportTrajectoryDetails, String sportIcon, int sportMapType) {
        this.id = id;
        this.mac = mac;
        this.mid = mid;
        this.distance = distance;
        this.sportTimes = sportTimes;
        this.sportType = sportType;
        this.deviceType = deviceType;
        this.speed = speed;
        this.calorie = calorie;
        this.pace = pace;
        this.duration = duration;
        this.stepNumber = stepNumber;
        this.hasDetail = hasDetail;
        this.altitudeDetails = altitudeDetails;
        this.heartDetails = heartDetails;
        this.stepFrequencyDetails = stepFrequencyDetails;
        this.strideDetails = strideDetails;
        this.paceDetails = paceDetails;
        this.calorieDetails = calorieDetails;
        this.speedDetails = speedDetails;
        this.sportTrajectoryDetails = sportTrajectoryDetails;
        this.sportIcon = sportIcon;
        this.sportMapType = sportMapType;
    }
    @Generated(hash = 35344635)
    public SportDetailData() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getMac() {
        return this.mac;
    }
    public void setMac(String mac) {
        this.mac = mac;
    }
    public String getMid() {
        return this.mid;
    }
    public void setMid(String mid) {
        this.mid = mid;
    }
    public double getDistance() {
        return this.distance;
    }
    public void setDistance(double distance) {
        this.distance = distance;
    }
    public long getSportTimes() {
        return this.sportTimes;
    }
    public void setSportTimes(long sportTimes) {
        this.sportTimes = sportTimes;
    }
    public int getSportType() {
        return this.sportType;
    }
    public void setSportType(int sportType) {
        this.sportType = sportType;
    }
    public int getDeviceType() {
        return this.deviceType;
    }
    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
    public double getSpeed() {
        return this.speed;
    }
    public void setSpeed(double speed) {
        this.speed = speed;
    }
    public double getCalorie() {
        return this.calorie;
    }
    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }
    public int getPace() {
        return this.pace;
    }
    public void setPace(int pace) {
        this.pace = pace;
    }
    public int getDuration() {
        return this.duration;
    }
    public void setDuration(int duration) {
        this.duration = duration;
    }
    public int getStepNumber() {
        return this.stepNumber;
    }
    public void setStepNumber(int stepNumber) {
        this.stepNumber = stepNumber;
    }
    public int getHasDetail() {
        return this.hasDetail;
    }
    public void setHasDetail(int hasDetail) {
        this.hasDetail = hasDetail;
    }
    public String getAltitudeDetails() {
        return this.altitudeDetails;
    }
    public void setAltitudeDetails(String altitudeDetails) {
        this.altitudeDetails = altitudeDetails;
    }
    public String getHeartDetails() {
        return this.heartDetails;
    }
    public void setHeartDetails(String heartDetails) {
        this.heartDetails = heartDetails;
    }
    public String getStepFrequencyDetails() {
        return this.stepFrequencyDetails;
    }
    public void setStepFrequencyDetails(String stepFrequencyDetails) {
        this.stepFrequencyDetails = stepFrequencyDetails;
    }
    public String getStrideDetails() {
        return this.strideDetails;
    }
    public void setStrideDetails(String strideDetails) {
        this.strideDetails = strideDetails;
    }
    public String getPaceDetails() {
        return this.paceDetails;
    }
    public void setPaceDetails(String paceDetails) {
        this.paceDetails = paceDetails;
    }
    public String getCalorieDetails() {
        return this.calorieDetails;
    }
    public void setCalorieDetails(String calorieDetails) {
        this.calorieDetails = calorieDetails;
    }
    public String getSpeedDetails() {
        return this.speedDetails;
    }
    public void setSpeedDetails(String speedDetails) {
        this.speedDetails = speedDetails;
    }
    public String getSportTrajectoryDetails() {
        return this.sportTrajectoryDetails;
    }
    public void setSportTrajectoryDetails(String sportTrajectoryDetails) {
        this.sportTrajectoryDetails = sportTrajectoryDetails;
    }
    public String getSportIcon() {
        return this.sportIcon;
    }
    public void setSportIcon(String sportIcon) {
        this.sportIcon = sportIcon;
    }
    public int getSportMapType() {
        return this.sportMapType;
    }
    public void setSportMapType(int sportMapType) {
        this.sportMapType = sportMapType;
    }
    @Override
    public String toString() {
        return "SportDetailData{" +
                "id=" + id +
                ", mac='" + mac + '\'' +
                ", mid='" + mid + '\'' +
                ", distance=" + distance +
                ", sportTimes=" + sportTimes +
                ", sportType=" + sportType +
                ", deviceType=" + deviceType +
                ", speed=" + speed +
                ", calorie=" + calorie +
                ", pace=" + pace +
                ", duration=" + duration +
                ", stepNumber=" + stepNumber +
                ", hasDetail=" + hasDetail +
                ", altitudeDetails='" + altitudeDetails + '\'' +
                ", heartDetails='" + heartDetails + '\'' +
                ", stepFrequencyDetails='" + stepFrequencyDetails + '\'' +
                ", strideDetails='" + strideDetails + '\'' +
                ", paceDetails='" + paceDetails + '\'' +
                ", calorieDetails='" + calorieDetails + '\'' +
                ", speedDetails='" + speedDetails + '\'' +
                ", sportTrajectoryDetails='" + sportTrajectoryDetails + '\'' +
                ", sportIcon='" + sportIcon + '\'' +
                ", sportMapType='" + sportMapType + '\'' +
                '}';
    }

}
