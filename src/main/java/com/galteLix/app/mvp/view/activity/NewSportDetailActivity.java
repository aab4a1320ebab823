/*
 * Shows one saved sport, found by the id and start time passed in the intent: a summary, the track
 * on the map and charts for pace per kilometre, altitude per minute and calories per minute.
 * initData asks the presenter for the record, and onResponseSportDataSuccess fills the views; the
 * helpers parse the stored comma-joined strings into numbers or map points. Each chart section is
 * made visible only when its detail string holds at least one number.
 */
package com.galteLix.app.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.galteLix.app.R;
import com.galteLix.app.base.BaseBluetoothDataActivity;
import com.galteLix.app.bean.dao.SportDetailData;
import com.galteLix.app.mvp.Contract.SportDetailContract;
import com.galteLix.app.mvp.presenter.SportDetailPresenter;
import com.galteLix.app.tool.Utils;
import com.galteLix.app.widgets.LChartView;
import com.galteLix.utils.DateUtils;
import com.galteLix.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One saved sport (phone or band): summary, track and the per-kilometre / per-minute charts.
 */
public class NewSportDetailActivity extends BaseBluetoothDataActivity<SportDetailContract.ISportDetailPresenter>
        implements SportDetailContract.ISportDetailView {

    /**
     * Record id and sport start time from the intent; both default to 0 when missing.
     */
    private long mId;
    private long mSportTimes;
    private MapView mMapView;

    public static void startNewSportDetailActivity(Context context, long id, long sportTimes) {
        Intent starter = new Intent(context, NewSportDetailActivity.class);
        starter.putExtra("id", id);
        starter.putExtra("sportTimes", sportTimes);
        context.startActivity(starter);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_new_sport_detail;
    }

    @Override
    protected SportDetailContract.ISportDetailPresenter createPresenter() {
        return new SportDetailPresenter(this);
    }

    @Override
    public boolean isUseToolbar() {
        return false;
    }

    @Override
    protected void initParams(Intent argument) {
        mId = argument.getLongExtra("id", 0);
        mSportTimes = argument.getLongExtra("sportTimes", 0);
    }

    @Override
    protected void initView() {
        mMapView = findViewById(R.id.sport_detail_mapView);
        findViewById(R.id.sport_detail_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mMapView.onCreate(savedInstanceState);
        // The presenter's second form takes (sport time, id) and asks the model for the record
        // with both.
        mPresenter.requestSportData(mSportTimes, mId);
    }

    @Override
    public void onResponseSportDataSuccess(SportDetailData data) {
        String[] types = getResources().getStringArray(R.array.sport_detail_type);
        int type = data.getSportType();
        // An out-of-range sport type falls back to the first title, e.g. type 7 with five titles
        // shows title 0.
        setText(R.id.sport_detail_title, types[type >= 0 && type < types.length ? type : 0]);
        setText(R.id.sport_detail_user_name, (String) SPUtils.get(mContext, SPUtils.USER_NAME, getString(R.string.string_sport_user)));
        setText(R.id.sport_detail_time, DateUtils.seconds2Time(data.getSportTimes(), "yyyy-MM-dd HH:mm:ss"));
        setText(R.id.sport_detail_distance, String.valueOf(Utils.decimalTo2(data.getDistance() / 1000.0, 2)));

        int duration = data.getDuration();
        int steps = data.getStepNumber();
        setText(R.id.sport_detail_data_1_tv, DateUtils.getTime(duration));
        setText(R.id.sport_detail_data_2_tv, Utils.getCurrentPace(data.getPace()));
        setText(R.id.sport_detail_data_3_tv, String.valueOf(Utils.decimalTo2(data.getSpeed(), 2)));
        setText(R.id.sport_detail_data_4_tv, String.valueOf(Utils.decimalTo2(data.getCalorie(), 2)));
        setText(R.id.sport_detail_data_5_tv, String.valueOf(steps));
        // Steps per minute in integer arithmetic, e.g. 3000 steps in 1500 s gives 120; zero
        // duration shows 0.
        setText(R.id.sport_detail_data_6_tv, String.valueOf(duration > 0 ? steps * 60 / duration : 0));
        // Distance times 100 over steps, e.g. 3000 and 4000 steps give 75; no steps shows 0.
        setText(R.id.sport_detail_data_7_tv, String.valueOf(steps > 0 ? Math.round(data.getDistance() * 100 / steps) : 0));

        showTrack(data.getSportTrajectoryDetails());

        // Pace per kilometre in seconds: the smallest is the fastest.
        double[] pace = values(data.getPaceDetails());
        if (pace.length > 0) {
            double[] s = stats(pace);
            // stats returns {min, max, average}, so the smallest pace (s[0]) fills the max label
            // and the largest (s[1]) the min label.
            setText(R.id.sport_detail_pace_chart_max, getString(R.string.string_max_pace) + " " + Utils.getCurrentPace((int) s[0]));
            // The average label uses the record's own pace, not the average of the per-kilometre
            // entries.
            setText(R.id.sport_detail_pace_chart_avg, getString(R.string.string_avg_pace) + " " + Utils.getCurrentPace(data.getPace()));
            setText(R.id.sport_detail_pace_chart_min, getString(R.string.string_min_pace) + " " + Utils.getCurrentPace((int) s[1]));
            ((LChartView) findViewById(R.id.sport_detail_pace_chart)).setSpeed(chart(pace));
            findViewById(R.id.sport_detail_pace_ll).setVisibility(View.VISIBLE);
        }
        // Altitude per minute in metres.
        double[] altitude = values(data.getAltitudeDetails());
        if (altitude.length > 0) {
            double[] s = stats(altitude);
            // For altitude the order is direct: max from s[1], average from s[2], min from s[0],
            // each with one decimal.
            setText(R.id.sport_detail_altitude_chart_max, getString(R.string.string_max_altitude) + " " + Utils.decimalTo2(s[1], 1));
            setText(R.id.sport_detail_altitude_chart_avg, getString(R.string.string_avg_altitude) + " " + Utils.decimalTo2(s[2], 1));
            setText(R.id.sport_detail_altitude_chart_min, getString(R.string.string_min_altitude) + " " + Utils.decimalTo2(s[0], 1));
            ((LChartView) findViewById(R.id.sport_detail_altitude_chart)).setClimbValue(chart(altitude));
            findViewById(R.id.sport_detail_altitude_ll).setVisibility(View.VISIBLE);
        }
        // Calories per minute.
        double[] calorie = values(data.getCalorieDetails());
        if (calorie.length > 0) {
            ((LChartView) findViewById(R.id.sport_detail_calorie_chart)).setCalorieValue(chart(calorie));
            findViewById(R.id.sport_detail_calorie_ll).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResponseSportDataFail() {
        showToast(getString(R.string.string_no_data));
    }

    /**
     * Sets the text of the TextView with this id; every id passed must be a TextView in this
     * layout.
     */
    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    /**
     * The track is stored as "lat|lng" pairs joined by commas (the band's ends with a comma).
     */
    private void showTrack(String track) {
        if (TextUtils.isEmpty(track)) {
            return;
        }
        List<LatLng> points = new ArrayList<>();
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        // split drops trailing empty strings, so a track ending in a comma leaves no empty last
        // entry.
        for (String s : track.split(",")) {
            String[] xy = s.split("\\|");
            if (xy.length < 2) {
                continue;
            }
            double lat = Double.parseDouble(xy[0]);
            double lng = Double.parseDouble(xy[1]);
            // 0,0 points are skipped, so they neither appear on the line nor widen the bounds.
            if (lat == 0 && lng == 0) {
                continue;
            }
            points.add(new LatLng(lat, lng));
            minLat = Math.min(minLat, lat);
            maxLat = Math.max(maxLat, lat);
            // The bounds start at the opposite extremes, so the first valid point sets all four.
            minLng = Math.min(minLng, lng);
            maxLng = Math.max(maxLng, lng);
        }
        if (points.isEmpty()) {
            return;
        }
        mMapView.getMap().addPolyline(new PolylineOptions().addAll(points).width(12f)
                .color(ContextCompat.getColor(mContext, R.color.color_FFAE00)));
        // The camera centres on the middle of the bounds, e.g. points at 22.5|113.9 and 22.6|114.0
        // give 22.55, 113.95, at a fixed zoom of 16.
        mMapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2), 16f));
    }

    /**
     * The numbers of a comma-joined detail string; entries that are not numbers are skipped.
     */
    private double[] values(String details) {
        List<Double> list = new ArrayList<>();
        if (!TextUtils.isEmpty(details)) {
            for (String s : details.split(",")) {
                try {
                    // Entries are trimmed first, so "1, 2,x" gives {1, 2}.
                    list.add(Double.parseDouble(s.trim()));
                } catch (NumberFormatException e) {
                    // e.g. the band's "05'30''" speed entries
                }
            }
        }
        double[] result = new double[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = list.get(i);
        }
        return result;
    }

    /**
     * {min, max, average}
     */
    private double[] stats(double[] v) {
        // Needs at least one value, as v[0] seeds min and max; every caller checks the length
        // first.
        double min = v[0], max = v[0], sum = 0;
        for (double d : v) {
            min = Math.min(min, d);
            max = Math.max(max, d);
            sum += d;
        }
        return new double[]{min, max, sum / v.length};
    }

    /**
     * Chart points: x is the 1-based kilometre or minute, y the value.
     */
    private List<LChartView.XyValueBean> chart(double[] v) {
        List<LChartView.XyValueBean> list = new ArrayList<>();
        for (int i = 0; i < v.length; i++) {
            LChartView.XyValueBean bean = new LChartView.XyValueBean();
            bean.setWidthX(i + 1);
            bean.setHeightY((float) v[i]);
            list.add(bean);
        }
        return list;
    }

    @Override
    protected void onResume() {
        super.onResume();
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
    }
}
