package com.galteLix.app.bean.dao;

import com.galteLix.app.db.DaoSession;
import com.galteLix.app.db.StepDataDao;
import com.galteLix.app.db.StepDetailDataDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;
import org.greenrobot.greendao.annotation.Unique;

@Entity
public class StepData {

    @Id(autoincrement = true)
    private Long id;

    private long timestamp; //时间
    private String mid ; //用户id
    @Unique
    private String macAddress;  // 蓝牙mac地址

    private int totalStep; // 总步数
    private double totalCalorie; // 总卡路里
    private double totalDistance; // 总距离

    private int deviceType; // 设备型号

    private String stepDetailTimestamp;

    @ToMany(referencedJoinProperty = "stepDetailTimestamp")
    private List<StepDetailData> stepDetails;

    /** Used to resolve relations */
    @Generated(hash = 2040040024)
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    @Generated(hash = 735842976)
    private transient StepDataDao myDao;




    @Generated(hash = 1028623128)
    public StepData(Long id, long timestamp, String mid, String macAddress,
            int totalStep, double totalCalorie, double totalDistance,
            String stepDetailTimestamp, int deviceType) {
        this.id = id;
        this.timestamp = timestamp;
        this.mid = mid;
        this.macAddress = macAddress;
        this.totalStep = totalStep;
        this.totalCalorie = totalCalorie;
        this.totalDistance = totalDistance;
        this.stepDetailTimestamp = stepDetailTimestamp;
        this.deviceType = deviceType;
    }

    @Generated(hash = 152708361)
    public StepData() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public int getTotalStep() {
        return totalStep;
    }

    public void setTotalStep(int totalStep) {
        this.totalStep = totalStep;
    }

    public double getTotalCalorie() {
        return totalCalorie;
    }

    public void setTotalCalorie(double totalCalorie) {
        this.totalCalorie = totalCalorie;
    }

    public double getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(double totalDistance) {
        this.totalDistance = totalDistance;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getStepDetailTimestamp() {
        return this.stepDetailTimestamp;
    }

    public void setStepDetailTimestamp(String stepDetailTimestamp) {
        this.stepDetailTimestamp = stepDetailTimestamp;
    }

    public void setStepDetails(List<StepDetailData> stepDetails) {
        this.stepDetails = stepDetails;
    }

    @Override
    public String toString() {
        return "StepData{" +
                "id=" + id +
                ", timestamp=" + timestamp +
                ", mid=" + mid +
                ", macAddress='" + macAddress + '\'' +
                ", totalStep=" + totalStep +
                ", totalCalorie=" + totalCalorie +
                ", totalDistance=" + totalDistance +
                ", stepDetailTimestamp='" + stepDetailTimestamp + '\'' +
                ", stepDetails=" + stepDetails +
                ", deviceType=" + deviceType +
                '}';
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = 1389516560)
    public List<StepDetailData> getStepDetails() {
        if (stepDetails == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            StepDetailDataDao targetDao = daoSession.getStepDetailDataDao();
            List<StepDetailData> stepDetailsNew = targetDao._queryStepData_StepDetails(stepDetailTimestamp);
            synchronized (this) {
                if (stepDetails == null) {
                    stepDetails = stepDetailsNew;
                }
            }
        }
        return stepDetails;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    @Generated(hash = 78676978)
    public synchronized void resetStepDetails() {
        stepDetails = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 128553479)
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 1942392019)
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 713229351)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 388551081)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getStepDataDao() : null;
    }

}
