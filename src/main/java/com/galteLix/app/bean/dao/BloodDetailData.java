package com.galteLix.app.bean.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

@Entity(nameInDb = "bloodDetailData")
public class BloodDetailData {
	@Id
	private Long id;
	@Property
	private String bloodDetailTimestamp;
	@Property
	private long timestamp;
	@Property
	private int SBP;
	@Property
	private int DBP;

	@Generated(hash = 1665447340)
	public BloodDetailData(Long id, String bloodDetailTimestamp, long timestamp,
			int SBP, int DBP) {
		this.id = id;
		this.bloodDetailTimestamp = bloodDetailTimestamp;
		this.timestamp = timestamp;
		this.SBP = SBP;
		this.DBP = DBP;
	}

	@Generated(hash = 1157078291)
	public BloodDetailData() {
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getBloodDetailTimestamp() {
		return this.bloodDetailTimestamp;
	}

	public void setBloodDetailTimestamp(String bloodDetailTimestamp) {
		this.bloodDetailTimestamp = bloodDetailTimestamp;
	}

	public long getTimestamp() {
		return this.timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public int getSBP() {
		return this.SBP;
	}

	public void setSBP(int SBP) {
		this.SBP = SBP;
	}

	public int getDBP() {
		return this.DBP;
	}

	public void setDBP(int DBP) {
		this.DBP = DBP;
	}

	@Override
	public String toString() {
		return "BloodDetailData{" +
				"id=" + id +
				", bloodDetailTimestamp='" + bloodDetailTimestamp + '\'' +
				", timestamp=" + timestamp +
				", SBP=" + SBP +
				", DBP=" + DBP +
				'}';
	}
}
