/*
 * Shows a three-page swipeable introduction in a ViewPager2 and, when its click handler runs,
 * records that the guide has been passed and moves on to the login screen. init uses mVp2Guide, so
 * the ViewPager2 must already be bound when it runs. Each page is a fixed layout chosen by its
 * position, so no data is bound to the pages.
 */
package com.melvelio.babymonitor.activity.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.adapter.base.ViewHolder;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.bean.BaseBean;
import com.melvelio.babymonitor.presenter.BasePresenter;
import com.melvelio.babymonitor.util.IntentUtils;
import com.melvelio.babymonitor.util.SharedPreferencesUtils;
import com.melvelio.babymonitor.util.StatusBarUtil;

public class GuideActivity extends BaseActivity {

    @BindView(R.id.vp2_guide)
    ViewPager2 mVp2Guide;

    @Override
    public void init() {
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        // The adapter has no backing list: both the page count and the page content are fixed in
        // code.
        mVp2Guide.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                int layoutRes;
                // getItemViewType returns the position itself, so position 0 inflates the first
                // layout, 1 the second, and 2 (or any other value) the third.
                switch (viewType) {
                    case 0:
                        layoutRes = R.layout.layout_guide_first;
                        break;
                    case 1:
                        layoutRes = R.layout.layout_guide_second;
                        break;
                    default:
                        layoutRes = R.layout.layout_guide_third;
                        break;
                }

                // Inflating with a null parent drops the layout root's own size params, so they
                // are replaced on the next line.
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(layoutRes, null);
                // -1 is MATCH_PARENT in both directions; ViewPager2 requires every page to fill it
                // and rejects pages that do not.
                view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));

                return new ViewHolder(view);
            }

            // Left empty because each page's content comes entirely from its inflated layout.
            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public int getItemViewType(int position) {
                return position;
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
    }

    @Override
    public int returnContentView() {
        return R.layout.activity_guide;
    }

    /**
     * Stores false under first_launch_app_key before leaving, so code that reads that preference
     * can tell the guide was already seen, then opens LoginActivity through
     * IntentUtils.starToClearTopActivity.
     */
    public void onClick(View view) {
        SharedPreferencesUtils.setParam(this, "first_launch_app_key", false);
        IntentUtils.starToClearTopActivity(this, LoginActivity.class);
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public void checkBaseResponse(BaseBean bean, BasePresenter basePresenter) {

    }
}
