/*
 * WebView that tells a single registered listener when the user scrolls near the bottom of the
 * page. The check runs on every scroll change, so the listener can be called many times, not just
 * once.
 */
package com.obrovio.logifrio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

public class ScrollWebView extends WebView
{
    public OnBottomReachedListener mOnBottomReachedListener = null;
    private int mMinDistance = 0;

    public ScrollWebView(Context context) {
        this(context, null);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener, int minDistance) {
        mOnBottomReachedListener = onBottomReachedListener;
        mMinDistance = minDistance;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        if (mOnBottomReachedListener != null) {
            // getContentHeight is unscaled, so it is multiplied by the zoom. For example, content
            // 500 at scale 2 gives 1000; with a view height of 800 scrolled to t=195 the bottom is
            // 995, a gap of 5, which fires for a distance of 10.
            int contentHeight = (int) Math.floor(getContentHeight() * getScale());
            int visibleBottom = getHeight() + t;

            if (contentHeight - visibleBottom <= mMinDistance) {
                mOnBottomReachedListener.onBottomReached(this);
            }
        }

        // The base handling still runs after the check.
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public interface OnBottomReachedListener
    {
        void onBottomReached(View webView);
    }
}
