/*
 * Shows a permission consent list in which each PermissionBean's getType() picks the row:
 * TYPE_TITLE rows use a layout with only a check image, and every other type uses a row with a
 * title, a description and a check image. A full bind sets the texts from the bean's permission
 * type and attaches click listeners. A payload bind only redraws the check image, so callers can
 * change isCheck and notify with a payload without rebinding the texts. Both row kinds report taps
 * with the full list and the position, and the listener decides what a tap changes.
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
import com.galteLix.app.bean.PermissionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 所需权限适配器
 */
public class PermissionAgreeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types read from PermissionBean.getType(); TYPE_BLUETOOTH also serves as the Bluetooth
     * permission-type code in onBindViewHolder.
     */
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_CONTENT = 2;
    public static final int TYPE_BLUETOOTH = 7;

    private Context mContext;
    private ArrayList<PermissionBean> mPermissionList;
    private OnItemClickListener mListener;

    public PermissionAgreeAdapter(Context context, ArrayList<PermissionBean> list) {
        this.mContext = context;
        this.mPermissionList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only TYPE_TITLE gets the title layout; TYPE_CONTENT, TYPE_BLUETOOTH and any other value
        // get the item layout.
        if (viewType == TYPE_TITLE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_permission_agree_item_all, parent, false);
            return new TitleViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_permission_agree_item, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PermissionBean permissionBean = mPermissionList.get(position);
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.mSelectIv.setImageResource(permissionBean.isCheck() ? R.mipmap.ic_select : R.mipmap.ic_no_select);
            // Permission-type codes are 1 location, 2 storage, 3 camera, 4 call, 5 SMS, 6 contacts
            // and 7 Bluetooth, and each title wraps the permission name in string_optional. A code
            // outside these sets no text, so the row keeps whatever text the layout or an earlier
            // bind left.
            if (permissionBean.getPermissionType() == 1) {
                viewHolder.mTitleTv.setText(mContext.getString(R.string.string_optional
                        , mContext.getString(R.string.string_location_permission)));
                viewHolder.mContentTv.setText(mContext.getString(R.string.string_location_permission_desc));
            } else if (permissionBean.getPermissionType() == TYPE_BLUETOOTH) {
                viewHolder.mTitleTv.setText(mContext.getString(R.string.string_optional
                        , mContext.getString(R.string.string_bluetooth_permission)));
                viewHolder.mContentTv.setText(mContext.getString(R.string.string_bluetooth_permission_desc));
            } else if (permissionBean.getPermissionType() == 2) {
                viewHolder.mTitleTv.setText(mContext.getString(R.string.string_optional
                        , mContext.getString(R.string.string_storage_permission)));
                viewHolder.mContentTv.setText(mContext.getString(R.string.string_storage_permission_desc));
            } else if (permissionBean.getPermissionType() == 3) {
                viewHolder.mTitleTv.setText(mContext.getString(R.string.string_optional
                        , mContext.getString(R.string.camera)));
                viewHolder.mContentTv.setText(mContext.getString(R.string.string_camera_permission_desc));
            } else if (permissionBean.getPermissionType() == 5) {
                viewHolder.mTitleTv.setText(mContext.getString(R.string.string_optional
                        , mContext.getString(R.string.string_permission_sms)));
                viewHolder.mContentTv.setText(mContext.getString(R.string.string_sms_permission_desc));
            } else if (permissionBean.getPermissionType() == 4) {
                viewHolder.mTitleTv.setText(mContext.getString(R.string.string_optional
                        , mContext.getString(R.string.notification_call)));
                viewHolder.mContentTv.setText(mContext.getString(R.string.string_call_permission_desc));
            } else if (permissionBean.getPermissionType() == 6) {
                viewHolder.mTitleTv.setText(mContext.getString(R.string.string_optional
                        , mContext.getString(R.string.string_permission_contacts)));
                viewHolder.mContentTv.setText(mContext.getString(R.string.string_contacts_permission_desc));
            }
            // The listener is attached on each bind and captures that bind's position.
            holder.itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onItemClick(mPermissionList, position);
                }
            });
        } else {
            // Every holder that is not a ViewHolder is treated as a TitleViewHolder, matching the
            // two outcomes of onCreateViewHolder.
            TitleViewHolder viewHolder = (TitleViewHolder) holder;
            viewHolder.mSelectIv.setImageResource(permissionBean.isCheck() ? R.mipmap.ic_select : R.mipmap.ic_no_select);
            holder.itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onItemClick(mPermissionList, position);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payloads, the super call runs the two-argument onBindViewHolder, which is a full
        // bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Any non-empty payload, whatever it holds, triggers only this check-image refresh;
            // texts and click listeners from the last full bind stay as they are.
            PermissionBean permissionBean = mPermissionList.get(position);
            if (holder instanceof ViewHolder) {
                ViewHolder viewHolder = (ViewHolder) holder;
                viewHolder.mSelectIv.setImageResource(permissionBean.isCheck() ? R.mipmap.ic_select : R.mipmap.ic_no_select);
            } else if (holder instanceof TitleViewHolder) {
                TitleViewHolder viewHolder = (TitleViewHolder) holder;
                viewHolder.mSelectIv.setImageResource(permissionBean.isCheck() ? R.mipmap.ic_select : R.mipmap.ic_no_select);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mPermissionList == null ? 0 : mPermissionList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The TYPE_CONTENT fallback is only reached for a null or empty list, and then
        // getItemCount is 0.
        if (mPermissionList != null && mPermissionList.size() > 0) {
            return mPermissionList.get(position).getType();
        }
        return TYPE_CONTENT;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Receives the adapter's own list and the tapped position for both row kinds.
     */
    public interface OnItemClickListener {
        void onItemClick(ArrayList<PermissionBean> permissionList, int position);
    }

    /**
     * Holder for permission rows with a title, a description and a check image.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTitleTv;
        private TextView mContentTv;
        private ImageView mSelectIv;

        public ViewHolder(View view) {
            super(view);
            mTitleTv = view.findViewById(R.id.adapter_permission_item_title);
            mContentTv = view.findViewById(R.id.adapter_permission_item_content);
            mSelectIv = view.findViewById(R.id.adapter_permission_item_select_iv);
        }
    }

    /**
     * Holder for the TYPE_TITLE row, which binds only the check image.
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {

        private ImageView mSelectIv;

        public TitleViewHolder(View view) {
            super(view);
            mSelectIv = view.findViewById(R.id.adapter_permission_item_select_iv);
        }
    }
}
