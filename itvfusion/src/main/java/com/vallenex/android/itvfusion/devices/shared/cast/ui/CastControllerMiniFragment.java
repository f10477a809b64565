/*
 * Mini Cast controller strip that swaps its title, subtitle, buttons and icon according to
 * CastManager's parental status. updateParental() runs from onResume, from CastManager's parental
 * pushes while the fragment is started, and from mUIController, which is bound to the title,
 * subtitle and the three buttons. Each update also reinstalls the click handler: it opens
 * CastControllerActivity when unlocked and otherwise asks the hosting SharedMain to show the
 * unlock dialog. Artwork is fetched asynchronously through an ImagePromise, and iconUri and
 * fetchBitmapTask track the current request so that repeated updates for the same image do nothing
 * and stale results are dropped.
 */
package com.vallenex.android.itvfusion.devices.shared.cast.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.uicontroller.UIController;
import com.google.android.gms.cast.framework.media.widget.MiniControllerFragment;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.shared.SharedMain;
import com.vallenex.android.itvfusion.devices.shared.cast.CastManager;
import com.vallenex.android.itvfusion.devices.shared.cast.CastUtils;
import com.vallenex.android.itvfusion.devices.shared.cast.interfaces.CastManagerParentalUpdateListener;
import com.vallenex.android.itvfusion.devices.shared.utils.MediaMetadataFactory;
import com.vallenex.android.utils.async.ImagePromise;
import com.vallenex.android.utils.async.Promise;

public class CastControllerMiniFragment extends MiniControllerFragment implements CastManagerParentalUpdateListener {

    private static final String TAG = "CastControllerMiniFragment";

    private CastManager castManager;
    private ImageView imageView;
    /**
     * URI of the artwork last requested; null makes the next UNLOCKED update fetch again.
     */
    private Uri iconUri;
    /**
     * The fetch in flight; updateImage accepts only results whose promise is still this one.
     */
    private ImagePromise fetchBitmapTask;
    /**
     * Cached container, cleared in onDestroyView so a recreated view is looked up afresh.
     */
    private RelativeLayout parentView = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        castManager = CastManager.getInstance();
    }

    @Override
    public void onResume() {
        super.onResume();
        update();
    }

    @Override
    public void onPause() {
        // The pending fetch is cancelled below, so iconUri is cleared with it; otherwise the next
        // update would find a matching URI, return early and never load the artwork.
        if (fetchBitmapTask != null) {
            iconUri = null;
        }
        cancelImage();
        fetchBitmapTask = null;
        super.onPause();
    }

    @Override
    public void onStart() {
        castManager.addParentalConsumers(this);
        super.onStart();
    }

    /**
     * Removes the parental registration made in onStart, so no pushes arrive while stopped.
     */
    @Override
    public void onStop() {
        castManager.removeParentalConsumers(this);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        parentView = null;
        super.onDestroyView();
    }

    private void update() {
        // Guards against castManager being unset before onCreate has run.
        if (castManager != null) {
            updateParental(castManager.getCastParentalStatus());
        }
    }

    /** Keeps the view's state in sync with the cast session. */
    private void bindUpdate(final View view, @IdRes final int id) {
        getUIMediaController().bindViewToUIController(view.findViewById(id), mUIController);
    }

    private final UIController mUIController = new UIController() {
        @Override
        public void onSessionConnected(final CastSession castSession) {
            super.onSessionConnected(castSession);
            update();
        }

        @Override
        public void onMediaStatusUpdated() {
            super.onMediaStatusUpdated();
            update();
        }

        @Override
        public void onSendingRemoteMediaRequest() {
            super.onSendingRemoteMediaRequest();
            update();
        }
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each bound view makes session and media-status changes re-run update().
        bindUpdate(view,R.id.title_view);
        bindUpdate(view,R.id.subtitle_view);
        bindUpdate(view,R.id.button_0);
        bindUpdate(view,R.id.button_1);
        bindUpdate(view,R.id.button_2);
    }

    @Override
    public void onParentalUpdate(final CastManager.CastParentalStatus status) {
        updateParental(status);
    }

    /**
     * Does nothing while there is no view. The click listener is replaced on every update so that
     * it captures the latest status. Subtitle and buttons show only when UNLOCKED; INVISIBLE keeps
     * their space, and title and icon stay visible.
     */
    private void updateParental(final CastManager.CastParentalStatus status) {
        final View rootView = getView();
        if (rootView != null) {
            if (parentView == null) {
                parentView = (RelativeLayout) rootView.findViewById(R.id.container_current);
            }

            parentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onViewClick(status);
                }
            });

            setTitle(rootView, status);
            setImage(rootView, status);
            setVisibility(rootView, status == CastManager.CastParentalStatus.UNLOCKED ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void setVisibility(View parent, int visibility) {
        parent.findViewById(R.id.subtitle_view).setVisibility(visibility);
        parent.findViewById(R.id.button_0).setVisibility(visibility);
        parent.findViewById(R.id.button_1).setVisibility(visibility);
        parent.findViewById(R.id.button_2).setVisibility(visibility);
    }

    /**
     * LOADING and LOCKED replace the title and clear the subtitle. UNLOCKED fills both from asPair
     * after enriching the metadata; with no client or no media the texts are left as they were.
     */
    private void setTitle(View root, CastManager.CastParentalStatus status) {
        final TextView titleView = (TextView) root.findViewById(R.id.title_view);
        final TextView subtitleView = (TextView) root.findViewById(R.id.subtitle_view);

        switch (status) {
            case LOADING:
                titleView.setText(getString(R.string.ccl_loading));
                subtitleView.setText("");
                break;
            case LOCKED:
                titleView.setText(getString(R.string.restricted));
                subtitleView.setText("");
                break;
            case UNLOCKED:
                if (getUIMediaController().getRemoteMediaClient() != null) {
                    final MediaInfo info = getUIMediaController().getRemoteMediaClient().getMediaInfo();
                    if (info != null) {
                        // Update the labels.
                        final MediaMetadata metadata = info.getMetadata();
                        MediaMetadataFactory.enrich(metadata, CastManager.getInstance().getCommonInfo());
                        Pair<String,String> result = MediaMetadataFactory.asPair(getActivity(), info.getMetadata());
                        titleView.setText(result.first);
                        subtitleView.setText(result.second);
                    }
                }
                break;
        }
    }

    private void setImage(View root, CastManager.CastParentalStatus status) {
        imageView = root.findViewById(R.id.icon_view);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        switch (status) {
            case LOADING:
                // updateImage(null, null) proceeds only when no fetch is pending, since
                // fetchBitmapTask must equal the null promise. The icon is then hidden because the
                // status is LOADING. With a fetch pending the call returns at once.
                updateImage(null, null);
                iconUri = null;
                break;
            case LOCKED:
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.ic_action_locked);
                iconUri = null;
                break;
            case UNLOCKED:
                if (getUIMediaController().getRemoteMediaClient() != null) {
                    final MediaInfo info = getUIMediaController().getRemoteMediaClient().getMediaInfo();
                    if (info != null) {
                        final Uri imageUri = getImageUri(info, 0);
                        // Same URI as the last request: returns early so repeated status updates
                        // don't restart the download, and a download already running keeps going.
                        if (iconUri != null && iconUri.equals(imageUri)) {
                            return;
                        }
                        iconUri = imageUri;
                        // The earlier fetch is unsubscribed and cancelled before any new one
                        // starts.
                        cancelImage();

                        if (iconUri != null) {
                            // The local promise is captured so each callback can be matched
                            // against fetchBitmapTask in updateImage. The fragment subscribes as
                            // owner, which matches unsubscribe(this) in cancelImage.
                            final ImagePromise promise = fetchBitmapTask = ImagePromise.forURL(iconUri.toString());
                            fetchBitmapTask.subscribe(new Promise.UICallback<ImagePromise.Result>(this) {
                                @Override
                                protected void onArrival(ImagePromise.Result payload) {
                                    updateImage(promise, payload);
                                }

                                @Override
                                protected void onError(Exception exception) {
                                    // An error passes a null result, which shows the placeholder
                                    // image if the status is still unlocked.
                                    updateImage(promise, null);
                                }
                            });
                        }
                    }
                }
                break;
        }
    }

    private void cancelImage() {
        if (fetchBitmapTask != null) {
            fetchBitmapTask.unsubscribe(this);
            fetchBitmapTask.cancel();
        }
    }

    /**
     * Status is read again when the result arrives, so a lock that happens during the download
     * shows the padlock instead of the fetched art. A bitmap is preferred over a drawable.
     */
    private void updateImage(final ImagePromise promise, final ImagePromise.Result result) {
        // Don't process results of tasks that are no longer current.
        if (fetchBitmapTask != promise) {
            return;
        }
        // Reset the task.
        fetchBitmapTask = null;

        imageView.setVisibility(View.VISIBLE);
        if (castManager.getCastParentalStatus() == CastManager.CastParentalStatus.LOCKED) {
            imageView.setImageResource(R.drawable.ic_action_locked);
        } else if (castManager.getCastParentalStatus() == CastManager.CastParentalStatus.LOADING) {
            imageView.setVisibility(View.INVISIBLE);
        } else if (result == null) {
            imageView.setImageResource(R.drawable.album_art_placeholder);
        } else {
            if (result.bitmap != null) {
                imageView.setImageBitmap(result.bitmap);
            } else {
                imageView.setImageDrawable(result.drawable);
            }
        }
    }

    private void onViewClick(final CastManager.CastParentalStatus status) {
        // Uses the status captured when the listener was installed. UNLOCKED with a client sets
        // showCastActivity and opens the expanded controller with the media info bundled under
        // "media". Any other status needs the host context to be a SharedMain.
        if (!status.equals(CastManager.CastParentalStatus.LOCKED) && !status.equals(CastManager.CastParentalStatus.LOADING)) {
            if (getUIMediaController().getRemoteMediaClient() == null) {
                return;
            }
            castManager.setShowCastActivity(true);
            final Intent intent = new Intent(getContext(), CastControllerActivity.class);
            intent.putExtra("media", CastUtils.mediaInfoToBundle(getUIMediaController().getRemoteMediaClient().getMediaInfo()));
            getContext().startActivity(intent);
        } else {
            ((SharedMain) getContext()).showUnlockDialog();
        }
    }

    /**
     * Returns the URL of the image at index, or null when there is no metadata or too few images;
     * for example, index 0 with an empty image list gives null.
     */
    private Uri getImageUri(final MediaInfo info, final int index) {
        final MediaMetadata metadata = info.getMetadata();
        return metadata != null && metadata.getImages().size() > index ? metadata.getImages().get(index).getUrl() : null;
    }
}
