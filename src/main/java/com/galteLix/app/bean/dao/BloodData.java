package com.galteLix.app.bean.dao;

import com.galteLix.app.db.BloodDataDao;
import com.galteLix.app.db.BloodDetailDataDao;
import com.galteLix.app.db.DaoSession;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.JoinProperty;
import org.greenrobot.greendao.annotation.Property;
import org.greenrobot.greendao.annotation.ToMany;

/**
 * 血压数据 { AvgSBP: 整天的平均SBP, AvgDBP: 整天的平均DBP, MaxSBP: sbp的24小时的最大值 MinSBP:
 * sbp的24小时的最小值 CurrentSBP: 同步时刻SBP MaxDBP: DBP的24小时的最大值 MinDBP:
 * DBP的24小时的最小值 CurrentDBP: 同步时刻 DBP }
 */
@Entity(nameInDb = "bloodData")
public class BloodData {

	private String mid;
	@Id
	private Long id;
	@Property
	private String bloodDetailTimestamp;
	@Property
	private String macAddress;
	@Property
	private long timestamp;
	@Property
	private int avgSBP;
	@Property
	private int maxSBP;
	@Property
	private int minSBP;
	@Property
	private int currentSBP;
	@Property
	private int avgDBP;
	@Property
	private int maxDBP;
	@Property
	private int minDBP;
	@Property
	private int currentDBP;
	

	@ToMany(joinProperties = {
			@JoinProperty(name = "bloodDetailTimestamp", referencedName = "bloodDetailTimestamp")
	})
	private List<BloodDetailData> bloodDetails;

	/** Used to resolve relations */
	private transient DaoSession daoSession;

	/** Used for active entity operations. */
	private transient BloodDataDao myDao;

	@Generated(hash = 414637804)
	public BloodData(Long id, String mid, String bloodDetailTimestamp,
			String macAddress, long timestamp, int avgSBP, int maxSBP,
			int minSBP, int currentSBP, int avgDBP, int maxDBP, int minDBP,
			int currentDBP) {
		this.id = id;
		this.mid = mid;
		this.bloodDetailTimestamp = bloodDetailTimestamp;
		this.macAddress = macAddress;
		this.timestamp = timestamp;
		this.avgSBP = avgSBP;
		this.maxSBP = maxSBP;
		this.minSBP = minSBP;
		this.currentSBP = currentSBP;
		this.avgDBP = avgDBP;
		this.maxDBP = maxDBP;
		this.minDBP = minDBP;
		this.currentDBP = currentDBP;
	}

	@Generated(hash = 867656778)
	public BloodData() {
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getMid() {
		return this.mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getMacAddress() {
		return this.macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public long getTimestamp() {
		return this.timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public int getAvgSBP() {
		return this.avgSBP;
	}

	public void setAvgSBP(int avgSBP) {
		this.avgSBP = avgSBP;
	}

	public int getAvgDBP() {
		return this.avgDBP;
	}

	public void setAvgDBP(int avgDBP) {
		this.avgDBP = avgDBP;
	}

	public int getMaxSBP() {
		return this.maxSBP;
	}

	public void setMaxSBP(int maxSBP) {
		this.maxSBP = maxSBP;
	}

	public int getMinSBP() {
		return this.minSBP;
	}

	public void setMinSBP(int minSBP) {
		this.minSBP = minSBP;
	}

	public int getCurrentSBP() {
		return this.currentSBP;
	}

	public void setCurrentSBP(int currentSBP) {
		this.currentSBP = currentSBP;
	}

	public int getMaxDBP() {
		return this.maxDBP;
	}

	public void setMaxDBP(int maxDBP) {
		this.maxDBP = maxDBP;
	}

	public int getMinDBP() {
		return this.minDBP;
	}

	public void setMinDBP(int minDBP) {
		this.minDBP = minDBP;
	}

	public int getCurrentDBP() {
		return this.currentDBP;
	}

	public void setCurrentDBP(int currentDBP) {
		this.currentDBP = currentDBP;
	}

	public String getBloodDetailTimestamp() {
		return this.bloodDetailTimestamp;
	}

	public void setBloodDetailTimestamp(String bloodDetailTimestamp) {
		this.bloodDetailTimestamp = bloodDetailTimestamp;
	}



	public void setBloodDetails(List<BloodDetailData> bloodDetails) {
		this.bloodDetails = bloodDetails;
	}

	/**
	 * To-many relationship, resolved on first access (and after reset).
	 * Changes to to-many relations are not persisted, make changes to the
	 * target entity.
	 */
	@Generated(hash = 1482776341)
	public List<BloodDetailData> getBloodDetails() {
		if (bloodDetails == null) {
			final DaoSession daoSession = this.daoSession;
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			BloodDetailDataDao targetDao = daoSession.getBloodDetailDataDao();
			List<BloodDetailData> bloodDetailsNew = targetDao
					._queryBloodData_BloodDetails(bloodDetailTimestamp);
			synchronized (this) {
				if (bloodDetails == null) {
					bloodDetails = bloodDetailsNew;
				}
			}
		}
		return bloodDetails;
	}

	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	@Generated(hash = 1317257935)
	public synchronized void resetBloodDetails() {
		bloodDetails = null;
	}

	@Override
	public String toString() {
		return "BloodData{" +
				"id=" + id +
				", mid='" + mid + '\'' +
				", bloodDetailTimestamp='" + bloodDetailTimestamp + '\'' +
				", macAddress='" + macAddress + '\'' +
				", timestamp=" + timestamp +
				", avgSBP=" + avgSBP +
				", maxSBP=" + maxSBP +
				", minSBP=" + minSBP +
				", currentSBP=" + currentSBP +
				", avgDBP=" + avgDBP +
				", maxDBP=" + maxDBP +
				", minDBP=" + minDBP +
				", currentDBP=" + currentDBP +
				", bloodDetails=" + bloodDetails +
				", daoSession=" + daoSession +
				", myDao=" + myDao +
				'}';
	}

	/**
	 * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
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
	 * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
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
	 * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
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
	@Generated(hash = 869379333)
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		myDao = daoSession != null ? daoSession.getBloodDataDao() : null;
	}

}
