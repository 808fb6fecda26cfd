/*
 * Shows one camera message full screen. The message arrives as Gson JSON in the intent bundle, its
 * dateTime is split into a title and subtitle, and its attachPics value is turned into a
 * decrypting Fresco request. The SimpleDraweeView loads the image; a postprocessor copies the
 * decoded bitmap into the zoomable PhotoView and hides the drawee view. startActivity packs the
 * bean the way getData reads it.
 */
package com.melvelio.babymonitor.activity.device;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;
import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.util.IntentUtils;
import com.melvelio.babymonitor.util.StatusBarUtil;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.widget.PhotoView;
import com.tuya.imagepipeline.okhttp3.DecryptImageRequest;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean;

public class SmileyFaceCheckActivity extends BaseActivity {

    private CameraMessageBean mBean;
    public static final String CAMERA_MESSAGE_BEAN_KEY = "camera_message_bean_key";
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_subtitle)
    TextView mTvSubtitle;
    @BindView(R.id.pv_photo)
    PhotoView mPvPhoto;
    @BindView(R.id.sdv_photo)
    SimpleDraweeView mSdvPhoto;

    @Override
    public int returnContentView() {
        return R.layout.activity_smiley_face_check;
    }

    @Override
    public String getTitleText() {
        return null;
    }
    
    @Override
    public void init() {
        backUp(mIvBack);
        mPvPhoto.enable();
        mPvPhoto.setMaxScale(10f);
        getData();
        StatusBarUtil.setStatusBarColor(this, R.color.white);
    }

    private void getData() {
        // The bundle is read under "bundleParms"; without it, or when the JSON yields null, the
        // views keep their layout defaults.
        Bundle bundle = getIntent().getBundleExtra("bundleParms");
        if (bundle == null) return;
        String beanJson = bundle.getString(CAMERA_MESSAGE_BEAN_KEY);
        mBean = new Gson().fromJson(beanJson, CameraMessageBean.class);
        if (mBean == null) return;
        // dateTime must have the form "Y-M-D time": the title becomes Y年M月D日 and the subtitle the
        // part after the space, and fewer parts make the array indexing throw.
        String[] dateTimes = mBean.getDateTime().split(" ");
        String[] dates = dateTimes[0].split("-");
        mTvTitle.setText(dates[0] + "年" + dates[1] + "月" + dates[2] + "日");
        mTvSubtitle.setText(dateTimes[1]);
        AbstractDraweeController controller = decryptImage(mBean.getAttachPics());
        if (controller != null) mSdvPhoto.setController(controller);
    }

    /**
     * 解密图片
     */
    private AbstractDraweeController decryptImage(String realUrl) {
        // attachPics is expected as "source@key" and is split at the last '@', so "a@b@k" gives
        // source "a@b" and key "k". Without '@' no controller is built and the drawee shows no
        // image.
        if (!realUrl.contains("@")) return null;
        int endIndex = realUrl.lastIndexOf("@");
        String secretKey = realUrl.substring(endIndex + 1);
        realUrl = realUrl.substring(0, endIndex);
        try {
            ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(realUrl))
                    .setPostprocessor(new BasePostprocessor() {
                        @Override
                        public void process(Bitmap bitmap) {
                            // Fresco runs postprocessors off the main thread, so view updates are
                            // posted to the shared handler; the copy gives PhotoView its own
                            // bitmap, apart from the one Fresco owns.
                            Bitmap cacheBitmap = copyBitmap(bitmap);
                            UiUtil.Singleton.INSTANCE.getHandler().postDelayed(() -> mPvPhoto.setImageBitmap(cacheBitmap), 300);
                            UiUtil.Singleton.INSTANCE.getHandler().post(() -> mSdvPhoto.setVisibility(View.GONE));
                            super.process(bitmap);
                        }
                    }).disableDiskCache();
            // The key string's bytes become the AES key for AES/CBC/PKCS5Padding decryption; any
            // exception while building the request returns null, the same as a missing '@'.
            DecryptImageRequest decryptImageRequest = new DecryptImageRequest(imageRequestBuilder, "AES", "AES/CBC/PKCS5Padding", secretKey.getBytes());
            return Fresco.newDraweeControllerBuilder().setImageRequest(decryptImageRequest).build();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private Bitmap copyBitmap(Bitmap bitmap) {
        // A bitmap of the same size and config is drawn on with an identity matrix, giving a pixel
        // copy.
        Bitmap dump = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(dump);
        final Paint paint = new Paint();
        final Matrix matrix = new Matrix();
        canvas.drawBitmap(bitmap, matrix, paint);
        return dump;
    }

    public static void startActivity(Context context, CameraMessageBean bean) {
        String json = new Gson().toJson(bean);
        Bundle bundle = new Bundle();
        bundle.putString(CAMERA_MESSAGE_BEAN_KEY, json);
        IntentUtils.startActivityForParams(context, SmileyFaceCheckActivity.class, bundle);
    }

    @Override
    protected void onDestroy() {
        // Removing with null clears every pending callback and message on the shared handler,
        // including the delayed setImageBitmap, so nothing touches this screen's views after
        // destroy.
        super.onDestroy();
        /* 移除Handler上所有待执行的回调 */
        UiUtil.Singleton.INSTANCE.getHandler().removeCallbacksAndMessages(null);
    }

}
