/*
 * Feeds a RecyclerView with a sport history list in which each SportListAdapterBean picks its own
 * row kind through getType(): 1 gives a month title row, 2 gives a single workout row, and any
 * other value gives an empty no-data row. getItemViewType reads that type, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder fills the holder after checking
 * its class. The bean list is the caller's own object, held by reference and read on every count
 * and bind, so the caller must notify the adapter after changing it. Taps on workout rows pass
 * that list and the bound position to an optional listener.
 */
package com.galteLix.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galteLix.app.R;
import com.galteLix.app.bean.SportListAdapterBean;
import com.galteLix.app.bean.dao.SportDetailData;
import com.galteLix.app.tool.ImageLoadUtil;
import com.galteLix.app.tool.ImageUtil;
import com.galteLix.app.tool.Utils;
import com.galteLix.app.tool.WindowUtils;
import com.galteLix.utils.DateUtils;

import java.util.List;

/**
 * 运动历史列表适配器
 */
public class NewSportHistoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * The caller's list, read directly on every bind and count; a null list yields zero rows.
     */
    private List<SportListAdapterBean> mList;
    private OnItemClickListener mListener;
    /**
     * Row kinds that are compared with each bean's getType(); TYPE_CONTENT works out to 2.
     */
    public static final int TYPE_EMPTY = 0;
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_CONTENT = TYPE_TITLE + 1;

    public NewSportHistoryListAdapter(Context context, List<SportListAdapterBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than TYPE_TITLE and TYPE_CONTENT, TYPE_EMPTY included, falls through to
        // the no-data layout at the end.
        if (viewType == TYPE_TITLE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_new_sport_history_list_title, parent, false);
            return new TitleViewHolder(view);
        }
        if (viewType == TYPE_CONTENT) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_new_sport_history_list_item, parent, false);
            return new ViewHolder(view);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_no_data, parent, false);
        return new NoDataEmptyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binding chooses by holder class rather than by view type, so a NoDataEmptyViewHolder
        // gets nothing bound.
        if (holder instanceof TitleViewHolder) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            SportListAdapterBean adapterBean = mList.get(position);
            // getMonth() is yyyyMM with a 1-based month, so month 1 reads index 0 of month_array; a
            // month outside 1..array length throws ArrayIndexOutOfBoundsException.
            titleViewHolder.mTitleMonthTv.setText(mContext.getResources()
                    .getStringArray(R.array.month_array)[adapterBean.getMonth() % 100 - 1]);
            // The month total is divided by 1000.0 before Utils.decimalTo2 gets it with 2, so a
            // stored 12345 goes in as 12.345, and the result fills the string_month_sum_distance
            // placeholder.
            titleViewHolder.mTitleDistanceTv.setText(mContext.getString(
                    R.string.string_month_sum_distance,
                    String.valueOf(Utils.decimalTo2(adapterBean.getDistance() / 1000.0, 2))));
        } else if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            SportDetailData sportDetailData = mList.get(position).getSportDetailData();
            viewHolder.mTimeTv.setText(DateUtils.seconds2Time(sportDetailData.getSportTimes(), "yyyy-MM-dd HH:mm:ss"));
            // Same 1000.0 scaling as the title row, so workout and month distances are shown on
            // one scale.
            viewHolder.mDistanceTv.setText(String.valueOf(Utils.decimalTo2(sportDetailData.getDistance() / 1000.0, 2)));
            viewHolder.mDurationTv.setText(DateUtils.getTime(sportDetailData.getDuration()));
            viewHolder.mPaceTv.setText(Utils.getCurrentPace(sportDetailData.getPace()));
            // Device type 0 shows the phone icon; every other value shows the device icon.
            viewHolder.mDeviceTypeIv.setImageResource(sportDetailData.getDeviceType() == 0 ?
                    R.mipmap.sport_history_icon_phone : R.mipmap.sport_history_icon_device);
            String[] sportTypeList = mContext.getResources().getStringArray(R.array.sport_detail_type);
            // Codes that are negative or not below the array length fall back to entry 0 instead
            // of throwing; with a five-entry array, code 7 shows entry 0.
            if (sportDetailData.getSportType() <= sportTypeList.length - 1 && sportDetailData.getSportType() >= 0) {
                viewHolder.mSportTypeTv.setText(sportTypeList[sportDetailData.getSportType()]);
            } else {
                viewHolder.mSportTypeTv.setText(sportTypeList[0]);
            }
            // TextUtils.isEmpty is true for null as well as for an empty string, so both get the
            // default drawable.
            if (!TextUtils.isEmpty(sportDetailData.getSportIcon())) {
                // The icon string is turned into a Bitmap and loaded with rounding of 15 dp
                // converted to pixels; any exception from converting or loading swaps in the
                // default drawable.
                try {
                    ImageLoadUtil.getInstance(mContext).loadImageRound(
                            ImageUtil.convertStringToBitmap(sportDetailData.getSportIcon()),
                            viewHolder.mSportTypeIv, WindowUtils.dipToPx(mContext, 15.0F));
                } catch (Exception e) {
                    viewHolder.mSportTypeIv.setImageResource(R.drawable.bg_sport_list_item_default);
                }
            } else {
                viewHolder.mSportTypeIv.setImageResource(R.drawable.bg_sport_list_item_default);
            }

            // A new listener is set on each bind and captures this bind's position; it passes the
            // whole list so the receiver can look up the bean.
            holder.itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onItemClick(mList, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown at all, not even the no-data row; that
        // row only appears for a bean whose type is neither 1 nor 2.
        return mList == null ? 0 : mList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // The size check guards the get; the bean's type is returned unchanged and decides the
        // layout in onCreateViewHolder.
        if (mList != null && mList.size() > 0) {
            return mList.get(position).getType();
        }
        return TYPE_EMPTY;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * 按运动类型显示内置图标
     */
    private void showSportTypeIcon(ViewHolder holder, int sportType) {
        // Maps fixed sport-type codes to built-in icons; codes without a case, such as 4 or 11,
        // show ic_steps.
        switch (sportType) {
            case 0:
                holder.mSportTypeIv.setImageResource(R.mipmap.ic_sport_walk);
                break;
            case 1:
                holder.mSportTypeIv.setImageResource(R.mipmap.ic_sport_outdoor_run);
                break;
            case 2:
                holder.mSportTypeIv.setImageResource(R.mipmap.ic_sport_indoor_run);
                break;
            case 3:
                holder.mSportTypeIv.setImageResource(R.mipmap.ic_sport_climb);
                break;
            case 10:
                holder.mSportTypeIv.setImageResource(R.mipmap.ic_sport_outdoor_cycle);
                break;
            case 13:
                holder.mSportTypeIv.setImageResource(R.mipmap.ic_sport_yoga);
                break;
            case 17:
                holder.mSportTypeIv.setImageResource(R.mipmap.ic_sport_swim);
                break;
            case 19:
                holder.mSportTypeIv.setImageResource(R.mipmap.ic_sport_indoor_cycle);
                break;
            case 21:
                holder.mSportTypeIv.setImageResource(R.mipmap.ic_sport_free_train);
                break;
            default:
                holder.mSportTypeIv.setImageResource(R.mipmap.ic_steps);
                break;
        }
    }

    /**
     * Receives the adapter's own list and the tapped position; only workout rows call it.
     */
    public interface OnItemClickListener {
        void onItemClick(List<SportListAdapterBean> devices, int position);
    }

    /**
     * Holder for workout rows; its views are looked up once here and reused across binds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTimeTv;
        private TextView mDistanceTv;
        private TextView mDurationTv;
        private TextView mPaceTv;
        private TextView mSportTypeTv;
        private ImageView mDeviceTypeIv;
        private ImageView mSportTypeIv;

        public ViewHolder(View view) {
            super(view);
            mTimeTv = view.findViewById(R.id.adapter_sport_history_item_time);
            mDistanceTv = view.findViewById(R.id.adapter_sport_history_item_distance);
            mDurationTv = view.findViewById(R.id.adapter_sport_history_item_duration);
            mPaceTv = view.findViewById(R.id.adapter_sport_history_item_pace);
            mSportTypeTv = view.findViewById(R.id.adapter_sport_history_item_type);
            mDeviceTypeIv = view.findViewById(R.id.adapter_sport_history_item_device_type);
            mSportTypeIv = view.findViewById(R.id.adapter_sport_history_item_icon);
        }
    }

    /**
     * Holder for month title rows, with the month name and the month total.
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {

        private TextView mTitleMonthTv;
        private TextView mTitleDistanceTv;

        TitleViewHolder(View view) {
            super(view);
            mTitleMonthTv = view.findViewById(R.id.adapter_sport_history_item_title_month);
            mTitleDistanceTv = view.findViewById(R.id.adapter_sport_history_item_title_distance);
        }
    }

    /**
     * Holder for the no-data layout; it has no views to bind.
     */
    public class NoDataEmptyViewHolder extends RecyclerView.ViewHolder {

        NoDataEmptyViewHolder(View view) {
            super(view);
        }
    }
}
