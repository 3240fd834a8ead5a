/*
 * A ListView with a pull-down refresh header and a tap-to-load-more footer; both are plain text
 * views whose wording tracks the current state. Touch moves at the top of the list grow the header
 * by half the finger's travel. Releasing past the threshold sets refreshing and calls onRefresh.
 * The owner must call stopRefresh, or stopLoadMore after onLoadMore, before the next request can
 * start. An optional effect animates each row the first time it is laid out.
 */
package com.tortemex.sdk.widget.jazzlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新, 上拉加载更多的列表: 刷新头是第 0 项, 加载更多是列表尾
 */
public class JazzyListView extends ListView {
    /**
     * This value is both the header's release threshold and the footer's minimum height, in dp; at
     * density 2 it is 100 px.
     */
    private static final int HEADER_HEIGHT_DP = 50;

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final TextView header;
    private final TextView footer;
    private final int headerHeight;
    private IXListViewListener listener;
    private UpSlideInEffect effect;
    private boolean pullRefreshEnable;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loading;
    private float lastY = -1;
    /**
     * The highest list position already animated, so that scrolling back over rows does not replay
     * the effect.
     */
    private int lastAnimatedPosition = -1;

    public JazzyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = (int) (HEADER_HEIGHT_DP * getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        // A zero height hides the header until a pull grows it. Because it is added as not
        // selectable, the header occupies position 0, so news rows start at position 1.
        header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setMinHeight(headerHeight);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While loading is set, further taps do nothing until stopLoadMore is called.
                if (pullLoadEnable && !loading && listener != null) {
                    loading = true;
                    footer.setText("正在加载...");
                    listener.onLoadMore();
                }
            }
        });
        addFooterView(footer, null, false);
        setPullLoadEnable(false);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setTransitionEffect(UpSlideInEffect effect) {
        this.effect = effect;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footer.setVisibility(enable ? VISIBLE : GONE);
        footer.setText("加载更多");
    }

    public void stopRefresh() {
        refreshing = false;
        // refreshing is cleared first so that the collapsed header shows the pull prompt rather
        // than the refreshing text.
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText("加载更多");
    }

    private void setHeaderHeight(int height) {
        header.getLayoutParams().height = height;
        header.setText(refreshing ? "正在刷新..." : height > headerHeight ? "松开刷新" : "下拉刷新");
        header.requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Only a downward pull at the top of the list, or an upward move while the header
                // is open, changes the header. Returning true keeps the list from scrolling in the
                // meantime.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (deltaY > 0 || header.getLayoutParams().height > 0)) {
                    // The header grows by half the finger's travel and never goes below 0. A 300
                    // px pull adds 150 px, which is past a 100 px threshold, so the text changes
                    // to the release prompt.
                    setHeaderHeight(Math.max(0, header.getLayoutParams().height + (int) (deltaY / 2)));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // When released past the threshold, the header snaps to its own height and shows
                // the refreshing text, because refreshing is set before the resize. Otherwise the
                // header collapses. While a refresh is running, the header keeps its height.
                if (!refreshing && header.getLayoutParams().height > headerHeight && listener != null) {
                    refreshing = true;
                    setHeaderHeight(headerHeight);
                    listener.onRefresh();
                } else if (!refreshing) {
                    setHeaderHeight(0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        if (effect == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            int position = getFirstVisiblePosition() + i;
            // The check skips the header at position 0 and the footer. With a header, ten rows and
            // a footer, the count is 12, so positions 1 to 10 animate.
            if (position > lastAnimatedPosition && position > 0 && position <= getCount() - 1 - getFooterViewsCount()) {
                effect.initView(getChildAt(i));
                lastAnimatedPosition = position;
            }
        }
    }
}
