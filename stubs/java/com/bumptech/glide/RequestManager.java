// Stand-in for Glide's RequestManager: load(Bitmap) starts a request.
package com.bumptech.glide;

import android.graphics.Bitmap;

public final class RequestManager {
    RequestManager() {
    }

    public RequestBuilder load(Bitmap bitmap) {
        return new RequestBuilder(bitmap);
    }
}
