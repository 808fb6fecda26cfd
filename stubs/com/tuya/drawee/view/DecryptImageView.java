// Stand-in for the Tuya image view that shows encrypted camera pictures: here pictures are plain, so it
// shows the url as it is and ignores the key.
package com.tuya.drawee.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

public class DecryptImageView extends SimpleDraweeView {
    public DecryptImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURI(String url, byte[] key) {
        setImageURI(url);
    }
}
