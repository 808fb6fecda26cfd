// Stand-in for the Tuya image request that decrypts camera pictures: here pictures are plain, so it is
// the builder's request as it is (algorithm, transformation and key are not used).
package com.tuya.imagepipeline.okhttp3;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class DecryptImageRequest extends ImageRequest {
    public DecryptImageRequest(ImageRequestBuilder builder, String algorithm, String transformation, byte[] key) {
        super(builder);
    }
}
