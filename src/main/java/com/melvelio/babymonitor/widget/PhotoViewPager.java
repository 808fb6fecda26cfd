/*
 * Shows a swipeable list of local image files in a ViewPager2 and loads each image lazily.
 * setPhotoPaths builds a PagerAdapter whose convert method fetches an image with Picasso only for
 * the page currently shown, or for a position already recorded in mLoadDoneItem. mLoadDoneItem is
 * shared between the adapter and the pager's scroll callback. When a swipe settles, that callback
 * rebinds the current page if it has not been loaded, so neighbouring pages bound by the offscreen
 * limit stay empty until they are visited. Touch dispatch turns pager swiping off during
 * multi-finger gestures, so each page's own zoom receives them.
 */
package com.melvelio.babymonitor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.adapter.base.BaseAdapter;
import com.melvelio.babymonitor.adapter.base.ViewHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewPager extends LinearLayout {

	@BindView(R.id.vp2_photo_view)
	ViewPager2 mVp2PhotoView;
	private PagerAdapter mPagerAdapter;
	private int currentIndex;
	/**
	 * Adapter positions whose image has been requested at least once. Entries are only ever added,
	 * so a position in this list loads its image on every later bind.
	 */
	private final List<Integer> mLoadDoneItem;

	public PhotoViewPager(Context context) {
		this(context,null);
	}

	public PhotoViewPager(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}

	public PhotoViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
		this(context, attrs, defStyleAttr, 0);
	}

	public void registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback){
		mVp2PhotoView.registerOnPageChangeCallback(callback);
	}

	public PhotoViewPager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		ButterKnife.bind(inflate(context,R.layout.layout_photo_view_pager, this));
		mLoadDoneItem = new ArrayList<>();
		// Keeps up to three pages on each side bound; convert leaves those pages blank until they
		// become current.
		mVp2PhotoView.setOffscreenPageLimit(3);
		mVp2PhotoView.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				super.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				super.onPageScrollStateChanged(state);
				// Once scrolling settles, load the current page if it hasn't been loaded yet
				if (state == ViewPager2.SCROLL_STATE_IDLE) {
					if(mPagerAdapter==null){
						return;
					}
					int currentItem = mVp2PhotoView.getCurrentItem();
					if (mLoadDoneItem.contains(currentItem)) {
						return;
					}
					// Example: start at 0 and swipe to 2. Page 2 was bound while offscreen and
					// left blank, so this rebind runs convert with 2 as the current item and loads
					// it.
					mPagerAdapter.notifyItemChanged(mVp2PhotoView.getCurrentItem());
				}
			}

			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
			}
		});
	}

	// Disable paging while more than one finger is down so pinch zoom works
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// super.dispatchTouchEvent still runs afterwards, so the page view receives every pointer
		// even while swiping is off. Lifting back to one finger turns swiping on again.
		if (event.getPointerCount() > 1&&mVp2PhotoView.isUserInputEnabled()) {
			mVp2PhotoView.setUserInputEnabled(false);
		} else if (event.getPointerCount() == 1&&!mVp2PhotoView.isUserInputEnabled()) {
			mVp2PhotoView.setUserInputEnabled(true);
		}
		return super.dispatchTouchEvent(event);
	}

	public int getCurrentIndex(){
		return mVp2PhotoView.getCurrentItem();
	}

	public void setPhotoPaths(List<String> photoPaths){
		// Each call replaces the adapter; the pager's current item then decides which page loads.
		mPagerAdapter = new PagerAdapter(getContext(),photoPaths);
		mVp2PhotoView.setAdapter(mPagerAdapter);
	}

	public void setCurrentItem(int currentIndex) {
        this.currentIndex = currentIndex;
		mVp2PhotoView.setCurrentItem(currentIndex);
    }

	class PagerAdapter extends BaseAdapter<String>{

		public PagerAdapter(Context context, List<String> data) {
			super(context, R.layout.rcy_photo_view_pager_item, data,false);
		}


		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			ViewHolder holder = super.onCreateViewHolder(viewGroup, viewType);
			// Relies on the item layout's root being a PhotoView; the cast throws otherwise.
			PhotoView photoView = (PhotoView) holder.itemView;
			photoView.enable();
			photoView.setMaxScale(10);
			return holder;
		}

		@Override
		public void convert(ViewHolder holder, String imagePath) {
			Integer layoutPosition = holder.getLayoutPosition();
			// Only load the visible page or pages that were already loaded once
			if(mVp2PhotoView.getCurrentItem()!=layoutPosition){
				if(!mLoadDoneItem.contains(layoutPosition)){
					// Cancelling any pending request and clearing the drawable keeps a reused
					// holder from showing the image of another position.
					Picasso.with(holder.itemView.getContext()).cancelRequest((PhotoView) holder.itemView);
					((PhotoView) holder.itemView).setImageDrawable(null);
					return;
				}
			}
			if (!mLoadDoneItem.contains(layoutPosition)) {
				mLoadDoneItem.add(layoutPosition);
			}
			Picasso.with(holder.itemView.getContext()).load("file://"+imagePath).into((PhotoView) holder.itemView);
		}
	}

}
