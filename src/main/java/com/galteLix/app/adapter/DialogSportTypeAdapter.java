/*
 * Shows sport types as a single-choice grid of labels in a dialog, each a third of the screen
 * wide, highlighted through its selected state and text colour according to the bean's checked
 * flag. A click first reports the list and position to the registered listener, then, if that
 * entry was not already checked, makes it the only checked one and redraws every row.
 */
package com.galteLix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galteLix.app.R;
import com.galteLix.app.bean.SportTypeAdapterBean;
import com.galteLix.app.tool.WindowUtils;

import java.util.List;

public class DialogSportTypeAdapter extends RecyclerView.Adapter<DialogSportTypeAdapter.ViewHolder> {
    private Context mContext;
    private List<SportTypeAdapterBean> mTypeList;

    public DialogSportTypeAdapter(Context context , List<SportTypeAdapterBean>typeList){
        this.mContext = context;
        this.mTypeList = typeList;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_dialog_sport_type, parent, false);
        int width = WindowUtils.getScreenWight(mContext);
        // Three columns with four 10dp gaps: on a 1080px screen where 10dp is 30px, each label is
        // (1080 - 120) / 3 = 320px wide.
        int itemWidth = (width - WindowUtils.dipToPx(mContext ,10)*4)/3;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = itemWidth;
        view.setLayoutParams(params);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DialogSportTypeAdapter.ViewHolder holder, int position) {
        SportTypeAdapterBean itemData = mTypeList.get(position);
        holder.mTypeTv.setSelected(itemData.isChecked());
        holder.mTypeTv.setText(itemData.getType());
        // Checked rows use color_FFAE00 and unchecked rows color_323232, matching the selected
        // state set above.
        holder.mTypeTv.setTextColor(itemData.isChecked()?ContextCompat.getColor(mContext , R.color.color_FFAE00):ContextCompat.getColor(mContext , R.color.color_323232));

        // The listener runs before the flags change, so it still sees the previous selection;
        // clicking an entry that is already checked notifies but changes nothing.
        holder.mTypeTv.setOnClickListener( v -> {
            if (itemClickListener != null) {
                itemClickListener.onChildItemClick(mTypeList , position);
            }
            if (!mTypeList.get(position).isChecked()){
                // Clears every other flag so only the clicked entry stays checked, then rebinds
                // the whole range so the old selection loses its colour.
                for (int i = 0; i < mTypeList.size(); i++) {
                    if (i == position){
                        mTypeList.get(i).setChecked(true);
                    }else{
                        mTypeList.get(i).setChecked(false);
                    }
                }
                notifyItemRangeChanged(0 , mTypeList.size());
            }

        });

    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mTypeList == null? 0 : mTypeList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTypeTv;
        public ViewHolder(View itemView) {
            super(itemView);
            mTypeTv = (TextView) itemView.findViewById(R.id.adapter_dialog_type_title);
        }
    }

    public static interface OnChildItemClickListener {
        void onChildItemClick(List<SportTypeAdapterBean> mList, int position);
    }

    /**
     * Null until set; clicks then only move the selection.
     */
    private OnChildItemClickListener itemClickListener;

    public void setOnChildItemClickListener(OnChildItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }
}
