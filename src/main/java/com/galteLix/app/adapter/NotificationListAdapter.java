/*
 * Lists apps as rows with a name, an icon and an on/off switch image, each backed by a
 * NotificationPackBean whose checked flag the adapter flips in place. A row tap first calls
 * Utils.isNotificationEnabled. When that returns true, the tap toggles the bean, redraws that
 * row's switch and passes the package name and new state to NotificationAppListManager. Otherwise
 * it asks the registered listener to open the notification dialog and changes nothing.
 */
package com.galteLix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galteLix.app.R;
import com.galteLix.app.bean.NotificationPackBean;
import com.galteLix.app.manager.NotificationAppListManager;
import com.galteLix.app.tool.Utils;

import java.util.List;

/**
 * 通知推送列表
 */
public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.ViewHolder> {

    private Context mContext;
    private List<NotificationPackBean> mList;
    /**
     * Optional; with none set, a tap while notifications are disabled does nothing.
     */
    private OnOpenNotificationDialogListener listener;

    public interface OnOpenNotificationDialogListener {
        void onOpenNotification();
    }

    public void setOnOpenNotificationDialogListener(OnOpenNotificationDialogListener listener) {
        this.listener = listener;
    }


    public NotificationListAdapter(Context context, List<NotificationPackBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_notification_app_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NotificationPackBean packBean = mList.get(position);
        holder.mNameTv.setText(packBean.getAppName());
        holder.mIconIv.setImageDrawable(packBean.getIcon());
        holder.mSwitchIv.setImageResource(packBean.isChecked() ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
        // The divider is hidden only on the last row; both branches are needed because a recycled
        // holder keeps its old visibility.
        if (position == mList.size() - 1) {
            holder.mLine.setVisibility(View.GONE);
        } else {
            holder.mLine.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(v -> {
            boolean isEnable = Utils.isNotificationEnabled(mContext);
            if (isEnable) {
                boolean checked = packBean.isChecked();
                packBean.setChecked(!checked);
                // The switch image is set directly instead of notifying the adapter, so the row is
                // not rebound.
                holder.mSwitchIv.setImageResource(!checked ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
                // addOrRemoveNotificationApp receives the new state: true after checking, false
                // after unchecking.
                NotificationAppListManager.get()
                        .addOrRemoveNotificationApp(packBean.getPackageName(), !checked);
            } else {
                if (listener != null) {
                    listener.onOpenNotification();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mNameTv;
        private ImageView mSwitchIv;
        private ImageView mIconIv;
        private View mLine;

        public ViewHolder(View view) {
            super(view);
            mNameTv = view.findViewById(R.id.adapter_notification_item_name);
            mSwitchIv = view.findViewById(R.id.adapter_notification_item_switch);
            mIconIv = view.findViewById(R.id.adapter_notification_item_icon);
            mLine = view.findViewById(R.id.adapter_notification_item_view);
        }
    }
}
