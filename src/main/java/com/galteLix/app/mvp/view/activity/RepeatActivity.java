/*
 * Lets the user switch entries of a string list on and off, then hands the edited list back to the
 * caller. startRepeatActivityForResult passes the list in the "data" extra, and initParams copies
 * it into mList. RepeatAdapter shows the rows, and each click writes "1" or "0" at that position.
 * Tapping the done icon returns mList under the same "data" key with RESULT_OK.
 */
package com.galteLix.app.mvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galteLix.app.R;
import com.galteLix.app.adapter.RepeatAdapter;
import com.galteLix.app.base.BaseActivity;
import com.galteLix.app.base.IPresenter;

import java.util.ArrayList;

public class RepeatActivity extends BaseActivity implements RepeatAdapter.OnItemClickListener {


    private RecyclerView mRecyclerView;
    /**
     * The activity's own copy of the caller's list; positions match the adapter rows, and an entry
     * is overwritten with "1" or "0" on click.
     */
    private ArrayList<String> mList = new ArrayList<>();

    private RepeatAdapter mAdapter;

    /**
     * The caller gets the edited list in onActivityResult under this requestCode and reads it from
     * the "data" extra.
     */
    public static void startRepeatActivityForResult(Activity activity,ArrayList<String> list ,int requestCode) {
        Intent intent = new Intent(activity, RepeatActivity.class);
        intent.putStringArrayListExtra("data", list);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_repeat;
    }

    @Override
    protected void initParams(Intent intent) {
        super.initParams(intent);
        if(intent != null) {
            mList.addAll(intent.getStringArrayListExtra("data"));
        }
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        // The right toolbar icon becomes the done button, and isIvRightVisibility returning true
        // keeps it visible.
        mIvRight.setImageResource(R.mipmap.ic_done);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setToolbarTitle(getString(R.string.repeat_setting));
        mAdapter = new RepeatAdapter(mContext, mList);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(ArrayList<String> arrayList, int position, boolean isChecked) {
        // Only mList is written, not the arrayList argument; for example, checking position 2 sets
        // mList[2] to "1".
        mList.set(position, isChecked ? "1" : "0");
    }

    @Override
    protected void onClickIvRight() {
        super.onClickIvRight();
        // The list goes back only from here; leaving with back gives the caller RESULT_CANCELED
        // and no data.
        Intent intent = new Intent();
        intent.putStringArrayListExtra("data", mList);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean isIvRightVisibility() {
        return true;
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }
}
