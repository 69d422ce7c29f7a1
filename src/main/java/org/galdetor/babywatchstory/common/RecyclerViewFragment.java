/*
 * Builds a lazily created fragment page holding a vertical list backed by TestRecyclerViewAdapter.
 * When the lazy view is created, it inflates the layout, binds views with ButterKnife, and
 * attaches an empty item list with the material view pager header decoration. It also wires the
 * reload button to getData. It then asks BWSApi for the advertising status. When the answer
 * differs from the global YSTool.enableAD flag, it updates that flag and posts work to the UI
 * thread.
 */
package org.galdetor.babywatchstory.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gc.materialdesign.views.ButtonRectangle;
import com.github.florent37.materialviewpager.header.MaterialViewPagerHeaderDecorator;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.galdetor.babywatchstory.R;
import org.galdetor.babywatchstory.tool.YSTool;
import org.galdetor.babywatchstory.tool.api.BWSApi;
import org.galdetor.babywatchstory.tool.api.model.AppADStatus;
import org.galdetor.babywatchstory.tool.http.YZLNetwork;

/**
 * Fragment with a RecyclerView and some Items
 */
public class RecyclerViewFragment extends LazyFragment {

  private static final boolean GRID_LAYOUT = false;
  protected TestRecyclerViewAdapter mAdapter;

  private String TAG = "";
  public ArrayList<Object> datas = new ArrayList<>();

  @BindView(R.id.reloadBtn) protected ButtonRectangle mReloadBtn;
  @BindView(R.id.recyclerView) protected RecyclerView mRecyclerView;
  @BindView(R.id.refreshLayout) protected TwinklingRefreshLayout mRefreshLayout;
  @BindView(R.id.refreshBar) protected CircleProgressBar mRefreshView;

  public RecyclerViewFragment() {
  }

  public static RecyclerViewFragment newInstance() {
    return new RecyclerViewFragment();
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

  }

  @Override
  protected void onResumeLazy() {
    super.onResumeLazy();
  }

  @Override
  protected void onCreateViewLazy(Bundle savedInstanceState) {
    super.onCreateViewLazy(savedInstanceState);

    setContentView(R.layout.fragment_recyclerview);
    // Binding must follow setContentView because the @BindView fields are looked up in
    // getContentView(). Before this point those fields are null.
    ButterKnife.bind(this, getContentView());

    List<Object> items = new ArrayList<>();

    if (YSTool.enableAD) {
    }

    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    // A fixed size lets RecyclerView skip re-measuring itself when items change.
    mRecyclerView.setHasFixedSize(true);

    // The adapter keeps this items list by reference and uses the fragment for Glide and
    // resources.
    mAdapter = new TestRecyclerViewAdapter(items,RecyclerViewFragment.this);
    mRecyclerView.addItemDecoration(new MaterialViewPagerHeaderDecorator());
    mRecyclerView.setAdapter(mAdapter);

    mReloadBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The button is hidden before getData runs and stays hidden until something makes it
        // visible again.
        v.setVisibility(View.INVISIBLE);
        getData();
      }
    });

    BWSApi.getADStatus(new YZLNetwork.Callback() {
      @Override
      public void onFailure(IOException e) {

      }

      @Override
      public void onSuccess(Object obj) {
        // The result arrives as Object and is cast, so any other result type throws
        // ClassCastException.
        AppADStatus status = (AppADStatus)obj;
        // Only a changed status updates the global flag and schedules UI work. An equal status
        // does nothing.
        if (YSTool.enableAD != status.getStatus()) {
          YSTool.enableAD = status.getStatus();
          // After the fragment has detached there is no activity to post to.
          FragmentActivity activity = RecyclerViewFragment.this.getActivity();
          if (activity == null) {
            return;
          }
          // The network callback may run off the main thread. runOnUiThread runs the block at once
          // on the UI thread and posts it otherwise.
          activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              if (YSTool.enableAD) {
              }
            }
          });
        }
      }
    });

  }

  /**
   * The reload button calls this method, and in this class its body is empty.
   */
  protected void getData() {
  }
}
