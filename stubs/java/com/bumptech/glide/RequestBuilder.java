// Stand-in for Glide's RequestBuilder: applies options (circle crop) and sets the result on an ImageView.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

public final class RequestBuilder {
    private final Bitmap source;
    private RequestOptions options;

    RequestBuilder(Bitmap source) {
        this.source = source;
    }

    public RequestBuilder apply(RequestOptions options) {
        this.options = options;
        return this;
    }

    /**
     * The image is transformed and set at once on the calling thread, while Glide decodes and
     * transforms in the background and sets the view later.
     */
    public void into(ImageView view) {
        Bitmap result = source;
        if (options != null && options.circleCrop) {
            result = circleCrop(source);
        }
        view.setImageBitmap(result);
    }

    // Square crop from the centre, drawn through a circular Path clip into a new ARGB_8888 bitmap.
    private static Bitmap circleCrop(Bitmap in) {
        int size = Math.min(in.getWidth(), in.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Path circle = new Path();
        circle.addCircle(size / 2f, size / 2f, size / 2f, Path.Direction.CW);
        canvas.clipPath(circle);
        canvas.drawBitmap(in, -(in.getWidth() - size) / 2f, -(in.getHeight() - size) / 2f, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }
}
