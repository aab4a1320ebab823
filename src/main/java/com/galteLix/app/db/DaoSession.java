/*
 * Builds one DAO per entity for a single database session and exposes each through a getter. For
 * every DAO class, the constructor copies the DaoConfig that DaoMaster registered and gives the
 * copy an identity scope of the requested type. It then constructs the DAO on that copy with this
 * session, and registers the DAO under its entity class so the base session can route generic
 * calls by entity type. All configs and DAOs are final and last as long as the session, so each
 * getter always returns the same instance.
 */
package com.galteLix.app.db;

import java.util.Map;

import com.galteLix.app.bean.dao.StepData;
import com.galteLix.app.bean.dao.StepDetailData;
import com.galteLix.app.bean.dao.SleepData;
import com.galteLix.app.bean.dao.SleepDetailData;
import com.galteLix.app.bean.dao.HeartData;
import com.galteLix.app.bean.dao.HeartDetailData;
import com.galteLix.app.bean.dao.BloodData;
import com.galteLix.app.bean.dao.BloodDetailData;
import com.galteLix.app.bean.dao.OxygenData;
import com.galteLix.app.bean.dao.OxygenDetailData;
import com.galteLix.app.bean.dao.TemperatureData;
import com.galteLix.app.bean.dao.TemperatureDetailData;
import com.galteLix.app.bean.dao.SportDetailData;
import com.galteLix.app.bean.dao.AlarmClockData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO per entity for a database session.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the registered configurations. Each copy holds this session's entity
     * cache, so two sessions never share cached objects.
     */
    private final DaoConfig stepDataDaoConfig;
    private final DaoConfig stepDetailDataDaoConfig;
    private final DaoConfig sleepDataDaoConfig;
    private final DaoConfig sleepDetailDataDaoConfig;
    private final DaoConfig heartDataDaoConfig;
    private final DaoConfig heartDetailDataDaoConfig;
    private final DaoConfig bloodDataDaoConfig;
    private final DaoConfig bloodDetailDataDaoConfig;
    private final DaoConfig oxygenDataDaoConfig;
    private final DaoConfig oxygenDetailDataDaoConfig;
    private final DaoConfig temperatureDataDaoConfig;
    private final DaoConfig temperatureDetailDataDaoConfig;
    private final DaoConfig sportDetailDataDaoConfig;
    private final DaoConfig alarmClockDataDaoConfig;

    /**
     * Created once in the constructor. DAOs that keep the session, such as HeartDataDao, hand it
     * to the entities they attach.
     */
    private final StepDataDao stepDataDao;
    private final StepDetailDataDao stepDetailDataDao;
    private final SleepDataDao sleepDataDao;
    private final SleepDetailDataDao sleepDetailDataDao;
    private final HeartDataDao heartDataDao;
    private final HeartDetailDataDao heartDetailDataDao;
    private final BloodDataDao bloodDataDao;
    private final BloodDetailDataDao bloodDetailDataDao;
    private final OxygenDataDao oxygenDataDao;
    private final OxygenDetailDataDao oxygenDetailDataDao;
    private final TemperatureDataDao temperatureDataDao;
    private final TemperatureDetailDataDao temperatureDetailDataDao;
    private final SportDetailDataDao sportDetailDataDao;
    private final AlarmClockDataDao alarmClockDataDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base class keeps db, and every DAO built here reads and writes through it.
        super(db);

        // clone gives this session its own config, so the identity scope set next belongs to this
        // session only. If DaoMaster did not register a DAO class, get returns null and this line
        // throws a NullPointerException.
        stepDataDaoConfig = daoConfigMap.get(StepDataDao.class).clone();
        // The scope type decides caching. With IdentityScopeType.None no cache is created, and
        // each load builds a new entity object.
        stepDataDaoConfig.initIdentityScope(type);

        // The same clone-then-scope pair is repeated for every entity. A new entity needs both
        // lines, plus its DAO construction and registration below.
        stepDetailDataDaoConfig = daoConfigMap.get(StepDetailDataDao.class).clone();
        stepDetailDataDaoConfig.initIdentityScope(type);

        sleepDataDaoConfig = daoConfigMap.get(SleepDataDao.class).clone();
        sleepDataDaoConfig.initIdentityScope(type);

        sleepDetailDataDaoConfig = daoConfigMap.get(SleepDetailDataDao.class).clone();
        sleepDetailDataDaoConfig.initIdentityScope(type);

        heartDataDaoConfig = daoConfigMap.get(HeartDataDao.class).clone();
        heartDataDaoConfig.initIdentityScope(type);

        heartDetailDataDaoConfig = daoConfigMap.get(HeartDetailDataDao.class).clone();
        heartDetailDataDaoConfig.initIdentityScope(type);

        bloodDataDaoConfig = daoConfigMap.get(BloodDataDao.class).clone();
        bloodDataDaoConfig.initIdentityScope(type);

        bloodDetailDataDaoConfig = daoConfigMap.get(BloodDetailDataDao.class).clone();
        bloodDetailDataDaoConfig.initIdentityScope(type);

        oxygenDataDaoConfig = daoConfigMap.get(OxygenDataDao.class).clone();
        oxygenDataDaoConfig.initIdentityScope(type);

        oxygenDetailDataDaoConfig = daoConfigMap.get(OxygenDetailDataDao.class).clone();
        oxygenDetailDataDaoConfig.initIdentityScope(type);

        temperatureDataDaoConfig = daoConfigMap.get(TemperatureDataDao.class).clone();
        temperatureDataDaoConfig.initIdentityScope(type);

        temperatureDetailDataDaoConfig = daoConfigMap.get(TemperatureDetailDataDao.class).clone();
        temperatureDetailDataDaoConfig.initIdentityScope(type);

        sportDetailDataDaoConfig = daoConfigMap.get(SportDetailDataDao.class).clone();
        sportDetailDataDaoConfig.initIdentityScope(type);

        alarmClockDataDaoConfig = daoConfigMap.get(AlarmClockDataDao.class).clone();
        alarmClockDataDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its scope. Each DAO gets this session
        // while the constructor is still running, so a DAO constructor that called a getter here
        // would see null for any DAO not yet assigned.
        stepDataDao = new StepDataDao(stepDataDaoConfig, this);
        stepDetailDataDao = new StepDetailDataDao(stepDetailDataDaoConfig, this);
        sleepDataDao = new SleepDataDao(sleepDataDaoConfig, this);
        sleepDetailDataDao = new SleepDetailDataDao(sleepDetailDataDaoConfig, this);
        heartDataDao = new HeartDataDao(heartDataDaoConfig, this);
        heartDetailDataDao = new HeartDetailDataDao(heartDetailDataDaoConfig, this);
        bloodDataDao = new BloodDataDao(bloodDataDaoConfig, this);
        bloodDetailDataDao = new BloodDetailDataDao(bloodDetailDataDaoConfig, this);
        oxygenDataDao = new OxygenDataDao(oxygenDataDaoConfig, this);
        oxygenDetailDataDao = new OxygenDetailDataDao(oxygenDetailDataDaoConfig, this);
        temperatureDataDao = new TemperatureDataDao(temperatureDataDaoConfig, this);
        temperatureDetailDataDao = new TemperatureDetailDataDao(temperatureDetailDataDaoConfig, this);
        sportDetailDataDao = new SportDetailDataDao(sportDetailDataDaoConfig, this);
        alarmClockDataDao = new AlarmClockDataDao(alarmClockDataDaoConfig, this);

        // Maps each entity class to its DAO. Base-session calls that take only an entity or an
        // entity class find their DAO here, so an entity left out of this list cannot be used
        // through those calls.
        registerDao(StepData.class, stepDataDao);
        registerDao(StepDetailData.class, stepDetailDataDao);
        registerDao(SleepData.class, sleepDataDao);
        registerDao(SleepDetailData.class, sleepDetailDataDao);
        registerDao(HeartData.class, heartDataDao);
        registerDao(HeartDetailData.class, heartDetailDataDao);
        registerDao(BloodData.class, bloodDataDao);
        registerDao(BloodDetailData.class, bloodDetailDataDao);
        registerDao(OxygenData.class, oxygenDataDao);
        registerDao(OxygenDetailData.class, oxygenDetailDataDao);
        registerDao(TemperatureData.class, temperatureDataDao);
        registerDao(TemperatureDetailData.class, temperatureDetailDataDao);
        registerDao(SportDetailData.class, sportDetailDataDao);
        registerDao(AlarmClockData.class, alarmClockDataDao);
    }

    /**
     * Returns the DAO created for this session. A different session has its own DAO objects, each
     * with its own cache.
     */
    public StepDataDao getStepDataDao() {
        return stepDataDao;
    }

    public StepDetailDataDao getStepDetailDataDao() {
        return stepDetailDataDao;
    }

    public SleepDataDao getSleepDataDao() {
        return sleepDataDao;
    }

    public SleepDetailDataDao getSleepDetailDataDao() {
        return sleepDetailDataDao;
    }

    public HeartDataDao getHeartDataDao() {
        return heartDataDao;
    }

    public HeartDetailDataDao getHeartDetailDataDao() {
        return heartDetailDataDao;
    }

    /**
     * BloodDataDao and BloodDetailDataDao are separate objects. Rows in the detail table are
     * looked up by bloodDetailTimestamp through the detail DAO's query method.
     */
    public BloodDataDao getBloodDataDao() {
        return bloodDataDao;
    }

    public BloodDetailDataDao getBloodDetailDataDao() {
        return bloodDetailDataDao;
    }

    public OxygenDataDao getOxygenDataDao() {
        return oxygenDataDao;
    }

    public OxygenDetailDataDao getOxygenDetailDataDao() {
        return oxygenDetailDataDao;
    }

    public TemperatureDataDao getTemperatureDataDao() {
        return temperatureDataDao;
    }

    public TemperatureDetailDataDao getTemperatureDetailDataDao() {
        return temperatureDetailDataDao;
    }

    public SportDetailDataDao getSportDetailDataDao() {
        return sportDetailDataDao;
    }

    public AlarmClockDataDao getAlarmClockDataDao() {
        return alarmClockDataDao;
    }

}
