/*
 * Pages through device cards in a ViewPager, one card per DeviceDataBaseBean, each showing an
 * icon, a name and a media count. Tapping a card or its see-all button passes the card's list
 * index to the presenter, but only when the device has media. CardTransformer scales and nudges
 * the pages so that the neighbours look smaller than the centred card.
 */
package com.melvelio.babymonitor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.bean.DeviceDataBaseBean;
import com.melvelio.babymonitor.presenter.MediaLibraryPresenter;
import com.melvelio.babymonitor.util.UiUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MediaPagerAdapter extends PagerAdapter implements View.OnClickListener {
    private final MediaLibraryPresenter mMediaLibraryPresenter;
    private final List<DeviceDataBaseBean> mData;

    public MediaPagerAdapter(MediaLibraryPresenter contract, List<DeviceDataBaseBean> data) {
        this.mMediaLibraryPresenter = contract;
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the inflated view itself as the page key, so identity comparison
        // is enough here.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fresh view is inflated for each page and not reused. destroyItem removes it again.
        View inflate = View.inflate(container.getContext(), R.layout.rcy_device_media_item, null);
        ImageView ivPhoto = inflate.findViewById(R.id.iv_photo);
        TextView tvName = inflate.findViewById(R.id.tv_name);
        TextView tvDesc = inflate.findViewById(R.id.tv_desc);
        Button btnSeeAll = inflate.findViewById(R.id.btn_see_all);
        DeviceDataBaseBean deviceDataBaseBean = mData.get(position);
        Picasso.with(container.getContext()).load(deviceDataBaseBean.getIconUrl()).placeholder(R.mipmap.ic_tupianjiazai).into(ivPhoto);
        tvDesc.setText(String.format(UiUtil.getString(R.string.media_project), deviceDataBaseBean.getMediaCount()));
        tvName.setText(deviceDataBaseBean.getName());
        // The see-all button is hidden for devices with no media, matching the early return in
        // onClick.
        btnSeeAll.setVisibility(deviceDataBaseBean.getMediaCount() == 0 ? View.GONE : View.VISIBLE);
        btnSeeAll.setTag(deviceDataBaseBean);
        inflate.setTag(deviceDataBaseBean);
        inflate.setOnClickListener(this);
        btnSeeAll.setOnClickListener(this);
        container.addView(inflate);
        return inflate;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onClick(View v) {
        DeviceDataBaseBean deviceDataBaseBean = (DeviceDataBaseBean) v.getTag();
        // The index is looked up with indexOf on the list, so it depends on the bean's equals and
        // picks the first match.
        int pos = mData.indexOf(deviceDataBaseBean);
        if (deviceDataBaseBean.getMediaCount() == 0) return;
        mMediaLibraryPresenter.goToMediaLibrary(pos);
    }

    public static class CardTransformer implements ViewPager.PageTransformer {
        private float MIN_SCALE = 0.85f;
        private float MAX_SCALE = 1f;


        @Override
        public void transformPage(View view, float position) {
            // The shift of 0.15 moves the full-size point slightly off centre. Position 0 gives
            // pagePosition -0.15 and scale 0.85 + 0.85 × 0.15 = 0.9775, with translation +1.955.
            // Position 1 gives 0.85, scale 0.8725 and translation -1.745.
            float pagePosition = position - 0.15f;
            if (pagePosition <= 1) {
                // For pagePosition below -1 the factor becomes negative. For example, -1.15 gives
                // scale 0.8275, slightly under MIN_SCALE.
                float scaleValue = MIN_SCALE + (1 - Math.abs(pagePosition)) * (MAX_SCALE - MIN_SCALE);
                view.setScaleX(scaleValue);
                if (pagePosition > 0) {
                    view.setTranslationX(-scaleValue * 2);
                } else if (pagePosition < 0 && pagePosition > -1) {
                    view.setTranslationX(scaleValue * 2);
                }
                view.setScaleY(scaleValue);
            } else {
                view.setScaleX(MIN_SCALE);
                view.setScaleY(MIN_SCALE);
            }
        }

    }
}
