/*
 * Sets the gaps around each cell of a RecyclerView laid out in three columns: every cell gets a
 * 10dp top gap, and its column, taken as the adapter position modulo 3, picks its left and right
 * gaps.
 */
package com.galteLix.app.adapter.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galteLix.app.tool.WindowUtils;

/**
 * 编辑表盘里面RecyclerView间隔
 */
public class DialRecoration extends RecyclerView.ItemDecoration {

    private int itemSpace;
    private int itemSpace_half;
    private int itemSpace_half_half;

    public DialRecoration(Context context) {
        itemSpace = WindowUtils.dipToPx(context, 10);
        itemSpace_half = WindowUtils.dipToPx(context, 6);
        itemSpace_half_half = WindowUtils.dipToPx(context, 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.top = itemSpace;
        //按三列计算每个Item的左右间距
        switch (position % 3) {
            case 0:
                outRect.left = itemSpace;
                outRect.right = itemSpace / 2;
                break;
            case 1:
                outRect.left = itemSpace / 2;
                outRect.right = itemSpace / 2;
                break;
            // Third-column cells land here, and so does a position of -1, since -1 % 3 is -1; this
            // case sets only the right edge gap.
            default:
                outRect.right = itemSpace;//每个Item右边留出空隙
                break;
        }

    }


}
