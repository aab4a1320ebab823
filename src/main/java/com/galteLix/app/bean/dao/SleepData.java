/*
 * Stores one night's sleep summary for a band as a greenDAO entity: durations and an awake count
 * are plain columns, and the night's SleepDetailData segments are reached through a lazily loaded
 * list. The list is resolved once per object. The first getSleepDetails call queries by
 * sleepDetailTimestamp through the attached session and caches the result, so later changes in the
 * table are not seen until the list is set back to null.
 */
package com.galteLix.app.bean.dao;

import com.galteLix.app.db.DaoSession;
import com.galteLix.app.db.SleepDetailDataDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;

/**
 * One night of sleep for one band: timestamp is the start (seconds) of the day the night ends on,
 * sleepDetailTimestamp ("<timestamp>_<mac>") joins its SleepDetailData segments. Durations are in
 * seconds.
 */
@Entity(nameInDb = "sleepData")
public class SleepData {

	@Id(autoincrement = true)
	private Long id;
	private String mid;
	private String macAddress;
	/**
	 * The night is dated by the day it ends on, so a night that runs across midnight is filed
	 * under the later day's start.
	 */
	private long timestamp;
	/**
	 * For a night ending on the day that starts at 86400, this key begins with "86400_". It must
	 * equal the segments' key exactly, or the list comes back empty.
	 */
	private String sleepDetailTimestamp;
	private String fallSleepTime; // yyyy-MM-dd HH:mm
	private String awakeTime; // yyyy-MM-dd HH:mm
	/**
	 * The value is in seconds, so 5400 here means an hour and a half.
	 */
	private int lightSleepDuration;
	private int deepSleepDuration;
	private int awakeDuration;
	private int totalSleepDuration;
	private int awakeCount;

	@ToMany(referencedJoinProperty = "sleepDetailTimestamp")
	private List<SleepDetailData> sleepDetails;

	/** Used to resolve relations */
	private transient DaoSession daoSession;

	public SleepData(Long id, String mid, String macAddress, long timestamp,
			String sleepDetailTimestamp, String fallSleepTime, String awakeTime,
			int lightSleepDuration, int deepSleepDuration, int awakeDuration,
			int totalSleepDuration, int awakeCount) {
		this.id = id;
		this.mid = mid;
		this.macAddress = macAddress;
		this.timestamp = timestamp;
		this.sleepDetailTimestamp = sleepDetailTimestamp;
		this.fallSleepTime = fallSleepTime;
		this.awakeTime = awakeTime;
		this.lightSleepDuration = lightSleepDuration;
		this.deepSleepDuration = deepSleepDuration;
		this.awakeDuration = awakeDuration;
		this.totalSleepDuration = totalSleepDuration;
		this.awakeCount = awakeCount;
	}

	public SleepData() {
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

	public String getSleepDetailTimestamp() {
		return this.sleepDetailTimestamp;
	}

	public void setSleepDetailTimestamp(String sleepDetailTimestamp) {
		this.sleepDetailTimestamp = sleepDetailTimestamp;
	}

	public String getFallSleepTime() {
		return this.fallSleepTime;
	}

	public void setFallSleepTime(String fallSleepTime) {
		this.fallSleepTime = fallSleepTime;
	}

	public String getAwakeTime() {
		return this.awakeTime;
	}

	public void setAwakeTime(String awakeTime) {
		this.awakeTime = awakeTime;
	}

	public int getLightSleepDuration() {
		return this.lightSleepDuration;
	}

	public void setLightSleepDuration(int lightSleepDuration) {
		this.lightSleepDuration = lightSleepDuration;
	}

	public int getDeepSleepDuration() {
		return this.deepSleepDuration;
	}

	public void setDeepSleepDuration(int deepSleepDuration) {
		this.deepSleepDuration = deepSleepDuration;
	}

	public int getAwakeDuration() {
		return this.awakeDuration;
	}

	public void setAwakeDuration(int awakeDuration) {
		this.awakeDuration = awakeDuration;
	}

	public int getTotalSleepDuration() {
		return this.totalSleepDuration;
	}

	public void setTotalSleepDuration(int totalSleepDuration) {
		this.totalSleepDuration = totalSleepDuration;
	}

	public int getAwakeCount() {
		return this.awakeCount;
	}

	public void setAwakeCount(int awakeCount) {
		this.awakeCount = awakeCount;
	}

	public void setSleepDetails(List<SleepDetailData> sleepDetails) {
		// A non-null list set here is returned by the getter without a query; null makes the next
		// call query again.
		this.sleepDetails = sleepDetails;
	}

	/**
	 * To-many relationship, resolved on first access.
	 * Changes to to-many relations are not persisted, make changes to the target entity.
	 */
	public List<SleepDetailData> getSleepDetails() {
		if (sleepDetails == null) {
			final DaoSession daoSession = this.daoSession;
			if (daoSession == null) {
				// This is reached when no list is cached and no session was ever set, for example
				// on an object made with new.
				throw new DaoException("Entity is detached from DAO context");
			}
			SleepDetailDataDao targetDao = daoSession.getSleepDetailDataDao();
			// The query runs outside the lock, so concurrent callers may each run it. Only the
			// first list to reach the synchronized check is kept, and every caller then returns
			// that one.
			List<SleepDetailData> sleepDetailsNew = targetDao._querySleepData_SleepDetails(sleepDetailTimestamp);
			synchronized (this) {
				if (sleepDetails == null) {
					sleepDetails = sleepDetailsNew;
				}
			}
		}
		return sleepDetails;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
	}

}
