// Stand-in for Glide's RequestOptions: h() asks for a circle crop.
package com.bumptech.glide.request;

public final class RequestOptions {
    public final boolean circleCrop;

    private RequestOptions(boolean circleCrop) {
        this.circleCrop = circleCrop;
    }

    public static RequestOptions h() {
        return new RequestOptions(true);
    }
}
