/*
 * Lists alarm-clock entries in a RecyclerView. Each row shows the time, a switch that is on when
 * type is "1", and repeat-day text built from cycle. The switch and the delete text report to
 * OnChildItemClickListener, passing the view that fired. A tap on the whole row reports to
 * OnItemClickListener. Both listeners receive the backing list and the bound position. They are
 * read at click time, so they may be set after rows are bound.
 */
package com.galteLix.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galteLix.app.R;
import com.galteLix.app.bean.dao.AlarmClockData;
import com.galteLix.app.tool.StringUtils;
import com.galteLix.app.widgets.SwitchButton;

import java.util.List;

/**
 * 时钟闹钟提醒adapter
 */
public class AlarmClockReminderAdapter extends RecyclerView.Adapter<AlarmClockReminderAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Stored as given and read on every bind and count, so callers must notify the adapter after
     * changing it.
     */
    private List<AlarmClockData> mList;
    private OnItemClickListener mListener;
    private OnChildItemClickListener mChildListener;

    public AlarmClockReminderAdapter(Context context, List<AlarmClockData> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_alarm_clock_reminder_item, viewGroup, false);

        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        AlarmClockData data = mList.get(i);

        viewHolder.mTitleTv.setText(data.getTime());
        // The listener is cleared before setChecked. Otherwise restoring state on a recycled row
        // would fire the previous row's callback as if the user had toggled it.
        viewHolder.mOpenSwitchButton.setOnCheckedChangeListener(null);
        // Only the exact string "1" shows the switch on; any other value shows it off, and a null
        // type throws here.
        viewHolder.mOpenSwitchButton.setChecked(data.getType().equals("1"));
        viewHolder.mContentTv.setText(StringUtils.getRepeatData(mContext, StringUtils.getWeekCharNumber(data.getCycle())));

        viewHolder.mOpenSwitchButton.setOnCheckedChangeListener((buttonView, isChecked) -> {

            if (mChildListener != null) {

                mChildListener.onChildItemClick(viewHolder.mOpenSwitchButton, mList, i, isChecked);
            }
        });

        viewHolder.mDeteleTv.setOnClickListener(v -> {

            if (mChildListener != null) {

                // Delete always sends isChecked false, so a listener tells delete from toggle by
                // comparing the view argument.
                mChildListener.onChildItemClick(viewHolder.mDeteleTv, mList, i, false);
            }
        });

        viewHolder.itemView.setOnClickListener(v -> {

            if (mListener != null) {

                mListener.onItemClick(mList, i);
            }
        });
    }

    @Override
    public int getItemCount() {

        // A null list yields zero rows instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTitleTv;
        private TextView mContentTv;
        private SwitchButton mOpenSwitchButton;
        private TextView mDeteleTv;

        public ViewHolder(View itemView) {
            super(itemView);

            mTitleTv = itemView.findViewById(R.id.alarm_clock_reminder_item_title);
            mContentTv = itemView.findViewById(R.id.alarm_clock_reminder_item_content);
            mOpenSwitchButton = itemView.findViewById(R.id.alarm_clock_reminder_item_switch);
            mDeteleTv = itemView.findViewById(R.id.txt_delete);
        }
    }

    public interface OnItemClickListener {

        void onItemClick(List<AlarmClockData> alarmClocks, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {

        mListener = listener;
    }

    public interface OnChildItemClickListener {

        void onChildItemClick(View view, List<AlarmClockData> alarmClocks, int position, boolean isChecked);
    }

    public void setOnChildItemClickListener(OnChildItemClickListener childListener) {

        mChildListener = childListener;
    }
}
