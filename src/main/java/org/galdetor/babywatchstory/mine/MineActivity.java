/*
 * Shows a fixed three-row settings list: two switch rows that store mobile-data warning
 * preferences through YSTool, and a row that opens ClearCacheActivity. MineAdaptor picks each
 * row's layout by position, fills it from YSTool's current values, and forwards taps and switch
 * changes to the single OnItemClickListener that onCreate installs. That listener must be set
 * before rows are bound, because onBindViewHolder only attaches view listeners when it is
 * non-null. onResume and onPause report the page start and end to MobclickAgent.
 */
package org.galdetor.babywatchstory.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kyleduo.switchbutton.SwitchButton;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.umeng.analytics.MobclickAgent;

import org.galdetor.babywatchstory.R;
import org.galdetor.babywatchstory.mine.clearcache.ClearCacheActivity;
import org.galdetor.babywatchstory.tool.YSTool;

public class MineActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.refreshBar)
    public CircleProgressBar mRefreshBar;
    /**
     * Kept as a field so the click listener can be installed after setAdapter.
     */
    private MineAdaptor mAdaptor;

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private final int ITEM_TYPE_DEFAULT = 0;
    private final int ITEM_TYPE_SWITCHER = 1;
    private final int ITEM_TYPE_SPACE = 2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        ButterKnife.bind(this);
        // The progress bar starts hidden, and this class never shows it again.
        mRefreshBar.setVisibility(View.INVISIBLE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mRecyclerView.setAdapter(mAdaptor = new MineAdaptor());

        mAdaptor.setOnItemClickLitener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {

                // Positions follow the bind order, so 2 is the storage row and is the only one
                // that navigates; taps on rows 0 and 1 do nothing here.
                switch (pos) {
                    case 2:
                        Intent intent = new Intent(MineActivity.this, ClearCacheActivity.class);
                        MineActivity.this.startActivity(intent);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onItemSwicherChanged(SwitchButton view, int pos) {
                // Position 0 saves the playback warning and 1 the download warning, so the next
                // bind reads the new value back through YSTool.
                switch (pos) {
                    case 0:
                        YSTool.setIsWarningPlayNotWifi(view.isChecked());
                        break;
                    case 1:
                        YSTool.setIsWarningDownloadNotWifi(view.isChecked());
                        break;
                }
            }
        });

        setSupportActionBar(mToolbar);
        // The up arrow this enables is handled by onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (YSTool.enableAD) {
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the up arrow, closes the activity.
        finish();
        return true;
    }

    class MineAdaptor extends RecyclerView.Adapter<MineAdaptor.MineHolder> {

        /**
         * Rows bound while this is still null get neither a click nor a switch listener.
         */
        public void setOnItemClickLitener(OnItemClickListener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        OnItemClickListener mOnItemClickLitener;

        class MineHolder extends RecyclerView.ViewHolder {

            TextView tv;
            ImageView imageView;
            SwitchButton switcher;

            public MineHolder(View view) {
                super(view);
                tv = view.findViewById(R.id.text);
                imageView = view.findViewById(R.id.icon);
                switcher = view.findViewById(R.id.switcher);
            }
        }

        @Override
        public int getItemCount() {
            // A fixed count, so RecyclerView only asks for positions 0, 1 and 2.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // For example, position 1 gives ITEM_TYPE_SWITCHER, which onCreateViewHolder inflates
            // as setting_item_switch.
            switch (position) {
                case 0:
                case 1:
                    return ITEM_TYPE_SWITCHER;
                case 2:
                    return ITEM_TYPE_SPACE;
            }
            return ITEM_TYPE_DEFAULT;
        }

        @Override
        public MineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Stays null only for a viewType outside the three codes, which getItemViewType does
            // not return.
            View view = null;
            if(ITEM_TYPE_SWITCHER == viewType) {
                view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.setting_item_switch, parent, false);
            } else if (ITEM_TYPE_DEFAULT == viewType) {
                view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.setting_item, parent, false);
            } else if (ITEM_TYPE_SPACE == viewType) {
                view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.setting_item_space, parent, false);
            }
            return new MineHolder(view);
        }

        @Override
        public void onBindViewHolder(final MineHolder holder, final int position) {

            switch (position) {
                case 0:
                    holder.tv.setText("流量播放提示");
                    holder.imageView.setImageResource(R.drawable.mine_playlimit);
                    // Applies the stored preference without animation, before this bind attaches
                    // its change listener.
                    holder.switcher.setCheckedImmediately(YSTool.getIsWarningPlayNotWifi());
                    break;
                case 1:
                    holder.tv.setText("流量下载提示");
                    holder.imageView.setImageResource(R.drawable.mine_downlimit);
                    holder.switcher.setCheckedImmediately(YSTool. getIsWarningDownloadNotWifi());
                    break;
                case 2:
                    holder.tv.setText("存储空间");
                    holder.imageView.setImageResource(R.drawable.cache);
                    // The storage row sets no switch state.
                    break;
                default:
                    break;
            }

            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read at click time, so it reflects where the holder is now.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });

                // findViewById returns null when the inflated layout has no R.id.switcher view, so
                // this guard skips those rows.
                if (holder.switcher != null) {
                    holder.switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            // Passes the position captured at bind time, which the activity maps
                            // to a preference.
                            mOnItemClickLitener.onItemSwicherChanged((SwitchButton)compoundButton, position);
                        }
                    });
                }
            }
        }
    }

    interface OnItemClickListener {
        void onItemClick(View view, int pos);
        void onItemSwicherChanged(SwitchButton view, int pos);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("我的");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
