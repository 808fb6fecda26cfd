/*
 * Wraps a ViewPager2 of video pages, one per path string, and keeps only the selected page's video
 * loaded. Page selections go from the ViewPager2 callback through a page-change observable to each
 * page holder, which loads the entering page and resets the exiting one. An ON_STOP event from the
 * host activity goes through a second observable, so the current page copies its playback state
 * into the shared fields. Those fields are saved and restored with the view. After a restore,
 * currentIndex becomes -1, so the next bind of the target page reloads its video and resumes at
 * the saved position or in its done state.
 */
package com.melvelio.babymonitor.widget;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.adapter.base.BaseAdapter;
import com.melvelio.babymonitor.adapter.base.ViewHolder;

import java.util.List;
import java.util.Observable;

public class VideoViewPager extends LinearLayout {
    @BindView(R.id.vp2_video_view)
    ViewPager2 mVp2VideoView;
    /**
     * Each created page holder adds one observer here, and each notification carries a
     * PageChangeMsg.
     */
    private PageObservable mPageChangeObservable;
    /**
     * Notified with a null argument on each ON_STOP of the host activity.
     */
    private PageObservable mLifeChangeObservable;

    public VideoViewPager(Context context) {
        this(context, null);
    }

    public VideoViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VideoViewPager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Inflating attaches the layout to this view, so the bind below can find vp2_video_view
        // among its children.
        inflate(context, R.layout.layout_video_view_pager, this);
        ButterKnife.bind(this);

        mPageChangeObservable = new PageObservable();
        mLifeChangeObservable = new PageObservable();

        // Keeps up to three pages on each side of the selected one attached, not only the visible
        // page.
        mVp2VideoView.setOffscreenPageLimit(3);
        mVp2VideoView.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // Page selections are ignored until the target page has been bound.
                if (currentIndex != targetCurrentIndex) {
                    return;
                }

                // Example: with both indices at their initial 0, the first selection of page 0
                // sends exit 0 and enter 0; the enter branch runs first in each holder, so page 0
                // loads its video and nothing is reset.
                PageChangeMsg pageChangeMsg = new PageChangeMsg(currentIndex, position);
                mPageChangeObservable.notifyAllObserver(pageChangeMsg);
            }
        });

        // Only an AppCompatActivity reached through ContextThemeWrapper bases gets observed;
        // otherwise ON_STOP copies never happen and the saved state holds whatever the fields last
        // had.
        AppCompatActivity appCompatActivity = getAppCompActivity(context);
        if (appCompatActivity != null) {
            setLifecycleOwner(appCompatActivity);
        }
    }

    /**
     * Extra callbacks go straight to the inner ViewPager2 and run alongside the one registered in
     * the constructor.
     */
    public void registerOnPageChangeCallback(@NonNull ViewPager2.OnPageChangeCallback callback) {
        mVp2VideoView.registerOnPageChangeCallback(callback);
    }

    private int currentIndex; // cannot be modified by callers
    /**
     * Index of the page the view wants loaded; it equals currentIndex once that page's video is
     * set.
     */
    private int targetCurrentIndex;
    /**
     * Playback copy of the current page, written on ON_STOP and by restore, and read when the
     * target page is bound again.
     */
    private boolean currentIsPlaying;
    private int currentPosition;
    private boolean currentPlayDone;

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState savedState = (SavedState) state;
        currentIsPlaying = savedState.isPlaying;
        currentPosition = savedState.position;
        targetCurrentIndex = savedState.currentIndex;
        // Makes currentIndex differ from the target, so convert reloads the target page and page
        // selections are dropped until it does.
        currentIndex = -1;
        currentPlayDone = savedState.isPlayDone;

        // The state was wrapped around the parent's state when saved, so the parent must get the
        // unwrapped one.
        super.onRestoreInstanceState(savedState.getSuperState());
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.isPlaying = currentIsPlaying;
        ss.position = currentPosition;
        // Saves the loaded page index, which restore turns into the target index.
        ss.currentIndex = currentIndex;
        ss.isPlayDone = currentPlayDone;
        return ss;
    }

    public static class SavedState extends BaseSavedState {
        boolean isPlaying;
        int position;
        int currentIndex;
        boolean isPlayDone;

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // The Parcel constructor must read in this same order: position, index, then the two
            // flags.
            out.writeInt(position);
            out.writeInt(currentIndex);

            // Parcel boolean methods exist only from API 29; older levels write each flag as an
            // int 1 or 0, and the reader branches on the same check.
            if (Build.VERSION.SDK_INT >= 29) {
                out.writeBoolean(isPlaying);
                out.writeBoolean(isPlayDone);
            } else {
                out.writeInt(isPlaying ? 1 : 0);
                out.writeInt(isPlayDone ? 1 : 0);
            }
        }

        private SavedState(Parcel in) {
            super(in);
            position = in.readInt();
            currentIndex = in.readInt();

            if (Build.VERSION.SDK_INT >= 29) {
                isPlaying = in.readBoolean();
                isPlayDone = in.readBoolean();
            } else {
                isPlaying = in.readInt() == 1;
                isPlayDone = in.readInt() == 1;
            }
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * Walks down ContextThemeWrapper base contexts until it finds an AppCompatActivity; any other
     * kind of context ends the search with null.
     */
    private AppCompatActivity getAppCompActivity(Context context) {
        if (context == null) return null;
        if (context instanceof AppCompatActivity) {
            return (AppCompatActivity)context;
        } else if (context instanceof ContextThemeWrapper) {
            return getAppCompActivity(((ContextThemeWrapper) context).getBaseContext());
        }
        return null;
    }

    private void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        lifecycleOwner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                // Only ON_STOP is forwarded, with no payload; each observer reads its own video
                // view.
                if (event == Lifecycle.Event.ON_STOP) {
                    mLifeChangeObservable.notifyAllObserver(null);
                }
            }
        });
    }

    public int getCurrentIndex() {
        // Reads the ViewPager2's selected item, which can differ from the currentIndex field while
        // a restore is pending.
        return mVp2VideoView.getCurrentItem();
    }

    public void setPhotoPaths(List<String> data) {
        // The new adapter keeps this same list, so setVideoPath lookups use whatever the list
        // holds at that time.
        VideoViewPager.PagerAdapter pagerAdapter = new PagerAdapter(getContext(), data);
        mVp2VideoView.setAdapter(pagerAdapter);
    }

    public void setCurrentItem(int item) {
        // Example: with page 2 loaded, setCurrentItem(4) makes the target 4 and current 2, so
        // onPageSelected drops the selection and only a bind of page 4 in convert loads it.
        this.targetCurrentIndex = item;
        mVp2VideoView.setCurrentItem(item);
    }

    private class PageObservable extends Observable {
        public void notifyAllObserver(Object args) {
            // Observable notifies only after setChanged, and notifyObservers clears that flag
            // again, so both calls are needed on each send.
            setChanged();
            notifyObservers(args);
        }
    }

    private class PagerAdapter extends BaseAdapter<String> {

        private final List<String> mData;

        public PagerAdapter(@NonNull Context context, @Nullable List<String> data) {
            super(context, R.layout.rcy_video_view_pager_item, data, false);
            mData = data;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder = super.onCreateViewHolder(parent, viewType);

            // The item layout's root must be a MyVideoView, or this cast fails.
            MyVideoView videoView = (MyVideoView) holder.itemView;
            // bind lifecycle
            mLifeChangeObservable.addObserver((o, arg) -> {
                // Only the holder showing the loaded page copies its state; other pages ignore the
                // stop.
                if (holder.getLayoutPosition() != currentIndex) return;

                currentIsPlaying = videoView.isPlaying();
                currentPosition = videoView.getCurrentPosition();
                currentPlayDone = videoView.isPlayDone();
            });

            mPageChangeObservable.addObserver((o, args) -> {
                // The position is read at notification time, not at creation, because a holder may
                // be rebound to another page.
                int position = holder.getLayoutPosition();
                PageChangeMsg msg = (PageChangeMsg) args;
                // Enter is checked first, so a message with equal exit and enter indices loads
                // that page instead of resetting it.
                if (msg.enterPageIndex == position) {
                    videoView.setVideoPath(mData.get(position));
                    // Setting both indices keeps later selections passing the check in
                    // onPageSelected.
                    currentIndex = position;
                    targetCurrentIndex = currentIndex;
                } else if (msg.exitPageIndex == position) {
                    videoView.reset();
                }
            });

            return holder;
        }

        @Override
        public void convert(ViewHolder holder, String s) {
            // Does nothing unless a restore or setCurrentItem has left a target that differs from
            // the loaded page.
            if (targetCurrentIndex == currentIndex) return;

            MyVideoView videoView = (MyVideoView) holder.itemView;
            int position = holder.getLayoutPosition();
            // Example: after a restore to page 3, current is -1 and target is 3; binding page 3
            // sets current to 3, loads its path and seeks to the saved position, and starts
            // playing only if it was playing.
            if (position == targetCurrentIndex) {
                currentIndex = targetCurrentIndex;
                videoView.setVideoPath(mData.get(targetCurrentIndex));

                // A finished video is shown in its done state instead of being seeked.
                if (currentPlayDone) {
                    videoView.playDone();
                } else {
                    videoView.seekTo(currentPosition);
                    if (currentIsPlaying) {
                        videoView.start();
                    }
                }
            }
        }
    }

    /**
     * Exit is the previously loaded index, enter the newly selected one.
     */
    private class PageChangeMsg {
        int exitPageIndex;
        int enterPageIndex;

        PageChangeMsg(int exitPageIndex, int enterPageIndex) {
            this.exitPageIndex = exitPageIndex;
            this.enterPageIndex = enterPageIndex;
        }
    }

}
