package com.galteLix.app.bean.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

@Entity(nameInDb = "oxygenDetailData")
public class OxygenDetailData {
	@Id
	private Long id;
	@Property
	private String oxygenDetailTimestamp;
	@Property
	private long timestamp;
	@Property
	private int oxygen;

	@Generated(hash = 1191256632)
	public OxygenDetailData(Long id, String oxygenDetailTimestamp,
			long timestamp, int oxygen) {
		this.id = id;
		this.oxygenDetailTimestamp = oxygenDetailTimestamp;
		this.timestamp = timestamp;
		this.oxygen = oxygen;
	}

	@Generated(hash = 1817816713)
	public OxygenDetailData() {
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getOxygenDetailTimestamp() {
		return this.oxygenDetailTimestamp;
	}

	public void setOxygenDetailTimestamp(String oxygenDetailTimestamp) {
		this.oxygenDetailTimestamp = oxygenDetailTimestamp;
	}

	public long getTimestamp() {
		return this.timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public int getOxygen() {
		return this.oxygen;
	}

	public void setOxygen(int oxygen) {
		this.oxygen = oxygen;
	}

	@Override
	public String toString() {
		return "OxygenDetailData{" +
				"id=" + id +
				", oxygenDetailTimestamp='" + oxygenDetailTimestamp + '\'' +
				", timestamp=" + timestamp +
				", oxygen=" + oxygen +
				'}';
	}
}
