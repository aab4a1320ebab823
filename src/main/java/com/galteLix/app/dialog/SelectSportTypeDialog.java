/*
 * Offers a top-anchored grid of sport types under a header, marks the current type as checked and
 * reports the tapped type to an OnSelectListener. The three-argument constructor supplies the
 * activity, the current type and the listener, and reads the status-bar height for the header
 * margin. onCreate closes any instance without a listener. onCreateView builds the content
 * straight into the dialog, so the grid is filled only for instances made with a listener. Tapping
 * an item only reports it; the back image closes the dialog.
 */
package com.galteLix.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galteLix.app.R;
import com.galteLix.app.adapter.DialogSportTypeAdapter;
import com.galteLix.app.adapter.decoration.DialRecoration;
import com.galteLix.app.bean.SportTypeAdapterBean;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class SelectSportTypeDialog extends DialogFragment implements View.OnClickListener {

    private OnSelectListener mListener;
    private Context mContext;
    private String selectType;
    /**
     * Status-bar height in pixels from ImmersionBar. It is used as the header's top margin, so the
     * header of this top-pinned dialog is not drawn under the status bar.
     */
    private int statusHeight;

    /**
     * The fragment manager re-creates the dialog with this constructor after its activity is
     * re-created; that copy has no listener, so it closes itself (onCreate).
     */
    public SelectSportTypeDialog() {
    }

    public SelectSportTypeDialog(Activity mContext, String type, OnSelectListener listener) {
        this.mContext = mContext;
        this.mListener = listener;
        this.selectType = type;
        statusHeight = ImmersionBar.getStatusBarHeight(mContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An instance without a listener also has no mContext, which onCreateView reads.
        // setShowsDialog(false) keeps it from being shown, and dismissAllowingStateLoss closes it
        // without failing if the activity state is already saved.
        if (mListener == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The content is put straight into the dialog rather than returned. The block below runs
        // only when the base class creates no view and a listener is set, and then null is
        // returned.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view == null && mListener != null) {
            // 加载布局（直接设置为对话框内容，不作为返回值）
            View contentView = inflater.inflate(R.layout.dialog_select_sport_type, container, false);
            // 去除一些默认样式
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().setContentView(contentView);
            getDialog().setCanceledOnTouchOutside(true);
            setCancelable(true);

            // Switches the status bar icons to dark while this dialog is up.
            ImmersionBar.with(this).statusBarDarkFont(true).init();

            Window dialogWindow = getDialog().getWindow();
            if (dialogWindow != null) {
                // Gravity TOP with full width pins the panel to the top of the screen; the
                // topMargin set below keeps its header clear of the status bar.
                dialogWindow.setGravity(Gravity.TOP);
                dialogWindow.setBackgroundDrawable(null);
                dialogWindow.setWindowAnimations(R.style.dialog_view_slide_anim);
                dialogWindow.setDimAmount(0.5f);

                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                dialogWindow.setAttributes(lp);
            }

            RecyclerView recyclerView = contentView.findViewById(R.id.dialog_select_sport_type_recyclerView);
            RelativeLayout relativeLayout = contentView.findViewById(R.id.dialog_select_sport_type_rel);
            ImageView backImage = contentView.findViewById(R.id.dialog_select_sport_type_back);
            TextView titleTv = contentView.findViewById(R.id.dialog_select_sport_type_title);

            ((ViewGroup.MarginLayoutParams)relativeLayout.getLayoutParams()).topMargin = statusHeight;

            // The header shows the same label as the first grid entry.
            titleTv.setText(mContext.getString(R.string.string_history_all_sport));

            backImage.setOnClickListener(view1 -> {
                dismiss();
            });

            // The all-sports label goes first, ahead of the entries taken from the array.
            List<SportTypeAdapterBean> sportTypes = new ArrayList<>();
            sportTypes.add(new SportTypeAdapterBean(false, mContext.getString(R.string.string_history_all_sport)));
            String[] arr = mContext.getResources().getStringArray(R.array.sport_detail_type);
            for (int i = 0; i < arr.length; i++) {
                // Only these nine indices of the sport_detail_type array are kept, in array order.
                // With an array of at least 22 items the grid gets 10 entries, which the 3-column
                // manager lays out as rows of 3, 3, 3 and 1; a shorter array just yields fewer
                // entries.
                if (i == 0 || i == 1 || i == 2 || i == 3 || i == 10 || i == 13 || i == 17 || i == 19 || i == 21) {
                    sportTypes.add(new SportTypeAdapterBean(false, arr[i]));
                }
            }

            // Every entry whose type equals selectType is checked. If nothing matches, all stay
            // unchecked, and a null selectType checks nothing because equals(null) is false.
            for (SportTypeAdapterBean adapterBean : sportTypes) {
                if (adapterBean.getType().equals(selectType)) {
                    adapterBean.setChecked(true);
                }
            }

            DialogSportTypeAdapter mAdapter = new DialogSportTypeAdapter(getContext(), sportTypes);
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            recyclerView.addItemDecoration(new DialRecoration(mContext));
            recyclerView.setAdapter(mAdapter);
            // A tap reports the entry's type but does not dismiss, so the listener must close the
            // dialog if that is wanted.
            mAdapter.setOnChildItemClickListener((list, position) -> {
                if (mListener != null) {
                    mListener.onSelect(list.get(position).getType());
                }
            });
        }

        return view;
    }

    @Override
    public void onClick(View view) {

    }

    public interface OnSelectListener {
        void onSelect(String type);
    }


}
