package com.vallenex.android.utils.async;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vallenex.android.ItvSession;
import com.vallenex.android.cachers.ImageCacher;
import com.vallenex.android.cachers.ImageRequest;

/**
 * The image of a request, loaded through the session's image cacher. When no image comes and a
 * default is wanted, the result carries the default drawable; otherwise the promise fails.
 */
public class ImagePromise extends Promise<ImagePromise.Result> {

    /**
     * A loaded image: the bitmap, or (isDefault) the default drawable, and the request it answers.
     */
    public static class Result {
        public final Bitmap bitmap;
        public final Drawable drawable;
        public final ImageRequest.Builder builder;
        public final boolean isDefault;

        public Result(Bitmap bitmap, Drawable drawable, ImageRequest.Builder builder, boolean isDefault) {
            this.bitmap = bitmap;
            this.drawable = drawable;
            this.builder = builder;
            this.isDefault = isDefault;
        }
    }

    /**
     * Size asked for images named only by address.
     */
    private static final int URL_IMAGE_SIZE = 512;

    private final ImageRequest.Builder source;
    private boolean useDefaultImage;
    private volatile boolean cancelled;

    public ImagePromise(ImageRequest.Builder source) {
        super(null);
        this.source = source;
    }

    /**
     * The image at the address.
     */
    public static ImagePromise forURL(String url) {
        return new ImagePromise(new ImageRequest.Builder(ItvSession.getInstance().getEdgeManager(), URL_IMAGE_SIZE, URL_IMAGE_SIZE)
                .setHash(url));
    }

    /**
     * The blurred form of the image the given promise loads.
     */
    public static Promise<Result> blur(Promise<Result> image) {
        return image.also(result -> new ImagePromise(new ImageRequest.Builder(result.builder).blurImage(true)));
    }

    public void setUseDefaultImage(boolean useDefaultImage) {
        this.useDefaultImage = useDefaultImage;
    }

    public ImageRequest.Builder getSource() {
        return source;
    }

    /**
     * Drops the request: no result is delivered any more.
     */
    @Override
    public void cancel() {
        cancelled = true;
        super.cancel();
    }

    @Override
    protected void doRequest(Pipeline.Priority priority) {
        cancelled = false;
        final ImageCacher cacher = ItvSession.getInstance().getImageManager();
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            if (!cancelled) {
                deliver(cacher, (Bitmap) (msg.obj instanceof Bitmap ? msg.obj : null));
            }
            return true;
        });
        Message message = handler.obtainMessage();
        message.arg2 = priority != null ? priority.ordinal() + 1 : 0;
        cacher.displayImage(new ImageRequest.Builder(source).setMessage(message).build());
    }

    private void deliver(ImageCacher cacher, Bitmap bitmap) {
        if (bitmap != null) {
            internalCallback.onFinish(new Present<>(new Result(bitmap, null, source, false)));
        } else if (useDefaultImage) {
            Drawable drawable = cacher.getDefaultDrawable(source.getItvObject(), source.getUsage(),
                    source.isBlurImageRequested(), source.getWidth(), source.getHeight());
            internalCallback.onFinish(new Present<>(new Result(null, drawable, source, true)));
        } else {
            internalCallback.onFinish(new HopelessFuture<Result>(new Exception("No image for " + source.getItvObject())));
        }
    }
}
