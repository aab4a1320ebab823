/*
 * Shows the user's exercise history as a list grouped by month, with totals above it for duration,
 * session count, active days and calories. A presenter fetches the records, either all of them or
 * filtered by a sport type picked in a dialog. It answers through onResponseSportListData or
 * onResponseSportEmptyData, which rebuild mList and the month tabs. mList holds month header rows
 * (type 1), each followed by its session rows (type 2), or a single type 0 row when there is no
 * data. Picking a tab jumps the list to that month's header, and scrolling the list selects the
 * tab of the month near the top. Two one-shot flags stop each of these syncs from setting off the
 * other.
 */
package com.galteLix.app.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galteLix.app.R;
import com.galteLix.app.adapter.NewSportHistoryListAdapter;
import com.galteLix.app.base.BaseBluetoothDataActivity;
import com.galteLix.app.bean.SportListAdapterBean;
import com.galteLix.app.bean.dao.SportDetailData;
import com.galteLix.app.dialog.SelectSportTypeDialog;
import com.galteLix.app.mvp.Contract.SportContract;
import com.galteLix.app.mvp.presenter.SportPresenter;
import com.galteLix.app.tool.LogUtil;
import com.galteLix.app.tool.Utils;
import com.galteLix.app.tool.WindowUtils;
import com.galteLix.utils.DateUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NewSportHistoryListActivity extends BaseBluetoothDataActivity<SportContract.ISportPresenter> implements SportContract.ISportView, NewSportHistoryListAdapter.OnItemClickListener, TabLayout.OnTabSelectedListener {
    private static final String TAG = NewSportHistoryListActivity.class.getSimpleName();

    private RecyclerView mRecyclerView;

    /**
     * Flat row list handed to the adapter. It is always changed in place and then followed by
     * notifyDataSetChanged.
     */
    private List<SportListAdapterBean> mList = new ArrayList<>();
    private NewSportHistoryListAdapter mAdapter;

    private TabLayout mTabLayout;
    /**
     * One yyyyMM value per tab, in tab order, so a tab's position and indexOf(month) convert
     * between tabs and months.
     */
    private List<Integer> mTabLayoutList = new ArrayList<>();
    /**
     * Set just before the list is moved for a tab selection, so the next scroll-state callback is
     * skipped and does not re-select a tab.
     */
    private boolean stopRecyclerViewScroll = false;
    /**
     * Set just before a tab is selected to follow the list, so onTabSelected returns without
     * scrolling the list back.
     */
    private boolean stopTabLayoutScroll = false;

    private TextView mTitleTV;
    private SelectSportTypeDialog mSelectSportTypeDialog;
    private List<String> mSportTypeArray;

    private TextView mSumDurationTv;
    private TextView mSumCountTv;
    private TextView mSumDayTv;
    private TextView mSumCalorieTv;


    private Toolbar mToolbar;

    /**
     * Starts this screen with no extras; the data is loaded by the presenter in initData.
     */
    public static void startSportHistoryListActivity(Context context) {
        Intent intent = new Intent(context, NewSportHistoryListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_new_sport_history_list;
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.sport_history_list_recyclerView);
        mTitleTV = findViewById(R.id.sport_history_list_title);

        mSumDurationTv = findViewById(R.id.sport_history_list_sum_duration);
        mSumCountTv = findViewById(R.id.sport_history_list_sum_count);
        mSumDayTv = findViewById(R.id.sport_history_list_sum_day);
        mSumCalorieTv = findViewById(R.id.sport_history_list_sum_calorie);

        mTabLayout = findViewById(R.id.sport_history_list_tabLayout);
        mToolbar = findViewById(R.id.sport_history_list_toolbar);
        ImageView sport_history_list_bg = findViewById(R.id.sport_history_list_bg);
        ConstraintLayout sport_history_list_data_layout = findViewById(R.id.sport_history_list_data_layout);
        CollapsingToolbarLayout sport_history_list_collapsingLayout = findViewById(R.id.sport_history_list_collapsingLayout);
        ConstraintLayout sport_history_list_title_rel = findViewById(R.id.sport_history_list_title_rel);
        AppBarLayout sport_history_list_appBar = findViewById(R.id.sport_history_list_appBar);
        findViewById(R.id.sport_history_list_back).setOnClickListener(this);
        findViewById(R.id.sport_history_list_title_down).setOnClickListener(this);
        mTabLayout.addOnTabSelectedListener(this);
        mTitleTV.setOnClickListener(this);
        // The status bar height is added to each fixed dp size below so the header content clears
        // the status bar. For example, the app bar becomes 340dp plus that height.
        int statusBarHeight = ImmersionBar.getStatusBarHeight(this);


        ViewGroup.LayoutParams layoutParams = sport_history_list_appBar.getLayoutParams();
        layoutParams.height = WindowUtils.dipToPx(mContext, 340) + statusBarHeight;


        ViewGroup.LayoutParams parms = sport_history_list_collapsingLayout.getLayoutParams();
        parms.height = WindowUtils.dipToPx(mContext, 300) + statusBarHeight;
        ViewGroup.LayoutParams lparams = mToolbar.getLayoutParams();
        lparams.height = WindowUtils.dipToPx(mContext, 50) + statusBarHeight;
        // Pushes the title row down by the status bar height so it is not drawn under the bar.
        ViewGroup.MarginLayoutParams linearParams = (ViewGroup.MarginLayoutParams) sport_history_list_title_rel.getLayoutParams();
        linearParams.topMargin = statusBarHeight;
        ViewGroup.LayoutParams layoutParams1 = sport_history_list_bg.getLayoutParams();
        layoutParams1.height = WindowUtils.dipToPx(mContext, 200) + statusBarHeight;
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) sport_history_list_data_layout.getLayoutParams();
        marginLayoutParams.topMargin = statusBarHeight + WindowUtils.dipToPx(mContext, 50);

        /**
         ** 折叠的时候，修改标题栏
         **/
        sport_history_list_appBar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // The toolbar background is set only on the move from fully expanded (offset 0) to any
            // other offset, not on every offset change. Returning to offset 0 makes it transparent
            // again.
            if (verticalOffset != 0) {
                if (lastVerticalOffset == 0) {
                    mToolbar.setBackgroundResource(R.drawable.bg_device_title);
                }
            } else {
                mToolbar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_00000000));
            }
            lastVerticalOffset = verticalOffset;
        });


        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Consumes the flag set by a tab-driven jump, so that scroll does not feed back
                // into tab selection.
                if (stopRecyclerViewScroll) {
                    stopRecyclerViewScroll = false;
                    return;
                }

                RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    // Position 0 is skipped. If the month has no tab, indexOf gives -1 and
                    // getTabAt returns null, which the null check below covers.
                    if (firstVisiblePosition < mList.size() && firstVisiblePosition > 0) {
                        SportListAdapterBean adapterBean = mList.get(firstVisiblePosition);
                        int month = adapterBean.getMonth();
                        int index = mTabLayoutList.indexOf(month);
                        TabLayout.Tab tab = mTabLayout.getTabAt(index);
                        if (tab != null && !tab.isSelected()) {
                            // Set before select() so onTabSelected ignores this selection.
                            stopTabLayoutScroll = true;
                            tab.select();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Offset seen by the previous app bar callback, used to detect the first change away from
     * fully expanded.
     */
    private int lastVerticalOffset;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Starts on the all-sports label. The dialog callback compares against this same string to
        // decide whether to filter.
        mTitleTV.setText(getString(R.string.string_history_all_sport));
        mAdapter = new NewSportHistoryListAdapter(this, mList);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);

        // Totals show 0 until the presenter answers.
        mSumDurationTv.setText("0");
        mSumCountTv.setText("0");
        mSumDayTv.setText("0");
        mSumCalorieTv.setText("0");

        if (mPresenter != null) {
            // Unfiltered request; the answer arrives in onResponseSportListData or
            // onResponseSportEmptyData.
            mPresenter.requestSportDataList();
        }
    }

    @Override
    public boolean isUseToolbar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();

        if (id == R.id.sport_history_list_back) {

            finish();

        } else if (id == R.id.sport_history_list_title_down || id == R.id.sport_history_list_title) {

            // The dialog receives the current title as its selection and returns the chosen label
            // as s.
            mSelectSportTypeDialog = new SelectSportTypeDialog(this, mTitleTV.getText().toString(), s -> {
                mSportTypeArray = Arrays.asList(getResources().getStringArray(R.array.sport_detail_type));
                mTitleTV.setText(s);
                mSelectSportTypeDialog.dismiss();
                mSelectSportTypeDialog = null;

                // The all-sports label requests everything. Any other label that appears in
                // sport_detail_type requests that label's array index as the type filter. A label
                // not in the array only changes the title.
                if (s.equals(getString(R.string.string_history_all_sport))) {

                    if (mPresenter != null)
                        mPresenter.requestSportDataList();

                } else {
                    if (mSportTypeArray.contains(s)) {
                        if (mPresenter != null)
                            mPresenter.requestSportDataList(mSportTypeArray.indexOf(s));
                    }
                }
            });
            mSelectSportTypeDialog.show(getSupportFragmentManager(), "select");

        }

    }

    @Override
    protected SportContract.ISportPresenter createPresenter() {
        return new SportPresenter(this);
    }


    @Override
    public void onResponseSportListData(List<SportDetailData> data) {
        super.onResponseSportListData(data);

        // Sorts by year and month ("yyyyMM"), newest month first. The grouping loop below relies
        // on this order for the order of the tabs and headers.
        Collections.sort(data, (o1, o2) -> {
            int i = Integer.parseInt(DateUtils.seconds2Time(o2.getSportTimes(), "yyyyMM"));
            int j = Integer.parseInt(DateUtils.seconds2Time(o1.getSportTimes(), "yyyyMM"));
            return i - j;
        });

        LogUtil.d(TAG, "onResponseSportListData = " + data.toString());

        mTabLayout.setVisibility(View.VISIBLE);
        // Old tabs and rows are cleared first so a reload or a new filter does not append to the
        // previous result.
        mTabLayout.removeAllTabs();
        mTabLayoutList.clear();
        if (!mList.isEmpty()) {
            mList.clear();
            mAdapter.notifyDataSetChanged();
        }

        List<String> sumDayList = new ArrayList<>();
        List<Integer> monthList = new ArrayList<>();
        List<SportListAdapterBean> itemList = new ArrayList<>();
        int sumTimeMinute = 0;
        int sumTimes = 0;
        double sumCalorie = 0d;


        // For each record, the totals are updated and the month is checked. The first record of a
        // month triggers a full scan of data for that month, which sums its distance and builds
        // its session rows. The header row and those rows are then appended, and later records of
        // the same month are skipped. Example: two March 2024 records and one February 2024 record
        // give mList = [header 202403, item, item, header 202402, item] and mTabLayoutList =
        // [202403, 202402].
        for (int i = 0; i < data.size(); i++) {

            SportDetailData sportDetailData = data.get(i);
            sumTimeMinute += sportDetailData.getDuration();
            sumTimes++;
            sumCalorie += sportDetailData.getCalorie();

            String timeDay = DateUtils.seconds2Time(sportDetailData.getSportTimes(), "yyyy-MM-dd");
            String[] timeDays = timeDay.split("-");
            // Year and month as yyyyMM, taken from the "yyyy-MM-dd" text; time % 100 is the month
            // number 1 to 12, later used as month_array index minus one.
            int time = Integer.parseInt(timeDays[0] + timeDays[1]);

            // Active days are counted once per distinct yyyy-MM-dd string, so several sessions on
            // one day add 1.
            if (!sumDayList.contains(timeDay))
                sumDayList.add(timeDay);

            if (!monthList.contains(time)) {
                monthList.add(time);
                double sumDistance = 0d;

                for (SportDetailData sportDetailData1 : data) {
                    if (Integer.parseInt(DateUtils.seconds2Time(sportDetailData1.getSportTimes(), "yyyyMM")) == time) {
                        sumDistance += sportDetailData1.getDistance();
                        // Type 2 is a session row carrying its month and record; these are the
                        // rows that open the detail screen.
                        itemList.add(new SportListAdapterBean(2, time, sportDetailData1));
                    }
                }

                mTabLayoutList.add(time);

                // Type 1 is the month header with that month's distance sum. It is added before
                // its session rows so onTabSelected can find it as the first row of the month.
                mList.add(new SportListAdapterBean(1, sumDistance, time));
                mList.addAll(itemList);
                // Cleared so the next month starts with an empty buffer.
                itemList.clear();

            }
        }

        // Durations are summed in seconds and shown in hours. For example, 9000 seconds shows as
        // 2.5.
        mSumDurationTv.setText(String.valueOf(Utils.decimalTo2((float) sumTimeMinute / 3600, 2)));
        // Session count is the number of records, while the day count is the number of distinct
        // dates.
        mSumDayTv.setText(String.valueOf(sumDayList.size()));
        mSumCountTv.setText(String.valueOf(sumTimes));
        mSumCalorieTv.setText(String.valueOf(Utils.decimalTo2(sumCalorie, 2)));

        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        for (int i = 0; i < mTabLayoutList.size(); i++) {
            // Tab label from month_array. For example, 202403 % 100 = 3, so index 2 is used.
            mTabLayout.addTab(mTabLayout.newTab().setText(
                    getResources().getStringArray(R.array.month_array)[mTabLayoutList.get(i) % 100 - 1]));
        }
        // Notifies the adapter of the rebuilt list.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResponseSportEmptyData() {
        super.onResponseSportEmptyData();
        mSumDurationTv.setText("0");
        mSumCountTv.setText("0");
        mSumDayTv.setText("0");
        mSumCalorieTv.setText("0");

        mTabLayoutList.clear();
        mTabLayout.removeAllTabs();
        // Tabs are hidden when there is nothing to group.
        mTabLayout.setVisibility(View.GONE);
        if (!mList.isEmpty()) {
            mList.clear();
            mAdapter.notifyDataSetChanged();
        }
        // A single type 0 row, with zero distance and month 0, stands in for the list so the
        // adapter has a row to render for the empty state.
        mList.add(new SportListAdapterBean(0, 0d, 0));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResponseSportData(double distance) {

    }

    @Override
    public void onItemClick(List<SportListAdapterBean> list, int position) {
        // Only session rows open details; header and empty rows ignore clicks. The record's id and
        // start time are passed on.
        if (list.get(position).getType() == 2) {
            NewSportDetailActivity.startNewSportDetailActivity(mContext, list.get(position).getSportDetailData().getId(), list.get(position).getSportDetailData().getSportTimes());
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Selection made by the scroll listener, so the list is already at this month.
        if (stopTabLayoutScroll) {
            stopTabLayoutScroll = false;
            return;
        }
        // Tab position maps straight to its yyyyMM because tabs are added in mTabLayoutList order.
        int month = mTabLayoutList.get(tab.getPosition());

        for (int i = 0; i < mList.size(); i++) {
            SportListAdapterBean adapterBean = mList.get(i);
            // The first type 1 row with this month is its header; session rows share the month but
            // are skipped.
            if (adapterBean.getMonth() == month && adapterBean.getType() == 1) {
                smoothMoveToPosition(mRecyclerView, i);
                stopRecyclerViewScroll = true;
                break;
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    /**
     * Jumps the row to the top edge right away with offset 0 and flags the scroll so the scroll
     * listener does not re-select a tab. This works only with a LinearLayoutManager, which
     * initData always installs.
     */
    private void smoothMoveToPosition(RecyclerView recyclerView, final int position) {
        int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            linearLayoutManager.scrollToPositionWithOffset(position, 0);
            stopRecyclerViewScroll = true;
        }
    }

}
