/*
 * Loads images for views or Message callbacks through three tiers: an in-memory LruCache bounded
 * in bytes and keyed by hash, files in a cache directory named after the hash, and network
 * downloads through the shared Communicator. displayImage turns a request into a URL and answers
 * memory hits at once. Otherwise it queues a weak-referenced request on the decoder thread, which
 * reads disk and passes misses to a pool of four downloader threads. Results return by sending the
 * Message or by posting to the ImageView through a Handler, checked against the view's tag. stop()
 * ends every loop.
 */
package com.vallenex.android.cachers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.TrafficStats;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.vallenex.android.R;
import com.vallenex.android.backoffice.ItvEdgeManager;
import com.vallenex.android.constants.ImageUsage;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.interfaces.Communicator;
import com.vallenex.android.utils.ItvLog;
import com.vallenex.android.utils.LayoutUtils;
import com.vallenex.android.utils.UIUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import junit.framework.Assert;

@SuppressWarnings({"WeakerAccess", "Convert2Lambda", "SameParameterValue", "BooleanMethodIsAlwaysInverted"})
public class ImageCacher {
    private static final String TAG = ImageCacher.class.getSimpleName();

    // Budget of the memory cache in bytes (4 MiB), because sizeOf below counts each bitmap's byte
    // count; for example a 512x512 bitmap at 4 bytes per pixel takes 1 MiB, so about four such
    // bitmaps fit before the least recently used is evicted.
    private static final int MEM_CACHE_SIZE = 1024 * 4 * 1024;
    // Created when the class initializes and shared by all instances; BitmapDisplayer runnables
    // are posted to it, so views are updated on the thread whose Looper it was bound to.
    private static final Handler imgDisplayerHandler = new Handler();
    // Static, so each new ImageCacher replaces the communicator used by the downloader threads of
    // every instance.
    private static Communicator httpClient;

    private final Context context;
    // Holds an empty path until ensureCacheDir resolves the real directory; the decoder's
    // onPreRun, storage reads and file writes call ensureCacheDir before they use it.
    private File cacheDir;
    /**
     * In-memory cache of decoded bitmaps, keyed by hash
     */
    private final LruCache<String, Bitmap> bitmapCache;
    // Default posters keyed by drawable resource id, filled lazily by getPoster so each resource
    // is converted to a bitmap once and the same Drawable is returned afterwards.
    private ArrayMap<Integer, Drawable> mDefaultDrawables = new ArrayMap<>();

    /**
     * The default pool size for image cachers
     */
    private static final int POOL_SIZE = 4;

    /**
     * Lifetime of cached files, in milliseconds
     */
    private final long FLASH_CACHE_LIFE;
    /**
     * Flash cache size, number of bytes.
     */
    private final long FLASH_CACHE_SIZE;

    // Fractions of the requested size given to the front poster when a stack of posters is drawn;
    // see getThumbnail.
    private final float mStackWidthCoef;
    private final float mStackHeightCoef;

    // Cleared by stop(); every queue manager thread, the decoder and the downloaders alike, checks
    // it at the top of its loop.
    private volatile boolean running = true;
    // Volatile so that the unsynchronized fast check in ensureCacheDir sees the value written
    // inside the lock by another thread.
    private volatile boolean isCacheDirInitialized = false;

    // Marker for no drawable: getDefaultDrawable ends with it for channels, and getPoster returns
    // null for it.
    @DrawableRes
    public static final int RESOURCE_ID_NULL = -1;

    // Orders files newest first (descending lastModified), so the size trim in
    // PoolScheduler.onIdle keeps recent files and deletes the oldest.
    private final Comparator<File> dateModifiedComparator = new Comparator<File>() {
        @Override
        public int compare(File object1, File object2) {
            return Long.compare(object2.lastModified(), object1.lastModified());
        }
    };

    //takes care of image decoding and cache retrieval.
    private final ImageQueueManager decoderQueueManager;


    // Reads the file lifetime (in days) and the disk budget (in MiB) from resources, builds the
    // decoder manager whose next tier is a four-thread download pool, and starts the decoder
    // thread; the pool threads start inside the PoolScheduler constructor.
    public ImageCacher(Context context, Communicator communicator) {
        FLASH_CACHE_LIFE = TimeUnit.DAYS.toMillis(context.getResources().getInteger(R.integer.image_cache_lifetime));
        // The resource value is in mebibytes, and the final 1024L makes the product a long, so 50
        // becomes 52,428,800 bytes.
        FLASH_CACHE_SIZE = context.getResources().getInteger(R.integer.image_cache_size) * 1024 * 1024L;

        // getFraction with both bases set to 1 returns the fraction itself, so 80% comes back as
        // 0.8.
        mStackWidthCoef = context.getResources().getFraction(R.fraction.poster_stack_width, 1, 1);
        mStackHeightCoef = context.getResources().getFraction(R.fraction.poster_stack_height, 1, 1);

        this.context = context;
        cacheDir = new File("");
        final Scheduler nextManager = new PoolScheduler(POOL_SIZE);
        //first level queue manager which handles cached image fetching and bitmap decoding
        decoderQueueManager = new ImageQueueManager("decoder", nextManager) {

            @Override
            public Bitmap getBitmap(String url, String hash, boolean cacheImage, boolean blurImage) throws GetImageException {
                ItvLog.d(TAG, "getting bitmap from storage " + url + " hash " + hash);
                return getBitmapFromStorage(hash);
            }

            @Override
            public void onPreRun() {
                // Resolves the directory before listing it; this runs once on the decoder thread
                // before the thread takes any request.
                ensureCacheDir();
                // A file last modified before now minus the lifetime is expired; with a lifetime
                // of 7 days, anything untouched for more than 7 days is removed.
                final long deleteOlderThan = System.currentTimeMillis() - FLASH_CACHE_LIFE;
                final File[] files = cacheDir.listFiles();
                if (files != null) {
                    long deleteBytes = 0, remainingBytes = 0;
                    int deletedFiles = 0;
                    for (File file : files) {
                        // Empty files are removed as well, since getBitmapFromStorage treats them
                        // as misses anyway.
                        if (file.lastModified() < deleteOlderThan || (file.exists() && file.length() == 0)) {
                            // Bytes are added even when the delete fails, while deletedFiles
                            // counts only successful deletions, so remainingFiles still includes
                            // any file that could not be deleted.
                            deleteBytes += file.length();
                            boolean delete = file.delete();
                            if (delete) {
                                deletedFiles++;
                            }
                        } else {
                            remainingBytes += file.length();
                        }
                    }
                    final int remainingFiles = files.length - deletedFiles;
                    ItvLog.i(TAG, "deleted " + deletedFiles + " old files totaling " + deleteBytes + " bytes. remaining cache " + remainingFiles + " files totaling " + remainingBytes + " bytes.");
                }
            }
        };
        // The decoder thread runs at the lowest thread priority, like the downloader threads.
        Thread thread = new Thread(decoderQueueManager, "Image Decoder Thread");
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();

        ImageCacher.httpClient = communicator;

        // Size is measured in bytes to match MEM_CACHE_SIZE; the gets and puts in this class lock
        // on the cache object itself.
        bitmapCache = new LruCache<String, Bitmap>(MEM_CACHE_SIZE) {

            @Override
            public int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
    }

    // Picks the cache directory lazily with double-checked locking. It prefers the app's external
    // Pictures directory and falls back to internal files when that returns null or throws,
    // creating the directory if it is missing. Any queue thread may call it; only the first caller
    // does the work.
    private void ensureCacheDir() {
        if (isCacheDirInitialized) {
            return;
        }
        synchronized (this) {
            if (!isCacheDirInitialized) {
                boolean dirWasCreated = false;
                try {
                    cacheDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    if (cacheDir == null) {
                        cacheDir = context.getFilesDir();
                        if (!cacheDir.exists()) {
                            dirWasCreated = cacheDir.mkdirs();
                        }
                    } else if (!cacheDir.exists()) {
                        dirWasCreated = cacheDir.mkdirs();
                    }
                } catch (Exception e) {
                    ItvLog.d(TAG, "could not use external storage for caching, reason: " + e.toString());
                    cacheDir = context.getFilesDir();
                    if (!cacheDir.exists()) {
                        dirWasCreated = cacheDir.mkdirs();
                    }
                }

                if (dirWasCreated) {
                    ItvLog.d(TAG, "cache dir created " + cacheDir.getAbsolutePath());
                }

                ItvLog.d(TAG, "using " + cacheDir.getAbsolutePath() + " for caching images");
                isCacheDirInitialized = true;
            }
        }
    }

    // Shows the placeholder for the item and makes an invisible view visible; when
    // getDefaultDrawable returns null the view keeps whatever it already showed.
    private void setDefaultImage(CommonInfo commonInfo, final ImageView imageView, ImageUsage imageUsage, boolean blurImage, int width, int height) {
        final Drawable defaultDrawable = getDefaultDrawable(commonInfo, imageUsage, blurImage, width, height);

        if (defaultDrawable != null) {
            if (imageView.getVisibility() == View.INVISIBLE) {
                imageView.setVisibility(View.VISIBLE);
            }
            imageView.setImageDrawable(defaultDrawable.mutate());
        }
    }

    // Chooses a placeholder by item state and type, then swaps it for a landscape or full-width
    // variant based on the requested shape. Returns null for null info, for blurred requests and
    // for channels that get no override. Example: a series at 400x225 maps to the portrait series
    // poster, then to the landscape series poster.
    public Drawable getDefaultDrawable(CommonInfo info, ImageUsage usage, boolean blurImage, int desiredWidth, int desiredHeight) {
        if (info == null) {
            return null;
        }

        int defaultId = -1;
        if (blurImage) {
            return null;
        } else if (info.isRestricted()) {
            defaultId = R.drawable.poster_restricted;
        } else {
            switch (info.getType()) {
                case SEASON:
                case SEASON_RECORDING:
                case VOD_SERIES:
                    defaultId = R.drawable.default_poster_portrait_series;
                    break;
                case USER_ACCOUNT:
                    defaultId = R.drawable.log_in_avatar_00;
                    break;
                case TV_CHANNEL:
                    defaultId = -1;
                    break;
                default:
                    defaultId = R.drawable.default_poster_portrait_single;

            }
        }

        // Landscape requests (wider than tall) and S_DESC usage take this branch; a width at or
        // above the screen width gives the superhero poster even for restricted items and
        // channels, otherwise those ids pass through unchanged.
        if (desiredWidth > desiredHeight || usage.equals(ImageUsage.S_DESC)) {
            final boolean isSuperHero = desiredWidth >= LayoutUtils.getScreenWidth();
            if (isSuperHero) {
                defaultId = R.drawable.default_poster_superhero;
            } else {
                if (R.drawable.default_poster_portrait_single == defaultId) {
                    defaultId = R.drawable.default_poster_landscape_single;
                } else if (R.drawable.default_poster_portrait_series == defaultId) {
                    defaultId = R.drawable.default_poster_landscape_series;
                }
            }
        }

        return getPoster(defaultId);
    }

    // Converts the resource once and keeps the drawable; every caller shares the returned
    // instance.
    private Drawable getPoster(@DrawableRes int id) {
        if (id == RESOURCE_ID_NULL) {
            return null;
        }

        Drawable drawable = mDefaultDrawables.get(id);
        if (null == drawable) {
            drawable = new BitmapDrawable(UIUtils.convertToBitmap(context, id));
            mDefaultDrawables.put(id, drawable);
        }

        return drawable;
    }

    // Entry point: validates the request, resolves a thumbnail URL through the edge manager, then
    // routes to the Message or ImageView overload. Requests without an item use their hash as both
    // the URL and the cache key.
    public void displayImage(ImageRequest imageRequest) {
        int desiredWidth = imageRequest.getWidth();
        int desiredHeight = imageRequest.getHeight();
        Message imageResultMsg = imageRequest.getMessage();
        ImageUsage imageUsage = imageRequest.getUsage();
        ImageView imageView = imageRequest.getImageView();
        ItvEdgeManager edgeManager = imageRequest.getEdgeManager();
        CommonInfo commonInfo = imageRequest.getItvObject();
        boolean blurImage = imageRequest.isBlurImageRequested();

        // A non-positive size or a missing edge manager aborts the request quietly instead of
        // throwing.
        if (desiredWidth <= 0 || desiredHeight <= 0 || edgeManager == null) {
            imageRequest.abort();
            return;
        }
        // At least one of the Message or the ImageView must be present, or the result would have
        // nowhere to go.
        if (imageResultMsg == null && imageView == null) {
            throw new IllegalArgumentException("No callback mechanism is provided. Request message and imageView are null.");
        }

        if (commonInfo == null) {
            final String hash = imageRequest.getHash();
            if (imageView != null) {
                // Tagging with the hash lets BitmapDisplayer accept the result, because it
                // compares the tag with the queued URL, which here is the same hash.
                imageView.setTag(R.id.image_cacher_tag, hash);
                displayImage(hash, hash, imageView, blurImage);
            } else if (TextUtils.isEmpty(hash)) {
                imageRequest.abort();
            } else {
                displayImage(hash, hash, imageResultMsg, blurImage);
            }

            return;
        }

        final Collection<String> mandatoryTags = imageRequest.getMandatoryTags();
        final Collection<String> optionalTags = imageRequest.getOptionalTags();
        final boolean isStackOfPosters = imageRequest.isStackOfPosters();
        String image = getThumbnail(edgeManager, commonInfo, imageUsage, desiredWidth, desiredHeight, isStackOfPosters, mandatoryTags, optionalTags);

        // No URL: a Message caller is aborted, while a view gets the placeholder and a null tag,
        // so any result still pending for its previous URL is discarded by BitmapDisplayer.
        if (image == null) {
            if (imageResultMsg != null) {
                imageRequest.abort();
            } else {
                setDefaultImage(commonInfo, imageView, imageUsage, blurImage, desiredWidth, desiredHeight);
                imageView.setTag(R.id.image_cacher_tag, null);
            }
            return;
        }
        // The cache key comes from the request and is separate from the resolved URL used for
        // downloading.
        final String hash = imageRequest.getHash();

        if (imageResultMsg != null) {
            if (commonInfo.isRestricted()) {
                // for restricted items show no images
                imageResultMsg.obj = null;
                imageResultMsg.sendToTarget();
            } else {
                displayImage(image, hash, imageResultMsg, blurImage);
            }
        } else {
            displayImage(commonInfo, imageView, image, hash, blurImage, imageUsage, desiredWidth, desiredHeight);
        }
    }

    // Passes stack dimensions only for poster stacks: the front poster gets the request scaled by
    // the stack fractions, so 300x450 with 0.8 and 0.9 gives 240x405; otherwise both are 0.
    public String getThumbnail(ItvEdgeManager edgeManager, CommonInfo commonInfo, ImageUsage usage, int desiredWidth, int desiredHeight, boolean isStackOfPosters, @NonNull Collection<String> mandatoryTags, Collection<String> optionalTags) {
        int mainPosterWidth = 0;
        int mainPosterHeight = 0;
        if (isStackOfPosters) {
            mainPosterWidth = (int) (desiredWidth * mStackWidthCoef);
            mainPosterHeight = (int) (desiredHeight * mStackHeightCoef);
        }

        return edgeManager.getThumbnail(commonInfo, usage, desiredWidth, desiredHeight, mainPosterWidth, mainPosterHeight, edgeManager.getImagesUrl(), mandatoryTags, optionalTags);
    }

    // Clears any color filter left from earlier use and tags the view with the URL before loading,
    // so results for a URL the view showed earlier are dropped. Restricted items get the
    // restricted poster and no load; other items show the placeholder until the real bitmap
    // replaces it.
    private void displayImage(@NonNull final CommonInfo commonInfo, final @NonNull ImageView imageView, final @NonNull String url, String hash, final boolean blurImage, ImageUsage imageUsage, int desiredWidth, int desiredHeight) {
        imageView.setColorFilter(null);
        imageView.setTag(R.id.image_cacher_tag, url);
        boolean isRestricted = commonInfo.isRestricted();

        if (isRestricted) {
            imageView.setVisibility(View.VISIBLE);
            Drawable restrictedImage = getPoster(R.drawable.poster_restricted);
            imageView.setImageDrawable(restrictedImage);
        } else {
            setDefaultImage(commonInfo, imageView, imageUsage, blurImage, desiredWidth, desiredHeight);
            displayImage(url, hash, imageView, blurImage);
        }
    }

    // Message path: obj is set to the URL first because queueImageForDecoding reads the URL back
    // from it. A memory hit replaces obj with the bitmap and sends at once; otherwise the Message
    // travels with the request and a queue thread sends it.
    private void displayImage(String url, String hash, @NonNull Message msg, boolean blurImage) {
        Assert.assertNotNull(msg);
        msg.obj = url;

        Bitmap bitmap;
        synchronized (bitmapCache) {
            bitmap = bitmapCache.get(hash);
        }

        if (bitmap != null) {
            msg.obj = bitmap;
            msg.sendToTarget();
        } else {
            queueImageForDecoding(hash, msg, blurImage);
        }
    }

    private void displayImage(final @NonNull String url, String hash, final @NonNull ImageView imageView, final boolean blurImage) {
        //use the memory cache if possible, otherwise queue a ViewRef for the decoder, which passes it on
        //to the downloaders when the image is not stored on disk.

        Bitmap bitmap;
        synchronized (bitmapCache) {
            bitmap = bitmapCache.get(hash);
        }
        // A memory hit is applied at once on the calling thread, without the tag check that
        // BitmapDisplayer makes.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            if (imageView.getVisibility() == View.INVISIBLE) {
                imageView.setVisibility(View.VISIBLE);
            }
        } else {
            queueImage(url, hash, imageView, blurImage);
        }
    }

    // Empties only the memory cache; clearHardCache removes the disk files.
    public void purgeCache() {
        bitmapCache.evictAll();
    }

    private void queueImageForDecoding(String hash, Message message, boolean blurImage) {
        // The URL is read from obj, which the Message overload of displayImage set just before
        // this call.
        final MessageRef messageRef = new MessageRef((String) message.obj, hash, message, blurImage);
        decoderQueueManager.schedule(messageRef);
    }

    private void queueImage(String url, String hash, ImageView imageView, boolean blurImage) {
        final ViewRef viewRef = new ViewRef(url, hash, imageView, blurImage);
        decoderQueueManager.schedule(viewRef);
    }

    // Queue entry holding the URL, the cache key, the blur flag and a weak reference to the
    // Message or ImageView to answer, so a queued request never keeps its target alive. Entries
    // whose referent was collected are dropped by schedule and by run. priority defaults to
    // milliseconds since START_TIME at creation, so a larger value means a newer request.
    private abstract class RequestRef<U> implements Comparable<RequestRef> {
        final String url;
        final String hash;
        final WeakReference<U> extra; //store message or image view temporarily to be re-used in the download queues
        long priority = getDefaultPriority();
        final boolean blurImage;

        RequestRef(String url, String hash, U referent, boolean blurImage) {
            this.url = url;
            this.hash = hash;
            this.extra = new WeakReference<U>(referent);
            this.blurImage = blurImage;
        }

        public long getPriority() {
            return priority;
        }

        public abstract void recycle();

        public abstract WeakReference<U> getUuid();

        @Override
        public int compareTo(@NonNull RequestRef o) {
            // Sorts by ascending priority value; the int cast holds because getDefaultPriority and
            // Message arg2 both keep values within int range.
            return (int) (this.priority - o.priority);
        }

        /**
         * Whether a downloaded image should be written to the disk cache.
         */
        public abstract boolean cacheImage();
    }

    // View requests are always written to disk after download and need no recycling. They use
    // identity equality, so the queue never merges two ViewRefs.
    private class ViewRef extends RequestRef<ImageView> {
        public ViewRef(String url, String hash, ImageView imageView) {
            this(url, hash, imageView, false);
        }

        ViewRef(String url, String hash, ImageView imageView, boolean blurImage) {
            super(url, hash, imageView, blurImage);
        }

        @Override
        public WeakReference<ImageView> getUuid() {
            return extra;
        }

        @Override
        public boolean cacheImage() {
            return true;
        }

        @Override
        public void recycle() {

        }
    }

    // Message requests: arg2 can carry a priority, and a negative arg2 keeps the download out of
    // the disk cache. Two MessageRefs are equal when they wrap the same Message, which lets
    // ManagerQueue replace a queued request with its newer copy.
    private class MessageRef extends RequestRef<Message> {
        private Message messageRef;

        public MessageRef(String url, String hash, Message message) {
            this(url, hash, message, false);
        }

        MessageRef(String url, String hash, Message message, boolean blurImage) {
            super(url, hash, message, blurImage);
            this.messageRef = message;

            //if message contains a priority stored in arg2, use it.
            if (message.arg2 > 0) {
                this.priority = message.arg2;
            }
        }

        @Override
        public void recycle() {
            Message msg = extra.get();
            if (msg != null) {
                msg.recycle();
                extra.clear();
                messageRef = null;
            }
        }

        @Override
        public boolean equals(Object o) {
            final Message msgForBundle = extra.get();
            return o instanceof MessageRef && msgForBundle != null && msgForBundle.equals(((MessageRef) o).extra.get());
        }

        /**
         * Agrees with equals by hashing the wrapped Message; once it is collected or cleared,
         * falls back to identity.
         */
        @Override
        public int hashCode() {
            return (extra.get() != null) ? extra.get().hashCode() : super.hashCode();
        }

        @Override
        public boolean cacheImage() {
            if (extra.get() != null) {
                return extra.get().arg2 >= 0;
            }
            return false;
        }

        @Override
        public WeakReference<Message> getUuid() {
            return null;
        }
    }

    @SuppressWarnings("WeakerAccess")
    private abstract class Scheduler {
        abstract boolean isIdle();

        abstract void onIdle();

        abstract void clearDownloadQueues();

        final void schedule(@NonNull RequestRef imageRef) {
            if (imageRef instanceof MessageRef) {
                final MessageRef ref = (MessageRef) imageRef;
                schedule(ref);
            } else if (imageRef instanceof ViewRef) {
                final ViewRef viewRef = (ViewRef) imageRef;
                schedule(viewRef);
            } else {
                throw new RuntimeException("Tried scheduling unknown ref type");
            }
        }

        abstract void schedule(@NonNull ViewRef ref);

        abstract void schedule(@NonNull MessageRef ref);
    }

    /**
     * Distributes download requests over a fixed pool of imageQueueManagers, each of which
     * runs on its own downloader thread.
     */
    private class PoolScheduler extends Scheduler {
        /**
         * Round-robin position used for ViewRefs.
         */
        private volatile int counter;
        final int size;
        private final Thread[] imageDownloaderPool;
        private final ImageQueueManager[] downloaderQueuePool;
        /**
         * Time before which onIdle skips the size trim; it starts at 0, so the first time the
         * whole pool is idle it trims.
         */
        private long nextCheckTime;
        private long CHECK_CACHE_INTERVAL = TimeUnit.HOURS.toMillis(1);

        /**
         * Creates and starts one low-priority thread per downloader queue. Each downloader is the
         * last tier, with no next manager; it fetches from the network and passes its idle and
         * clear calls back to this pool.
         */
        PoolScheduler(int poolSize) {
            this.size = poolSize;

            imageDownloaderPool = new Thread[size];
            downloaderQueuePool = new ImageQueueManager[size];

            for (int i = 0; i < size; i++) {
                downloaderQueuePool[i] = new ImageQueueManager("downloader pool", null) {
                    @Override
                    public Bitmap getBitmap(String url, String hash, boolean cacheImage, boolean blurImage) throws GetImageException {
                        try {
                            return getBitmapFromNetwork(url, hash, cacheImage, blurImage);
                        } catch (SocketTimeoutException e) {
                            throw new GetImageException(e);
                        }
                    }

                    @Override
                    public void onIdle() {
                        ItvLog.d(TAG, Thread.currentThread().getName() + " isIdle");
                        PoolScheduler.this.onIdle();
                    }

                    @Override
                    public void clearDownloadQueues() {
                        PoolScheduler.this.clearDownloadQueues();
                    }
                };
                imageDownloaderPool[i] = new Thread(downloaderQueuePool[i], "image downloader pool thread " + i);
                imageDownloaderPool[i].setPriority(Thread.MIN_PRIORITY);
                imageDownloaderPool[i].start();
            }
        }

        @Override
        public void schedule(@NonNull MessageRef messageRef) {
            //check priorities
            long priority = messageRef.getPriority();

            int minWithPriority = Integer.MAX_VALUE;
            int pos = -1;
            int minWithoutPriority = Integer.MAX_VALUE;
            int globalPos = -1;

            for (int i = 0; i < size; i++) {
                final ManagerQueue<RequestRef<?>> imageQueue = downloaderQueuePool[i].imageQueue;
                long maxPriority = imageQueue.getMaxPriority();
                // This local shadows the pool size field inside the loop body; the loop bound
                // still reads the field.
                int size = imageQueue.size();

                if (maxPriority < priority && minWithPriority > size) {
                    pos = i;
                    minWithPriority = size;
                }

                //get minimum without priority check
                if (size < minWithoutPriority) {
                    globalPos = i;
                    minWithoutPriority = size;
                }
            }

            if (pos < 0) {
                pos = globalPos;
            }

            downloaderQueuePool[pos].schedule(messageRef);
        }

        @Override
        public void schedule(@NonNull ViewRef ref) {
            // Pre-increment sends the first ViewRef to queue 1, then 2, 3 and 0 for a pool of
            // four.
            final int ndx = ++counter % size;
            downloaderQueuePool[ndx].schedule(ref);
        }

        @Override
        public boolean isIdle() {
            for (ImageQueueManager imageQueueManager : downloaderQueuePool) {
                if (!imageQueueManager.isIdle) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public void onIdle() {
            if (nextCheckTime <= System.currentTimeMillis() && isIdle()) {
                ItvLog.d(TAG, "image cacher pool isIdle");
                try {
                    final File[] files = cacheDir.listFiles();
                    if (files != null) {
                        Arrays.sort(files, dateModifiedComparator);
                        int totalDeleteCount = 0;
                        long totalDeleteSize = 0, totalFileSize = 0;
                        boolean delete = false;
                        for (File file : files) {
                            if (!delete) {
                                totalFileSize += file.length();
                                if (totalFileSize > FLASH_CACHE_SIZE) {
                                    delete = true;
                                }
                            } else {
                                long fileLength = file.length();
                                if (file.delete()) {
                                    totalDeleteCount++;
                                    totalDeleteSize += fileLength;
                                }
                            }
                        }

                        // totalFileSize is the sum up to and including the file that crossed the
                        // limit, so the logged size can exceed the budget.
                        if (totalDeleteCount != 0) {
                            ItvLog.i(TAG, "max cache exceeded, removed " + totalDeleteCount + " files, freed " + totalDeleteSize + " bytes. cache trimmed to " + totalFileSize + " bytes");
                        } else {
                            ItvLog.i(TAG, "no files were removed");
                        }
                    }
                    // Reached only without an exception; a failure leaves nextCheckTime unchanged,
                    // so the next idle call tries again.
                    nextCheckTime = System.currentTimeMillis() + CHECK_CACHE_INTERVAL;
                } catch (Exception ignore) {
                }
            } else {
                ItvLog.d(TAG, "image cacher pool isNOTIdle");
            }
        }

        @Override
        public void clearDownloadQueues() {
            for (ImageQueueManager queueManager : downloaderQueuePool) {
                synchronized (queueManager.imageQueue) {
                    queueManager.imageQueue.clear();
                    ItvLog.d(TAG, "iQUEUE CLEARED");
                }
            }
        }
    }

    // Request queue: a plain add inserts at the front and run polls from the front, so the newest
    // request is served first. All insertions go through add(int, T), which removes duplicates
    // first.
    private class ManagerQueue<T extends RequestRef<?>> extends LinkedList<T> {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean add(T object) {
            add(0, object);
            return true;
        }

        @Override
        public void add(int index, T object) {
            // Equal entries already queued are removed before inserting, and recycled unless they
            // share the new entry's referent. Only front
            // insertions (index 0) are repositioned: the new ref goes to the index of the last
            // scanned element whose priority value exceeds its own, ahead of that element.
            index = cleanOldRefAndGetInsertionIndex(object, index);
            // Example: a front insertion of priority 500 into priorities 900, 700, 300 gets index
            // 1, because the 700 entry is the last one above 500, giving 900, 500, 700, 300.
            super.add(index, object);
        }

        /**
         * Priority of the head entry, which run takes next, or 0 for an empty queue; it locks the
         * queue itself, the same monitor the managers synchronize on.
         */
        synchronized long getMaxPriority() {
            if (!isEmpty()) {
                return getFirst().getPriority();
            }
            return 0;
        }

        /**
         * Scans the whole queue and removes entries equal to the new one. An entry is recycled
         * only when it holds a different referent, so a Message queued again is not recycled under
         * its new entry.
         */
        private synchronized int cleanOldRefAndGetInsertionIndex(T object, int index) {
            final Iterator<T> it = this.iterator();
            int i = 0;
            boolean priorityCheckEnabled = index == 0;
            while (it.hasNext()) {
                T element = it.next();
                if (element.equals(object)) {
                    it.remove();
                    if (element.extra.get() != object.extra.get()) {
                        element.recycle();
                    }
                    ItvLog.d(TAG, "contains old reference so recycling it");
                }
                if (priorityCheckEnabled && element.priority > object.priority) {
                    index = i;
                }
                i++;
            }

            return index;
        }

    }

    // A queue plus a worker loop: run takes requests from the front and tries memory, then
    // getBitmap. It hands misses to nextManager when there is one, and delivers results when it
    // has a bitmap or is the last tier. Subclasses supply getBitmap and may hook onPreRun and
    // onIdle.
    @SuppressWarnings("WeakerAccess")
    private abstract class ImageQueueManager extends Scheduler implements Runnable {
        /**
         * Monitor used only for waiting and notifying; schedule notifies it so an idle run loop
         * wakes before its 2 s timeout.
         */
        private final Object lock = new Object();
        private final ManagerQueue<RequestRef<?>> imageQueue;
        private final Scheduler nextManager;
        private final String name;
        /**
         * Starts true, is set false when work is taken, and is set true again when the queue runs
         * empty; PoolScheduler.isIdle reads it from other threads.
         */
        private boolean isIdle = true;

        ImageQueueManager(String name, Scheduler nextManager) {
            this.imageQueue = new ManagerQueue<>();
            this.nextManager = nextManager;
            this.name = name;
        }

        @Override
        public void schedule(@NonNull MessageRef messageRef) {
            //recycled ones
            if (messageRef.extra.get() == null) {
                return;
            }

            synchronized (imageQueue) {
                // A MessageRef equals another only when both wrap the same Message. A repeat
                // request gets priority 1, below any time-based default once a millisecond has
                // passed since START_TIME. The add below removes the older equal entry without
                // recycling the Message both share.
                if (imageQueue.contains(messageRef)) {
                    messageRef.priority = 1L;
                }
                imageQueue.add(messageRef);
            }
            synchronized (lock) {
                lock.notifyAll();
            }
        }

        @Override
        public void schedule(@NonNull ViewRef viewRef) {
            //recycled ones
            if (viewRef.extra.get() == null) {
                return;
            }

            synchronized (imageQueue) {
                // No priority adjustment here: a ViewRef never equals another queued entry, so a
                // repeat view request adds a second entry, and the tag check filters its result
                // when it is displayed.
                imageQueue.add(viewRef);
            }
            synchronized (lock) {
                lock.notifyAll();
            }
        }

        @Override
        public void run() {
            // Tags socket traffic from this thread for TrafficStats accounting.
            TrafficStats.setThreadStatsTag(0x0001);

            try {
                // Runs once before the loop; for the decoder this is the age-based disk cleanup.
                onPreRun();
                while (running) {
                    if (imageQueue.size() == 0) {
                        // onIdle fires once per change from busy to empty, not on every timeout.
                        if (!isIdle) {
                            isIdle = true;
                            onIdle();
                        }
                        synchronized (lock) {
                            // Wakes on the notify from schedule or after 2000 ms, so running and
                            // interruption are checked again at least that often.
                            lock.wait(2000);
                        }
                    }

                    if (imageQueue.size() == 0) {
                        if (Thread.interrupted()) {
                            return;
                        }
                        continue;
                    } else {
                        isIdle = false;
                    }

                    final RequestRef<?> requestRef;
                    synchronized (imageQueue) {
                        requestRef = imageQueue.pollFirst();
                    }
                    if (requestRef == null) {
                        continue;
                    }

                    // Skips requests whose view or Message was collected or recycled while queued.
                    if (requestRef.extra.get() == null) {
                        ItvLog.d(TAG, "requestRef : reference is null");
                        continue;
                    }

                    String url = requestRef.url;
                    String hash = requestRef.hash;
                    boolean cacheImage = requestRef.cacheImage();

                    // Checks memory again because another request for the same hash may have
                    // filled it while this one waited.
                    Bitmap bitmap = getBitmapFromLruCache(hash);

                    if (bitmap == null) {
                        try {
                            bitmap = getBitmap(url, hash, cacheImage, requestRef.blurImage);
                        } catch (GetImageException e) {
                            // Only the downloader's socket timeout reaches this point: the
                            // priority is reset to the current time and the request is queued on
                            // this same manager to be tried again.
                            ItvLog.w(TAG, e.toString());
                            //reschedule images when other imageQueue are empty
                            requestRef.priority = getDefaultPriority();
                            synchronized (imageQueue) {
                                schedule(requestRef);
                            }
                            continue;
                        }

                        // A disk miss on the decoder moves the request to the download pool
                        // without answering yet; a bitmap that was found is stored in memory under
                        // the hash.
                        if (bitmap == null && nextManager != null) {
                            nextManager.schedule(requestRef);
                        } else if (bitmap != null) {
                            synchronized (bitmapCache) {
                                bitmapCache.put(hash, bitmap);
                            }
                        }
                    }

                    // Delivers when there is a bitmap or this manager is the last tier. A Message
                    // is always sent, with a null obj on failure so its handler can react; a view
                    // is updated only on success, on the Handler's thread through BitmapDisplayer.
                    if (bitmap != null || nextManager == null) {
                        if (requestRef instanceof MessageRef) {
                            final Message sourceMsg = ((MessageRef) requestRef).extra.get();
                            //we either have an image, or it didn't and we should let the callback know so it can handle it as necessary.
                            if (sourceMsg != null) {
                                sourceMsg.obj = bitmap;
                                sourceMsg.sendToTarget();
                            }
                        } else if (bitmap != null && requestRef instanceof ViewRef) {
                            final ViewRef viewRef = (ViewRef) requestRef;
                            BitmapDisplayer runnable = new BitmapDisplayer(bitmap, viewRef.extra, url);
                            imgDisplayerHandler.post(runnable);
                        }
                    }
                    // Interruption ends the thread between requests; an interrupt during the wait
                    // ends it through the InterruptedException caught below.
                    if (Thread.interrupted()) {
                        return;
                    }
                }
            } catch (InterruptedException ignore) {
            }
        }

        @Nullable
        final Bitmap getBitmapFromLruCache(String hash) {
            synchronized (bitmapCache) {
                return bitmapCache.get(hash);
            }
        }

        @Override
        public boolean isIdle() {
            return isIdle;
        }


        @Override
        public void onIdle() {

        }

        public void onPreRun() {

        }

        /**
         * Returns the bitmap for the request or null on a miss, and throws GetImageException for
         * failures that run retries.
         */
        @Nullable
        public abstract Bitmap getBitmap(String url, String hash, boolean cacheImage, boolean blurImage) throws GetImageException;

        @Override
        public void clearDownloadQueues() {

        }
    }

    /**
     * Default priority for requests.
     *
     * @return the milliseconds passed since START_TIME, restarting the count once it exceeds Integer.MAX_VALUE
     */
    private long getDefaultPriority() {
        final long now = System.currentTimeMillis();
        final long timePassedMil = now - START_TIME;
        //keep the value within int range
        if (timePassedMil > Integer.MAX_VALUE) {
            START_TIME = System.currentTimeMillis();
            return getDefaultPriority();
        }

        return timePassedMil;
    }

    // Static and shared by all instances; only getDefaultPriority moves it.
    private static long START_TIME = System.currentTimeMillis();


    // Marks a failure that run answers by queuing the request again; it wraps the downloader's
    // SocketTimeoutException.
    private static class GetImageException extends Exception {
        private static final long serialVersionUID = 1L;

        GetImageException(Throwable throwable) {
            super(throwable);
        }
    }

    // Runs on the Handler's thread to put a downloaded bitmap on its view.
    private class BitmapDisplayer implements Runnable {
        final String url;
        final WeakReference<ImageView> imageViewWeakReference;
        @NonNull
        final Bitmap bitmap;

        BitmapDisplayer(@NonNull Bitmap bitmap, @NonNull WeakReference<ImageView> imageViewWeakReference, String url) {
            this.bitmap = bitmap;
            this.imageViewWeakReference = imageViewWeakReference;
            this.url = url;
        }

        @Override
        public void run() {
            // The view may have been collected since the download began.
            final ImageView imageView = imageViewWeakReference.get();
            if (imageView == null) {
                ItvLog.i(TAG, "imageView : bitmapDisplayer : reference is null");
                return;
            }
            try {
                String objectTag = (String) imageView.getTag(R.id.image_cacher_tag);
                //only show the image if the view's tag is still the url that was queued.
                if (url.equals(objectTag)) {
                    imageView.setImageBitmap(bitmap);
                    if (imageView.getVisibility() == View.INVISIBLE) {
                        imageView.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                ItvLog.d(TAG, "BitmapDisplayer - error presenting image", e);
            }
        }
    }

    // Clears the disk cache on a new background thread: first empties the download pool's queues
    // so queued downloads are dropped, then deletes every file in the cache directory. A download
    // already in progress can still write its file afterwards, and the memory cache is untouched.
    public void clearHardCache() {
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The decoder's nextManager is the PoolScheduler, so this clears the downloader
                // queues, not the decoder's own queue.
                decoderQueueManager.nextManager.clearDownloadQueues();
                ensureCacheDir();
                final File[] files = cacheDir.listFiles();
                if (files != null) {
                    int totalDeleteCount = 0;
                    for (File file : files) {
                        if (file.delete()) {
                            totalDeleteCount++;
                        }
                    }
                    ItvLog.d(TAG, "deleted " + totalDeleteCount + " of " + files.length);
                }
            }
        });
        thread.start();
    }

    // File names are the decimal String.hashCode of the hash, so the hash "abc" is stored as
    // 96354, the same name getBitmapFromNetwork writes. A missing, empty or undecodable file
    // returns null, which sends the request on to the download pool.
    private Bitmap getBitmapFromStorage(String hash) {
        ensureCacheDir();
        String filename = String.valueOf(hash.hashCode());
        File file = new File(cacheDir, filename);
        if (file.exists() && file.length() > 0) {
            ItvLog.d(TAG, "will load hash " + hash + " path " + file.getPath() + " size " + file.length());
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            if (bitmap != null) {
                return bitmap;
            }
        }
        return null;
    }

    // Downloads with a GET through the shared Communicator and decodes only HTTP 200 bodies. Blur
    // is applied before caching, so the disk copy under this hash is the blurred one. A socket
    // timeout is rethrown so the request is retried; any other failure, a non-200 code or an
    // undecodable body returns null, which run reports as final.
    private Bitmap getBitmapFromNetwork(String imageUrl, String hash, boolean cacheImage, boolean blurImage) throws SocketTimeoutException {
        Bitmap bitmap;
        InputStream is = null;
        long loadTime = System.currentTimeMillis();
        try {
            Communicator.HttpResponse response = httpClient.get(new URL(imageUrl), null);
            is = response.stream;
            if (response.code == HttpURLConnection.HTTP_OK) {
                if (is == null) {
                    ItvLog.d(TAG, "got null stream from " + imageUrl);
                }
                // BitmapFactory.decodeStream returns null for a null stream, so that case ends as
                // a null image below.
                bitmap = BitmapFactory.decodeStream(is);
                response.close();
                loadTime = System.currentTimeMillis() - loadTime;
                if (bitmap != null) {
                    ItvLog.d(TAG, "loading " + imageUrl + " took " + loadTime + "ms");
                    if (blurImage) {
                        bitmap = UIUtils.blurImage(bitmap);
                    }

                    // With cacheImage set, the bitmap is written to disk and the copy decoded from
                    // the written bytes is returned instead.
                    return cacheImage ? writeFile(bitmap, new File(cacheDir, String.valueOf(hash.hashCode()))) : bitmap;
                }
                ItvLog.d(TAG, "loading " + imageUrl + " took " + loadTime + "ms and returned null image");

                return null;
            }
            ItvLog.d(TAG, "loading " + imageUrl + " returned http code " + response.code);
            response.close();
        } catch (SocketTimeoutException ste) {
            ItvLog.w(TAG, ste.toString());
            throw ste;
        } catch (Exception e) {
            ItvLog.w(TAG, imageUrl + " download failed " + e.toString());
        }

        return null;
    }

    // Compresses to WebP at quality 95 in memory, decodes those bytes back and then writes them,
    // so the caller caches the same pixels the disk holds. On any exception the partial file is
    // deleted, and the input bitmap is returned if the failure came before the decode.
    private Bitmap writeFile(Bitmap bitmap, File file) {
        Bitmap newBitmap = bitmap;
        Exception ex = null;
        ensureCacheDir();
        try {
            FileOutputStream output = new FileOutputStream(file);
            ByteArrayOutputStream bos = null;
            try {
                bos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.WEBP, 95, bos);
                final byte[] bytes = bos.toByteArray();
                newBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                output.write(bytes);
            } finally {
                if (bos != null) {
                    bos.close();
                }
                output.close();
            }
        } catch (Exception e) {
            ex = e;
        }
        if (ex != null) {
            boolean deleted = file.delete();
            if (deleted) {
                ItvLog.d(TAG, "file caching failed, deleted " + ex.toString());
            }
        }

        return newBitmap;
    }

    // Only sets the flag: each queue thread exits after its current request or wait, up to about 2
    // s later; threads are not interrupted, and requests still queued are left unanswered.
    public void stop() {
        running = false;
    }
}
