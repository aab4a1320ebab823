package com.galteLix.app.bean.dao;

import com.galteLix.app.db.DaoSession;
import com.galteLix.app.db.OxygenDataDao;
import com.galteLix.app.db.OxygenDetailDataDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.JoinProperty;
import org.greenrobot.greendao.annotation.Property;
import org.greenrobot.greendao.annotation.ToMany;

/**
 * 血氧数据
 */
@Entity(nameInDb = "oxygenData")
public class OxygenData {
	private String mid;
	@Id
	private Long id;
	@Property
	private String oxygenDetailTimestamp;
	@Property
	private String macAddress;
	@Property
	private long timestamp;
	@Property
	private int maxOxygen;
	@Property
	private int minOxygen;
	@Property
	private int avgOxygen;
	@Property
	private int oxygen;
	@ToMany(joinProperties = {
			@JoinProperty(name = "oxygenDetailTimestamp", referencedName = "oxygenDetailTimestamp")
	})
	private List<OxygenDetailData> oxygenDetailDataList;

	/** Used to resolve relations */
	private transient DaoSession daoSession;

	/** Used for active entity operations. */
	private transient OxygenDataDao myDao;

	@Generated(hash = 108519263)
	public OxygenData(Long id, String mid, String oxygenDetailTimestamp,
			String macAddress, long timestamp, int maxOxygen, int minOxygen,
			int avgOxygen, int oxygen) {
		this.id = id;
		this.mid = mid;
		this.oxygenDetailTimestamp = oxygenDetailTimestamp;
		this.macAddress = macAddress;
		this.timestamp = timestamp;
		this.maxOxygen = maxOxygen;
		this.minOxygen = minOxygen;
		this.avgOxygen = avgOxygen;
		this.oxygen = oxygen;
	}

	@Generated(hash = 1799604668)
	public OxygenData() {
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

	public int getMaxOxygen() {
		return this.maxOxygen;
	}

	public void setMaxOxygen(int maxOxygen) {
		this.maxOxygen = maxOxygen;
	}

	public int getMinOxygen() {
		return this.minOxygen;
	}

	public void setMinOxygen(int minOxygen) {
		this.minOxygen = minOxygen;
	}

	public int getOxygen() {
		return this.oxygen;
	}

	public void setOxygen(int oxygen) {
		this.oxygen = oxygen;
	}

	public int getAvgOxygen() {
		return this.avgOxygen;
	}

	public void setAvgOxygen(int avgOxygen) {
		this.avgOxygen = avgOxygen;
	}

	public String getOxygenDetailTimestamp() {
		return this.oxygenDetailTimestamp;
	}

	public void setOxygenDetailTimestamp(String oxygenDetailTimestamp) {
		this.oxygenDetailTimestamp = oxygenDetailTimestamp;
	}

	public void setOxygenDetailDataList(List<OxygenDetailData> oxygenDetailDataList) {
		this.oxygenDetailDataList = oxygenDetailDataList;
	}

	/**
	 * To-many relationship, resolved on first access (and after reset).
	 * Changes to to-many relations are not persisted, make changes to the
	 * target entity.
	 */
	@Generated(hash = 600066416)
	public List<OxygenDetailData> getOxygenDetailDataList() {
		if (oxygenDetailDataList == null) {
			final DaoSession daoSession = this.daoSession;
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			OxygenDetailDataDao targetDao = daoSession.getOxygenDetailDataDao();
			List<OxygenDetailData> oxygenDetailDataListNew = targetDao
					._queryOxygenData_OxygenDetailDataList(oxygenDetailTimestamp);
			synchronized (this) {
				if (oxygenDetailDataList == null) {
					oxygenDetailDataList = oxygenDetailDataListNew;
				}
			}
		}
		return oxygenDetailDataList;
	}

	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	@Generated(hash = 1550260998)
	public synchronized void resetOxygenDetailDataList() {
		oxygenDetailDataList = null;
	}

	@Override
	public String toString() {
		return "OxygenData{" +
				"id=" + id +
				", mid='" + mid + '\'' +
				", oxygenDetailTimestamp='" + oxygenDetailTimestamp + '\'' +
				", macAddress='" + macAddress + '\'' +
				", timestamp=" + timestamp +
				", maxOxygen=" + maxOxygen +
				", minOxygen=" + minOxygen +
				", avgOxygen=" + avgOxygen +
				", oxygen=" + oxygen +
				", oxygenDetailDataList=" + oxygenDetailDataList +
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
	@Generated(hash = 197453775)
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		myDao = daoSession != null ? daoSession.getOxygenDataDao() : null;
	}

	

}
