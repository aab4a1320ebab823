/*
 * Persists one band alarm as a greenDAO entity whose columns are all strings. AlarmClockDataDao
 * maps each field to a column in declaration order and rebuilds rows through the full constructor.
 * Because the repeat bits and the on/off flag are stored as plain text, callers have to parse them
 * and keep them in the expected format.
 */
package com.galteLix.app.bean.dao;

import java.io.Serializable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One band alarm: time "HH:mm", cycle the repeat bits as a binary string, type "1" on / "0" off.
 */
@Entity(nameInDb = "alarmClockData")
public class AlarmClockData implements Serializable {

	/**
	 * With the serialVersionUID fixed, Java skips its computed class hash, so adding a field does
	 * not by itself make older serialized forms unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * This is null until the alarm is inserted; the DAO then writes the new rowid back through
	 * setId.
	 */
	@Id(autoincrement = true)
	private Long id;
	private String mid;
	private String mac;
	private String time;
	private String cycle;
	private String remind;
	private String type;
	private String alarm_time; // yyyy-MM-dd HH:mm
	private String upload;

	public AlarmClockData(Long id, String mid, String mac, String time, String cycle,
			String remind, String type, String alarm_time, String upload) {
		this.id = id;
		this.mid = mid;
		this.mac = mac;
		this.time = time;
		this.cycle = cycle;
		this.remind = remind;
		this.type = type;
		this.alarm_time = alarm_time;
		this.upload = upload;
	}

	public AlarmClockData() {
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

	public String getMac() {
		return this.mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getTime() {
		return this.time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCycle() {
		return this.cycle;
	}

	public void setCycle(String cycle) {
		this.cycle = cycle;
	}

	public String getRemind() {
		return this.remind;
	}

	public void setRemind(String remind) {
		this.remind = remind;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAlarm_time() {
		return this.alarm_time;
	}

	public void setAlarm_time(String alarm_time) {
		this.alarm_time = alarm_time;
	}

	public String getUpload() {
		return this.upload;
	}

	public void setUpload(String upload) {
		this.upload = upload;
	}

}
