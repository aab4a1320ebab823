package com.galteLix.app.bean.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

@Entity(nameInDb = "sleepDetailData")
public class SleepDetailData {
	@Id
	private Long id;
	@Property
	private String sleepDetailTimestamp;
	@Property
	private long beginTime;
	@Property
	private int sleepBeginMode;
	@Property
	private long endTime;
	@Property
	private long sleepDuration;

	@Generated(hash = 547457236)
	public SleepDetailData(Long id, String sleepDetailTimestamp, long beginTime,
			int sleepBeginMode, long endTime, long sleepDuration) {
		this.id = id;
		this.sleepDetailTimestamp = sleepDetailTimestamp;
		this.beginTime = beginTime;
		this.sleepBeginMode = sleepBeginMode;
		this.endTime = endTime;
		this.sleepDuration = sleepDuration;
	}

	@Generated(hash = 1878308316)
	public SleepDetailData() {
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getSleepDetailTimestamp() {
		return this.sleepDetailTimestamp;
	}

	public void setSleepDetailTimestamp(String sleepDetailTimestamp) {
		this.sleepDetailTimestamp = sleepDetailTimestamp;
	}

	public long getBeginTime() {
		return this.beginTime;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public int getSleepBeginMode() {
		return this.sleepBeginMode;
	}

	public void setSleepBeginMode(int sleepBeginMode) {
		this.sleepBeginMode = sleepBeginMode;
	}

	public long getEndTime() {
		return this.endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public long getSleepDuration() {
		return this.sleepDuration;
	}

	public void setSleepDuration(long sleepDuration) {
		this.sleepDuration = sleepDuration;
	}

	@Override
	public String toString() {
		return "SleepDetailData{" +
				"id=" + id +
				", sleepDetailTimestamp='" + sleepDetailTimestamp + '\'' +
				", beginTime=" + beginTime +
				", sleepBeginMode=" + sleepBeginMode +
				", endTime=" + endTime +
				", sleepDuration=" + sleepDuration +
				'}';
	}
}
