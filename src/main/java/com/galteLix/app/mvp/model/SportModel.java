/*
 * Loads sport-detail records from the local greenDAO database, either all of them or those of one
 * sport type, with the latest sport time first. Each query runs synchronously when the method is
 * called, and the finished list is wrapped in Flowable.just. Subscribers therefore receive a
 * single list that has already been computed.
 */
package com.galteLix.app.mvp.model;

import android.content.Context;

import com.galteLix.app.bean.dao.SportDetailData;
import com.galteLix.app.db.SportDetailDataDao;
import com.galteLix.app.mvp.Contract.SportContract;

import io.reactivex.Flowable;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class SportModel extends BluetoothDataModel implements SportContract.ISportModel {

    public SportModel(Context context) {
        super(context);
    }


    @Override
    public Flowable<List<SportDetailData>> getAllSportDataFromDao() {
        SportDetailDataDao sportDetailDataDao = getDB().getSportDetailDataDao();
        QueryBuilder<SportDetailData> builder = sportDetailDataDao.queryBuilder();


        // With no filter every stored row is loaded, and orderDesc on SportTimes puts the latest
        // records first.
        List builderList = builder
                .orderDesc(SportDetailDataDao.Properties.SportTimes)
                .build()
                .forCurrentThread()
                .list();

        return Flowable.just(builderList);
    }

    @Override
    public Flowable<List<SportDetailData>> getSportDataFromDao(int sportType) {

        SportDetailDataDao sportDetailDataDao = getDB().getSportDetailDataDao();


        QueryBuilder<SportDetailData> builder = sportDetailDataDao.queryBuilder();


        // Uses the same descending order but keeps only rows whose SportType equals sportType; a
        // type with no rows yields an empty list.
        List builderList = builder
                .where(SportDetailDataDao.Properties.SportType.eq(sportType))
                .orderDesc(SportDetailDataDao.Properties.SportTimes)
                .build()
                .forCurrentThread()
                .list();

        return Flowable.just(builderList);

    }

}
