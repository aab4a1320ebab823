/*
 * Holds one heart-rate sample, a timestamp and a heart value, with plain accessors and a compact
 * text form.
 */
package com.galteLix.app.bean.dao;

/**
 * 心率详细{“timeStamp”：Unix时间戳,“heart”：心率值}
 */
public class HeartDetail {
	private long timeStamp;
	private int heart;

	public HeartDetail() {
		super();
	}

	public HeartDetail(long timeStamp, int heart) {
		super();
		this.timeStamp = timeStamp;
		this.heart = heart;
	}

	public long getTimeStamp() {
		return this.timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public int getHeart() {
		return this.heart;
	}

	public void setHeart(int heart) {
		this.heart = heart;
	}

	@Override
	public String toString() {
		// Puts the timestamp first, then a vertical bar, then the heart value, so timestamp 1500
		// with heart 72 gives "1500|72".
		return this.timeStamp + "|" + this.heart;
	}

}
