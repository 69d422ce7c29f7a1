// Stand-in for TwinklingRefreshLayout (not served): a plain container for the list, with no
// pull-to-refresh or load-more gestures.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {
    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        // nothing loads more here
    }
}
