/*
 * Feeds a RecyclerView grid of dial entries, each with a preview image, an install button labelled
 * with the file size and a progress bar, plus a footer row for load-more status and a placeholder
 * row for empty beans. getItemViewType picks the row kind, onCreateViewHolder inflates and sizes
 * it, and onBindViewHolder fills it through bindViewHolder and fetches the preview with an
 * authorised Glide request. The loadState field, changed through setLoadState, drives only the
 * footer's visibility. Progress changes can be pushed as payload updates that rebind state without
 * reloading the image, and install clicks go to the registered OnChildItemClickListener.
 */
package com.galteLix.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.galteLix.app.R;
import com.galteLix.app.http.ApiRetrofit;
import com.galteLix.app.http.bean.ClientKeyEntity;
import com.galteLix.app.http.bean.DialBean;
import com.galteLix.app.tool.FileUtils;
import com.galteLix.app.tool.ImageLoadUtil;
import com.galteLix.app.tool.WindowUtils;
import com.galteLix.app.tool.image.RoundTransform;
import com.galteLix.utils.SPUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DialLoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<DialBean> mList;
    private Context mContext;
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder and the grid span lookup
     * both branch on them.
     */
    private final int TYPE_ITEM = 1;  //显示项
    private final int TYPE_FOOTER = 2;  //显示加载更多
    private final int TYPE_EMPTY = 3;

    //底部 上拉加载更多的状态
    private int loadState = 2;
    /**
     * Values for loadState, read by bindViewHolder for the footer; the field starts at 2,
     * LOADING_COMPLETE, so a new footer shows its spinner and text as invisible.
     */
    public final int LOADING = 1;
    public final int LOADING_COMPLETE = 2;
    public final int LOADING_END = 3;

    /**
     * Pixel height supplied by the caller and kept for the row-height sum in onCreateViewHolder.
     */
    private int statusBarHeight;

    public DialLoadMoreAdapter(Context context, List<DialBean> mList, int statusBarHeight) {
        this.mContext = context;
        this.mList = mList;
        this.statusBarHeight = statusBarHeight;
    }

    /**
     * A bean whose isEmpty is true wins over its position, even at the end of the list; otherwise
     * the last list position is the footer, so the caller's list needs one trailing entry to stand
     * for it. With 7 beans, positions 0 to 5 are items and 6 is the footer. A null list never
     * reaches here because getItemCount then returns 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (mList != null && mList.get(position).isEmpty()) {
            return TYPE_EMPTY;
        }
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //进行判断显示类型，来创建返回不同的View
        if (viewType == TYPE_FOOTER) {
            // Inflated without attaching, so the RecyclerView adds the footer view itself.
            View foot_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_refresh_footer, parent, false);
            return new FootViewHolder(foot_view);
        } else if (viewType != TYPE_EMPTY) {

            //注意这里加载的是item的布局
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_dial_view, parent, false);
            int width = WindowUtils.getScreenWight(mContext);
            int height = WindowUtils.getScreenHeight(mContext);
            // Three columns with four 10dp gaps, two outer and two between: if dipToPx(10) gives
            // 30px on a 1080px-wide screen, each row is (1080 - 120) / 3 = 320px wide.
            int itemWidth = (width - WindowUtils.dipToPx(mContext ,10)*4 )/3;
            int totalItemHeight = (height - statusBarHeight - WindowUtils.dipToPx(mContext ,50)*2 - WindowUtils.dipToPx(mContext ,10)*2)/3;
            // Only the width is overridden; the height stays as declared in the item layout.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = itemWidth;
            itemView.setLayoutParams(params);

            return new ViewHolder(itemView);
        } else {
            return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_empty, parent, false));
        }
    }

    /**
     * Full bind: shared state first through bindViewHolder, then, for item rows only, the size
     * label, the network preview and the click handler. The position handed to the listener is the
     * one captured at this bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        bindViewHolder(holder, mList.get(position));
        if (holder instanceof ViewHolder) {
            DialBean itemData = mList.get(position);
            ViewHolder item = (ViewHolder) holder;
            // The raw byte size from getRsize is turned into a readable size by
            // FileUtils.byte2FitMemorySize and placed into the install label string.
            item.mInstallBtn.setText(mContext.getString(R.string.string_install_dial_size, FileUtils.byte2FitMemorySize(itemData.getRsize())));
            requestBitmapIcon(item, itemData);
            item.mInstallBtn.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onChildItemClick(mList, position, item.mInstallBtn);
                }
            });
        }
    }

    /**
     * Partial bind: with no payloads, RecyclerView's default forwards to the full two-argument
     * bind; with any payload only bindViewHolder runs, so progress or footer updates skip the
     * image request and the listener setup.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        bindViewHolder(holder, mList.get(position));
    }

    /**
     * Counts every bean, including the trailing one shown as the footer; a null list gives 0 rows.
     */
    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    //在这里面加载数据...
    private void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, DialBean itemData) {
        // The footer ignores the bean and shows only the current loadState.
        if (holder instanceof FootViewHolder) {
            FootViewHolder viewHolder = (FootViewHolder) holder;
            switch (loadState) {
                case LOADING://正在加载
                    viewHolder.pbLoading.setVisibility(View.VISIBLE);
                    viewHolder.tvLoading.setVisibility(View.VISIBLE);
                    viewHolder.llEnd.setVisibility(View.GONE);
                    break;
                // INVISIBLE keeps the footer's height reserved, whereas LOADING_END below removes
                // spinner and text with GONE; llEnd is hidden in all three states.
                case LOADING_COMPLETE://加载完成
                    viewHolder.pbLoading.setVisibility(View.INVISIBLE);
                    viewHolder.tvLoading.setVisibility(View.INVISIBLE);
                    viewHolder.llEnd.setVisibility(View.GONE);
                    break;
                case LOADING_END://加载到底
                    viewHolder.pbLoading.setVisibility(View.GONE);
                    viewHolder.tvLoading.setVisibility(View.GONE);
                    viewHolder.llEnd.setVisibility(View.GONE);

                    break;
                default:
                    break;
            }

        } else if (holder instanceof ViewHolder) {
            // Progress encoding: 0 or more hides the install button and shows the bar with a
            // percentage, e.g. 45 shows 45%; -1 means idle, showing the button and resetting bar
            // and text to 0; -2 and any other negative value show the bar with the raw value and
            // leave the text as it was.
            ViewHolder item = (ViewHolder) holder;
            if (itemData.getProgress() >= 0) {
                item.mInstallBtn.setVisibility(View.INVISIBLE);
                item.mProgressBar.setVisibility(View.VISIBLE);
                item.mProgressBar.setProgress(itemData.getProgress());
                item.mProgressTv.setVisibility(View.VISIBLE);
                // string_progress is formatted with the number and a literal percent sign as
                // separate arguments.
                item.mProgressTv.setText(mContext.getString(R.string.string_progress, itemData.getProgress(), "%"));
            } else if (itemData.getProgress() == -1) {
                item.mInstallBtn.setVisibility(View.VISIBLE);
                item.mProgressBar.setVisibility(View.GONE);
                item.mProgressBar.setProgress(0);
                item.mProgressTv.setVisibility(View.GONE);
                item.mProgressTv.setText("0%");
            } else if (itemData.getProgress() == -2) {
                item.mInstallBtn.setVisibility(View.INVISIBLE);
                item.mProgressBar.setVisibility(View.VISIBLE);
                item.mProgressBar.setProgress(itemData.getProgress());
                item.mProgressTv.setVisibility(View.VISIBLE);
            } else {
                item.mInstallBtn.setVisibility(View.INVISIBLE);
                item.mProgressBar.setVisibility(View.VISIBLE);
                item.mProgressBar.setProgress(itemData.getProgress());
                item.mProgressTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * When the list uses a GridLayoutManager, the footer spans the whole row while every other row
     * type takes one span; other layout managers are left untouched.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_FOOTER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * Stores the footer state; only LOADING_END redraws the last position, where the footer sits,
     * so after LOADING or LOADING_COMPLETE the caller must notify the adapter itself for the
     * footer to change. A null or empty list skips the redraw.
     */
    public void setLoadState(int loadFlag) {
        this.loadState = loadFlag;
        if (loadFlag == LOADING_END && mList != null && mList.size() > 0) {
            notifyItemChanged(mList.size() - 1);
        }
    }

    /**
     * May stay null; the install click checks for that before calling it.
     */
    private DialLoadMoreAdapter.OnChildItemClickListener itemClickListener;

    public void setOnChildItemClickListener(DialLoadMoreAdapter.OnChildItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    /**
     * Receives the whole list, the clicked position and the install button view.
     */
    public static interface OnChildItemClickListener {
        void onChildItemClick(List<DialBean> mList, int position, View view);
    }

    /**
     * Decoded preview bitmaps keyed by preview name, filled only by the retrying requestBitmapIcon
     * after Glide has shown the image; nothing in this class removes entries.
     */
    private HashMap<String, Bitmap> map = new HashMap<>();

    /**
     * Retrying preview load: a cached bitmap is shown at once; otherwise the file is fetched
     * through Retrofit's requestDialFile with the stored token, decoded with BitmapFactory and
     * shown by Glide with a 10dp rounded transform. Every failure (network error, null body, read
     * error or Glide failure) calls again with the count raised by one, and no request is made
     * once the count reaches 10, so starting from 0 at most ten attempts run.
     */
    private void requestBitmapIcon(ViewHolder viewHolder, DialBean dialBean, int repeatCount) {
        if (map.containsKey(dialBean.getPreview())) {
            ImageLoadUtil.getInstance(mContext).loadImageRound(map.get(dialBean.getPreview())
                    , viewHolder.mIcon, WindowUtils.dipToPx(mContext, 10));
        } else {
            // Reads the token JSON from the client_key preference on every call and parses it with
            // Gson; if parsing yields null, nothing is requested and the view keeps what it
            // showed.
            String clientKeyJson = (String) SPUtils.get(mContext, "client_key", "");
            Gson gson = new Gson();
            ClientKeyEntity clientKeyEntity = gson.fromJson(clientKeyJson, ClientKeyEntity.class);
            // 最多重试 10 次
            if (clientKeyEntity != null && repeatCount < 10) {
                ApiRetrofit.getInstance().getApiNew().requestDialFile(
                        clientKeyEntity.getToken_type() + " " + clientKeyEntity.getAccess_token(),
                        dialBean.getPreview()).enqueue(new Callback<ResponseBody>() {
                    // One-element array so the anonymous callbacks share a counter they can
                    // increment, starting from the count this call received.
                    int[] errorTime = {repeatCount};

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            try {
                                byte[] bytes = body.bytes();
                                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                RequestOptions requestOptions = new RequestOptions()
                                        .centerCrop()
                                        .priority(Priority.NORMAL)
                                        .error(R.mipmap.ic_launcher)
                                        .transform(new RoundTransform(WindowUtils.dipToPx(mContext, 10)));
                                Glide.with(mContext)
                                        .load(bitmap)
                                        .apply(requestOptions)
                                        .listener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                errorTime[0]++;
                                                requestBitmapIcon(viewHolder, dialBean, errorTime[0]);
                                                // Returning false lets Glide still apply the error
                                                // drawable while the retry is under way.
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                // The bitmap is cached only after a successful
                                                // display, so one that Glide could not show is never
                                                // stored.
                                                map.put(dialBean.getPreview(), bitmap);
                                                return false;
                                            }
                                        }).into(viewHolder.mIcon);

                            } catch (IOException e) {
                                e.printStackTrace();
                                errorTime[0]++;
                                requestBitmapIcon(viewHolder, dialBean, errorTime[0]);
                            }

                        } else {
                            errorTime[0]++;
                            requestBitmapIcon(viewHolder, dialBean, errorTime[0]);
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                        errorTime[0]++;
                        requestBitmapIcon(viewHolder, dialBean, errorTime[0]);
                    }
                });
            }

        }
    }

    /**
     * Preview load used by onBindViewHolder: the preview name is URL-encoded into the file query
     * parameter, and the Authorization header is the token type, a space and the access token,
     * e.g. type Bearer and token abc give Bearer abc. If no client key parses, the image view is
     * left unchanged.
     */
    private void requestBitmapIcon(DialLoadMoreAdapter.ViewHolder item, DialBean itemData) {
        String clientKeyJson = (String) SPUtils.get(mContext, "client_key", "");
        Gson gson = new Gson();
        ClientKeyEntity clientKeyEntity = gson.fromJson(clientKeyJson, ClientKeyEntity.class);
        if (clientKeyEntity != null) {
            String url = "https://api.dialhost.example/firmware/ftp/download/faces?file=" + Uri.encode(itemData.getPreview());
            GlideUrl url_head = new GlideUrl(url, new LazyHeaders.Builder()
                    .addHeader("Authorization", clientKeyEntity.getToken_type() + " " + clientKeyEntity.getAccess_token())
                    .build());
            // Memory and disk caching are both off, so each bind downloads the preview again; a
            // failed load shows the launcher icon.
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .error(R.mipmap.ic_launcher)
                    .skipMemoryCache(true)//不做内存缓存
                    .diskCacheStrategy(DiskCacheStrategy.NONE)//不做磁盘缓存
                    .transform(new RoundTransform(WindowUtils.dipToPx(mContext, 10)));
            Glide.with(mContext)
                    .load(url_head)
                    .apply(requestOptions)
                    .into(item.mIcon);
        }
    }

    /**
     * Holds the views of one dial row, looked up once by id when the row is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mIcon;
        private final TextView mProgressTv;
        private final Button mInstallBtn;
        private final ProgressBar mProgressBar;
        private TextView mFileSize;

        public ViewHolder(View itemView) {
            super(itemView);
            mIcon = (ImageView) itemView.findViewById(R.id.adapter_item_dial_icon);
            mProgressTv = (TextView) itemView.findViewById(R.id.adapter_item_dial_progressTv);
            mInstallBtn = (Button) itemView.findViewById(R.id.adapter_item_dial_btn);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.adapter_item_dial_progressBar);
            mFileSize = (TextView) itemView.findViewById(R.id.adapter_item_dial_size);
        }
    }

    //底部布局
    private static class FootViewHolder extends RecyclerView.ViewHolder {
        /**
         * Footer views switched by loadState in bindViewHolder.
         */
        ProgressBar pbLoading;
        TextView tvLoading;
        LinearLayout llEnd;

        FootViewHolder(View view) {
            super(view);
            pbLoading = view.findViewById(R.id.pb_loading);
            tvLoading = view.findViewById(R.id.tv_loading);
            llEnd = view.findViewById(R.id.ll_end);
        }
    }

    /**
     * Row for beans whose isEmpty is true; it only wraps the inflated layout, and bindViewHolder
     * leaves it unchanged.
     */
    private static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
