/*
 * Runs an outdoor sport screen on top of SportService: it starts the service, sends start, pause
 * and stop commands through EventBus, and redraws from the events the service posts. GPS events
 * update the figures and extend the track drawn on the map, time events update the clock, and
 * restore events rebuild the track and figures of an unfinished sport. Ending takes a long press
 * and a confirming dialog; with distance the screen waits for a save event and opens the saved
 * detail, without distance it just closes. Voice prompts at each whole kilometre use TextToSpeech
 * when turned on, and the map view receives every lifecycle call it needs.
 */
package com.galteLix.app.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.galteLix.app.R;
import com.galteLix.app.base.BaseActivity;
import com.galteLix.app.base.IPresenter;
import com.galteLix.app.bean.dao.SportDetailData;
import com.galteLix.app.common.MessageEvent;
import com.galteLix.app.common.SportConstants;
import com.galteLix.app.dialog.AlertDialog;
import com.galteLix.app.mvp.view.service.SportService;
import com.galteLix.app.tool.Utils;
import com.galteLix.utils.DateUtils;
import com.galteLix.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Outdoor sport screen: starts SportService, drives it with "cmd_start_sports" / "cmd_pause_sports" /
 * "send_stop_sport" and shows the time, distance, pace, calories and track it posts. A saved sport
 * opens its detail.
 */
public class NewSportActivity extends BaseActivity<IPresenter> {

    private MapView mMapView;
    private AMap mAMap;
    private Polyline mPolyline;
    /**
     * Track points in order; extended by "send_receive_gps" and replaced by
     * "send_receive_first_gps" or "reset_latLng".
     */
    private final List<LatLng> mPoints = new ArrayList<>();

    private TextView mDistanceTv, mTimeTv, mPaceTv, mCalorieTv;
    private View mStartIv, mPauseIv, mEndIv, mControlLayout, mLockIv;
    private TextView mVoiceTv;

    // distance in metres; at the end it tells whether the service will save anything
    private double mMile;
    /**
     * Latest pace text from the service, spoken in the kilometre prompt.
     */
    private String mPace = "";
    /**
     * Highest whole kilometre already announced, so each kilometre is spoken once.
     */
    private int mSpokenKm;
    private boolean mVoiceOn;
    /**
     * Created only when voice is first switched on and shut down in onDestroy.
     */
    private TextToSpeech mTts;

    public static void startNewSportActivity(Context context) {
        Intent starter = new Intent(context, NewSportActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_new_sport;
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    public boolean isUseToolbar() {
        return false;
    }

    @Override
    protected void initView() {
        mMapView = findViewById(R.id.map_sport_mapView);
        mDistanceTv = findViewById(R.id.map_sport_distance_tv);
        mTimeTv = findViewById(R.id.map_sport_time_tv);
        mPaceTv = findViewById(R.id.map_sport_pace_tv);
        mCalorieTv = findViewById(R.id.map_sport_calorie_tv);
        mStartIv = findViewById(R.id.sport_start_iv);
        mPauseIv = findViewById(R.id.sport_pause_iv);
        mEndIv = findViewById(R.id.sport_end_iv);
        mControlLayout = findViewById(R.id.sport_start_pause_layout);
        mLockIv = findViewById(R.id.sport_lock_iv);
        mVoiceTv = findViewById(R.id.sport_voice);

        mStartIv.setOnClickListener(this);
        mPauseIv.setOnClickListener(this);
        mEndIv.setOnClickListener(this);
        mVoiceTv.setOnClickListener(this);
        findViewById(R.id.sport_lock).setOnClickListener(this);
        // A short tap on end only shows a hint (see onClickView); the long press opens the end
        // dialog.
        mEndIv.setOnLongClickListener(v -> {
            showEndDialog();
            return true;
        });
        // The lock hides the controls, and only a long press on the lock icon brings them back, so
        // stray touches do nothing.
        mLockIv.setOnLongClickListener(v -> {
            setLocked(false);
            return true;
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        mDistanceTv.setText("0.00");
        mTimeTv.setText(DateUtils.getTime(0));
        mPaceTv.setText(Utils.getCurrentPace(0));
        mCalorieTv.setText("0.0");
        mVoiceOn = (boolean) SPUtils.get(mContext, "sport_voice", false);
        // Applies the saved setting to the button colour, writes it back and creates the speech
        // engine if voice is on.
        setVoice(mVoiceOn);
        // The service starts the sport in onCreate; with an unfinished sport it first reads the
        // snapshot and posts "reset_latLng" / "refresh_sport".
        ContextCompat.startForegroundService(mContext, new Intent(mContext, SportService.class));
        setRunning(true);
    }

    @Override
    public void onClickView(View v) {
        int id = v.getId();
        if (id == R.id.sport_pause_iv) {
            // The buttons are switched right away, not after a reply from the service.
            EventBus.getDefault().post(new MessageEvent("cmd_pause_sports"));
            setRunning(false);
        } else if (id == R.id.sport_start_iv) {
            EventBus.getDefault().post(new MessageEvent("cmd_start_sports"));
            setRunning(true);
        } else if (id == R.id.sport_end_iv) {
            Toast.makeText(mContext, getString(R.string.longClickEnd), Toast.LENGTH_SHORT).show();
        } else if (id == R.id.sport_lock) {
            setLocked(true);
        } else if (id == R.id.sport_voice) {
            setVoice(!mVoiceOn);
        }
    }

    /**
     * While running only pause shows; while paused start and end show, so the sport can only be
     * ended from the paused state.
     */
    private void setRunning(boolean running) {
        mPauseIv.setVisibility(running ? View.VISIBLE : View.GONE);
        mStartIv.setVisibility(running ? View.GONE : View.VISIBLE);
        mEndIv.setVisibility(running ? View.GONE : View.VISIBLE);
    }

    private void setLocked(boolean locked) {
        mControlLayout.setVisibility(locked ? View.GONE : View.VISIBLE);
        mLockIv.setVisibility(locked ? View.VISIBLE : View.GONE);
    }

    private void setVoice(boolean on) {
        mVoiceOn = on;
        mVoiceTv.setTextColor(ContextCompat.getColor(mContext, on ? R.color.color_FFAE00 : R.color.color_999999));
        SPUtils.put(mContext, "sport_voice", on);
        if (on && mTts == null) {
            // The init listener does nothing; speakKm only checks that the engine exists before
            // speaking.
            mTts = new TextToSpeech(mContext, status -> {
            });
        }
    }

    private void showEndDialog() {
        AlertDialog dialog = new AlertDialog(mContext).builder();
        dialog.setTitle(getString(R.string.stopRun));
        // Without distance the service saves nothing and just stops
        dialog.setMsg(getString(mMile > 0 ? R.string.endSaveRunData : R.string.no_run_data));
        dialog.setPositiveButton(getString(R.string.sure), v -> {
            EventBus.getDefault().post(new MessageEvent("send_stop_sport"));
            if (mMile > 0) {
                // With distance the service saves the sport and answers with "send_save_data_ok"
                // or "send_save_data_fail"; both hide the loading and close this screen.
                showLoading();
            } else {
                finish();
            }
        });
        dialog.setNegativeButton(getString(R.string.cancel), v -> {
        });
        dialog.show();
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        if (event == null) {
            return;
        }
        String message = event.getMessage();
        if ("send_receive_time".equals(message)) {
            Bundle bundle = (Bundle) event.getObject();
            // The service count is a long; it is cast to int before formatting as a duration.
            mTimeTv.setText(DateUtils.getTime((int) bundle.getLong(SportConstants.SPORT_SERVICE_COUNT)));
        } else if ("send_receive_gps".equals(message)) {
            Bundle bundle = (Bundle) event.getObject();
            showData(bundle);
            // The first fix is not part of the track; "send_receive_first_gps" starts it
            LatLng latLng = new LatLng(bundle.getDouble(SportConstants.SPORT_SERVICE_LAT_GPS),
                    bundle.getDouble(SportConstants.SPORT_SERVICE_LNG_GPS));
            // A point is added only once the track has started, and a fix equal to the last point
            // is dropped so standing still adds no duplicates.
            if (!mPoints.isEmpty() && !mPoints.get(mPoints.size() - 1).equals(latLng)) {
                mPoints.add(latLng);
            }
            // The map is redrawn and recentred on every fix, even when no point was added.
            showTrack(latLng);
            speakKm();
        } else if ("send_receive_first_gps".equals(message)) {
            mPoints.clear();
            mPoints.add((LatLng) event.getObject());
            showTrack((LatLng) event.getObject());
        } else if ("reset_latLng".equals(message)) {
            mPoints.clear();
            // An unfinished sport's saved track replaces the current points, and the camera moves
            // to its last point.
            mPoints.addAll((List<LatLng>) event.getObject());
            showTrack(mPoints.get(mPoints.size() - 1));
        } else if ("refresh_sport".equals(message)) {
            showData((Bundle) event.getObject());
            // Sets the announced kilometre from the restored distance, e.g. 2350 m gives 2, so the
            // next prompt comes at 3 km and passed kilometres are not spoken again.
            mSpokenKm = (int) (mMile / 1000);
        } else if ("send_save_data_ok".equals(message)) {
            hideLoading();
            SportDetailData data = (SportDetailData) event.getObject();
            // The saved record's id and start time open its detail, which loads the record from
            // them.
            NewSportDetailActivity.startNewSportDetailActivity(mContext, data.getId(), data.getSportTimes());
            finish();
        } else if ("send_save_data_fail".equals(message)) {
            hideLoading();
            Toast.makeText(mContext, getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void showData(Bundle bundle) {
        // mMile is kept as well as shown, because the end dialog and the kilometre prompt read it.
        mMile = bundle.getDouble(SportConstants.SPORT_SERVICE_MILE);
        mPace = bundle.getString(SportConstants.SPORT_SERVICE_PACE);
        // Metres are shown as kilometres with two decimals, e.g. 2350 m shows 2.35; calories use
        // one decimal.
        mDistanceTv.setText(String.valueOf(Utils.decimalTo2(mMile / 1000, 2)));
        mPaceTv.setText(mPace);
        mCalorieTv.setText(String.valueOf(Utils.decimalTo2(bundle.getDouble(SportConstants.SPORT_SERVICE_CALORIE), 1)));
    }

    private void showTrack(LatLng center) {
        // The polyline is added once and later only given the new point list, so the map never
        // holds more than one track line.
        if (mPolyline == null) {
            mPolyline = mAMap.addPolyline(new PolylineOptions().addAll(mPoints).width(12f)
                    .color(ContextCompat.getColor(mContext, R.color.color_FFAE00)));
        } else {
            mPolyline.setPoints(mPoints);
        }
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 17f));
    }

    /**
     * Voice prompt: distance and pace at every finished kilometre.
     */
    private void speakKm() {
        int km = (int) (mMile / 1000);
        // Fires only when the whole-kilometre count goes up, e.g. from 2999 m to 3001 m speaks
        // "3"; the count is recorded even with voice off, so switching voice on later does not
        // speak old kilometres.
        if (km > mSpokenKm) {
            mSpokenKm = km;
            if (mVoiceOn && mTts != null) {
                // QUEUE_ADD keeps an unfinished prompt from being cut off, and the utterance id is
                // "km" plus the kilometre.
                mTts.speak(km + " " + getString(R.string.string_kilometer) + ", " + getString(R.string.string_pace)
                        + " " + mPace, TextToSpeech.QUEUE_ADD, null, "km" + km);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not end the sport; the screen only goes to the background
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The AMap MapView needs the activity's resume, pause, save and destroy calls forwarded to
        // it, as done in these lifecycle methods.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        if (mTts != null) {
            // Releases the speech engine if voice was ever switched on.
            mTts.shutdown();
        }
    }
}
