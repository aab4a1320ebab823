/*
 * Reads and writes sport-detail records in the local greenDAO database reached through the
 * inherited getDB(). Both lookups run their query synchronously on the calling thread and wrap the
 * finished list in Flowable.just. The database work therefore happens when the method is called,
 * not when the stream is subscribed, and subscribers get one ready-made list.
 */
package com.galteLix.app.mvp.model;

import android.content.Context;

import com.galteLix.app.bean.dao.SportDetailData;
import com.galteLix.app.db.SportDetailDataDao;
import com.galteLix.app.mvp.Contract.SportDetailContract;

import io.reactivex.Flowable;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class SportDetailModel extends BluetoothDataModel implements SportDetailContract.ISportDetailModel {

    public SportDetailModel(Context context) {
        super(context);
    }

    @Override
    public Flowable<List<SportDetailData>> getSportDataFromDao(long sportTime, String mac) {
        SportDetailDataDao sportDetailDataDao = getDB().getSportDetailDataDao();
        QueryBuilder<SportDetailData> builder = sportDetailDataDao.queryBuilder();


        // Matches rows whose SportTimes equals sportTime; when nothing matches, the Flowable emits
        // an empty list.
        List builderList = builder
                .where(SportDetailDataDao.Properties.SportTimes.eq(sportTime))

                .build()
                .forCurrentThread()
                .list();

        return Flowable.just(builderList);
    }

    @Override
    public Flowable<List<SportDetailData>> getSportDataFromDao(long sportTime, String mac, long id) {
        SportDetailDataDao sportDetailDataDao = getDB().getSportDetailDataDao();
        QueryBuilder<SportDetailData> builder = sportDetailDataDao.queryBuilder();


        // Chained where clauses are combined with AND, so a row is returned only when both its
        // sport time and its id match.
        List builderList = builder
                .where(SportDetailDataDao.Properties.SportTimes.eq(sportTime))
                .where(SportDetailDataDao.Properties.Id.eq(id))

                .build()
                .forCurrentThread()
                .list();

        return Flowable.just(builderList);
    }

    @Override
    public void saveSportDataToDao(SportDetailData sportDetailData) {

        SportDetailDataDao sportDetailDataDao = getDB().getSportDetailDataDao();
        // greenDAO's saveInTx runs inside a transaction and updates the row if the entity already
        // has a key, otherwise it inserts a new one.
        sportDetailDataDao.saveInTx(sportDetailData);


    }
}
