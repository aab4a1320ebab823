/*
 * Shows downloadable dial tiles whose look depends on each bean's int progress. A value of 0 or
 * more shows the bar and a percent text. -1 shows the install button, labelled with the file size.
 * Any other negative value shows the bar but leaves the text as it was. The full bind and the
 * payload bind apply the same three-way rule, so progress updates sent with a payload skip
 * reloading the icon. Only install-button clicks are reported, with the list, position and button.
 */
package com.galteLix.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galteLix.app.R;
import com.galteLix.app.bean.DownloadDialBean;
import com.galteLix.app.tool.ImageLoadUtil;
import com.galteLix.app.tool.WindowUtils;

import java.util.List;

/**
 * 表盘adapter
 */

public class DialAdapter extends RecyclerView.Adapter<DialAdapter.ViewHolder> {

    private Context mContext;
    private List<DownloadDialBean> mList;
    private OnChildItemClickListener itemClickListener;
    /**
     * Pixel height supplied by the caller and subtracted in onCreateViewHolder's height
     * calculation.
     */
    private int statusBarHeight;

    public DialAdapter(Context context, List<DownloadDialBean> list, int statusBarHeight) {
        mContext = context;
        mList = list;
        this.statusBarHeight = statusBarHeight;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_dial_view, viewGroup, false);
        int screenWidth = WindowUtils.getScreenWight(mContext);

        int screenHeight = WindowUtils.getScreenHeight(mContext);

        // Three columns with four 10dp gaps. For example, at density 3 on 1080 px this gives (1080
        // − 120) / 3 = 320 px.
        int itemWidth = (screenWidth - WindowUtils.dipToPx(mContext, 10) * 4) / 3;
        // Subtracts the status bar, two 50dp bands and two 10dp gaps, then splits the rest by
        // three. For example, with 2340 px height, 90 px status bar and density 3: (2340 − 90 −
        // 300 − 60) / 3 = 630.
        int itemHeight = (screenHeight - statusBarHeight - WindowUtils.dipToPx(mContext, 50) * 2 - WindowUtils.dipToPx(mContext, 10) * 2) / 3;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only the width is overridden; the height stays as the inflated layout sets it.
        params.width = itemWidth;
        view.setLayoutParams(params);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

        DownloadDialBean downdData = mList.get(i);
        // A download in progress: the button is hidden but keeps its space, and the text shows the
        // value through string_progress with "%" as its second argument.
        if (downdData.getProgress() >= 0) {

            viewHolder.mInstallBtn.setVisibility(View.INVISIBLE);
            viewHolder.mProgressBar.setVisibility(View.VISIBLE);
            viewHolder.mProgressTv.setVisibility(View.VISIBLE);
            viewHolder.mProgressBar.setProgress(downdData.getProgress());
            viewHolder.mProgressTv.setText(mContext.getString(R.string.string_progress, downdData.getProgress(), "%"));
        } else if (downdData.getProgress() == -1) {

            // -1 resets the bar to 0 and the text to "0%". A recycled holder then shows no stale
            // value when it next enters the progress state.
            viewHolder.mInstallBtn.setVisibility(View.VISIBLE);
            viewHolder.mProgressBar.setVisibility(View.GONE);
            viewHolder.mProgressTv.setVisibility(View.GONE);
            viewHolder.mProgressBar.setProgress(0);
            viewHolder.mProgressTv.setText("0%");
        } else {

            // Other negative values show the bar but do not set mProgressTv, so it keeps whatever
            // text this holder last displayed.
            viewHolder.mInstallBtn.setVisibility(View.INVISIBLE);
            viewHolder.mProgressBar.setVisibility(View.VISIBLE);
            viewHolder.mProgressTv.setVisibility(View.VISIBLE);
            viewHolder.mProgressBar.setProgress(downdData.getProgress());
        }
        // Set on every full bind whatever the state, so the label is current whenever the button
        // becomes visible.
        viewHolder.mInstallBtn.setText(mContext.getString(R.string.string_install_dial_size, downdData.getmFileSize()));
        // Loads the bean's icon with corners rounded by 10dp.
        ImageLoadUtil.getInstance(mContext).loadLocalImageRound(downdData.getIcon(), viewHolder.mIcon, WindowUtils.dipToPx(mContext, 10));
        viewHolder.mInstallBtn.setOnClickListener(v -> {

            if (itemClickListener != null) {

                itemClickListener.onChildItemClick(mList, i, viewHolder.mInstallBtn);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {

        // With no payload, super routes to the full bind, which also reloads the icon, label and
        // click listener.
        if (payloads.isEmpty()) {

            super.onBindViewHolder(holder, position, payloads);
        } else {

            // Any payload re-applies only the progress state, leaving the icon, install label and
            // listener from the last full bind.
            DownloadDialBean downdData = mList.get(position);
            if (downdData.getProgress() >= 0) {

                holder.mInstallBtn.setVisibility(View.INVISIBLE);
                holder.mProgressBar.setVisibility(View.VISIBLE);
                holder.mProgressTv.setVisibility(View.VISIBLE);
                holder.mProgressBar.setProgress(downdData.getProgress());
                holder.mProgressTv.setText(mContext.getString(R.string.string_progress, downdData.getProgress(), "%"));
            } else if (downdData.getProgress() == -1) {

                holder.mInstallBtn.setVisibility(View.VISIBLE);
                holder.mProgressBar.setVisibility(View.GONE);
                holder.mProgressTv.setVisibility(View.GONE);
                holder.mProgressBar.setProgress(0);
                holder.mProgressTv.setText("0%");
            } else {

                holder.mInstallBtn.setVisibility(View.INVISIBLE);
                holder.mProgressBar.setVisibility(View.VISIBLE);
                holder.mProgressTv.setVisibility(View.VISIBLE);
                holder.mProgressBar.setProgress(downdData.getProgress());
            }
        }
    }

    @Override
    public int getItemCount() {

        return mList == null ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIcon;
        private TextView mProgressTv;
        private Button mInstallBtn;
        private ProgressBar mProgressBar;
        private TextView mFileSize;

        public ViewHolder(View itemView) {
            super(itemView);

            mIcon = itemView.findViewById(R.id.adapter_item_dial_icon);
            mProgressTv = itemView.findViewById(R.id.adapter_item_dial_progressTv);
            mInstallBtn = itemView.findViewById(R.id.adapter_item_dial_btn);
            mProgressBar = itemView.findViewById(R.id.adapter_item_dial_progressBar);
            mFileSize = itemView.findViewById(R.id.adapter_item_dial_size);
        }
    }

    public interface OnChildItemClickListener {

        void onChildItemClick(List<DownloadDialBean> downdDataList, int position, View view);
    }

    public void setOnChildItemClickListener(OnChildItemClickListener itemClickListener) {

        this.itemClickListener = itemClickListener;
    }
}
