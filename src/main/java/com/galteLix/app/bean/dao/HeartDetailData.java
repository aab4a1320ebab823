package com.galteLix.app.bean.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

@Entity(nameInDb = "heartDetailData")
public class HeartDetailData {
	@Id
	private Long id;
	@Property
	private String detailTimestamp;
	@Property
	private long timestamp;
	@Property
	private String times;
	@Property
	private int heart;
	@Property
	private int avgHeart;
	@Property
	private int maxHeart;
	@Property
	private int minHeart;
	@Property
	private String heartDetails;

	@Generated(hash = 190653371)
	public HeartDetailData(Long id, String detailTimestamp, long timestamp,
			String times, int heart, int avgHeart, int maxHeart, int minHeart,
			String heartDetails) {
		this.id = id;
		this.detailTimestamp = detailTimestamp;
		this.timestamp = timestamp;
		this.times = times;
		this.heart = heart;
		this.avgHeart = avgHeart;
		this.maxHeart = maxHeart;
		this.minHeart = minHeart;
		this.heartDetails = heartDetails;
	}

	@Generated(hash = 527435949)
	public HeartDetailData() {
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDetailTimestamp() {
		return this.detailTimestamp;
	}

	public void setDetailTimestamp(String detailTimestamp) {
		this.detailTimestamp = detailTimestamp;
	}

	public long getTimestamp() {
		return this.timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public int getHeart() {
		return this.heart;
	}

	public void setHeart(int heart) {
		this.heart = heart;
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

	public String getHeartDetails() {
		return this.heartDetails;
	}

	public void setHeartDetails(String heartDetails) {
		this.heartDetails = heartDetails;
	}

	public String getTimes() {
		return this.times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	@Override
	public String toString() {
		return "HeartDetailData{" +
				"id=" + id +
				", detailTimestamp='" + detailTimestamp + '\'' +
				", timestamp=" + timestamp +
				", times='" + times + '\'' +
				", heart=" + heart +
				", avgHeart=" + avgHeart +
				", maxHeart=" + maxHeart +
				", minHeart=" + minHeart +
				", heartDetails='" + heartDetails + '\'' +
				'}';
	}
	
	
}
