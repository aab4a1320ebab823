/*
 * Stores one sport-detail record and replaces an earlier row for the same mid, sport type, saved
 * device mac and sport time instead of adding a duplicate. It queries the candidates with greenDAO
 * and copies the id of a matching row onto the new record. insertOrReplace then writes the record,
 * and the row id it returns is set back on the record before the record is emitted.
 */
package com.galteLix.app.mvp.model;

import android.content.Context;

import com.galteLix.app.bean.dao.SportDetailData;
import com.galteLix.app.db.SportDetailDataDao;
import com.galteLix.app.mvp.Contract.SportServiceContract;
import com.galteLix.utils.SPUtils;

import io.reactivex.Flowable;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class SportServiceModel extends BluetoothDataModel implements SportServiceContract.ISportServiceModel {

    public SportServiceModel(Context context) {
        super(context);
    }

    @Override
    public Flowable<SportDetailData> saveSportDataToDao(SportDetailData sportDetailData) {

        long id=0;

        // The mac comes from shared preferences, not from the record, so candidates are limited to
        // rows saved for the device stored under the key mac.
        String mac_last = (String) SPUtils.get(mContext, "mac", "");
        SportDetailDataDao sportDetailDataDao = getDB()
                .getSportDetailDataDao();

        QueryBuilder<SportDetailData> builder = sportDetailDataDao.queryBuilder();


        List<SportDetailData> builderList = builder
                .where(SportDetailDataDao.Properties.Mid.eq(sportDetailData.getMid()))
                .where(SportDetailDataDao.Properties.SportType.eq(sportDetailData.getSportType()))
                .where(SportDetailDataDao.Properties.Mac.eq(mac_last))
                .build()
                .forCurrentThread()
                .list();

        // Reuse the id of an existing record with the same sport time so it gets replaced
        if(builderList!=null && builderList.size()>0){
            for (int i = 0; i < builderList.size(); i++){
                SportDetailData where_data=builderList.get(i);
                // The first candidate with the same sport time wins. Its id makes the following
                // insertOrReplace overwrite that row instead of inserting a second one.
                if( sportDetailData.getSportTimes()==where_data.getSportTimes()){
                    id = where_data.getId();
                    sportDetailData.setId(id);
                    break;
                }
            }
        }


        // When no id was copied, the write uses whatever id the record already carried;
        // insertOrReplace returns the row id in either case.
        id = getDB().getSportDetailDataDao().insertOrReplace(sportDetailData);

        // Setting the returned id means the emitted record refers to the row actually stored.
        sportDetailData.setId(id);

        return Flowable.just(sportDetailData);

    }

}
