// Stand-in for MaterialViewPager's header decorator (not served): there is no pager header here,
// so it leaves the list's items where they are.
package com.github.florent37.materialviewpager.header;

import android.support.v7.widget.RecyclerView;

public class MaterialViewPagerHeaderDecorator extends RecyclerView.ItemDecoration {
}
