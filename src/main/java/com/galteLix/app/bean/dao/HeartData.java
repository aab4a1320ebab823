/*
 * Stores one day's heart rate summary for a band as a greenDAO entity and links it to that day's
 * detail rows by a string key. The summary fields are plain columns. heartDetails is not a column;
 * it is a list loaded on demand through the session the DAO attaches, and it holds every
 * HeartDetailData whose detailTimestamp equals this one. Because the key joins the day start and
 * the mac, two bands recorded on the same day get different keys.
 */
package com.galteLix.app.bean.dao;

import com.galteLix.app.db.DaoSession;
import com.galteLix.app.db.HeartDetailDataDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;

/**
 * One day of heart rate for one band: timestamp is the day start in seconds, detailTimestamp
 * ("<dayStart>_<mac>") joins the day's HeartDetailData slots.
 */
@Entity(nameInDb = "heartData")
public class HeartData {

	@Id(autoincrement = true)
	private Long id;
	private String mid;
	private String macAddress;
	private long timestamp;
	/**
	 * This must match the detail rows' key character for character. For a dayStart of 86400 the
	 * key starts with "86400_" and ends with macAddress; any mismatch leaves the list empty.
	 */
	private String detailTimestamp;
	private int avgHeart;
	private int maxHeart;
	private int minHeart;
	private int heartRate; // latest reading of the day
	private String date; // yyyy-MM-dd

	/**
	 * This field is not stored. greenDAO fills it through the query in getHeartDetails, keyed on
	 * the detail entity's detailTimestamp property.
	 */
	@ToMany(referencedJoinProperty = "detailTimestamp")
	private List<HeartDetailData> heartDetails;

	/** Used to resolve relations */
	private transient DaoSession daoSession;

	public HeartData(Long id, String mid, String macAddress, long timestamp,
			String detailTimestamp, int avgHeart, int maxHeart, int minHeart,
			int heartRate, String date) {
		this.id = id;
		this.mid = mid;
		this.macAddress = macAddress;
		this.timestamp = timestamp;
		this.detailTimestamp = detailTimestamp;
		this.avgHeart = avgHeart;
		this.maxHeart = maxHeart;
		this.minHeart = minHeart;
		this.heartRate = heartRate;
		this.date = date;
	}

	public HeartData() {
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

	public String getDetailTimestamp() {
		return this.detailTimestamp;
	}

	public void setDetailTimestamp(String detailTimestamp) {
		this.detailTimestamp = detailTimestamp;
	}

	public int getAvgHeart() {
		return this.avgHeart;
	}

	public void setAvgHeart(int avgHeart) {
		this.avgHeart = avgHeart;
	}

	public int getMaxHeart() {
		return this.maxHeart;
	}

	public void setMaxHeart(int maxHeart) {
		this.maxHeart = maxHeart;
	}

	public int getMinHeart() {
		return this.minHeart;
	}

	public void setMinHeart(int minHeart) {
		this.minHeart = minHeart;
	}

	public int getHeartRate() {
		return this.heartRate;
	}

	public void setHeartRate(int heartRate) {
		this.heartRate = heartRate;
	}

	public String getDate() {
		return this.date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * Setting a non-null list makes the getter return it without running a query; setting null
	 * makes the next get query again.
	 */
	public void setHeartDetails(List<HeartDetailData> heartDetails) {
		this.heartDetails = heartDetails;
	}

	/**
	 * To-many relationship, resolved on first access.
	 * Changes to to-many relations are not persisted, make changes to the target entity.
	 */
	public List<HeartDetailData> getHeartDetails() {
		if (heartDetails == null) {
			final DaoSession daoSession = this.daoSession;
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			HeartDetailDataDao targetDao = daoSession.getHeartDetailDataDao();
			// The query runs outside the lock, so two threads may both run it. The synchronized
			// check keeps whichever list was stored first, and both callers then return that
			// stored list.
			List<HeartDetailData> heartDetailsNew = targetDao._queryHeartData_HeartDetails(detailTimestamp);
			synchronized (this) {
				if (heartDetails == null) {
					heartDetails = heartDetailsNew;
				}
			}
		}
		return heartDetails;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
	}

}
