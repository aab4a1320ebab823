/*
 * Holds the mutable running state of one sport session: start, pause and stop flags, distance,
 * calorie, timers, pace, cadence, stride, speed and altitude peaks, text series, per-kilometre and
 * per-minute counters, place names and step bookkeeping. It has no logic beyond accessors and
 * toString, so every total, average, index and series is written by callers through the setters.
 * Any consistency between related fields, such as a sum, its point count and the average derived
 * from them, is kept by those callers, not here.
 */
package com.galteLix.app.bean;

/**
 * 临时数据
 */
public class TemporarilyGpsBean {

    /**
     * The three state flags start false, so a fresh instance reads as neither started, paused nor
     * stopped; they are independent booleans and nothing here stops more than one being true at
     * once.
     */
    private boolean isPause = false; //是不是暂停
    private boolean isStart = false; //是不是开始
    private boolean isStopStart = false; // 是不是停止运动
    /**
     * Has no initializer, so it starts false, unlike isFirstStep below, which starts true.
     */
    private boolean isFirstPoint; // 是否第一个点数

    private double altitude;//海拔高度
    private double mMile;//运动距离
    private double  calorie;//运动卡路里
    /**
     * Read and written only through its own accessors; nothing here ties it to mMile, so any
     * per-kilometre reset or carry-over is up to the caller.
     */
    private double mKmMile;
    /**
     * The two counters and the start timestamp are plain longs with no unit fixed here; all three
     * start at 0.
     */
    private long sportTimeCount;//运动计时
    private long pauceTimeCount;//暂停计时
    private long startSportTimeStamp;//起始时间戳

    /**
     * The field name is capitalised; the setter's lower-case parameter is a different identifier,
     * so the assignment there needs no this.
     */
    private int Satenum;//轨迹卫星数

    /**
     * Pace values are ints, so any value stored here has already been rounded or truncated by the
     * caller.
     */
    private int mCurrentPace;    // 当前配速
    private int mMinPace;    // 最小配速
    private int mAvgPace;   // 平均配速
    private int mMaxPace;    // 最大配速
    /**
     * The sum and its point count must be updated together; for example points of 300, 320 and 280
     * give a sum of 900, a count of 3 and an average of 900 / 3 = 300. Both start at 0, so
     * dividing by the count before the first point is added throws.
     */
    private int mSumPace;    // 总配速
    private int arrKmPaceLength; // 总配速点数

    private int mAvgCadence;    // 平均步频
    /**
     * Cadence and stride follow the same sum, count and average pattern as pace, each with its own
     * count, so a point added to one series does not advance the others.
     */
    private int mSumCadence;    // 总步频
    private int arrCadenceLength; // 总步频点数
    private int mSumStride;    // 总步幅
    private int arrStrideLength; // 总步幅点数
    /**
     * Not recomputed when mSumStride or arrStrideLength change; it holds whatever value the caller
     * last set.
     */
    private int mAvgStride;    // 平均步幅

    private double mCurrentSpeed; // 当前速度
    /**
     * Each maximum and its index are separate fields that start at 0 and must be set together when
     * a new peak is found; no code here checks the index against any series.
     */
    private int mMaxSpeedIndex;//最大速度位置
    private double mMaxSpeed;//最大速度
    private double mMaxAltitude;//最高海拔
    private int mMaxAltitudeIndex; // 最高海拔位置

    /**
     * The series strings start empty rather than null, so a caller can append to them without a
     * null check and toString prints them as ''; their separator and element format are not
     * defined in this class.
     */
    private String arrKmPace = ""; // 存储每Km配速数据
    private String arrKmSpeed = ""; // 存储每Km速度
    private String arrcadence = ""; // 存储每分钟步频
    private String arraltitude = ""; // 海拔
    private String arrstride = "";// 每分钟步幅
    private String arrMinCalorie = "";// 每分钟卡路里
    private String arrSportLatLng = ""; //存储经纬度

    /**
     * Both are plain ints with no range check in this class.
     */
    private int sportMode = 1;// 运动模式
    private int deviceType = 0;// 数据来源

    /**
     * These per-kilometre and per-minute accumulators start at 0 and are never reset here; the
     * caller must zero them when it closes an interval.
     */
    private int mKmCurrentCount = 0; // 记录每Km数据
    private int mMinuteCurrentCount = 0; // 记录每分钟数据
    private int mMinuteStep = 0; // 记录每分钟步数
    private double mMinuteMile = 0; // 记录每分钟公里数

    /**
     * city and province have no initializer, so they stay null until set and print as 'null' in
     * toString.
     */
    private String city;
    private String province;

    /**
     * Because the device reports a running total, new steps are the difference from the stored
     * previousStep; for example totals of 120 then 150 give 150 - 120 = 30 steps to add. Starting
     * true lets a caller tell the first total, which has no earlier value to subtract, from later
     * ones.
     */
    private boolean isFirstStep = true;//判断是不是首次步数
    private int previousStep = 0; // 设备来的总步数，要算差值
    /**
     * mAllStepCount and mLastStep start at 0 and change only through their setters; nothing here
     * keeps them in step with previousStep.
     */
    private int mAllStepCount = 0;
    private int mLastStep = 0;//最后的保存的步数值


    public boolean isPause() {
        return isPause;
    }

    /**
     * Like every setter here, it only stores the value and triggers nothing else.
     */
    public void setPause(boolean pause) {
        isPause = pause;
    }

    public boolean isStart() {
        return isStart;
    }

    public void setStart(boolean start) {
        isStart = start;
    }

    public boolean isStopStart() {
        return isStopStart;
    }

    public void setStopStart(boolean stopStart) {
        isStopStart = stopStart;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public double getmMile() {
        return mMile;
    }

    public void setmMile(double mMile) {
        this.mMile = mMile;
    }

    public double getCalorie() {
        return calorie;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public double getmKmMile() {
        return mKmMile;
    }

    public void setmKmMile(double mKmMile) {
        this.mKmMile = mKmMile;
    }

    public long getSportTimeCount() {
        return sportTimeCount;
    }

    public void setSportTimeCount(long sportTimeCount) {
        this.sportTimeCount = sportTimeCount;
    }

    public long getPauceTimeCount() {
        return pauceTimeCount;
    }

    public void setPauceTimeCount(long pauceTimeCount) {
        this.pauceTimeCount = pauceTimeCount;
    }

    public long getStartSportTimeStamp() {
        return startSportTimeStamp;
    }

    public void setStartSportTimeStamp(long startSportTimeStamp) {
        this.startSportTimeStamp = startSportTimeStamp;
    }

    public int getSatenum() {
        return Satenum;
    }

    public void setSatenum(int satenum) {
        Satenum = satenum;
    }

    public int getmCurrentPace() {
        return mCurrentPace;
    }

    public void setmCurrentPace(int mCurrentPace) {
        this.mCurrentPace = mCurrentPace;
    }

    public int getmMinPace() {
        return mMinPace;
    }

    public void setmMinPace(int mMinPace) {
        this.mMinPace = mMinPace;
    }

    public int getmAvgPace() {
        return mAvgPace;
    }

    public void setmAvgPace(int mAvgPace) {
        this.mAvgPace = mAvgPace;
    }

    public int getmMaxPace() {
        return mMaxPace;
    }

    public void setmMaxPace(int mMaxPace) {
        this.mMaxPace = mMaxPace;
    }

    public int getmSumPace() {
        return mSumPace;
    }

    public void setmSumPace(int mSumPace) {
        this.mSumPace = mSumPace;
    }

    public int getArrKmPaceLength() {
        return arrKmPaceLength;
    }

    public void setArrKmPaceLength(int arrKmPaceLength) {
        this.arrKmPaceLength = arrKmPaceLength;
    }

    public int getmAvgCadence() {
        return mAvgCadence;
    }

    public void setmAvgCadence(int mAvgCadence) {
        this.mAvgCadence = mAvgCadence;
    }

    public int getmSumCadence() {
        return mSumCadence;
    }

    public void setmSumCadence(int mSumCadence) {
        this.mSumCadence = mSumCadence;
    }

    public int getArrCadenceLength() {
        return arrCadenceLength;
    }

    public void setArrCadenceLength(int arrCadenceLength) {
        this.arrCadenceLength = arrCadenceLength;
    }

    public int getmSumStride() {
        return mSumStride;
    }

    public void setmSumStride(int mSumStride) {
        this.mSumStride = mSumStride;
    }

    public int getArrStrideLength() {
        return arrStrideLength;
    }

    public void setArrStrideLength(int arrStrideLength) {
        this.arrStrideLength = arrStrideLength;
    }

    public int getmAvgStride() {
        return mAvgStride;
    }

    public void setmAvgStride(int mAvgStride) {
        this.mAvgStride = mAvgStride;
    }

    public double getmCurrentSpeed() {
        return mCurrentSpeed;
    }

    public void setmCurrentSpeed(double mCurrentSpeed) {
        this.mCurrentSpeed = mCurrentSpeed;
    }

    public String getArrKmPace() {
        return arrKmPace;
    }

    public void setArrKmPace(String arrKmPace) {
        this.arrKmPace = arrKmPace;
    }

    public String getArrKmSpeed() {
        return arrKmSpeed;
    }

    public void setArrKmSpeed(String arrKmSpeed) {
        this.arrKmSpeed = arrKmSpeed;
    }

    public String getArrcadence() {
        return arrcadence;
    }

    public void setArrcadence(String arrcadence) {
        this.arrcadence = arrcadence;
    }

    public String getArraltitude() {
        return arraltitude;
    }

    public void setArraltitude(String arraltitude) {
        this.arraltitude = arraltitude;
    }

    public String getArrstride() {
        return arrstride;
    }

    public void setArrstride(String arrstride) {
        this.arrstride = arrstride;
    }

    public String getArrMinCalorie() {
        return arrMinCalorie;
    }

    public void setArrMinCalorie(String arrMinCalorie) {
        this.arrMinCalorie = arrMinCalorie;
    }

    public String getArrSportLatLng() {
        return arrSportLatLng;
    }

    public void setArrSportLatLng(String arrSportLatLng) {
        this.arrSportLatLng = arrSportLatLng;
    }

    public int getSportMode() {
        return sportMode;
    }

    public void setSportMode(int sportMode) {
        this.sportMode = sportMode;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getmKmCurrentCount() {
        return mKmCurrentCount;
    }

    public void setmKmCurrentCount(int mKmCurrentCount) {
        this.mKmCurrentCount = mKmCurrentCount;
    }

    public int getmMinuteCurrentCount() {
        return mMinuteCurrentCount;
    }

    public void setmMinuteCurrentCount(int mMinuteCurrentCount) {
        this.mMinuteCurrentCount = mMinuteCurrentCount;
    }

    public int getmMinuteStep() {
        return mMinuteStep;
    }

    public void setmMinuteStep(int mMinuteStep) {
        this.mMinuteStep = mMinuteStep;
    }

    public double getmMinuteMile() {
        return mMinuteMile;
    }

    public void setmMinuteMile(double mMinuteMile) {
        this.mMinuteMile = mMinuteMile;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public boolean isFirstStep() {
        return isFirstStep;
    }

    public void setFirstStep(boolean firstStep) {
        isFirstStep = firstStep;
    }

    public int getPreviousStep() {
        return previousStep;
    }

    public void setPreviousStep(int previousStep) {
        this.previousStep = previousStep;
    }

    public int getmAllStepCount() {
        return mAllStepCount;
    }

    public void setmAllStepCount(int mAllStepCount) {
        this.mAllStepCount = mAllStepCount;
    }

    public int getmLastStep() {
        return mLastStep;
    }

    public void setmLastStep(int mLastStep) {
        this.mLastStep = mLastStep;
    }

    public double getmMaxAltitude() {
        return mMaxAltitude;
    }

    public void setmMaxAltitude(double mMaxAltitude) {
        this.mMaxAltitude = mMaxAltitude;
    }

    public int getmMaxAltitudeIndex() {
        return mMaxAltitudeIndex;
    }

    public void setmMaxAltitudeIndex(int mMaxAltitudeIndex) {
        this.mMaxAltitudeIndex = mMaxAltitudeIndex;
    }

    public double getmMaxSpeed() {
        return mMaxSpeed;
    }

    public void setmMaxSpeed(double mMaxSpeed) {
        this.mMaxSpeed = mMaxSpeed;
    }

    public int getmMaxSpeedIndex() {
        return mMaxSpeedIndex;
    }

    public void setmMaxSpeedIndex(int mMaxSpeedIndex) {
        this.mMaxSpeedIndex = mMaxSpeedIndex;
    }

    public boolean isFirstPoint() {
        return isFirstPoint;
    }

    public void setFirstPoint(boolean firstPoint) {
        isFirstPoint = firstPoint;
    }

    /**
     * Strings are quoted, so an empty series shows as '' and an unset city as 'null';
     * startSportTimeStamp is not part of the output, and fields are not listed in declaration
     * order.
     */
    @Override
    public String toString() {
        return "TemporarilyGpsBean{" +
                "isPause=" + isPause +
                ", isStart=" + isStart +
                ", isStopStart=" + isStopStart +
                ", isFirstPoint=" + isFirstPoint +
                ", altitude=" + altitude +
                ", mMile=" + mMile +
                ", calorie=" + calorie +
                ", mKmMile=" + mKmMile +
                ", sportTimeCount=" + sportTimeCount +
                ", pauceTimeCount=" + pauceTimeCount +
                ", Satenum=" + Satenum +
                ", mCurrentPace=" + mCurrentPace +
                ", mMinPace=" + mMinPace +
                ", mAvgPace=" + mAvgPace +
                ", mMaxPace=" + mMaxPace +
                ", mSumPace=" + mSumPace +
                ", arrKmPaceLength=" + arrKmPaceLength +
                ", mAvgCadence=" + mAvgCadence +
                ", mSumCadence=" + mSumCadence +
                ", arrCadenceLength=" + arrCadenceLength +
                ", mSumStride=" + mSumStride +
                ", arrStrideLength=" + arrStrideLength +
                ", mAvgStride=" + mAvgStride +
                ", mCurrentSpeed=" + mCurrentSpeed +
                ", arrKmPace='" + arrKmPace + '\'' +
                ", arrKmSpeed='" + arrKmSpeed + '\'' +
                ", arrcadence='" + arrcadence + '\'' +
                ", arraltitude='" + arraltitude + '\'' +
                ", arrstride='" + arrstride + '\'' +
                ", arrMinCalorie='" + arrMinCalorie + '\'' +
                ", arrSportLatLng='" + arrSportLatLng + '\'' +
                ", sportMode=" + sportMode +
                ", deviceType=" + deviceType +
                ", mKmCurrentCount=" + mKmCurrentCount +
                ", mMinuteCurrentCount=" + mMinuteCurrentCount +
                ", mMinuteStep=" + mMinuteStep +
                ", mMinuteMile=" + mMinuteMile +
                ", city='" + city + '\'' +
                ", province='" + province + '\'' +
                ", isFirstStep=" + isFirstStep +
                ", previousStep=" + previousStep +
                ", mAllStepCount=" + mAllStepCount +
                ", mLastStep=" + mLastStep +
                ", mMaxAltitude=" + mMaxAltitude +
                ", mMaxAltitudeIndex=" + mMaxAltitudeIndex +
                ", mMaxSpeed=" + mMaxSpeed +
                ", mMaxSpeedIndex=" + mMaxSpeedIndex +
                '}';
    }
}
