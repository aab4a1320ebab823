/*
 * Shows one check-box row per entry of a list of "1"/"0" strings and labels each row from the
 * week_array resource by index. Every change is written straight back into that same list before
 * the listener is told. Both a tap on the row and a tap on the check box itself change the state.
 */
package com.galteLix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galteLix.app.R;

import java.util.ArrayList;

/**
 * 重复提醒选择适配器
 */
public class RepeatAdapter extends RecyclerView.Adapter<RepeatAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<String> mRepeatList;
    private String[] mWeekList;
    private OnItemClickListener mListener;

    public RepeatAdapter(Context context, ArrayList<String> list) {
        this.mContext = context;
        this.mRepeatList = list;
        // Labels are loaded once; rows beyond the array length reuse label 0, so an 8-entry list
        // with 7 labels shows label 0 twice.
        mWeekList = mContext.getResources().getStringArray(R.array.week_array);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_repeat_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mWeekTv.setText(position > mWeekList.length - 1 ? mWeekList[0] : mWeekList[position]);
        // a recycled holder still carries the listener of its previous position
        holder.mCheckBox.setOnCheckedChangeListener(null);
        // Only the exact string "1" counts as checked; anything else, such as "0" or "true", is
        // unchecked.
        holder.mCheckBox.setChecked(position > mRepeatList.size() - 1 ? false : mRepeatList.get(position).equals("1"));
        holder.itemView.setOnClickListener(v -> {
            // Toggling here fires the check-box listener set below, which already writes the list
            // and notifies mListener; the next lines then do both again, so a row tap reaches
            // mListener twice.
            holder.mCheckBox.setChecked(!holder.mCheckBox.isChecked());
            // keep the list in step with the check box, which may already have updated it
            mRepeatList.set(position, holder.mCheckBox.isChecked() ? "1" : "0");
            if (mListener != null) {
                mListener.onItemClick(mRepeatList, position, holder.mCheckBox.isChecked());
            }
        });
        // Attached after setChecked so the bind itself never writes to the list or calls
        // mListener; it uses the position captured at this bind.
        holder.mCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mRepeatList.set(position, isChecked ? "1" : "0");
            if (mListener != null) {
                mListener.onItemClick(mRepeatList, position, isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the list, not the label array.
        return mRepeatList == null ? 0 : mRepeatList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(ArrayList<String> repeatList, int position, boolean isChecked);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mWeekTv;
        private CheckBox mCheckBox;

        public ViewHolder(View view) {
            super(view);
            mWeekTv = view.findViewById(R.id.item_repeat_week);
            mCheckBox = view.findViewById(R.id.item_repeat_checkBox);
        }
    }
}
