/*
 * Merges incoming health records for steps, sleep, heart rate, blood pressure, oxygen and
 * temperature, plus sport sessions, with the rows already stored through the greenDAO DAOs from
 * getDB(), then writes the result back and returns it. Each daily save first finds the stored
 * summary row by mid, MAC address and timestamp, and the stored detail rows by the summary's
 * detail-timestamp key alone. The detail lists are then merged, except for sleep, which is
 * replaced outright. Heart, blood, oxygen and temperature saves then recompute their summary
 * figures from the merged list. The stored summary id is copied onto the incoming object so
 * insertOrReplace overwrites that row, and detail rows are always written before the summary. The
 * class keeps no fields of its own, so all state between calls lives in the database.
 */
package com.galteLix.app.mvp.model;

import android.content.Context;
import android.text.TextUtils;

import com.galteLix.app.bean.dao.AlarmClockData;
import com.galteLix.app.bean.dao.BloodData;
import com.galteLix.app.bean.dao.BloodDetailData;
import com.galteLix.app.bean.dao.HeartData;
import com.galteLix.app.bean.dao.HeartDetail;
import com.galteLix.app.bean.dao.HeartDetailData;
import com.galteLix.app.bean.dao.OxygenData;
import com.galteLix.app.bean.dao.OxygenDetailData;
import com.galteLix.app.bean.dao.SleepData;
import com.galteLix.app.bean.dao.SleepDetailData;
import com.galteLix.app.bean.dao.SportDetailData;
import com.galteLix.app.bean.dao.StepData;
import com.galteLix.app.bean.dao.StepDetailData;
import com.galteLix.app.bean.dao.TemperatureData;
import com.galteLix.app.bean.dao.TemperatureDetailData;
import com.galteLix.app.db.AlarmClockDataDao;
import com.galteLix.app.db.BloodDataDao;
import com.galteLix.app.db.BloodDetailDataDao;
import com.galteLix.app.db.HeartDataDao;
import com.galteLix.app.db.HeartDetailDataDao;
import com.galteLix.app.db.OxygenDataDao;
import com.galteLix.app.db.OxygenDetailDataDao;
import com.galteLix.app.db.SleepDataDao;
import com.galteLix.app.db.SleepDetailDataDao;
import com.galteLix.app.db.SportDetailDataDao;
import com.galteLix.app.db.StepDataDao;
import com.galteLix.app.db.StepDetailDataDao;
import com.galteLix.app.db.TemperatureDataDao;
import com.galteLix.app.db.TemperatureDetailDataDao;
import com.galteLix.app.mvp.Contract.BleServiceContract;
import com.galteLix.app.tool.DeviceIdUtil;
import com.galteLix.utils.DateUtils;
import com.galteLix.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Uses getDB() and mContext from BluetoothDataModel; every query is built with forCurrentThread(),
 * so each call gets a query instance bound to the thread that runs it.
 */
public class GalteLixServiceModel extends BluetoothDataModel implements BleServiceContract.iGalteLixServiceModel {
    public GalteLixServiceModel(Context context) {
        super(context);
    }

    /**
     * Replaces, rather than merges, the alarms stored for one MAC and mid: every stored alarm is
     * deleted, then the incoming list is saved, so an empty listData leaves that device with no
     * alarms.
     */
    @Override
    public void saveAlarmClockDataToDao(String mid, String
            macAddress, List<AlarmClockData> listData) {
        List<AlarmClockData> dbList = getDB().getAlarmClockDataDao().queryBuilder().
                where(AlarmClockDataDao.Properties.Mac.eq(macAddress)).
                where(AlarmClockDataDao.Properties.Mid.eq(mid)).build().forCurrentThread().list();
        if (dbList.size() > 0)
            getDB().getAlarmClockDataDao().deleteInTx(dbList);
        getDB().getAlarmClockDataDao().saveInTx(listData);
    }

    /**
     * Merges step details by exact timestamp and keeps the larger of the stored and incoming daily
     * totals; no figures are recomputed from the details.
     */
    @Override
    public StepData saveStepDataToDao(StepData data) {
        // Starts as the incoming details and is swapped for the merged stored list whenever stored
        // details exist under this day's detail key.
        List<StepDetailData> sourceList = data.getStepDetails();
        List<StepData> stepDataList = getDB().getStepDataDao().queryBuilder()
                .where(StepDataDao.Properties.Mid.eq(data.getMid()))
                .where(StepDataDao.Properties.MacAddress.eq(data.getMacAddress()))
                .where(StepDataDao.Properties.Timestamp.eq(data.getTimestamp()))
                .build().forCurrentThread().list();
        List<StepDetailData> stepDetailDataList = getDB().getStepDetailDataDao().queryBuilder()
                .where(StepDetailDataDao.Properties.StepDetailTimestamp.eq(data.getStepDetailTimestamp()))
                .build().forCurrentThread().list();
        if (null != stepDetailDataList && stepDetailDataList.size() > 0) {
            // A stored detail with the same timestamp has its real step, calorie and distance
            // overwritten in place and keeps its id; an unmatched incoming detail is appended and
            // later inserted as a new row.
            for (StepDetailData detailData : sourceList) {
                boolean isChange = false;
                for (StepDetailData stepDetailData : stepDetailDataList) {
                    if (detailData.getTimestamp() == stepDetailData.getTimestamp()) {
                        stepDetailData.setRealStep(detailData.getRealStep());
                        stepDetailData.setRealCalorie(detailData.getRealCalorie());
                        stepDetailData.setRealDistance(detailData.getRealDistance());
                        isChange = true;
                        break;
                    }
                }
                if (!isChange) {
                    stepDetailDataList.add(detailData);
                }
            }
            sourceList = stepDetailDataList;
        }
        if (null != stepDataList && stepDataList.size() > 0) {
            StepData stepData = stepDataList.get(0);
            // Totals never go down: when the stored total is at least the incoming one, all three
            // stored totals win. For example, stored 5000 against incoming 4800 keeps 5000 and the
            // stored distance and calorie, while incoming 5200 keeps the incoming values.
            if (stepData.getTotalStep() >= data.getTotalStep()) {
                data.setTotalStep(stepData.getTotalStep());
                data.setTotalDistance(stepData.getTotalDistance());
                data.setTotalCalorie(stepData.getTotalCalorie());
            }
            // Reusing the stored primary key makes insertOrReplace overwrite that day's row
            // instead of adding a second one.
            data.setId(stepData.getId());
        }
        data.setStepDetails(sourceList);
        getDB().getStepDetailDataDao().insertOrReplaceInTx(sourceList);
        getDB().getStepDataDao().insertOrReplaceInTx(data);
        return data;
    }

    @Override
    public SleepData saveSleepDataToDao(SleepData data) {
        List<SleepDetailData> source = data.getSleepDetails();
        List<SleepData> dataDB = getDB().getSleepDataDao().queryBuilder()
                .where(SleepDataDao.Properties.Mid.eq(data.getMid()))
                .where(SleepDataDao.Properties.MacAddress.eq(data.getMacAddress()))
                .where(SleepDataDao.Properties.Timestamp.eq(data.getTimestamp()))
                .build().forCurrentThread().list();
        // Sleep details are not merged: every stored detail under this key is deleted and the
        // incoming list is inserted in its place, so an empty incoming list leaves the day with no
        // sleep details.
        List<SleepDetailData> listDetail = getDB().getSleepDetailDataDao().queryBuilder()
                .where(SleepDetailDataDao.Properties.SleepDetailTimestamp.eq(data.getSleepDetailTimestamp()))
                .build().forCurrentThread().list();
        if (null != listDetail && listDetail.size() > 0) {
            getDB().getSleepDetailDataDao().deleteInTx(listDetail);
        }
        getDB().getSleepDetailDataDao().insertOrReplaceInTx(source);
        if (null != dataDB && dataDB.size() > 0) {
            data.setId(dataDB.get(0).getId());
        }
        getDB().getSleepDataDao().insertOrReplaceInTx(data);
        return data;
    }

    /**
     * Merges heart detail rows, each holding a JSON list of HeartDetail readings, with the stored
     * ones and keeps the list newest first. It then recomputes the day's minimum, maximum, average
     * and latest heart rate from every reading across all rows.
     */
    @Override
    public HeartData saveHeartDataToDao(HeartData data) {
        List<HeartDetailData> source = data.getHeartDetails();
        List<HeartData> dataDB = getDB().getHeartDataDao().queryBuilder().
                where(HeartDataDao.Properties.Mid.eq(data.getMid()))
                .where(HeartDataDao.Properties.MacAddress.eq(data.getMacAddress()))
                .where(HeartDataDao.Properties.Timestamp.eq(data.getTimestamp()))
                .build().forCurrentThread().list();
        // The stored rows come back newest first, which the insert-position search below relies on
        // to keep the list in that order.
        List<HeartDetailData> listDetail = getDB().getHeartDetailDataDao().queryBuilder()
                .where(HeartDetailDataDao.Properties.DetailTimestamp.eq(data.getDetailTimestamp()))
                .orderDesc(HeartDetailDataDao.Properties.Timestamp).build().forCurrentThread().list();
        if (null != listDetail && listDetail.size() > 0) {
            for (HeartDetailData detailData : source) {
                boolean isChangeData = false;
                // insertPosition is where an unmatched row goes so that the list stays in
                // descending order; insertPositionTimeStamp is the index of an exact timestamp
                // match.
                int insertPosition = 0;
                boolean isStartInsert = false;
                int insertPositionTimeStamp = 0;
                // Trace with stored times [300, 200, 100]: new 250 is older than 300, so i=0 sets
                // position 1. At i=1 it is first newer than 200, which sets 1 and locks it, giving
                // [300, 250, 200, 100]. New 50 ends at 3 and is appended; new 400 gets 0.
                for (int i = 0; i < listDetail.size(); i++) {
                    HeartDetailData detail = listDetail.get(i);
                    if (detailData.getTimestamp() == detail.getTimestamp()) {
                        isChangeData = true;
                        insertPositionTimeStamp = i;
                        break;
                    } else if (detailData.getTimestamp() > detail.getTimestamp()) {
                        if (!isStartInsert) {
                            insertPosition = i;
                            isStartInsert = true;
                        }
                    } else {
                        insertPosition = i + 1;
                    }
                }
                if (!isChangeData) {
                    listDetail.add(insertPosition, detailData);
                } else {
                    HeartDetailData oldData = listDetail.get(insertPositionTimeStamp);
                    String tempList = oldData.getHeartDetails();
                    String tempListNew = detailData.getHeartDetails();
                    // An empty stored JSON simply takes the new string, without recomputing that
                    // row's min, max and average; an empty new JSON leaves the stored row as it
                    // is.
                    if (TextUtils.isEmpty(tempList)) {
                        oldData.setHeartDetails(tempListNew);
                    } else if (!TextUtils.isEmpty(tempListNew)) {
                        Type type = new TypeToken<List<HeartDetail>>() {
                        }.getType();
                        List<HeartDetail> listOld = new Gson().fromJson(tempList, type);
                        List<HeartDetail> listDetailNew = new Gson().fromJson(tempListNew, type);
                        // Readings inside a row are merged by exact timestamp: a match takes the
                        // new heart value, and an unmatched reading is appended.
                        for (HeartDetail newDetail : listDetailNew) {
                            boolean isChange = false;
                            for (HeartDetail oldDetail : listOld) {
                                if (newDetail.getTimeStamp() == oldDetail.getTimeStamp()) {
                                    isChange = true;
                                    if (newDetail.getHeart() != oldDetail.getHeart()) {
                                        oldDetail.setHeart(newDetail.getHeart());
                                    }
                                    break;
                                }
                            }
                            if (!isChange) {
                                listOld.add(newDetail);
                            }
                        }
                        // Integer.compare(0, difference) puts later timestamps first, so the
                        // merged readings are serialized newest first.
                        Collections.sort(listOld, (o1, o2) -> Integer.compare(0, (int) (o1.getTimeStamp() - o2.getTimeStamp())));

                        // For this row, the minimum is seeded by the first reading and the maximum
                        // starts at 0. The average uses integer division, so readings 70, 80 and
                        // 91 give 241 / 3 = 80.
                        int min = 0;
                        int max = 0;
                        int heartTotal = 0;
                        for (int i = 0; i < listOld.size(); i++) {
                            int heart = listOld.get(i).getHeart();
                            if (i == 0) {
                                min = heart;
                            } else {
                                if (min > heart) {
                                    min = heart;
                                }
                            }
                            if (max < heart) {
                                max = heart;
                            }
                            heartTotal += heart;
                        }
                        oldData.setMinHeart(min);
                        oldData.setMaxHeart(max);
                        oldData.setAvgHeart(listOld.size() <= 0 ? 0 : heartTotal / listOld.size());
                        oldData.setHeartDetails(new Gson().toJson(listOld));
                    }

                }
            }
            source = listDetail;
        }
        // Same newest-first order as the readings inside each row; the detail list is saved and
        // returned in this order.
        Collections.sort(source, (o1, o2) -> Integer.compare(0, (int) (o1.getTimestamp() - o2.getTimestamp())));
        int minHeart = 0;
        int avgHeard = 0;
        int maxHeard = 0;
        int heartRate = 0;
        long dayHeart = 0;
        int totalHeart = 0;
        int heartCount = 0;
        // Aggregates every reading in every row rather than per row; heartCount seeds the minimum
        // from the first reading seen. A day with no readings writes 0 for the minimum, maximum,
        // average and heart rate.
        for (int i = 0; i < source.size(); i++) {
            HeartDetailData detailData = source.get(i);

            String listDetailString = detailData.getHeartDetails();
            if (!TextUtils.isEmpty(listDetailString)) {
                Type type = new TypeToken<List<HeartDetail>>() {
                }.getType();
                List<HeartDetail> detailHeart = new Gson().fromJson(listDetailString, type);
                for (HeartDetail detail : detailHeart) {
                    int heard = detail.getHeart();
                    if (heartCount == 0) {
                        minHeart = heard;
                    } else {
                        if (minHeart > heard) {
                            minHeart = heard;
                        }
                    }
                    if (maxHeard < heard) {
                        maxHeard = heard;
                    }
                    totalHeart += heard;
                    heartCount++;
                    // the most recent reading is the current heart rate
                    if (dayHeart < detail.getTimeStamp()) {
                        dayHeart = detail.getTimeStamp();
                        heartRate = heard;
                    }
                }
            }
        }
        avgHeard = heartCount == 0 ? 0 : totalHeart / heartCount;
        data.setMaxHeart(maxHeard);
        data.setMinHeart(minHeart);
        data.setAvgHeart(avgHeard);
        data.setHeartRate(heartRate);
        // Merged stored rows carry their ids and are replaced, while newly appended rows are
        // inserted.
        getDB().getHeartDetailDataDao().insertOrReplaceInTx(source);
        if (dataDB != null && dataDB.size() > 0)
            data.setId(dataDB.get(0).getId());
        data.setHeartDetails(source);
        getDB().getHeartDataDao().insertOrReplaceInTx(data);
        return data;
    }

    /**
     * Merges blood pressure readings at minute precision, then derives the day's averages,
     * extremes and current values from the merged list.
     */
    @Override
    public BloodData saveBloodDataToDao(BloodData data) {
        List<BloodDetailData> source = data.getBloodDetails();
        List<BloodData> dbList = getDB().getBloodDataDao().queryBuilder().
                where(BloodDataDao.Properties.Mid.eq(data.getMid()))
                .where(BloodDataDao.Properties.MacAddress.eq(data.getMacAddress()))
                .where(BloodDataDao.Properties.Timestamp.eq(data.getTimestamp()))
                .build().forCurrentThread().list();
        List<BloodDetailData> detailDataList = getDB().getBloodDetailDataDao().queryBuilder()
                .where(BloodDetailDataDao.Properties.BloodDetailTimestamp.eq(data.getBloodDetailTimestamp()))
                .orderDesc(BloodDetailDataDao.Properties.Timestamp).build().forCurrentThread().list();
        if (null != detailDataList && detailDataList.size() > 0) {
            for (BloodDetailData detailData : source) {
                boolean isChange = false;
                for (BloodDetailData data1 : detailDataList) {
                    // Two readings count as one when both format to the same yyyy-MM-dd HH:mm
                    // string and the incoming one is not older; the stored row then takes the
                    // incoming SBP, DBP and timestamp. For example, stored 10:15:05 and incoming
                    // 10:15:40 collapse into one row at 10:15:40, while an incoming 10:14:59 is
                    // appended as its own row.
                    String newTime = DateUtils.seconds2Time(detailData.getTimestamp(), "yyyy-MM-dd HH:mm");
                    String oldTime = DateUtils.seconds2Time(data1.getTimestamp(), "yyyy-MM-dd HH:mm");
                    if (oldTime.equals(newTime) && detailData.getTimestamp() >= data1.getTimestamp()) {
                        data1.setSBP(detailData.getSBP());
                        data1.setDBP(detailData.getDBP());
                        data1.setTimestamp(detailData.getTimestamp());
                        isChange = true;
                        break;
                    }
                }
                if (!isChange) {
                    detailDataList.add(detailData);
                }
            }
            source = detailDataList;
        }
        // Sorted newest first, so index 0 supplies the current SBP and DBP written below.
        Collections.sort(source, (o1, o2) -> Integer.compare(0, (int) (o1.getTimestamp() - o2.getTimestamp())));
        int totalDpb = 0;
        int totalSPb = 0;
        int minSpb = 0;
        int minDPb = 0;
        int maxSPb = 0;
        int maxDpb = 0;
        int dpb = 0;
        int spb = 0;

        // Minimums and current values are seeded from the first entry, and maximums start at 0.
        for (int i = 0; i < source.size(); i++) {
            BloodDetailData data1 = source.get(i);
            int temDpb = data1.getDBP();
            int temSPb = data1.getSBP();
            totalDpb += temDpb;
            totalSPb += temSPb;
            if (i == 0) {
                minSpb = temSPb;
                spb = temSPb;
                minDPb = temDpb;
                dpb = temDpb;
            } else {
                if (minSpb > temSPb) {
                    minSpb = temSPb;
                }
                if (minDPb > temDpb) {
                    minDPb = temDpb;
                }
            }
            if (maxDpb < temDpb) {
                maxDpb = temDpb;
            }
            if (maxSPb < temSPb) {
                maxSPb = temSPb;
            }
        }
        // Integer division truncates, so SBP values 120, 125 and 121 average to 366 / 3 = 122. An
        // empty list writes 0 for every figure.
        int avgDpb = source.size() == 0 ? 0 : totalDpb / source.size();
        int avgSPb = source.size() == 0 ? 0 : totalSPb / source.size();
        getDB().getBloodDetailDataDao().insertOrReplaceInTx(source);
        data.setAvgSBP(avgSPb);
        data.setAvgDBP(avgDpb);
        data.setMaxSBP(maxSPb);
        data.setMaxDBP(maxDpb);
        data.setMinDBP(minDPb);
        data.setMinSBP(minSpb);
        data.setCurrentSBP(spb);
        data.setCurrentDBP(dpb);
        if (dbList != null && dbList.size() > 0)
            data.setId(dbList.get(0).getId());
        data.setBloodDetails(source);
        getDB().getBloodDataDao().insertOrReplaceInTx(data);
        return data;
    }

    /**
     * Applies the blood pressure save's minute-level merge and newest-first aggregation to the
     * single oxygen value; the first entry after sorting becomes the current oxygen.
     */
    @Override
    public OxygenData saveOxygenDataToDao(OxygenData data) {
        List<OxygenDetailData> orderList = data.getOxygenDetailDataList();
        List<OxygenData> dbList = getDB().getOxygenDataDao().queryBuilder().
                where(OxygenDataDao.Properties.Mid.eq(data.getMid()))
                .where(OxygenDataDao.Properties.MacAddress.eq(data.getMacAddress()))
                .where(OxygenDataDao.Properties.Timestamp.eq(data.getTimestamp()))
                .build().forCurrentThread().list();
        List<OxygenDetailData> detailDataList = getDB().
                getOxygenDetailDataDao().queryBuilder().
                where(OxygenDetailDataDao.Properties.OxygenDetailTimestamp.eq(data.getOxygenDetailTimestamp()))
                .orderDesc(OxygenDetailDataDao.Properties.Timestamp).build().forCurrentThread().list();
        if (null != detailDataList && detailDataList.size() > 0) {
            for (OxygenDetailData oxygenDetailData : orderList) {
                boolean isChange = false;
                for (OxygenDetailData data1 : detailDataList) {
                    String newTime = DateUtils.seconds2Time(oxygenDetailData.getTimestamp(), "yyyy-MM-dd HH:mm");
                    String oldTime = DateUtils.seconds2Time(data1.getTimestamp(), "yyyy-MM-dd HH:mm");
                    // A matched stored row takes the incoming oxygen value and its later
                    // timestamp, so each minute keeps at most one row per merge pass.
                    if (oldTime.equals(newTime) && oxygenDetailData.getTimestamp() >= data1.getTimestamp()) {
                        data1.setOxygen(oxygenDetailData.getOxygen());
                        data1.setTimestamp(oxygenDetailData.getTimestamp());
                        isChange = true;
                        break;
                    }
                }
                if (!isChange) {
                    detailDataList.add(oxygenDetailData);
                }
            }
            orderList = detailDataList;
        }
        Collections.sort(orderList, (o1, o2) -> Integer.compare(0, (int) (o1.getTimestamp() - o2.getTimestamp())));
        int totalOxygen = 0;
        int minOxygen = 0;
        int maxOxygen = 0;
        int oxygen = 0;
        for (int i = 0; i < orderList.size(); i++) {
            OxygenDetailData data1 = orderList.get(i);
            int temOxygen = data1.getOxygen();
            totalOxygen += temOxygen;
            if (i == 0) {
                minOxygen = temOxygen;
                oxygen = temOxygen;
            } else {
                if (minOxygen > temOxygen) {
                    minOxygen = temOxygen;
                }
            }
            if (maxOxygen < temOxygen) {
                maxOxygen = temOxygen;
            }
        }
        // For example, 97, 98 and 96 average to 291 / 3 = 97; an empty list leaves every oxygen
        // figure at 0.
        int avgOxygen = orderList.size() <= 0 ? 0 : totalOxygen / orderList.size();
        getDB().getOxygenDetailDataDao().insertOrReplaceInTx(orderList);
        data.setMinOxygen(minOxygen);
        data.setMaxOxygen(maxOxygen);
        data.setOxygen(oxygen);
        data.setAvgOxygen(avgOxygen);
        if (null != dbList && dbList.size() > 0) {
            data.setId(dbList.get(0).getId());
        }
        data.setOxygenDetailDataList(orderList);

        getDB().getOxygenDataDao().insertOrReplaceInTx(data);
        return data;
    }

    /**
     * Merges a batch of sport sessions into all sessions stored for the id from DeviceIdUtil and
     * the MAC saved under "mac" in SPUtils (empty string when unset). It then rewrites the whole
     * list and returns it.
     */
    @Override
    public List<SportDetailData> saveSportDetailToDao(List<SportDetailData> detailDataList) {
        String macAddress = (String) SPUtils.get(mContext, "mac", "");
        List<SportDetailData> dbList = getDB().getSportDetailDataDao().
                queryBuilder().where(SportDetailDataDao.Properties.Mid.eq(DeviceIdUtil.getDeviceId(mContext)))
                .where(SportDetailDataDao.Properties.Mac.eq(macAddress))
                .build().forCurrentThread().list();
        List<SportDetailData> newList = new ArrayList<>();
        if (null != dbList && dbList.size() > 0) {
            // Sessions are matched by sportTimes: a match takes the stored id and replaces the
            // stored object in dbList. Unmatched ones are gathered in newList and appended after
            // the scan, so they are never compared with each other, and two incoming sessions with
            // equal sportTimes are both kept.
            for (int i = 0; i < detailDataList.size(); i++) {
                SportDetailData detailData = detailDataList.get(i);
                boolean isChange = false;
                for (int j = 0; j < dbList.size(); j++) {
                    SportDetailData data = dbList.get(j);
                    if (detailData.getSportTimes() == data.getSportTimes()) {
                        isChange = true;
                        detailData.setId(data.getId());
                        dbList.set(j, detailData);
                        break;
                    }
                }
                if (!isChange) {
                    newList.add(detailData);
                }
            }
            if (newList.size() > 0) {
                dbList.addAll(newList);
            }
        } else {
            // With no stored sessions, the incoming list is taken as it is.
            if (null == dbList)
                dbList = new ArrayList<>();
            dbList.addAll(detailDataList);
        }
        // Sorts newest first by comparing the times directly.
        Collections.sort(dbList, (o1, o2) -> Long.compare(o2.getSportTimes(), o1.getSportTimes()));
        // The result is the full merged set for this device and MAC, not only the incoming
        // sessions.
        getDB().getSportDetailDataDao().insertOrReplaceInTx(dbList);
        return dbList;
    }

    /**
     * Single-session form of the batch save above: same lookup, same sportTimes match, same
     * newest-first sort and full rewrite, with the same return.
     */
    @Override
    public List<SportDetailData> saveSportDetailToDao(SportDetailData sportData) {
        String macAddress = (String) SPUtils.get(mContext, "mac", "");
        List<SportDetailData> dbList = getDB().getSportDetailDataDao().
                queryBuilder().where(SportDetailDataDao.Properties.Mid.eq(DeviceIdUtil.getDeviceId(mContext)))
                .where(SportDetailDataDao.Properties.Mac.eq(macAddress))
                .build().forCurrentThread().list();
        List<SportDetailData> newList = new ArrayList<>();
        if (null != dbList && dbList.size() > 0) {
            boolean isChange = false;
            for (int j = 0; j < dbList.size(); j++) {
                SportDetailData data = dbList.get(j);
                if (sportData.getSportTimes() == data.getSportTimes()) {
                    isChange = true;
                    sportData.setId(data.getId());
                    dbList.set(j, sportData);
                    break;
                }
            }
            if (!isChange) {
                newList.add(sportData);
            }
            if (newList.size() > 0) {
                dbList.addAll(newList);
            }
        } else {
            if (null == dbList)
                dbList = new ArrayList<>();
            dbList.add(sportData);
        }
        Collections.sort(dbList, (o1, o2) -> Long.compare(o2.getSportTimes(), o1.getSportTimes()));
        getDB().getSportDetailDataDao().insertOrReplaceInTx(dbList);
        return dbList;
    }

    /**
     * Merges temperature readings at minute precision, then writes the day's extremes and the
     * newest readings onto the summary.
     */
    @Override
    public TemperatureData saveTemperatureDataToDao(TemperatureData data) {
        List<TemperatureDetailData> source = data.getTemperatureDetails();
        List<TemperatureData> dataDB = getDB().getTemperatureDataDao().queryBuilder().
                where(TemperatureDataDao.Properties.Mid.eq(data.getMid()))
                .where(TemperatureDataDao.Properties.MacAddress.eq(data.getMacAddress()))
                .where(TemperatureDataDao.Properties.Timestamp.eq(data.getTimestamp()))
                .build().forCurrentThread().list();
        List<TemperatureDetailData> listDetail = getDB().getTemperatureDetailDataDao().queryBuilder()
                .where(TemperatureDetailDataDao.Properties.TemperatureDataDetailTimestamp.eq(data.getTemperatureDataDetailTimestamp()))
                .orderDesc(TemperatureDetailDataDao.Properties.Timestamp).build().forCurrentThread().list();
        if (null != listDetail && listDetail.size() > 0) {
            for (TemperatureDetailData detailData : source) {
                boolean isChange = false;
                for (int i = 0; i < listDetail.size(); i++) {
                    TemperatureDetailData temperatureDetailData = listDetail.get(i);
                    String newTime = DateUtils.seconds2Time(detailData.getTimestamp(), "yyyy-MM-dd HH:mm");
                    String oldTime = DateUtils.seconds2Time(temperatureDetailData.getTimestamp(), "yyyy-MM-dd HH:mm");
                    // Under the same-minute rule used for blood pressure, a matched stored row
                    // takes both incoming temperatures and the later timestamp.
                    if (oldTime.equals(newTime) && detailData.getTimestamp() >= temperatureDetailData.getTimestamp()) {
                        temperatureDetailData.setTemperature(detailData.getTemperature());
                        temperatureDetailData.setSurfaceTemperature(detailData.getSurfaceTemperature());
                        temperatureDetailData.setTimestamp(detailData.getTimestamp());
                        isChange = true;
                        break;
                    }
                }
                if (!isChange) {
                    listDetail.add(detailData);
                }
            }
            source = listDetail;
        }
        // Unlike the other saves, Integer.compare(difference, 0) sorts oldest first, so the last
        // entry is the newest and supplies the current readings below.
        Collections.sort(source, (o1, o2) -> Integer.compare((int) (o1.getTimestamp() - o2.getTimestamp()), 0));
        double minSur = 0;
        double maxSur = 0;
        double minTemp = 0;
        double maxTemp = 0;
        // Minimums are seeded from the first entry and maximums start at 0.0; with an empty list
        // all four stay 0.0 and are still written.
        for (int i = 0; i < source.size(); i++) {
            TemperatureDetailData detailData = source.get(i);
            if (i == 0) {
                minSur = detailData.getSurfaceTemperature();
                minTemp = detailData.getTemperature();
            } else {
                if (minSur > detailData.getSurfaceTemperature()) {
                    minSur = detailData.getSurfaceTemperature();
                }
                if (minTemp > detailData.getTemperature()) {
                    minTemp = detailData.getTemperature();
                }
            }
            if (maxSur < detailData.getSurfaceTemperature()) {
                maxSur = detailData.getSurfaceTemperature();
            }
            if (maxTemp < detailData.getTemperature()) {
                maxTemp = detailData.getTemperature();
            }
        }
        // When both the incoming and stored detail lists are empty, the current readings are left
        // as they are.
        if (source.size() > 0) {
            data.setTemperature(source.get(source.size() - 1).getTemperature());
            data.setSurfaceTemperature(source.get(source.size() - 1).getSurfaceTemperature());
        }
        data.setMaxSurfaceTemperature(maxSur);
        data.setMinSurfaceTemperature(minSur);
        data.setMaxTemperature(maxTemp);
        data.setMinTemperature(minTemp);
        getDB().getTemperatureDetailDataDao().insertOrReplaceInTx(source);
        if (null != dataDB && dataDB.size() > 0) {
            data.setId(dataDB.get(0).getId());
        }
        data.setTemperatureDetails(source);
        getDB().getTemperatureDataDao().insertOrReplaceInTx(data);
        return data;
    }
}
