/*
 * Shows custom dial tiles in a three-column grid of squares. Each tile shows a rounded image,
 * using the preview bitmap when present and otherwise the plain bitmap. A check overlay follows
 * isChecked, and a delete icon appears on every tile except position 0. Image taps go to
 * OnItemClickListener and delete taps go to OnChildItemClickListener. A bind with any payload
 * refreshes only the check overlay, so selection changes do not reload images.
 */
package com.galteLix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galteLix.app.R;
import com.galteLix.app.bean.CustomerDialBean;
import com.galteLix.app.tool.ImageLoadUtil;
import com.galteLix.app.tool.WindowUtils;

import java.util.List;

/**
 * 自定义表盘adapter
 */

public class CustomerDialAdapter extends RecyclerView.Adapter<CustomerDialAdapter.ViewHolder> {

    private Context mContext;
    private List<CustomerDialBean> mList;
    private OnChildItemClickListener childItemClickListener;
    private OnItemClickListener itemClickListener;

    public CustomerDialAdapter(Context context, List<CustomerDialBean> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_customer_dial_view, viewGroup,false);
        int screenWight = WindowUtils.getScreenWight(mContext);
        // Three tiles share the width minus four 10dp gaps, one at each edge and two between. For
        // example, at density 3 on 1080 px, 10dp is 30 px, so each tile is (1080 − 120) / 3 = 320
        // px. The height is set equal to make the tile square.
        int itemWidth = (screenWight - WindowUtils.dipToPx(mContext, 10.0f) * 4) / 3;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = itemWidth;
        params.height = itemWidth;
        view.setLayoutParams(params);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

        // Prefers the preview bitmap and falls back to getBitmap when it is null; corners are
        // rounded by 6dp.
        ImageLoadUtil.getInstance(mContext).loadImageRound(mList.get(i).getPreviewBitmap() == null ? mList.get(i).getBitmap() : mList.get(i).getPreviewBitmap(), viewHolder.mBgIv, WindowUtils.dipToPx(mContext, 6));
        // The first tile never offers delete, so position 0 cannot be removed through this
        // adapter.
        if (i == 0) {

            viewHolder.mDeleteIv.setVisibility(View.GONE);
        } else {

            viewHolder.mDeleteIv.setVisibility(View.VISIBLE);
        }

        // INVISIBLE rather than GONE keeps the overlay's space, so toggling it does not shift the
        // tile's layout.
        viewHolder.mCheckBgIv.setVisibility(mList.get(i).isChecked() ? View.VISIBLE : View.INVISIBLE);

        viewHolder.mBgIv.setOnClickListener(v -> {

            if (itemClickListener != null) {

                itemClickListener.onItemClick(mList, i);
            }
        });

        viewHolder.mDeleteIv.setOnClickListener(v -> {

            if (childItemClickListener != null) {

                childItemClickListener.onChildItemClick(mList, i);
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {

        // With no payload, super's three-argument version calls the full two-argument bind above.
        if (payloads.isEmpty()) {

            super.onBindViewHolder(holder, position, payloads);
        } else {

            // Any non-empty payload, whatever it contains, takes this path and updates only the
            // check overlay from isChecked.
            holder.mCheckBgIv.setVisibility(mList.get(position).isChecked() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {

        return mList == null ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mBgIv;
        private ImageView mCheckBgIv;
        private ImageView mDeleteIv;

        public ViewHolder(View itemView) {
            super(itemView);

            mBgIv = itemView.findViewById(R.id.adapter_item_customer_dial_bg);
            mCheckBgIv = itemView.findViewById(R.id.adapter_item_customer_dial_check_bg);
            mDeleteIv = itemView.findViewById(R.id.adapter_item_customer_dial_delete);
        }
    }

    public interface OnChildItemClickListener {

        void onChildItemClick(List<CustomerDialBean> dialBeanList, int position);
    }

    public void setOnChildItemClickListener(OnChildItemClickListener itemClickListener) {

        childItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {

        void onItemClick(List<CustomerDialBean> dialBeanList, int position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {

        this.itemClickListener = itemClickListener;
    }
}
