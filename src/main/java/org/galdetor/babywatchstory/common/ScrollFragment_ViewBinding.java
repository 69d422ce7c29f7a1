/*
 * Binds and releases ScrollFragment's NestedScrollView field for ButterKnife. The constructor
 * looks up the required view by id under the given root and stores it in the target. unbind clears
 * that field and the target reference, so a second unbind throws IllegalStateException.
 */
package org.galdetor.babywatchstory.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.galdetor.babywatchstory.R;

public class ScrollFragment_ViewBinding implements Unbinder {
  private ScrollFragment target;

  @UiThread
  public ScrollFragment_ViewBinding(ScrollFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a NestedScrollView.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.my_scrollView, "field 'mScrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScrollFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollView = null;
  }
}
