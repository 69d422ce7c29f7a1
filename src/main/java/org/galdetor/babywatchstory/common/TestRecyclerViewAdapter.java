/*
 * Adapts a mixed list of story categories, stories and at most one native express ad to a
 * RecyclerView. When adContents is non-empty, its first ad is inserted at index 0 of contents.
 * getItemViewType then reports position 0 as TYPE_NATIVE and every other row as TYPE_CELL. Because
 * the view type carries no model information, onCreateViewHolder inspects the list to choose the
 * category or story card layout. onBindViewHolder dispatches on each item's actual class to fill
 * text, colors, images and click handlers. Taps are reported to a single listener with the
 * holder's layout position.
 */
package org.galdetor.babywatchstory.common;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gc.materialdesign.views.ButtonRectangle;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.galdetor.babywatchstory.R;
import org.galdetor.babywatchstory.tool.api.model.StoryModel;
import org.galdetor.babywatchstory.tool.api.model.StoryTypeModel;
import org.galdetor.babywatchstory.tool.reflect.ReflectUtil;

public class TestRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  RecyclerViewFragment fragment;
  /**
   * Only the first element of this list is ever shown.
   */
  List<NativeExpressADView> adContents = new ArrayList<>();
  List<Object> contents;
  private TreeSet mADSet = new TreeSet();

  public TestRecyclerViewAdapter(List<Object> objects, RecyclerViewFragment fragment){
    this.fragment = fragment;
    this.contents = objects;
  }

  /**
   * Takes the caller's list by reference and, if an ad is already known, inserts it at index 0 of
   * that same list, so the caller sees the extra element. Example: 5 stories plus an ad give 6
   * rows with the ad at 0, although the log shows 5 because it runs before the insert.
   */
  public void setItems(List objects) {
    contents = objects;
    Log.e("TestRecyclearViewAdpter","contents size "+objects.size());
    if (adContents.size() > 0) {
      contents.add(0,adContents.get(0));
    }
    notifyDataSetChanged();
  }

  /**
   * Inserts the first ad only when items already exist. With an empty contents list, the ad waits
   * for setItems to add it. An empty adObjects with non-empty contents throws
   * IndexOutOfBoundsException.
   */
  public void setAdContents(List adObjects) {
    this.adContents = adObjects;
    if (contents.size() > 0) {
      this.contents.add(0,adContents.get(0));
      notifyDataSetChanged();
    }
  }

  /**
   * Returns the live list including any inserted ad, so its indexes match adapter positions.
   */
  public List<Object> getItems() {
    return this.contents;
  }

  static final int TYPE_HEADER = 0;
  static final int TYPE_CELL = 1;
  static final int TYPE_NATIVE = 2;

  private OnItemClickLitener mOnItemClickLitener;

  public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
  {
    this.mOnItemClickLitener = mOnItemClickLitener;
  }
  /**
   * onItemClick fires for a tap on a whole row, and onButtonClick fires for the download button of
   * a story row.
   */
  public interface OnItemClickLitener
  {
    void onItemClick(View view, int position);
    void onButtonClick(View view,int position);
  }

  @Override
  public int getItemViewType(int position) {
    Log.e("TestRecyclearViewAdpter","getItemViewType pos"+position);
    // Position 0 counts as the ad only while both lists are non-empty, which matches when setItems
    // and setAdContents insert it.
    if(adContents.size() > 0 && contents.size() > 0 && position==0) {
      Log.e("TestRecyclearViewAdpter","getItemViewType type_native");
      return TYPE_NATIVE;
    }
    Log.e("TestRecyclearViewAdpter","getItemViewType type_cell");
    return TYPE_CELL;
  }

  @Override
  public int getItemCount() {
    return contents.size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder = null;
    View view;
    switch (viewType) {
      case TYPE_HEADER:
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_card_big, parent, false);
        holder = new RecyclerView.ViewHolder(view) {};
        break;
      case TYPE_CELL:
        // The cell layout is chosen from the list, not from the row. Item 1 is inspected when it
        // exists because item 0 may be the ad; otherwise item 0 is used. Example: [ad, category,
        // category] gives every cell the category card, so all cells share one layout.
        Object itemType = contents.get(0);
        if(contents.size() > 1) {
          itemType = contents.get(1);
        }
        if(itemType instanceof StoryTypeModel){
          view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_card_small, parent, false);
          holder = new StoryTypeHolder(view);
          break;
        }
        if(itemType instanceof StoryModel) {
          view = LayoutInflater.from(parent.getContext()).inflate(R.layout.story_item_card_small, parent, false);
          holder = new StoryHolder(view);
          break;
        }
        // any other item type falls through to the native ad layout
      case TYPE_NATIVE:
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_item, parent, false);
        holder = new NativeADHolder(view);
        break;
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    switch (getItemViewType(position)) {
      case TYPE_HEADER:
        break;
      case TYPE_CELL:
        if((contents.get(position) instanceof StoryTypeModel)){
          StoryTypeModel model = (StoryTypeModel)contents.get(position);
          Log.e("TestRecyclearViewAdpter",""+position);
          StoryTypeHolder sHolder = (StoryTypeHolder)holder;
          sHolder.tv.setText(model.getTitle());
          sHolder.tvCount.setText(model.getCount()+"首");
          // Types 1, 2 and 3 pick green, a fixed hex color or cyan. Any other type keeps whatever
          // background the recycled view last had.
          if(model.getType().equals(1)){
            sHolder.tvCount.setBackgroundColor(fragment.getResources().getColor(R.color.green));
          } else if (model.getType().equals(2)){
            sHolder.tvCount.setBackgroundColor(Color.parseColor("#418EED"));
          } else if(model.getType().equals(3)){
            sHolder.tvCount.setBackgroundColor(fragment.getResources().getColor(R.color.cyan));
          }
          // dontAnimate turns off Glide's transition, and the placeholder shows until the image
          // loads.
          Glide.with(fragment).load(model.getImage_url()).dontAnimate().placeholder(R.drawable.default_image).into(sHolder.imageView);
          // Only rows bound after a listener is set get click handlers. Rows bound earlier have
          // none until they are rebound.
          if (mOnItemClickLitener != null)
          {
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
              @Override
              public void onClick(View v)
              {
                // The position is read at click time, not at bind time, so later inserts or
                // removals still report the row's current position. With the ad at 0, the first
                // content row reports 1.
                int pos = holder.getLayoutPosition();
                mOnItemClickLitener.onItemClick(holder.itemView, pos);
              }
            });
          }
        } else if(contents.get(position) instanceof StoryModel) {
          StoryModel model = (StoryModel) contents.get(position);
          final StoryHolder sHolder = (StoryHolder)holder;
          if(model.getType().equals(1)){
            sHolder.downButton.setBackgroundColor(fragment.getResources().getColor(R.color.green));
          } else if (model.getType().equals(2)){
            sHolder.downButton.setBackgroundColor(Color.parseColor("#418EED"));
          } else if(model.getType().equals(3)){
            sHolder.downButton.setBackgroundColor(fragment.getResources().getColor(R.color.cyan));
          }
          TextView tv = null;
          try {
            // The button's label TextView is read by reflection from its field named textButton. A
            // lookup failure only prints the stack trace.
            tv = (TextView)ReflectUtil.getValue(sHolder.downButton,"textButton");
          } catch (IllegalAccessException e) {
            e.printStackTrace();
          } catch (NoSuchFieldException e) {
            e.printStackTrace();
          }
          if (model.getIsCached()) {
            tv.setText("已下载");
          } else {
            tv.setText("下载");
          }

          Glide.with(fragment).load(model.getImgUrl()).dontAnimate().placeholder(R.drawable.default_image).into(sHolder.imageView);
          if (mOnItemClickLitener != null)
          {
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
              @Override
              public void onClick(View v)
              {
                int pos = holder.getLayoutPosition();
                mOnItemClickLitener.onItemClick(holder.itemView, pos);
              }
            });

            // Download button taps report the button itself as the view, separately from the row
            // tap.
            sHolder.downButton.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                int pos = holder.getLayoutPosition();
                mOnItemClickLitener.onButtonClick(sHolder.downButton, pos);
              }
            });
          }
        }
        break;
      case TYPE_NATIVE:
        NativeExpressADView adView = adContents.get(0);

        NativeADHolder nViewHolder = (NativeADHolder)holder;
        //如果已经添加就不再添加这个view了
        if (nViewHolder.container.getChildCount() > 0
                && nViewHolder.container.getChildAt(0) == adView) {
          return;
        }

        //之前添加过就先删除
        if (nViewHolder.container.getChildCount() > 0) {
          nViewHolder.container.removeAllViews();
        }
        //添加打holder上
        nViewHolder.container.addView(adView);

        // render runs only when the ad view is newly attached to this container. Rebinding the
        // same holder returns early above.
        adView.render();
        break;
    }
  }

  /**
   * Caches the category card's title, count badge and image views so binding does not look them up
   * again.
   */
  class StoryTypeHolder extends RecyclerView.ViewHolder {
    TextView tv;
    TextView tvCount;
    ImageView imageView;
    public StoryTypeHolder(View view) {
      super(view);
      tv = view.findViewById(R.id.text);
      tvCount = view.findViewById(R.id.text_count);
      imageView = view.findViewById(R.id.imageView);
    }
  }

  /**
   * Caches the story card's text, image and download button views.
   */
  class StoryHolder extends RecyclerView.ViewHolder {
    TextView tv;
    ImageView imageView;
    ButtonRectangle downButton;
    public StoryHolder(View view) {
      super(view);
      tv = view.findViewById(R.id.text);
      downButton = view.findViewById(R.id.downButton);
      imageView = view.findViewById(R.id.imageView);
    }
  }

  /**
   * Wraps the container that receives the ad view when the ad row is bound.
   */
  class NativeADHolder extends RecyclerView.ViewHolder {
    FrameLayout container;
    public NativeADHolder(View view) {
      super(view);
      container = view.findViewById(R.id.express_ad_container);
    }
  }
}
