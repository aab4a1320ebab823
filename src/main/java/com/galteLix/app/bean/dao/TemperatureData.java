/*
 * Stores one day's temperature summary for a band as a greenDAO entity: the latest and extreme
 * body and surface readings are double columns, and the day's TemperatureDetailData is a lazily
 * loaded list. getTemperatureDetails resolves the list once through the session the DAO attaches,
 * matching detail rows on temperatureDataDetailTimestamp, and caches it on this object. It throws
 * if no session was attached and no list was set.
 */
package com.galteLix.app.bean.dao;

import com.galteLix.app.db.DaoSession;
import com.galteLix.app.db.TemperatureDetailDataDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;

/**
 * One day of body and surface temperature for one band: timestamp is the day start in seconds,
 * temperatureDataDetailTimestamp ("<dayStart>_<mac>") joins the day's TemperatureDetailData.
 */
@Entity(nameInDb = "temperatureData")
public class TemperatureData {

	@Id(autoincrement = true)
	private Long id;
	private String mid;
	private String macAddress;
	/**
	 * This is the day start in seconds for the same day that dateTimes names as text. Nothing here
	 * keeps the two in step, so set them together.
	 */
	private long timestamp;
	/**
	 * For a day starting at 86400 this key begins with "86400_" followed by macAddress. Detail
	 * rows are found only when their key matches it exactly.
	 */
	private String temperatureDataDetailTimestamp;
	private String dateTimes; // yyyy-MM-dd
	private double temperature; // latest body temperature
	private double surfaceTemperature; // latest surface temperature
	/**
	 * The four extremes are stored as given; this class does not compute them from the readings or
	 * the details list.
	 */
	private double maxTemperature;
	private double minTemperature;
	private double maxSurfaceTemperature;
	private double minSurfaceTemperature;

	@ToMany(referencedJoinProperty = "temperatureDataDetailTimestamp")
	private List<TemperatureDetailData> temperatureDetails;

	/** Used to resolve relations */
	private transient DaoSession daoSession;

	public TemperatureData(Long id, String mid, String macAddress, long timestamp,
			String temperatureDataDetailTimestamp, String dateTimes, double temperature,
			double surfaceTemperature, double maxTemperature, double minTemperature,
			double maxSurfaceTemperature, double minSurfaceTemperature) {
		this.id = id;
		this.mid = mid;
		this.macAddress = macAddress;
		this.timestamp = timestamp;
		this.temperatureDataDetailTimestamp = temperatureDataDetailTimestamp;
		this.dateTimes = dateTimes;
		this.temperature = temperature;
		this.surfaceTemperature = surfaceTemperature;
		this.maxTemperature = maxTemperature;
		this.minTemperature = minTemperature;
		this.maxSurfaceTemperature = maxSurfaceTemperature;
		this.minSurfaceTemperature = minSurfaceTemperature;
	}

	public TemperatureData() {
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

	public String getTemperatureDataDetailTimestamp() {
		return this.temperatureDataDetailTimestamp;
	}

	public void setTemperatureDataDetailTimestamp(String temperatureDataDetailTimestamp) {
		this.temperatureDataDetailTimestamp = temperatureDataDetailTimestamp;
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

	public double getMaxTemperature() {
		return this.maxTemperature;
	}

	public void setMaxTemperature(double maxTemperature) {
		this.maxTemperature = maxTemperature;
	}

	public double getMinTemperature() {
		return this.minTemperature;
	}

	public void setMinTemperature(double minTemperature) {
		this.minTemperature = minTemperature;
	}

	public double getMaxSurfaceTemperature() {
		return this.maxSurfaceTemperature;
	}

	public void setMaxSurfaceTemperature(double maxSurfaceTemperature) {
		this.maxSurfaceTemperature = maxSurfaceTemperature;
	}

	public double getMinSurfaceTemperature() {
		return this.minSurfaceTemperature;
	}

	public void setMinSurfaceTemperature(double minSurfaceTemperature) {
		this.minSurfaceTemperature = minSurfaceTemperature;
	}

	/**
	 * Assigning a non-null list here skips the database on the next get; assigning null makes the
	 * getter query again.
	 */
	public void setTemperatureDetails(List<TemperatureDetailData> temperatureDetails) {
		this.temperatureDetails = temperatureDetails;
	}

	/**
	 * To-many relationship, resolved on first access.
	 * Changes to to-many relations are not persisted, make changes to the target entity.
	 */
	public List<TemperatureDetailData> getTemperatureDetails() {
		if (temperatureDetails == null) {
			final DaoSession daoSession = this.daoSession;
			if (daoSession == null) {
				// This is thrown only when both the cached list and the session are null.
				throw new DaoException("Entity is detached from DAO context");
			}
			TemperatureDetailDataDao targetDao = daoSession.getTemperatureDetailDataDao();
			// The query runs before the lock is taken, so two threads can both run it. The second
			// check keeps the first list stored, and both callers return that list.
			List<TemperatureDetailData> temperatureDetailsNew = targetDao
					._queryTemperatureData_TemperatureDetails(temperatureDataDetailTimestamp);
			synchronized (this) {
				if (temperatureDetails == null) {
					temperatureDetails = temperatureDetailsNew;
				}
			}
		}
		return temperatureDetails;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
	}

}
