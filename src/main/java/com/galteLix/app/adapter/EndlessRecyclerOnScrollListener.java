/*
 * Calls onLoadMore when a grid list comes to rest at its end after an upward swipe. onScrolled
 * records whether the latest scroll step moved the content up, and onScrollStateChanged, on
 * reaching idle, checks that the last visible position is the last item. Lists with any other
 * layout manager never trigger a load.
 */
package com.galteLix.app.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galteLix.app.tool.LogUtil;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * 标记是否向上滑动
     */
    private boolean isSlidingUpward = false;

    @Override
    public void onScrollStateChanged(RecyclerView view, int newState) {
        super.onScrollStateChanged(view, newState);
        if (view.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) view.getLayoutManager();

            if (newState == RecyclerView.SCROLL_STATE_IDLE && manager != null) {
                //如果此时已停止滚动并且已经滚到了最后一项，则触发加载更多操作,这里需要确保上滑操作才触发
                // 获取最后一个可见view的索引
                int lastItemPosition = manager.findLastVisibleItemPosition();
                // 获取Item的总数
                int itemCount = manager.getItemCount();
                LogUtil.e("EndlessRecyclerOnScrollListener", "lastItemPosition = " + lastItemPosition + " ; itemCount = " + itemCount);
                // With 20 items, stopping with position 19 visible after a dy > 0 step fires
                // onLoadMore; stopping there after scrolling down does not.
                if (lastItemPosition == (itemCount - 1) && isSlidingUpward)
                    onLoadMore();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        // Only the last step before the list goes idle counts, since each call overwrites the
        // flag.
        super.onScrolled(view, dx, dy);
        //大于0表示正在向上滑动，小于等于0表示停止或向下滑动
        isSlidingUpward = dy > 0;
    }


    /**
     * 加载更多回调
     */
    public abstract void onLoadMore();


}
