// Stand-in for Glide's RequestManager: load(Bitmap) starts a request; clear(ImageView) empties the view.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.widget.ImageView;

public final class RequestManager {
    RequestManager() {
    }

    public RequestBuilder load(Bitmap bitmap) {
        return new RequestBuilder(bitmap);
    }

    /**
     * This only empties the view, while Glide also cancels any load still pending for that view.
     */
    public void clear(ImageView view) {
        view.setImageDrawable(null);
    }
}
