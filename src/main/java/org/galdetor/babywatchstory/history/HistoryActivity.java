/*
 * Hosts the history list screen: inflates the layout, binds the download overlay, progress ring
 * and toolbar, and hands the first fragment in the support fragment manager the job of clearing
 * history. The fragment reads the public overlay fields, so they must be bound before it starts.
 * The toolbar's delete item opens a confirmation dialog whose accept listener is that fragment.
 * Umeng session tracking is paired across onResume and onPause.
 */
package org.galdetor.babywatchstory.history;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gc.materialdesign.views.ButtonFlat;
import com.gc.materialdesign.widgets.Dialog;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.umeng.analytics.MobclickAgent;

import org.galdetor.babywatchstory.R;

public class HistoryActivity extends AppCompatActivity {
    private static final String TAG = "historyActivity";


    /**
     * Overlay shown by the fragment while a story downloads; public so the fragment can toggle it.
     */
    @BindView(R.id.download_hud)
    public RelativeLayout mDownloadContainer;

    @BindView(R.id.donut_progress)
    public DonutProgress mDownloadProgress;


    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    /**
     * First fragment in the support fragment manager, kept so the delete dialog can call back into
     * it.
     */
    public HistoryFragment mFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        ButterKnife.bind(this,this);

        // Only valid after setContentView has run; the cast throws if the first fragment is not a
        // HistoryFragment.
        mFragment = (HistoryFragment) getSupportFragmentManager().getFragments().get(0);

        mToolbar.setBackgroundColor(getResources().getColor(R.color.green));
        mToolbar.setTitle("历史记录");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Log.v(TAG, String.format("%d",item.getItemId()));
        // Any other item, including the home-up arrow enabled in onCreate, falls through to
        // finish().
        if (item.getItemId() == R.id.action_delete) {
            Dialog dialog = new Dialog(this, "提示", "您要删除全部历史播放记录吗？");
            dialog.addCancelButton("取消");
            // Accepting runs HistoryFragment.onClick, which wipes the history and reloads the
            // list.
            dialog.setOnAcceptButtonClickListener(mFragment);
            dialog.show();

            // The accept button is relabelled and recoloured only after show().
            ButtonFlat acceptBtn = dialog.getButtonAccept();
            acceptBtn.setText("确定");
            acceptBtn.getTextView().setTextColor(getResources().getColor(R.color.green));
        }
        else {
            finish();
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.history_menu, menu);
        return true;
    }
}
