/*
 * Plans and counts health-data requests to the band across several days. Each syn method rebuilds
 * the list of days, skips past days already present in the given records, sends one request for
 * each remaining day, and adds to that type's counter. The matching receive method counts down
 * and, at zero, notifies the listener and pushes that type to Google Fit. Finishing heart data
 * resets every counter and narrows later rounds from seven days to three.
 */
package com.galteLix.app.common;

import android.content.Context;
import android.os.Handler;

import com.galteLix.app.bean.dao.HeartData;
import com.galteLix.app.bean.dao.SleepData;
import com.galteLix.app.bean.dao.StepData;
import com.galteLix.app.manager.GoogleFitManager;
import com.galteLix.ble.CoolBandManager;
import com.galteLix.utils.DateUtils;
import com.galteLix.utils.LogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AutoSynHealthData {
	private Context mContext;
	/**
	 * Is shared by all three syn methods and cleared and refilled on each call, so it holds the
	 * days of the latest call only.
	 */
	private List<String> mWeekDate = new ArrayList<>();
	private OnSynDataListener mListener;
	/**
	 * Is raised once for each request sent and lowered once for each reply. Completion is reported
	 * when it drops to zero or below.
	 */
	private int mRequestStepNumber;
	private int mRequestSleepNumber;
	private int mRequestHeartNumber;
	/**
	 * Stays false until the first heart round completes, which sets it to true. unbindDevice sets
	 * it back to false. It controls how many past days iniWeekDataList adds.
	 */
	private boolean isSynWeekData;
	private boolean isSynData;
	private boolean isSynDial;
	/**
	 * Uses a no-argument Handler, which binds to the Looper of the thread that first calls get().
	 */
	private Handler mHandler = new Handler();
	private static volatile AutoSynHealthData sInstance;

	/**
	 * Uses double-checked locking on a volatile field. The Context from the first call is kept,
	 * and contexts passed on later calls are ignored.
	 */
	public static AutoSynHealthData get(Context context) {
		if (sInstance == null) {
			synchronized (AutoSynHealthData.class) {
				if (sInstance == null) {
					sInstance = new AutoSynHealthData(context);
				}
			}
		}
		return sInstance;
	}

	private AutoSynHealthData(Context context) {
		// Keeps only the application context, so the long-lived singleton does not hold on to an
		// Activity.
		mContext = context.getApplicationContext();
	}

	public void setOnSynDataListener(OnSynDataListener listener) {
		mListener = listener;
	}

	/**
	 * Example: in a first round there are seven days. If stepData covers three of the six past
	 * days, four requests go out (today plus three), and the counter rises by four on top of
	 * whatever it held before.
	 */
	public void synStepData(List<StepData> stepData) {
		iniWeekDataList();
		String currentDate = DateUtils.getCurrentDate(new Date());
		for (String date : mWeekDate) {
			boolean isRequestData = false;
			if (stepData != null && stepData.size() > 0) {
				for (int i = 0; i < stepData.size(); i++) {
					// Today is excluded from the match, so today is requested again on every round
					// even if a record exists.
					if (date.equals(DateUtils.seconds2Time(stepData.get(i).getTimestamp(), "yyyy-MM-dd")) && !date.equals(currentDate)) {
						isRequestData = true;
						break;
					}
				}
			}
			if (isRequestData) {
				continue;
			}
			CoolBandManager.getInstance().sendRequestStep(DateUtils.string2Seconds(date));
			mRequestStepNumber++;
		}
	}

	public void synSleepData(List<SleepData> sleepData) {
		iniWeekDataList();
		String currentDate = DateUtils.getCurrentDate(new Date());
		for (String date : mWeekDate) {
			boolean isRequestData = false;
			if (sleepData != null && sleepData.size() > 0) {
				for (int i = 0; i < sleepData.size(); i++) {
					if (date.equals(DateUtils.seconds2Time(sleepData.get(i).getTimestamp(), "yyyy-MM-dd")) && !date.equals(currentDate)) {
						isRequestData = true;
						break;
					}
				}
			}
			if (isRequestData) {
				continue;
			}
			// The skip test matches the listed day, but the request is sent for that day shifted
			// by -1 through getOldDate.
			String oldDate = DateUtils.getOldDate(-1, date, "yyyy-MM-dd");
			CoolBandManager.getInstance().sendRequestSleep(DateUtils.string2Seconds(oldDate));
			mRequestSleepNumber++;
		}
	}

	public void synHeartData(List<HeartData> heartData) {
		iniWeekDataList();
		String currentDate = DateUtils.getCurrentDate(new Date());
		for (String date : mWeekDate) {
			boolean isRequestData = false;
			if (heartData != null && heartData.size() > 0) {
				for (int i = 0; i < heartData.size(); i++) {
					if (date.equals(DateUtils.seconds2Time(heartData.get(i).getTimestamp(), "yyyy-MM-dd")) && !date.equals(currentDate)) {
						isRequestData = true;
						break;
					}
				}
			}
			if (isRequestData) {
				continue;
			}
			CoolBandManager.getInstance().sendRequestHeart(DateUtils.string2Seconds(date));
			mRequestHeartNumber++;
		}
	}

	/**
	 * Example: with four requests pending, the fourth reply brings the counter to zero. If no
	 * listener is set, nothing is reported, the counter is not reset to zero and Google Fit is not
	 * called.
	 */
	public void receiveStepData() {
		mRequestStepNumber--;
		LogUtil.e(getClass().getSimpleName(), "receiveStepData = " + mRequestStepNumber);
		if (mRequestStepNumber <= 0) {
			if (mListener != null) {
				mListener.onSynStepSuccess();
				mRequestStepNumber = 0;
				GoogleFitManager.get().synStepDataToGoogleFit();
			}
		}
	}

	public void receiveSleepData() {
		mRequestSleepNumber--;
		LogUtil.e(getClass().getSimpleName(), "receiveSleepData = " + mRequestSleepNumber);
		if (mRequestSleepNumber <= 0) {
			if (mListener != null) {
				mListener.onSynSleepSuccess();
				mRequestSleepNumber = 0;
				GoogleFitManager.get().synSleepDataToGoogleFit();
			}
		}
	}

	/**
	 * Heart completion ends the whole round: it reports health success, zeroes the step and sleep
	 * counters as well, and switches later rounds to the shorter day range.
	 */
	public void receiveHeartData() {
		mRequestHeartNumber--;
		LogUtil.e(getClass().getSimpleName(), "receiveHeartData = " + mRequestHeartNumber);
		if (mRequestHeartNumber <= 0) {
			if (mListener != null) {
				mListener.onSynHeartSuccess();
				mRequestHeartNumber = 0;
				mListener.onSynHealthSuccess();
				mRequestStepNumber = 0;
				mRequestSleepNumber = 0;
				if (!isSynWeekData) {
					isSynWeekData = true;
				}
				GoogleFitManager.get().synHeartDataToGoogleFit();
			}
		}
	}

	/**
	 * Today is always first. It is followed by six earlier days (seven entries in total), or by
	 * two earlier days (three entries) once isSynWeekData is true.
	 */
	private void iniWeekDataList() {
		mWeekDate.clear();
		mWeekDate.add(DateUtils.getCurrentDate(new Date()));
		int millis = 6;
		if (isSynWeekData) {
			millis = 2;
		}
		for (int i = 1; i <= millis; i++) {
			String oldDate = DateUtils.getOldDate(-i, "yyyy-MM-dd");
			mWeekDate.add(oldDate);
		}
	}

	/**
	 * Clears isSynData 30 seconds after setSynData(true).
	 */
	private Runnable mSynDataRunnable = () -> isSynData = false;

	/**
	 * Passing true posts a clear after 30 seconds. Passing false sets the flag to false and
	 * removes any pending clear. Two true calls in a row queue two posts, and a single false call
	 * removes both.
	 */
	public void setSynData(boolean synData) {
		isSynData = synData;
		if (synData) {
			mHandler.postDelayed(mSynDataRunnable, 30 * 1000);
		} else {
			mHandler.removeCallbacks(mSynDataRunnable);
		}
	}

	public boolean isSynData() {
		return isSynData;
	}

	public boolean isSynDial() {
		return isSynDial;
	}

	public void setSynDial(boolean synDial) {
		isSynDial = synDial;
	}

	/**
	 * Resets only the pending-request counters. The day range chosen by isSynWeekData is left as
	 * it is.
	 */
	public void clearData() {
		mRequestStepNumber = 0;
		mRequestSleepNumber = 0;
		mRequestHeartNumber = 0;
	}

	/**
	 * Returns the next syn round to the full seven-day range.
	 */
	public void unbindDevice() {
		isSynWeekData = false;
	}

	/**
	 * Step, sleep and heart completion each have their own callback. onSynHealthSuccess fires only
	 * together with heart completion.
	 */
	public interface OnSynDataListener {
		void onSynHealthSuccess();

		void onSynStepSuccess();

		void onSynSleepSuccess();

		void onSynHeartSuccess();
	}
}
