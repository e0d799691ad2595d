// Stand-in for Glide's RequestOptions: circleCropTransform() asks for a circle crop.
package com.bumptech.glide.request;

public final class RequestOptions {
    public final boolean circleCrop;

    private RequestOptions(boolean circleCrop) {
        this.circleCrop = circleCrop;
    }

    public static RequestOptions circleCropTransform() {
        return new RequestOptions(true);
    }
}
