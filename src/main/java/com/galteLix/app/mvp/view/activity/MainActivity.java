/*
 * Home screen with three tabs (today, dial, device) in a ViewPager, where the middle page depends
 * on the bound band's name stored under "deviceName". Tab and pager listeners keep both in step,
 * initFragments builds the pages, and checkDialFragment rebuilds them only when a connect or
 * unbind changes which dial page applies. The presenter's firmware answers drive the small "new"
 * badge on the device tab.
 */
package com.galteLix.app.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galteLix.app.R;
import com.galteLix.app.adapter.BaseFragmentPagerAdapter;
import com.galteLix.app.base.BaseBluetoothDataActivity;
import com.galteLix.app.http.bean.FirmwareBean;
import com.galteLix.app.mvp.Contract.MainContract;
import com.galteLix.app.mvp.presenter.MainPresenter;
import com.galteLix.app.mvp.view.fragment.DeviceFragment;
import com.galteLix.app.mvp.view.fragment.DialFragment;
import com.galteLix.app.mvp.view.fragment.NewDialFragment;
import com.galteLix.app.mvp.view.fragment.TodayFragment;
import com.galteLix.utils.SPUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：今日、表盘、设备三个标签页
 */
public class MainActivity extends BaseBluetoothDataActivity<MainContract.IMainPresenter> implements MainContract.IMainView {
    /**
     * Icons in tab order; the index matches mTabTitles and the fragment list.
     */
    private static final int[] TAB_ICONS = {R.drawable.sel_main_tab_today, R.drawable.sel_main_tab_dial, R.drawable.sel_main_tab_device};
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private ImageView mDeviceNewIv;
    private String[] mTabTitles;
    /**
     * Which dial page the current adapter holds; checkDialFragment compares it with the stored
     * band name to decide whether to rebuild.
     */
    private boolean mBundledDial;

    public static void startMainActivity(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.viewPager);
        mDeviceNewIv = findViewById(R.id.tab_mydevice_image);
        mTabTitles = new String[]{getString(R.string.today), getString(R.string.string_dial), getString(R.string.string_device)};
        for (int i = 0; i < mTabTitles.length; i++) {
            // Each tab gets a custom view so it can show an icon above its title.
            View tabView = LayoutInflater.from(mContext).inflate(R.layout.customer_tab_layout_item, mTabLayout, false);
            ((ImageView) tabView.findViewById(R.id.icon)).setImageResource(TAB_ICONS[i]);
            ((TextView) tabView.findViewById(R.id.text)).setText(mTabTitles[i]);
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(tabView));
        }
        // With three pages the limit is 2, so all pages stay created and keep their state while
        // switching tabs.
        mViewPager.setOffscreenPageLimit(mTabTitles.length - 1);
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        // The two listeners link in both directions: swiping selects the tab and tapping a tab
        // moves the pager.
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        initFragments();
    }

    @Override
    protected MainContract.IMainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    public boolean isUseToolbar() {
        return false;
    }

    /**
     * The bundled dials (DialFragment) serve the IW300 and LW25 bands; any other band gets the dial
     * market. The pages are built again when the bound band changes.
     */
    private void initFragments() {
        mBundledDial = isBundledDialDevice();
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new TodayFragment());
        fragmentList.add(mBundledDial ? new DialFragment() : new NewDialFragment());
        fragmentList.add(new DeviceFragment());
        // The current page is read before the adapter is replaced and restored after it, so a
        // rebuild leaves the user on the same tab; on the first call it is 0.
        int current = mViewPager.getCurrentItem();
        mViewPager.setAdapter(new BaseFragmentPagerAdapter(fragmentList, mTabTitles, getSupportFragmentManager()));
        mViewPager.setCurrentItem(current, false);
    }

    private boolean isBundledDialDevice() {
        // An empty default means no stored band, which matches neither name and so selects the
        // dial market page.
        String deviceName = (String) SPUtils.get(mContext, "deviceName", "");
        return "IW300".equalsIgnoreCase(deviceName) || "LW25".equalsIgnoreCase(deviceName);
    }

    /**
     * Rebuilds the pages only when the kind of dial page changes, e.g. after unbinding a band that
     * used the bundled dials.
     */
    private void checkDialFragment() {
        if (mBundledDial != isBundledDialDevice()) {
            initFragments();
        }
    }

    /**
     * 切换到设备页
     */
    public void chooseDeviceFragment() {
        // Index 2 is the DeviceFragment, the third page added in initFragments.
        mViewPager.setCurrentItem(2);
    }

    @Override
    public void onResponseConnectSuccess() {
        checkDialFragment();
    }

    @Override
    public void onResponseUnbind() {
        // Unbinding hides the firmware badge and may swap the dial page, since the stored name now
        // decides it.
        mDeviceNewIv.setVisibility(View.GONE);
        checkDialFragment();
    }

    @Override
    public void onResponseFirmwareNewVersion(FirmwareBean bean) {
        // The badge shows only when the reported firmware is newer; onResponseFirmwareLastVersion
        // always hides it.
        mDeviceNewIv.setVisibility(bean.isNew() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResponseFirmwareLastVersion() {
        mDeviceNewIv.setVisibility(View.GONE);
    }
}
