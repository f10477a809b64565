/*
 * Describes one image load: the object or URL key, usage, size, poster-stack and blur flags, a
 * weakly held target view, a completion Message and two tag sets. A request is assembled through
 * the Builder and is read-only once built. getHash yields the cache key: the raw url when there is
 * no object, otherwise the edge manager's thumbnail hash over all parameters. A process-wide
 * default orientation is added to the optional tags of requests that already carry tags, so it
 * must be set before build to take effect.
 */
package com.vallenex.android.cachers;

import android.os.Message;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.vallenex.android.backoffice.ItvEdgeManager;
import com.vallenex.android.constants.ImageUsage;
import com.vallenex.android.interfaces.CommonInfo;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class ImageRequest {
    /**
     * Static, so it applies to every request built after it changes; Unknown means no orientation
     * tag is added.
     */
    private static DeviceOrientation DEFAULT_ORIENTATION = DeviceOrientation.Unknown;

    private final CommonInfo itvObject;
    private final ImageUsage usage;
    private final int width;
    private final int height;
    private final boolean isStackOfPosters;
    /**
     * Held weakly so a pending request does not keep the view alive; getImageView returns null
     * once the view is collected.
     */
    private final WeakReference<ImageView> imageView;
    private final ItvEdgeManager edgeManager;
    private final boolean isBlurImageRequested;
    private final Message message;
    private final String url;
    private final Set<String> mandatoryTags;
    private final Set<String> optionalTags;

    private ImageRequest(CommonInfo itvObject, ImageUsage usage, int width, int height, boolean createStack,
                 WeakReference<ImageView> imageView, ItvEdgeManager edgeManager, boolean isBlurImageRequested,
                 Message message, String url, @NonNull Set<String> mandatoryTags, @NonNull Set<String> optionalTags) {
        this.itvObject = itvObject;
        // A missing usage falls back to the object's default usage; with neither an object nor a
        // usage it stays null.
        this.usage = (null == usage && null != itvObject) ? itvObject.getDefaultImageUsage() : usage;
        this.width = width;
        this.height = height;
        this.isStackOfPosters = createStack;
        this.imageView = imageView;
        this.edgeManager = edgeManager;
        this.isBlurImageRequested = isBlurImageRequested;
        this.message = message;
        this.url = url;
        Set<String> effectiveOptionalTags;
        // Example: mandatory {hd}, optional {} and HORIZONTALDEVICE give optional
        // {HORIZONTALDEVICE}, while with both sets empty nothing is added. The copy keeps the
        // builder's own set unchanged.
        if((mandatoryTags.size() > 0 || optionalTags.size() > 0) && DEFAULT_ORIENTATION != DeviceOrientation.Unknown) {
            effectiveOptionalTags = new HashSet<>(optionalTags);
            effectiveOptionalTags.add(DEFAULT_ORIENTATION.toString());
        } else {
            effectiveOptionalTags = optionalTags;
        }
        // unmodifiableSet wraps without copying, so tags later added to the same Builder's mutable
        // set also show in this request.
        this.mandatoryTags = Collections.unmodifiableSet(mandatoryTags);
        this.optionalTags = Collections.unmodifiableSet(effectiveOptionalTags);

    }

    public CommonInfo getItvObject() {
        return itvObject;
    }

    public ImageUsage getUsage() {
        return usage;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isStackOfPosters() {
        return isStackOfPosters;
    }

    public ImageView getImageView() {
        return imageView != null ? imageView.get() : null;
    }

    public ItvEdgeManager getEdgeManager() {
        return edgeManager;
    }

    public boolean isBlurImageRequested() {
        return isBlurImageRequested;
    }

    public Message getMessage() {
        return message;
    }

    public String getHash() {
        // With no object the stored url is the whole key, so url-only requests must call setHash.
        // Both stack arguments come from the same flag, as 1 or 0.
        return null == itvObject ? url :
                edgeManager.getThumbnailHash(
                        itvObject,
                        usage,
                        width,
                        height,
                        isStackOfPosters ? 1 : 0,
                        isStackOfPosters ? 1 : 0,
                        isBlurImageRequested,
                        edgeManager.getImagesUrl(),
                        mandatoryTags,
                        optionalTags);
    }

    public Set<String> getMandatoryTags() {
        return mandatoryTags;
    }

    public Set<String> getOptionalTags() {
        return optionalTags;
    }

    public void abort() {
        // Clearing obj before sending lets the target handler tell an aborted request apart from
        // one carrying a result; without a message this does nothing.
        if (message != null) {
            message.obj = null;
            message.sendToTarget();
        }
    }

    public static final class Builder {
        public CommonInfo itvObject;
        private ImageUsage usage;
        private final int width;
        private final int height;
        private boolean isStackOfPosters;
        private WeakReference<ImageView> imageView;
        private final ItvEdgeManager edgeManager;
        private boolean isBlurImageRequested;
        private Message message;
        private String url;
        private Set<String> mandatoryTags;
        private Set<String> optionalTags;

        /**
         * References are copied, so the tag sets are shared with src. An empty set is replaced on
         * the first add, but a non-empty one is added to in place and changes both builders.
         */
        public Builder(@NonNull ImageRequest.Builder src) {
            itvObject = src.itvObject;
            usage = src.usage;
            width = src.width;
            height = src.height;
            isStackOfPosters = src.isStackOfPosters;
            imageView = src.imageView;
            edgeManager = src.edgeManager;
            isBlurImageRequested = src.isBlurImageRequested;
            message = src.message;
            url = src.url;
            mandatoryTags = src.mandatoryTags;
            optionalTags = src.optionalTags;
        }

        public Builder(@NonNull ItvEdgeManager edgeManager, @IntRange(from = 1) int width, @IntRange(from = 1) int height) {
            this.edgeManager = edgeManager;
            this.width = width;
            this.height = height;
            // Starts with immutable empty sets; the add methods replace them with HashSets on
            // first use.
            mandatoryTags = Collections.emptySet();
            optionalTags = Collections.emptySet();
        }

        public ImageRequest.Builder setCommonInfo(CommonInfo itvObject) {
            this.itvObject = itvObject;
            return this;
        }

        public ImageRequest.Builder setImageUsage(ImageUsage usage) {
            this.usage = usage;
            return this;
        }

        public ImageRequest.Builder createStack(boolean isStackOfPosters) {
            this.isStackOfPosters = isStackOfPosters;
            return this;
        }

        public ImageRequest.Builder blurImage(boolean isBlurImageRequested) {
            this.isBlurImageRequested = isBlurImageRequested;
            return  this;
        }

        public ImageRequest.Builder setImageView(ImageView imageView) {
            // Even a null view gives a non-null reference, whose get() returns null.
            this.imageView = new WeakReference<>(imageView);
            return this;
        }

        public ImageRequest.Builder setMessage(Message message) {
            this.message = message;
            return this;
        }

        public ImageRequest.Builder setHash(String hash) {
            // Stored as url, which getHash returns directly when no object is set.
            this.url = hash;
            return this ;
        }

        public ImageRequest.Builder addTagsMandatory(Collection<String> tags) {
            // Adding to the immutable empty set would throw, so an empty set is swapped for a
            // fresh HashSet before the add.
            if (mandatoryTags.size() == 0) {
                mandatoryTags = new HashSet<>();
            }
            mandatoryTags.addAll(tags);
            return this;
        }

        public Builder addTagsOptional(Collection<String> tags) {
            // Same swap as for mandatory tags: an empty set is replaced by a fresh HashSet before
            // adding.
            if (optionalTags.size() == 0) {
                optionalTags = new HashSet<>();
            }
            optionalTags.addAll(tags);
            return this;
        }

        public String getHash() {
            return url;
        }

        public ImageRequest build() {
            return new ImageRequest(itvObject, usage, width, height, isStackOfPosters, imageView, edgeManager, isBlurImageRequested, message, url, mandatoryTags, optionalTags);
        }

        public CommonInfo getItvObject() {
            return itvObject;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public ImageUsage getUsage() {
            return usage;
        }

        public boolean isBlurImageRequested() {
            return isBlurImageRequested;
        }

        public boolean isStackOfPosters() {
            return isStackOfPosters;
        }
    }

    public enum DeviceOrientation {VERTICALDEVICE, HORIZONTALDEVICE, Unknown};

    public static void setDefaultOrientation(DeviceOrientation orientation) {
        // Only requests constructed afterward pick up the change, because the tag is applied in
        // the constructor.
        DEFAULT_ORIENTATION = orientation;
    }

    public static DeviceOrientation getDefaultOrientation() {
        return DEFAULT_ORIENTATION;
    }

    @Override
    public String toString() {
        // Only size and edge manager are printed; the object, usage, flags and tags are left out.
        return String.format(Locale.ROOT, "width : %d, height : %d, edgeManager : %s",
                width, height, edgeManager);
    }
}
