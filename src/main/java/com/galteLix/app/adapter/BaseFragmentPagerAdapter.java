/*
 * Backs a ViewPager with a fragment list and a matching title array, both replaceable through
 * changerAdapter. Because getItemPosition returns POSITION_NONE, a notifyDataSetChanged after a
 * swap rebuilds every page. getPageTitle indexes the array by position, so it must be at least as
 * long as the fragment list.
 */
package com.galteLix.app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class BaseFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private String[] mTabTitle;
    private List<Fragment> mFragmentList;

    public BaseFragmentPagerAdapter(List<Fragment> fragmentList, String[] tabTitle, FragmentManager fm) {
        super(fm);
        mFragmentList = fragmentList;
        mTabTitle = tabTitle;
    }

    /**
     * Only swaps the references; callers must call notifyDataSetChanged themselves for the pager
     * to pick up the new pages.
     */
    public void changerAdapter(List<Fragment> fragmentList, String[] tabTitle){
        mFragmentList = fragmentList;
        mTabTitle = tabTitle;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every page is treated as changed, so existing pages are re-created
        // after changerAdapter.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabTitle[position];
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }
}
