package com.vallenex.android.itvfusion.devices.shared.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.vallenex.android.ItvList;
import com.vallenex.android.ItvSession;
import com.vallenex.android.backoffice.BrandingDataManager;
import com.vallenex.android.backoffice.ItvEdgeManager;
import com.vallenex.android.backoffice.session.SessionDataManager;
import com.vallenex.android.backoffice.tv.EpgDataManager.ChannelFilter;
import com.vallenex.android.backoffice.tv.EpgPage;
import com.vallenex.android.backoffice.tv.ItvChannelObject;
import com.vallenex.android.backoffice.tv.ItvTvAssetObject;
import com.vallenex.android.constants.ItvObjectType;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.interfaces.TvChannel;
import com.vallenex.android.interfaces.TvProgram;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.remotescheduler.RecordingsDataManager;
import com.vallenex.android.utils.DetailedInfoProvider;
import com.vallenex.android.utils.ItvLog;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * currentX counts pixels of timeline hidden to the left of the program area, and currentY counts
 * pixels of channel rows hidden above it. All drawing subtracts these from the absolute time and
 * row positions.
 */
public class EpgView extends FrameLayout {

    private static final String TAG = "EpgView";

    /**
     * Compared with the channelOrientation attribute. Any other value selects the stacked layout,
     * where the logo or call sign and the channel number are drawn on top of each other in the
     * channel column.
     */
    private static final int HORIZONTAL = 1;
    /**
     * Fling velocities are divided by this before they reach the Scroller, so a fling travels half
     * as far as the raw velocity would carry it.
     */
    private static final int FLING_SCALE = 2;

    private Paint mPaint;
    private Paint mNowTimelinePaint;
    private Paint mNowTimelineMarkerPaint;
    private Paint mBackgroundPaint;
    private Paint mChannelBackgroundPaint;
    private Paint mChannelSelectorPaint;
    private Paint mBitmapPaint;
    private Bitmap mChannelFilterAllIcon;
    private Bitmap mChannelFilterCutvIcon;
    private Bitmap mChannelFilterHlsIcon;
    private Bitmap mChannelFilterIcon;
    private Bitmap mChannelCutvMarker;
    private Bitmap mChannelNdvrMarker;
    private TextPaint mTextPaint;

    private double mSecondWidth; // pixels per second
    private double mTimeSlotWidth; // pixels per time slot
    private int mReverseSlotCount; // time slots for reverse scroll
    private int mSlotCount; // max time slots
    /**
     * Total pixel height of all channel rows, or -1 when every row fits below the header. The
     * value -1 switches vertical scrolling and vertical snapping off.
     */
    private int mMaxY;
    /**
     * Pixel width of the whole timeline, mSlotCount times mTimeSlotWidth. Scrolling keeps currentX
     * within mMaxX minus the program area width.
     */
    private int mMaxX;
    /**
     * Pixel offset of the catch-up playback position from startMillis, or -1 when no position is
     * known. The progress bar of a playing catch-up program is drawn up to this offset.
     */
    private int mCurrentPlaybackX;
    /**
     * Index into timeLabels of the slot labelled as now. Labels before it use the unplayable text
     * color, and this slot gets a highlighted background.
     */
    private int mNowTimeSlotIndex;

    /**
     * A negative value means the view has not been positioned yet, and the first pre-draw pass
     * then moves it to the now slot. setCurrentX never stores a negative value, so only the
     * initial value takes that path.
     */
    private int currentX = -1;
    private int currentY;
    /**
     * Set when postInvalidate posts a redraw and cleared at the start of onDraw, so a burst of
     * postInvalidate calls costs a single frame.
     */
    private boolean invalidateScheduled = false;
    /**
     * Epoch milliseconds at timeline x = 0. Every time-to-pixel conversion subtracts this value
     * first.
     */
    private long startMillis;
    private int nowTimeSlotStartX;
    /**
     * Pixel offset of the current clock time from startMillis. It is recomputed at the start of
     * each draw, so the now line moves without any explicit timer.
     */
    private int nowX;
    private long nowMillis;
    /**
     * Width seen by the last calculateParams call. It stays 0 until the view has a real width, and
     * onLayout uses that to run calculateParams once.
     */
    private int width = 0;
    private boolean mRestartTvEnabled;
    private boolean mCatchupTvEnabled;
    private boolean mRemoteSchedulingEnabled;
    /**
     * When the edge API level is 4 or higher, the stacked channel layout draws the number
     * left-aligned on a filled box instead of centred.
     */
    private boolean isNewServer = false;
    private float mChannelPadding;
    private float mTitleLeftPadding;
    private Bitmap mRecordMarker;
    private Bitmap mSeriesRecordMarker;
    private Bitmap mRecordMarkerDisabled;
    private Bitmap mSeriesRecordMarkerDisabled;
    private Bitmap mRecordWarningMarker;
    private Bitmap mRecordAssetMarker;
    private Bitmap mRecordCurrentMarker;
    private Bitmap mSeriesRecordCurrentMarker;
    private Bitmap mRecordFailedMarker;

    private Bitmap mNowMarkerIcon;

    /**
     * The filter icon in the top-left cell is drawn, and taps on that cell open the filter, only
     * when more than one filter exists.
     */
    private int channelFiltersCount = 1;

    private float mChannelWidth,
            mChannelHeight,
            mTimeSlotHeight;
    private int mTimeSlotMin,
            mTimeSlotCount;
    private float mTextSize,
            mProgramDelimiterWidth,
            mThumbnailWidth,
            mThumbnailHeight,
            mChannelMarkerSize;
    private float mTimeSlotPadding;
    private float mThumbnailPadding;
    private int mChannelOrientation;
    private float mThumbnailMargin;
    private float mChannelDividerWidth;
    /**
     * Width of the number column left of the logo in horizontal orientation, and the full column
     * width otherwise. A vertical grid line is drawn at this x.
     */
    private float mChannelNumberWidth;

    /**
     * percentage of program line height that delimiter takes
     */
    private float mProgramDelimiterPadding;
    private float playingChannelMarkerWidth;
    private float timelineMarkerWidth;

    private Bitmap mChannelEmptyMarker;

    private ValueAnimator mScrollAnimator;
    private Scroller mScroller;

    private int backgroundColor;
    private int selectedBackgroundColor;
    private int timeSlotNowBackgroundColor;

    private int restartTvBackgroundColor;
    private int catchupTvBackgroundColor;
    private int unrecordedTvBackgroundColor;
    private int restartScheduleTextColor;
    private int catchupScheduleTextColor;
    private int unrecordedScheduleTextColor;
    private int selectedTextColor;
    private int secondLineTextColor;
    private int runningScheduleTextColor;
    private int defaultChannelNumberBackground;

    private int progressBackgroundColor;
    private int progressColor;
    private int textColor;
    private int gridColor;
    private int channelBackgroundColor;

    /**
     * One label per slot, sized by setMaxSlots and filled by setBeginTime. The header loop stops
     * at its length, so slots past the end get no label.
     */
    private String[] timeLabels;

    private boolean mPlayingLiveChannel;
    private boolean mPlayingCUTV;

    /**
     * Channel rows in display order. Row index, thumbnail index and the page index passed to mData
     * all refer to positions in this array.
     */
    private TvChannel[] mChannels;
    private EpgPage mData;
    /**
     * The item being played: a live channel, a catch-up schedule, or null.
     */
    private CommonInfo mCurrentPlayable;

    /**
     * The channel row that gets the selected background and selector lines. setCurrentPlayable
     * derives it from the playable.
     */
    private CommonInfo mCurrentChannel;

    /**
     * Parallel to mChannels. A true entry means a thumbnail reply arrived even if it held no
     * bitmap, and then the call sign stays drawn because the logo slot is still null.
     */
    private boolean[] channelThumbnailReceived;
    private ChannelLogo[] channelThumbnails;

    private DateFormat localizedFormat;
    private GestureDetector mDetector;
    private EpgListener mListener;
    private EpgHandler mHandler;
    /**
     * The last accepted page. A page that answers the scroller's target range is merged into it.
     */
    private EpgPage.EpgData mEpgData;
    private ChannelFilter mCurrentFilter;
    /** The canvas's save count when onDraw began; clipTo returns to it. */
    private int drawSaveCount;

    public EpgView(Context context) {
        this(context, null);
    }

    public EpgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EpgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Read once at construction. It decides how channel numbers are drawn in the stacked
        // layout.
        isNewServer = ItvEdgeManager.getApiLevel() >= 4;

        // A raw float default passes through getDimension unchanged, so the defaults here are
        // pixels, not dp.
        TypedArray epgTypedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EpgView, 0, 0);
        try {
            mChannelWidth = epgTypedArray.getDimension(R.styleable.EpgView_channelWidth, 150f);
            mChannelHeight = epgTypedArray.getDimension(R.styleable.EpgView_channelHeight, 48f);
            mTimeSlotHeight = epgTypedArray.getDimension(R.styleable.EpgView_timeSlotHeight, 48f);
            mTimeSlotMin = epgTypedArray.getInt(R.styleable.EpgView_timeSlotMin, 30);
            mTimeSlotCount = epgTypedArray.getInt(R.styleable.EpgView_timeSlotCount, 4);
            mTextSize = epgTypedArray.getDimension(R.styleable.EpgView_textSize, 18f);
            mProgramDelimiterWidth = epgTypedArray.getDimension(R.styleable.EpgView_programDelimiterWidth, 4f);
            // The defaults are half the channel width and half the channel height, truncated to
            // int. Because the channel size is read first, they follow any value set in XML.
            mThumbnailWidth = epgTypedArray.getDimension(R.styleable.EpgView_thumbnailWidth, (int) mChannelWidth / 2);
            mThumbnailHeight = epgTypedArray.getDimension(R.styleable.EpgView_thumbnailHeight, (int) mChannelHeight / 2);
            mChannelMarkerSize = epgTypedArray.getDimension(R.styleable.EpgView_channelMarkerSize, (int) mChannelHeight / 3);
            mChannelOrientation = epgTypedArray.getInt(R.styleable.EpgView_channelOrientation, HORIZONTAL);
            mThumbnailMargin = epgTypedArray.getDimension(R.styleable.EpgView_thumbnailMargin, 10f); // margin between thumbnail and channel name on horizontal orientation
            mChannelDividerWidth = epgTypedArray.getDimension(R.styleable.EpgView_channelDividerWidth, 1f);
            mProgramDelimiterPadding = epgTypedArray.getFloat(R.styleable.EpgView_programDelimiterPadding, .175f);
        } finally {
            epgTypedArray.recycle();
        }

        // scale with the device's font adjustment in the accessibility settings
        float fontScale = getResources().getConfiguration().fontScale;
        // Only the leftover space in the channel column, the part not taken by thumbnail, marker
        // and a fixed 25 px, grows with the font scale. For example, width 150, thumbnail 75 and
        // marker 16 leave 34 px, and a font scale of 1.3 widens the column to 150 + 34 × 0.3 =
        // 160.2.
        if (mChannelOrientation == HORIZONTAL) {
            float channelWidth = mChannelWidth;
            float thumbnailWidth = mThumbnailWidth;
            float markerSize = mChannelMarkerSize;
            float padding = channelWidth - thumbnailWidth - markerSize - 25f;
            mChannelWidth = channelWidth
                    + padding * fontScale
                    - padding;
        }

        // With the scaled width 160.2, thumbnail 75, marker 16 and margin 10, the number column is
        // 160.2 − 75 − 16 − 20 = 49.2 px.
        if (mChannelOrientation == HORIZONTAL)
            mChannelNumberWidth =
                    mChannelWidth
                            - mThumbnailWidth
                            - mChannelMarkerSize
                            - mThumbnailMargin * 2;
        else
            mChannelNumberWidth = mChannelWidth;

        initializeEpgView(context);
    }

    /**
     * Every feature flag, branding color and icon comes from the ItvSession singleton, so the
     * session has to be set up before this view is inflated.
     */
    private void initializeEpgView(Context context) {
        ItvSession itvSession = ItvSession.getInstance();
        SessionDataManager sessionDataManager = itvSession.getSessionData();
        RecordingsDataManager recordingsDataManager = itvSession.getRecordings();
        BrandingDataManager branding = itvSession.getBranding();
        mCatchupTvEnabled = sessionDataManager.hasCatchupTV();
        channelFiltersCount = itvSession.getEpg().getChannelFiltersCount();

        backgroundColor = branding.getEpgBackground();
        setBackgroundColor(backgroundColor);
        selectedBackgroundColor = branding.getEpgSelectedBackground();
        timeSlotNowBackgroundColor = branding.getEpgTimeSlotNowBackground();
        selectedTextColor = branding.getEpgSelectedTextColor();
        progressBackgroundColor = branding.getEpgProgressBackground();
        progressColor = branding.getEpgProgressBar();
        textColor = branding.getEpgTextColor();
        secondLineTextColor = branding.getEpgSecondLineTextColor();
        runningScheduleTextColor = branding.getEpgRunningScheduleTextColor();
        gridColor = branding.getEpgGridColor();
        unrecordedScheduleTextColor = branding.getUnplayableTextColor();
        channelBackgroundColor = branding.getmEpgChannelBackgroundColor();
        int timelineColor = branding.getTimelineColor();
        int timelineMarkerColor = branding.getTimelineMarkerColor();
        int channelSelectorColor = branding.getChannelSelectorColor();
        defaultChannelNumberBackground = branding.getEpgChannelNumberBackground();

        // The resource flag swaps the default drawables for the all and catch-up filter icons.
        // Branded bitmaps override either default through brandIcon.
        final boolean isHlsEnabledForTransport = context.getResources().
                getBoolean(R.bool.hls_filter_enabled);
        mChannelFilterAllIcon = brandIcon(branding.getEpgFilterAllIcon(),
                isHlsEnabledForTransport ? R.drawable.filter_all : R.drawable.filter_cutv);
        // The catch-up filter icon is loaded only when catch-up is enabled. getFilterIcon
        // redirects the catch-up filter to the HLS icon otherwise, so the missing icon is never
        // requested.
        if (mCatchupTvEnabled) {
            mChannelFilterCutvIcon = brandIcon(branding.getEpgFilterCutvIcon(),
                    isHlsEnabledForTransport ? R.drawable.filter_cutv : R.drawable.filter_all);
        }
        mChannelFilterHlsIcon = brandIcon(branding.getEpgFilterHlsIcon(), R.drawable.channels_on_device);
        mChannelCutvMarker = brandIcon(branding.getEpgMarkerCutvIcon(), R.drawable.channel_marker_catch_up);
        mChannelNdvrMarker = brandIcon(branding.getEpgMarkerNdvrIcon(), R.drawable.channel_marker_record);
        mChannelEmptyMarker = BitmapFactory.decodeResource(getResources(), R.drawable.channel_marker_empty);

        //calculated colors
        restartTvBackgroundColor = lightenColor(backgroundColor, 10);
        catchupTvBackgroundColor = lightenColor(backgroundColor, 20);
        unrecordedTvBackgroundColor = lightenColor(backgroundColor, -50);
        restartScheduleTextColor = textColor;
        catchupScheduleTextColor = textColor;

        playingChannelMarkerWidth = getResources().getDimension(R.dimen.epg_markers_width);
        timelineMarkerWidth = getResources().getDimension(R.dimen.epg_markers_width);

        mTitleLeftPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, context.getResources().getDisplayMetrics());

        mRecordMarker = BitmapFactory.decodeResource(context.getResources(), R.drawable.rec_marker, null);
        mSeriesRecordMarker = BitmapFactory.decodeResource(context.getResources(), R.drawable.rec_ser_marker, null);
        mRecordMarkerDisabled = BitmapFactory.decodeResource(context.getResources(), R.drawable.rec_marker_disabled, null);
        mSeriesRecordMarkerDisabled = BitmapFactory.decodeResource(context.getResources(), R.drawable.rec_ser_marker_disabled, null);
        mRecordWarningMarker = BitmapFactory.decodeResource(context.getResources(), R.drawable.rec_warning_marker, null);
        mRecordAssetMarker = BitmapFactory.decodeResource(context.getResources(), R.drawable.rec_asset_marker, null);
        mRecordCurrentMarker = BitmapFactory.decodeResource(context.getResources(), R.drawable.rec_current_marker, null);
        mSeriesRecordCurrentMarker = BitmapFactory.decodeResource(context.getResources(), R.drawable.rec_current_marker, null);
        mRecordFailedMarker = BitmapFactory.decodeResource(context.getResources(), R.drawable.rec_failed_marker, null);
        mNowMarkerIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.epg_now_marker, null);
        // Created here on the thread that builds the view. The listener receives it and posts
        // program pages and thumbnails back through it.
        mHandler = new EpgHandler(this);
        mPaint = new Paint();
        mPaint.setColor(gridColor);
        mNowTimelinePaint = new Paint();
        mNowTimelinePaint.setColor(timelineColor);
        mNowTimelinePaint.setStrokeWidth(timelineMarkerWidth);
        mNowTimelineMarkerPaint = new Paint();
        mNowTimelineMarkerPaint.setColor(timelineMarkerColor);
        mNowTimelineMarkerPaint.setStrokeWidth(1f);
        mChannelSelectorPaint = new Paint();
        mChannelSelectorPaint.setColor(channelSelectorColor);
        mChannelSelectorPaint.setStrokeWidth(playingChannelMarkerWidth);

        mRestartTvEnabled = sessionDataManager.hasRestartTv();
        mRemoteSchedulingEnabled = false;
        if (recordingsDataManager != null) {
            mRemoteSchedulingEnabled = recordingsDataManager.hasNDVR();
        }

        mTextPaint = new TextPaint();
        mTextPaint.setColor(textColor);
        mTextPaint.setSubpixelText(true);
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setColor(selectedBackgroundColor);
        mChannelBackgroundPaint = new Paint();
        mChannelBackgroundPaint.setColor(channelBackgroundColor);
        mBitmapPaint = new Paint();
        mBitmapPaint.setColor(backgroundColor);
        mTextPaint.setTextSize(mTextSize);

        // flywheel false keeps a fling from adding the remaining velocity of the previous fling.
        mScroller = new Scroller(context, new DecelerateInterpolator(), false);
        // The animated value 0..1 is never read. The animator only serves as a per-frame clock for
        // tickScrollAnimation, and each start first sets its duration to the scroller's duration.
        mScrollAnimator = ValueAnimator.ofFloat(0f, 1f);
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                tickScrollAnimation();
            }
        });
        mScrollAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            // Runs when the animation completes and also after tickScrollAnimation cancels it. It
            // commits the scroller's final X, reports the stop to the listener and runs any
            // pending runnable from updateBeginTime.
            @Override
            public void onAnimationEnd(Animator animation) {
                if (currentX != mScroller.getFinalX()) {
                    setCurrentX(mScroller.getFinalX());

                    if (mListener != null) {
                        Rect visibleRect = getVisibleRect();
                        // visibleRect.top is the left edge in seconds from startMillis. The
                        // reported time adds that to the first slot start computed from the clock.
                        mListener.onScroll(TimeUnit.SECONDS.toMillis(visibleRect.top) + getFirstTimeslotStartTime());
                    }
                }
                if (mListener != null) {
                    mListener.onScrollStopped(getVisibleRect(), mChannels.clone(), mHandler);
                }
                // A one-shot action. It is cleared after running so later scroll stops do not
                // repeat it.
                if (onAnimationEndRunnable != null) {
                    onAnimationEndRunnable.run();
                    onAnimationEndRunnable = null;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        mDetector = new GestureDetector(context, mGestureListener);
        mDetector.setIsLongpressEnabled(true);

        nowMillis = System.currentTimeMillis();

        localizedFormat = android.text.format.DateFormat.getTimeFormat(context);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            setLayerType(View.LAYER_TYPE_NONE, null);
        }

        // Runs once before the first frame, because the listener removes itself. Sizes are known
        // at this point, so the metrics are computed and the view starts at the now slot.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                calculateParams();
                // The now slot lies mReverseSlotCount slots after x = 0. With a 1000 px view, a
                // 160 px channel column and 4 slots, a slot is 210 px, and 2 reverse slots put it
                // at x = 420.
                nowTimeSlotStartX = (int) ((mReverseSlotCount * (getWidth() - mChannelWidth)) / mTimeSlotCount);
                if (currentX < 0) {
                    setCurrentX(nowTimeSlotStartX);
                }
                if (currentY == -1) setCurrentY(0);

                if (mListener != null) {
                    mListener.onScroll(getCurrentTime());
                    mListener.onScrollStopped(getVisibleRect(), mChannels.clone(), mHandler);
                }
                return true;
            }
        });

        // Without playback rights, past and unavailable areas keep the normal colors instead of
        // looking greyed out.
        if (!sessionDataManager.hasPlayback()) {
            unrecordedTvBackgroundColor = backgroundColor;
            unrecordedScheduleTextColor = textColor;
        }

    }

    /**
     * Advances the scroller one frame and clamps X to [0, mMaxX − program width] and Y to [0,
     * mMaxY − rows height]. When mMaxY is -1 the last Y branch gives a negative value, which
     * setCurrentY turns into 0.
     */
    private void tickScrollAnimation() {
        // scroller extra step: when it reached the end and stays at it, just stop it
        int oldX = currentX, oldY = currentY;
        if (mScroller.computeScrollOffset()) {
            if (mScroller.getCurrX() >= 0 && mScroller.getCurrX() + getWidth() - mChannelWidth <= mMaxX)
                setCurrentX(mScroller.getCurrX());
            else if (mScroller.getCurrX() < 0)
                setCurrentX(0);
            else
                setCurrentX((int) (mMaxX - getWidth() + mChannelWidth));
            if (mScroller.getCurrY() >= 0 && mScroller.getCurrY() + getHeight() - mTimeSlotHeight <= mMaxY)
                setCurrentY(mScroller.getCurrY());
            else if (mScroller.getCurrY() < 0)
                setCurrentY(0);
            else
                setCurrentY((int) (mMaxY - getHeight() + mTimeSlotHeight));
            // Stops the scroll as soon as it newly lands at the top-left corner, so the animator
            // does not keep ticking while the position no longer changes.
            if ((oldX != 0 || oldY != 0) && currentX == 0 && currentY == 0)
                mScroller.forceFinished(true);
            if ((oldX != 0 || oldY != mMaxY) && currentX == 0 && currentY == mMaxY)
                mScroller.forceFinished(true);

            if (mListener != null) {
                mListener.onScroll(getCurrentTime());
            }
        }
        // On finish only X is forced to the final value, while Y keeps its clamped position.
        // Cancelling the animator fires onAnimationEnd, which reports the stop.
        if (isScrollerFinished()) {
            setCurrentX(mScroller.getFinalX());
            mScrollAnimator.cancel();
        }
        invalidate();
    }

    /**
     * Computes the metrics only on the first layout that has a width. Every layout reports the
     * visible range, so mChannels must already be set.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (width == 0) calculateParams();
        if (mListener != null) {
            mListener.onScrollStopped(getVisibleRect(), mChannels.clone(), mHandler);
        }
    }

    /**
     * Example: a 1000 px view with a 160 px channel column and 4 slots of 30 minutes gives 840 / 4
     * = 210 px per slot and 210 / 1800 ≈ 0.1167 px per second. With no width yet it returns early,
     * and because the width field is set to that value, onLayout tries again.
     */
    private void calculateParams() {
        width = getWidth();
        if (width <= 0) return;
        double previousSecondWidth = mSecondWidth;
        mTimeSlotWidth = ((width - mChannelWidth) / mTimeSlotCount);
        // Calculate second width
        mSecondWidth = mTimeSlotWidth / (mTimeSlotMin * 60f);
        nowMillis = System.currentTimeMillis();
        // calculate how many pixel takes to go to the current time
        nowX = (int) (((nowMillis - startMillis) / 1000f) * mSecondWidth); // nowX in pixels
        // if width was set, recalculate current X
        if (previousSecondWidth != 0 && currentX >= 0)
            setCurrentX((int) (currentX * (mSecondWidth / previousSecondWidth)));

        mMaxX = (int) (mSlotCount * mTimeSlotWidth);
        // Vertical scrolling exists only when the rows are taller than the area below the header.
        if (mChannels.length * mChannelHeight > (getHeight() - mTimeSlotHeight))
            mMaxY = (int) ((mChannels.length * mChannelHeight));
        else
            mMaxY = -1;
        // These paddings centre a line of mTextSize within the header and within a channel row.
        mTimeSlotPadding = (mTimeSlotHeight - mTextSize) / 2;
        mChannelPadding = (mChannelHeight - mTextSize) / 2;
        if (mChannelOrientation == HORIZONTAL)
            mThumbnailPadding = (mChannelHeight - mThumbnailHeight) / 2;
        else
            mThumbnailPadding = (mChannelWidth - mChannelMarkerSize - mThumbnailWidth) / 2;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        calculateParams();
        postInvalidate();
    }

    /**
     * Drawing order is the filter cell, the time header, the channel column, the program rows, the
     * row grid, the now line and the border lines. Later sections paint over earlier ones, and
     * each section sets its own clip.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        invalidateScheduled = false;
        nowMillis = System.currentTimeMillis();
        nowX = (int) (((nowMillis - startMillis) / 1000f) * mSecondWidth);
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        drawSaveCount = canvas.save();
        // The Y position is clamped again here because a resize or a new lineup can leave it past
        // the last row.
        if (mMaxY == -1) {
            setCurrentY(0);
        } else {
            if (currentY + viewHeight - mTimeSlotHeight > mMaxY)
                setCurrentY((int) (mMaxY - viewHeight + mTimeSlotHeight));
        }
        // Example: 48 px rows and currentY 100 give first row 2, and fillerHeight 100 − 96 = 4 px
        // of that row hidden under the header. The first row uses the rounded row height, while
        // the last row divides by the exact height.
        int firstItem = Math.max(currentY / Math.round(mChannelHeight), 0);
        // With a 500 px view and a 48 px header, the last row is (100 + 452) / 48 = 11.5,
        // truncated to 11.
        int lastItem = Math.min((int) ((currentY + viewHeight - mTimeSlotHeight) / mChannelHeight), mChannels.length - 1);
        if (lastItem >= mChannels.length) lastItem = mChannels.length - 1;
        int numberOfItems = lastItem - firstItem + 1;
        mTextPaint.setColor(textColor);
        float fillerHeight = currentY - firstItem * mChannelHeight;

        // first header cell
        if (mChannelFilterIcon != null && channelFiltersCount > 1) {
            // Every clipTo here replaces the clip, so each section sets its own clip instead of
            // intersecting with the previous one.
            clipTo(canvas, 0, 0, mChannelWidth, mTimeSlotHeight);
            float bmWidth = mChannelFilterIcon.getWidth();
            float bmheight = mChannelFilterIcon.getHeight();
            canvas.drawBitmap(mChannelFilterIcon,
                    (mChannelNumberWidth - bmWidth) / 2f,
                    (mTimeSlotHeight - bmheight) / 2f,
                    mBitmapPaint);
        }

        // draw header items fully within clip
        clipTo(canvas, mChannelWidth, 0, viewWidth, mTimeSlotHeight);

        // draw time slots grids and labels
        for (int i = 0; i < viewWidth / mTimeSlotWidth && (int) (currentX / mTimeSlotWidth + i) < timeLabels.length; i++) {
            canvas.drawLine((float) (mChannelWidth + i * mTimeSlotWidth - currentX % mTimeSlotWidth), 0,
                    (float) (mChannelWidth + i * mTimeSlotWidth - currentX % mTimeSlotWidth), mTimeSlotHeight, mPaint);
            // draw labels
            int idx = (int) (currentX / mTimeSlotWidth + i);
            // Labels of slots before the now slot use the unplayable color, and the now slot is
            // filled and gets a centred bold label.
            if (idx < mNowTimeSlotIndex)
                mTextPaint.setColor(unrecordedScheduleTextColor);
            else
                mTextPaint.setColor(textColor);
            if (idx == mNowTimeSlotIndex) {
                mTextPaint.setColor(selectedTextColor);
                mBackgroundPaint.setColor(timeSlotNowBackgroundColor);
                canvas.drawRect((float) (mChannelWidth + i * mTimeSlotWidth - currentX % mTimeSlotWidth + 1), 0, (float) (mChannelWidth + (i + 1) * mTimeSlotWidth - currentX % mTimeSlotWidth), mTimeSlotHeight, mBackgroundPaint);
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
                canvas.drawText(timeLabels[idx], (int) (mChannelWidth + i * mTimeSlotWidth - currentX % mTimeSlotWidth + mTimeSlotWidth / 2), (int) (mTimeSlotHeight - mTimeSlotPadding), mTextPaint);
                // Alignment and typeface are restored here because the other labels and later text
                // assume left alignment and the default face.
                mTextPaint.setTextAlign(Paint.Align.LEFT);
                mTextPaint.setTypeface(Typeface.DEFAULT);
            } else {
                // Labels other than now are left-aligned 10 px inside their slot.
                canvas.drawText(timeLabels[idx], (int) (mChannelWidth + i * mTimeSlotWidth - currentX % mTimeSlotWidth + 10), (int) (mTimeSlotHeight - mTimeSlotPadding), mTextPaint);
            }
        }

        // draw channel items fully within clip
        clipTo(canvas, 0, mTimeSlotHeight, mChannelWidth, viewHeight);

        // Used only as the gap above the thumbnail band when channel numbers are centred in the
        // stacked layout.
        final float markerWidth = 5f;

        // draw channel items
        mTextPaint.setColor(textColor);
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < numberOfItems; i++) {
            // highlight focused channels
            final int idx = firstItem + i;
            final ItvChannelObject channel = (ItvChannelObject) mChannels[idx];
            // +1 is to avoid overlap
            float thumbnailTop = mTimeSlotHeight + Math.max(0, i * mChannelHeight - fillerHeight + 1);
            float thumbnailBottom = mTimeSlotHeight + (i + 1) * mChannelHeight - fillerHeight;
            if (mCurrentChannel != null && mCurrentChannel.equals(channel)) {
                mBackgroundPaint.setColor(selectedBackgroundColor);
                canvas.drawRect(0, thumbnailTop, mChannelWidth, thumbnailBottom, mBackgroundPaint);
            } else {
                canvas.drawRect(0, thumbnailTop, mChannelWidth, thumbnailBottom, mChannelBackgroundPaint);
            }
            if (idx == mChannels.length) break;

            // The catch-up marker wins over the nDVR marker. A channel with neither gets the empty
            // marker, so every row has a marker bitmap.
            boolean isChannelCutv = mCatchupTvEnabled && channel.isCatchupEnabled();
            boolean isChannelNdvr = !isChannelCutv && mRemoteSchedulingEnabled && channel.isNDVREnabled();
            Bitmap marker = mChannelEmptyMarker;
            if (isChannelCutv)
                marker = mChannelCutvMarker;
            else if (isChannelNdvr)
                marker = mChannelNdvrMarker;
            if (marker != null) {
                // The marker sits at the right edge of the column and at the top of the row.
                canvas.drawBitmap(marker, mChannelWidth - mChannelMarkerSize, thumbnailBottom - mChannelHeight, mPaint);
            }

            if (mChannelOrientation == HORIZONTAL) {
                // The logo is drawn only after a reply carrying a bitmap. Otherwise the call sign
                // is drawn, which covers both a missing reply and a reply without a bitmap.
                if (channelThumbnailReceived[idx] && channelThumbnails[idx] != null) {
                    ChannelLogo logo = channelThumbnails[idx];
                    canvas.drawBitmap(logo.logo,
                            mChannelWidth - mThumbnailWidth - mChannelMarkerSize - mThumbnailMargin + logo.paddingX,
                            mTimeSlotHeight + i * mChannelHeight - fillerHeight + mThumbnailPadding + logo.paddingY,
                            mBitmapPaint);
                } else { // draw channel name instead of logo
                    // break on words
                    String name = channel.getCallSign();
                    // When the whole call sign fits the thumbnail width it is centred in the
                    // thumbnail area. Otherwise it starts at the thumbnail's left edge and the
                    // temporary clip cuts it at the marker column.
                    boolean breakOnWords = mTextPaint.breakText(name, true, mThumbnailWidth, null) == name.length();
                    Paint.Align align = Paint.Align.LEFT;
                    float x = mThumbnailWidth;
                    if (breakOnWords) {
                        align = Paint.Align.CENTER;
                        x /= 2f;
                    }
                    clipTo(canvas, 0, mTimeSlotHeight, mChannelWidth - mChannelMarkerSize, viewHeight);
                    mTextPaint.setTextAlign(align);
                    canvas.drawText(name, (int) (mChannelWidth - mChannelMarkerSize - mThumbnailMargin - x), (int) (mTimeSlotHeight + (i + 1) * mChannelHeight - fillerHeight - mChannelPadding), mTextPaint);
                    // Restores the clip of the channel column so the number and the next rows are
                    // not cut at the marker.
                    clipTo(canvas, 0, mTimeSlotHeight, mChannelWidth, viewHeight);
                }
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                // The number is centred in the column left of the thumbnail, which is
                // mChannelNumberWidth / 2 for this layout.
                canvas.drawText(channel.getChannelNumber(), (int) ((mChannelWidth - mThumbnailWidth - mChannelMarkerSize - mThumbnailMargin * 2) / 2f), (int) (mTimeSlotHeight + (i + 1) * mChannelHeight - fillerHeight - mChannelPadding), mTextPaint);
            } else {
                int channelNameY;
                int channelNumberX;
                int channelNumberY;

                // dx is the column width without the marker area. The stacked layout centres the
                // name on it and truncates long names to fit it.
                float dx = mChannelWidth - mChannelMarkerSize;
                // draw logos or channel names in iface-based orientation
                if (channelThumbnailReceived[idx] && channelThumbnails[idx] != null) {
                    ChannelLogo logo = channelThumbnails[idx];
                    canvas.drawBitmap(logo.logo,
                            mThumbnailPadding + logo.paddingX,
                            mTimeSlotHeight + (i + 1) * mChannelHeight - fillerHeight - mThumbnailHeight + logo.paddingY,
                            mBitmapPaint);
                } else {
                    String callSign = channel.getCallSign();
                    float csWidth = mTextPaint.measureText(callSign);
                    if (csWidth > dx) {
                        // Keeps a share of characters proportional to the space. For example, a 20
                        // character name that measures 200 px in 120 px keeps 12 characters, of
                        // which 10 are shown followed by "...". At least one character remains.
                        int charCount = Math.min(callSign.length(), (int) (callSign.length() * (dx / csWidth)));
                        if (charCount < 3)
                            charCount = 3;
                        callSign = callSign.substring(0, charCount - 2) + "...";
                    }

                    mTextPaint.setTextAlign(Paint.Align.CENTER);
                    // Centres the text line vertically within the thumbnail band at the bottom of
                    // the row.
                    channelNameY = (int) (mTimeSlotHeight + (i + 1) * mChannelHeight
                            - fillerHeight - ((mThumbnailHeight + mTextSize) / 2f) + mTextSize);
                    canvas.drawText(callSign, (int) (dx / 2), channelNameY, mTextPaint);
                }

                mTextPaint.setTextAlign(isNewServer ? Paint.Align.LEFT : Paint.Align.CENTER);
                channelNumberX = (int) (isNewServer ? mThumbnailMargin : dx / 2);
                channelNumberY = (int) (mTimeSlotHeight + (i + 1) * mChannelHeight - fillerHeight - mThumbnailHeight - markerWidth);
                Paint.FontMetrics metrics = mTextPaint.getFontMetrics();

                int myBkgColor = 0;
                // Saves the text color, paints a box around the number using the font's top and
                // bottom metrics plus the margin on each side, then the next lines restore the
                // color for the digits.
                if (isNewServer) {
                    channelNumberX = (int) mThumbnailMargin;
                    channelNumberY = (int) (mTimeSlotHeight + (i + 1) * mChannelHeight - fillerHeight - mThumbnailHeight + mTextSize);
                    myBkgColor = mTextPaint.getColor();
                    mTextPaint.setColor(defaultChannelNumberBackground);
                    canvas.drawRect(channelNumberX - mThumbnailMargin, channelNumberY + metrics.top,
                            channelNumberX + mTextPaint.measureText(channel.getChannelNumber()) + mThumbnailMargin,
                            channelNumberY + metrics.bottom, mTextPaint);
                }

                if (myBkgColor != 0) mTextPaint.setColor(myBkgColor);
                canvas.drawText(channel.getChannelNumber(), channelNumberX, channelNumberY, mTextPaint);
                if (isNewServer) mTextPaint.setColor(myBkgColor);
                mTextPaint.setTextAlign(Paint.Align.RIGHT);
            }
        }

        // draw programs within visible rect

        mTextPaint.setTextAlign(Paint.Align.LEFT);
        // Second pass over the same rows, drawing program cells in the area right of the channel
        // column.
        for (int i = 0; i < numberOfItems; i++) {
            int idx = firstItem + i;
            final ItvChannelObject channel = (ItvChannelObject) mChannels[idx];
            final boolean available = channel.isTechnicallyPlayable();
            float thumbnailTop = mTimeSlotHeight + Math.max(0, i * mChannelHeight - fillerHeight);
            // Unlike the channel column, the bottom edge is clamped to the view height and the top
            // gets no +1 inset.
            float thumbnailBottom = Math.min(viewHeight, mTimeSlotHeight + (i + 1) * mChannelHeight - fillerHeight);

            clipTo(canvas, mChannelWidth, mTimeSlotHeight, viewWidth, viewHeight);
            boolean isChannelFocused = mCurrentChannel != null && mCurrentChannel.equals(channel);

            // draw background of unaired channel lineup
            if (!available) {
                mBackgroundPaint.setColor(unrecordedTvBackgroundColor);
                clipTo(canvas, mChannelWidth, thumbnailTop, viewWidth, thumbnailBottom);
                canvas.drawRect(mChannelWidth, thumbnailTop, viewWidth, thumbnailBottom, mBackgroundPaint);
            } else if (nowX > currentX) {
                int availableWidth = Math.min(nowX - currentX, viewWidth);
                mBackgroundPaint.setColor(unrecordedTvBackgroundColor);
                canvas.drawRect(mChannelWidth, thumbnailTop, mChannelWidth + availableWidth, thumbnailBottom, mBackgroundPaint);
            }

            if (mData != null) {
                // Programs are looked up by absolute channel index, and pages are kept only while
                // their range matches the view (see setEpgData).
                ItvList<TvProgram> programs = mData.getChannelWithIndex(idx);
                if (programs != null) {

                    // first program row
                    int textTop = (int) (mTimeSlotHeight + (i + 1) * mChannelHeight - fillerHeight - mChannelPadding);

                    // second program row
                    int textTopSecondRow = (int) (mTimeSlotHeight + (i + 1) * mChannelHeight - fillerHeight - (mChannelHeight - mTextSize * 2) / 2 - mTextSize * 1.2f);
                    int textTopDescription = (int) (mTimeSlotHeight + (i + 1) * mChannelHeight - fillerHeight - (mChannelHeight - mTextSize * 2) / 2);

                    for (int j = 0; j < programs.size(); j++) {
                        TvProgram program = programs.get(j);
                        // Both ends are relative to the program area and clamped to it. A program
                        // starting 1800 s after startMillis lies at 1800 × 0.1167 = 210 px, and
                        // with currentX 300 it maps to −90, which the clamp turns into 0.
                        float start = getProgramStartX(program.getStartDateTime());
                        float end = getProgramEndX(program.getEndDateTime(), viewWidth);
                        // A cell counts as playing when a live channel is focused and the program
                        // is airing, or when its URI matches the playable. Catch-up cells have
                        // ended with catch-up still valid at this moment, and past cells have
                        // ended without it.
                        boolean isProgramCurrent = nowMillis >= program.getStartDateTime()
                                && nowMillis < program.getEndDateTime();
                        boolean isAvailableProgram = available && isProgramCurrent;
                        boolean isProgramPlaying = (mPlayingLiveChannel && isChannelFocused && isAvailableProgram)
                                || (mCurrentPlayable != null && program.getUri().equals(mCurrentPlayable.getUri()));
                        boolean isRestartTvProgram = mRestartTvEnabled && available && isAvailableProgram && program.isRestartEnabled();
                        boolean isCatchupTvProgram = mCatchupTvEnabled && available && nowMillis > program.getEndDateTime()
                                && program.isCatchupEnabled(nowMillis);
                        boolean shouldBePast = (!mCatchupTvEnabled && nowMillis > program.getEndDateTime())
                                || (available && nowMillis > program.getEndDateTime()
                                && !program.isCatchupEnabled(nowMillis));

                        // draw progress background
                        if (isProgramPlaying) {
                            // A program entirely left of the view has a negative end, so it is
                            // clamped before the progress background is drawn.
                            end = Math.max(end, 0);
                            mBackgroundPaint.setColor(progressBackgroundColor);
                            clipTo(canvas, mChannelWidth + start, thumbnailTop, mChannelWidth + end, thumbnailBottom);
                            canvas.drawRect(mChannelWidth + start, thumbnailTop, mChannelWidth + end, thumbnailBottom, mBackgroundPaint);
                        }

                        clipTo(canvas, mChannelWidth, mTimeSlotHeight, viewWidth, viewHeight);
                        if (isProgramPlaying) {
                            int progressEnd = (int) start;
                            mBackgroundPaint.setColor(progressColor);

                            // Live playback fills up to now, and catch-up fills up to the playback
                            // position but never less than the cell start. Any other playable
                            // keeps progressEnd at start, so no bar is drawn.
                            if (mPlayingLiveChannel) {
                                progressEnd = Math.min(nowX - currentX, viewWidth);
                            } else if (mPlayingCUTV) {
                                progressEnd = Math.max(progressEnd, Math.min(mCurrentPlaybackX - currentX, viewWidth));
                            }
                            canvas.drawRect(mChannelWidth + start, thumbnailTop, mChannelWidth + progressEnd, thumbnailBottom, mBackgroundPaint);
                        } else if (isAvailableProgram) {
                            int programOffset = Math.min(nowX - currentX, viewWidth);
                            if (isRestartTvProgram) {
                                mBackgroundPaint.setColor(restartTvBackgroundColor);
                            } else {
                                mBackgroundPaint.setColor(backgroundColor);
                            }
                            canvas.drawRect(mChannelWidth + start, thumbnailTop, mChannelWidth + programOffset, thumbnailBottom, mBackgroundPaint);
                        } else if (isCatchupTvProgram) {
                            mBackgroundPaint.setColor(catchupTvBackgroundColor);
                            canvas.drawRect(mChannelWidth + start, thumbnailTop, mChannelWidth + end, thumbnailBottom, mBackgroundPaint);
                        }

                        // The start delimiter is inset from both row edges by
                        // mProgramDelimiterPadding of the row height, so 0.175 of 48 px gives
                        // about 8.4 px.
                        mPaint.setStrokeWidth(mProgramDelimiterWidth);
                        canvas.drawLine(mChannelWidth + start,
                                mTimeSlotHeight + i * mChannelHeight - fillerHeight + mChannelHeight * mProgramDelimiterPadding,
                                mChannelWidth + start,
                                mTimeSlotHeight + (i + 1) * mChannelHeight - fillerHeight - mChannelHeight * mProgramDelimiterPadding, mPaint);
                        // closing delimiter when there is a gap before the next program or after the last one
                        if ((programs.size() > 0 && j != programs.size() - 1 && end < getProgramStartX(programs.get(j + 1).getStartDateTime()) - 3)
                                || (j == programs.size() - 1 && end < viewWidth - mChannelWidth)) {

                            canvas.drawLine(mChannelWidth + end,
                                    mTimeSlotHeight + i * mChannelHeight - fillerHeight + mChannelPadding / 2,
                                    mChannelWidth + end,
                                    mTimeSlotHeight + (i + 1) * mChannelHeight - fillerHeight - mChannelPadding / 2, mPaint);
                        }
                        // Clips the title to the cell minus 5 px so text stops short of the next
                        // cell.
                        clipTo(canvas, mChannelWidth + start,
                                thumbnailTop,
                                mChannelWidth + end - 5,
                                thumbnailBottom);

                        // draw program details

                        int progShift = 0;
                        String text;
                        String seasonEpisodeTitle = "";
                        // Restricted programs show a fixed string and never a season or episode
                        // line.
                        if (program.isRestricted()) {
                            text = getContext().getString(R.string.restricted);
                        } else {
                            text = program.getTitle();
                            seasonEpisodeTitle = DetailedInfoProvider.getSeasonEpisodeFullTitle(getContext(), program);
                        }
                        // Draws the recording state icon at the cell start plus 5 px. progShift
                        // moves the title right by the icon width plus 10 px.
                        switch (program.isScheduled()) {
                            case SINGLE_RECORDING:
                                if (isProgramCurrent)
                                    canvas.drawBitmap(mRecordCurrentMarker, (int) (mChannelWidth + start + 5), (int) (mTimeSlotHeight + i * mChannelHeight - fillerHeight + mChannelPadding), mBitmapPaint);
                                else
                                    canvas.drawBitmap(mRecordMarker, (int) (mChannelWidth + start + 5), (int) (mTimeSlotHeight + i * mChannelHeight - fillerHeight + mChannelPadding), mBitmapPaint);
                                progShift = ((isProgramCurrent) ? mRecordCurrentMarker.getWidth() : mRecordMarker.getWidth()) + 10;
                                break;
                            case SERIES_RECORDING:
                                if (isProgramCurrent)
                                    canvas.drawBitmap(mSeriesRecordCurrentMarker, (int) (mChannelWidth + start + 5), (int) (mTimeSlotHeight + i * mChannelHeight - fillerHeight + mChannelPadding), mBitmapPaint);
                                else
                                    canvas.drawBitmap(mSeriesRecordMarker, (int) (mChannelWidth + start + 5), (int) (mTimeSlotHeight + i * mChannelHeight - fillerHeight + mChannelPadding), mBitmapPaint);
                                progShift = ((isProgramCurrent) ? mSeriesRecordCurrentMarker.getWidth() : mSeriesRecordMarker.getWidth()) + 10;
                                break;
                            case SINGLE_RECORDING_DISABLED:
                                canvas.drawBitmap(mRecordMarkerDisabled, (int) (mChannelWidth + start + 5), (int) (mTimeSlotHeight + i * mChannelHeight - fillerHeight + mChannelPadding), mBitmapPaint);
                                progShift = mRecordMarkerDisabled.getWidth() + 10;
                                break;
                            case SERIES_RECORDING_DISABLED:
                                canvas.drawBitmap(mSeriesRecordMarkerDisabled, (int) (mChannelWidth + start + 5), (int) (mTimeSlotHeight + i * mChannelHeight - fillerHeight + mChannelPadding), mBitmapPaint);
                                progShift = mSeriesRecordMarkerDisabled.getWidth() + 10;
                                break;
                            case CONFLICTING_RECORDING:
                                canvas.drawBitmap(mRecordWarningMarker, (int) (mChannelWidth + start + 5), (int) (mTimeSlotHeight + i * mChannelHeight - fillerHeight + mChannelPadding), mBitmapPaint);
                                progShift = mRecordWarningMarker.getWidth() + 10;
                                break;
                            case SINGLE_ASSET:
                            case SERIES_ASSET:
                                canvas.drawBitmap(mRecordAssetMarker, (int) (mChannelWidth + start + 5), (int) (mTimeSlotHeight + i * mChannelHeight - fillerHeight + mChannelPadding), mBitmapPaint);
                                progShift = mRecordAssetMarker.getWidth() + 10;
                                break;
                            case FAILED_ASSET:
                                canvas.drawBitmap(mRecordFailedMarker, (int) (mChannelWidth + start + 5), (int) (mTimeSlotHeight + i * mChannelHeight - fillerHeight + mChannelPadding), mBitmapPaint);
                                progShift = mRecordFailedMarker.getWidth() + 10;
                                break;
                            default:
                                break;
                        }
                        // draw text
                        if (isProgramPlaying)
                            mTextPaint.setColor(runningScheduleTextColor);
                        else if (shouldBePast || !available)
                            mTextPaint.setColor(unrecordedScheduleTextColor);
                        else if (isCatchupTvProgram)
                            mTextPaint.setColor(catchupScheduleTextColor);
                        else if (isRestartTvProgram)
                            mTextPaint.setColor(restartScheduleTextColor);
                        else
                            mTextPaint.setColor(textColor);

                        // A second row appears only when there is season or episode text. It is
                        // drawn at 6/7 of the size, so 18 px text gives about 15.4 px, and the
                        // color and size are restored afterwards.
                        if (seasonEpisodeTitle.isEmpty()) {
                            canvas.drawText(text, (int) (mChannelWidth + start + mTitleLeftPadding + progShift), textTop, mTextPaint);
                        } else {
                            // draw first row
                            canvas.drawText(text, (int) (mChannelWidth + start + mTitleLeftPadding + progShift), textTopSecondRow, mTextPaint);
                            int oldColor = mTextPaint.getColor();
                            float oldTextSize = mTextPaint.getTextSize();

                            // draw second row
                            if (shouldBePast || !available)
                                mTextPaint.setColor(unrecordedScheduleTextColor);
                            else
                                mTextPaint.setColor(secondLineTextColor);

                            mTextPaint.setTextSize(oldTextSize - oldTextSize / 7F);
                            canvas.drawText(seasonEpisodeTitle, (int) (mChannelWidth + start + mTitleLeftPadding + progShift), textTopDescription, mTextPaint);
                            mTextPaint.setColor(oldColor);
                            mTextPaint.setTextSize(oldTextSize);
                        }
                    }
                }
                // Resets the stroke width after the delimiters because mPaint is shared with the
                // grid lines.
                mPaint.setStrokeWidth(1);
            }

            // The focused row gets a selector line at its top and at its bottom edge. Each is
            // inset by half the stroke width so the full thickness stays inside the row.
            if (isChannelFocused) {
                clipTo(canvas, 0, thumbnailTop, viewWidth, thumbnailBottom);
                canvas.drawLine(0, mTimeSlotHeight + i * mChannelHeight - fillerHeight + 1 + playingChannelMarkerWidth / 2, viewWidth, mTimeSlotHeight + i * mChannelHeight - fillerHeight + 1 + playingChannelMarkerWidth / 2, mChannelSelectorPaint);
                canvas.drawLine(0, mTimeSlotHeight + (i + 1) * mChannelHeight - fillerHeight - playingChannelMarkerWidth / 2, viewWidth, mTimeSlotHeight + (i + 1) * mChannelHeight - fillerHeight - playingChannelMarkerWidth / 2, mChannelSelectorPaint);
            }
        }

        mPaint.setStrokeWidth(mChannelDividerWidth);
        mPaint.setColor(gridColor);
        // horizontal grid
        clipTo(canvas, 0, mTimeSlotHeight, viewWidth, viewHeight);
        // One divider at the bottom of each visible row, offset by the same fillerHeight as the
        // cells.
        for (int i = 0; i < numberOfItems; i++) {
            canvas.drawLine(0, mTimeSlotHeight + (i + 1) * mChannelHeight - fillerHeight, viewWidth, mTimeSlotHeight + (i + 1) * mChannelHeight - fillerHeight, mPaint);
        }

        // vertical timeline
        if (nowX - currentX >= 0 && nowX - currentX <= viewWidth) {
            clipTo(canvas, mChannelWidth, 0, viewWidth, viewHeight);

            canvas.drawLine(mChannelWidth + nowX - currentX, mTimeSlotHeight, mChannelWidth + nowX - currentX, viewHeight, mNowTimelinePaint);
            if (mNowMarkerIcon != null) {
                float bmWidth = mNowMarkerIcon.getWidth();
                float bmheight = mNowMarkerIcon.getHeight();
                canvas.drawBitmap(mNowMarkerIcon,
                        mChannelWidth + (nowX - currentX) - bmWidth / 2f,
                        mTimeSlotHeight - bmheight,
                        mBitmapPaint);
            } else {
                for (int i = (int) timelineMarkerWidth; i < (int) (timelineMarkerWidth * 5); ++i) {
                    canvas.drawLine(mChannelWidth + nowX - currentX - i, mTimeSlotHeight - i, mChannelWidth + nowX - currentX + i, mTimeSlotHeight - i, mNowTimelineMarkerPaint);
                }
            }
        }

        // The final clip covers the whole view for the border lines. restoreToCount then returns
        // the canvas to the state onDraw received.
        clipTo(canvas, 0, 0, viewWidth, viewHeight);
        canvas.drawLine(mChannelWidth, 0, mChannelWidth, viewHeight, mPaint);

        // horizontal marker
        canvas.drawLine(0, mTimeSlotHeight, viewWidth, mTimeSlotHeight, mPaint);

        // vertical channel numbers/logos/names
        if (mChannelOrientation == HORIZONTAL)
            canvas.drawLine(mChannelNumberWidth, 0, mChannelNumberWidth, viewHeight, mPaint);
        canvas.restoreToCount(drawSaveCount);
    }

    /**
     * Clips to the rectangle alone, as Region.Op.REPLACE did; programs targeting Android 9 may only
     * narrow the clip, so it goes back to the clip onDraw started with first.
     */
    private void clipTo(Canvas canvas, float left, float top, float right, float bottom) {
        // Each call pops the previous section's save and pushes a new one, so at most one extra
        // save is pending until onDraw restores to drawSaveCount.
        canvas.restoreToCount(drawSaveCount);
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
    }

    /**
     * The three flags belong to one gesture and are reset on each down event. actionConsumed marks
     * a press that stopped a running scroll, so the tap or long press after it is not taken as a
     * click.
     */
    private final GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        private boolean actionConsumed;
        private boolean directionDetermined;
        private boolean vertical;
        private final static float MIN_DISTANCE = 10;

        @Override
        public boolean onDown(MotionEvent e) {
            actionConsumed = false;
            directionDetermined = false;
            vertical = false;
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (directionDetermined) {
                actionConsumed = false;
                // Calculate where scrolling should end
                mScroller.fling(currentX, currentY,
                        vertical ? 0 : (int) -velocityX / FLING_SCALE,
                        vertical ? (int) -velocityY / FLING_SCALE : 0,
                        Integer.MIN_VALUE, Integer.MAX_VALUE,
                        Integer.MIN_VALUE, Integer.MAX_VALUE);
                float[] coords = getSnapCoordinates(mScroller.getFinalX(), mScroller.getFinalY(), true);
                mScroller.setFinalX((int) coords[0]);
                mScroller.setFinalY((int) coords[1]);
                mScrollAnimator.setDuration(mScroller.getDuration());
                mScrollAnimator.start();
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (directionDetermined) {
                actionConsumed = false;
                if (vertical)
                    distanceX = 0;
                else
                    distanceY = 0;
                if (currentX + distanceX >= 0 && currentX + distanceX + getWidth() - mChannelWidth <= mMaxX)
                    setCurrentX(currentX + (int) distanceX);
                else if (currentX + distanceX < 0)
                    setCurrentX(0);
                else
                    setCurrentX((int) (mMaxX - getWidth() + mChannelWidth));
                if (mMaxY == -1)
                    setCurrentY(0);
                else if (currentY + distanceY >= 0 && currentY + distanceY + getHeight() - mTimeSlotHeight <= mMaxY)
                    setCurrentY((int) (currentY + distanceY));
                else if (currentY + distanceY < 0)
                    setCurrentY(0);
                else
                    setCurrentY((int) (mMaxY - getHeight() + mTimeSlotHeight));

                if (mListener != null) {
                    mListener.onScroll(getCurrentTime());
                }

                postInvalidate();

            } else {
                float scrollX = Math.abs(e1.getX() - e2.getX());
                float scrollY = Math.abs(e1.getY() - e2.getY());
                // lock the scroll direction once the movement exceeds MIN_DISTANCE
                if (scrollX > MIN_DISTANCE || scrollY > MIN_DISTANCE) {
                    directionDetermined = true;
                    vertical = scrollY > scrollX;
                }
            }
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (!isScrollerFinished()) {
                float[] coords = getSnapCoordinates(currentX, currentY);
                mScroller.forceFinished(true);
                int dx = (int) coords[0] - currentX;
                int dy = (int) coords[1] - currentY;
                mScroller.startScroll(currentX, currentY, dx, dy);
                mScrollAnimator.setDuration(mScroller.getDuration());
                mScrollAnimator.start();
            } else if (!actionConsumed && mListener != null) {
                float x = e.getX();
                float y = e.getY();
                if (x < mChannelWidth && y < mTimeSlotHeight && channelFiltersCount > 1) {
                    mListener.onFilterClick(EpgView.this, mCurrentFilter);
                } else {
                    CommonInfo clickedObject = getClickedObject(e.getX(), e.getY());
                    mListener.onClick(clickedObject);
                }
            }
            return true;
        }

        @Override
        public void onShowPress(MotionEvent event) {
            if (!isScrollerFinished()) {
                float[] coords = getSnapCoordinates(currentX, currentY);
                mScroller.forceFinished(true);
                int dx = (int) coords[0] - currentX;
                int dy = (int) coords[1] - currentY;
                mScroller.startScroll(currentX, currentY, dx, dy);
                mScrollAnimator.setDuration(mScroller.getDuration());
                mScrollAnimator.start();
                actionConsumed = true;
            }
        }

        @Override
        public void onLongPress(MotionEvent event) {
            if (!isScrollerFinished()) {
                float[] coords = getSnapCoordinates(currentX, currentY);
                mScroller.forceFinished(true);
                int dx = (int) coords[0] - currentX;
                int dy = (int) coords[1] - currentY;
                mScroller.startScroll(currentX, currentY, dx, dy);
                mScrollAnimator.setDuration(mScroller.getDuration());
                mScrollAnimator.start();
            } else if (!actionConsumed && mListener != null) {
                mListener.onLongClick(getClickedChannel(event.getY()), (int) event.getX(), (int) event.getY());
            }
        }
    };

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = mDetector.onTouchEvent(event);
        // After a slow drag the detector handles neither a fling nor a tap, so the release snaps
        // the current position to the nearest slot and row.
        if (!result && event.getAction() == MotionEvent.ACTION_UP) {
            float[] coords = getSnapCoordinates(currentX, currentY);
            mScroller.startScroll(currentX, currentY, (int) coords[0] - currentX, (int) coords[1] - currentY);
            mScrollAnimator.setDuration(mScroller.getDuration());
            mScrollAnimator.start();
        }
        return result;
    }

    public void setEpgListener(EpgListener listener) {
        mListener = listener;
    }

    /**
     * Sets the maximum number of time slots in the timeline.
     */
    public void setMaxSlots(int maxSlots) {
        mSlotCount = maxSlots;
        timeLabels = new String[mSlotCount];
    }

    public void setReverseEpgSlots(int reverseEpgSlots) {
        mReverseSlotCount = reverseEpgSlots;
    }

    /**
     * Returns the channel that was in the top visible row before the swap: currentY 100 with 48 px
     * rows gives row 2. Thumbnails and program data are dropped because their indices no longer
     * match, and the metrics are recomputed for the new row count.
     */
    public TvChannel setChannelLineup(TvChannel[] channelLineup, ChannelFilter filter) {
        TvChannel curChannel = null;
        if (mChannels != null) {
            int currentItem = Math.max(currentY / Math.round(mChannelHeight), 0);
            if (currentItem >= 0 && currentItem < mChannels.length)
                curChannel = mChannels[currentItem];
        }
        mChannels = channelLineup;
        channelThumbnails = new ChannelLogo[channelLineup.length];
        channelThumbnailReceived = new boolean[channelLineup.length];
        mChannelFilterIcon = getFilterIcon(filter);
        mCurrentFilter = filter;
        mEpgData = null;
        mData = null;
        calculateParams();
        requestLayout();
        // The listener receives copies of the array, so changing them leaves this view's lineup
        // intact.
        if (mListener != null) {
            mListener.onScrollStopped(getVisibleRect(), mChannels.clone(), mHandler);
            mListener.onChannelLineupChanged(mChannels.clone());
        }
        return curChannel;
    }

    public ChannelFilter getChannelFilter() {
        return mCurrentFilter;
    }

    /**
     * In the onScrollStopped rectangle, left and right are the first and last visible channel
     * indices, and top and bottom are the left and right edges in seconds from the begin time.
     * Replies to requests go back through the handler.
     */
    public interface EpgListener {
        void onClick(CommonInfo clickedObject);

        void onLongClick(CommonInfo clickedObject, int x, int y);

        void onScroll(long time);

        void onFilterClick(EpgView epgView, ChannelFilter currentFilter);

        void setCurrentFilter(EpgView epgView, ChannelFilter snapshotFilter);

        void onScrollStopped(Rect visibleRect, TvChannel[] channels, EpgHandler handler);

        void needChannelThumbnail(TvChannel channel, int width, int height, Message msg);

        void onChannelLineupChanged(TvChannel[] chosenData);
    }

    public EpgListener getEpgListener() {
        return mListener;
    }

    /**
     * A message whose obj is an EpgPage.EpgData goes to setEpgData. Any other message is read as a
     * thumbnail, with what holding the channel's hashCode and obj a Bitmap or null. Its
     * constructor is private, so only the view creates one.
     */
    public static class EpgHandler extends Handler {

        private final EpgView mEpgView;

        private EpgHandler(EpgView epg) {
            mEpgView = epg;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.obj instanceof EpgPage.EpgData) {
                mEpgView.setEpgData((EpgPage.EpgData) msg.obj);
            } else {
                mEpgView.setChannelThumbnail(msg.what, (Bitmap) msg.obj);
            }
        }
    }

    public float getThumbnailWidth() {
        return mThumbnailWidth;

    }

    public float getThumbnailHeight() {
        return mThumbnailHeight;
    }

    /**
     * Labels step by mTimeSlotMin minutes from the begin time. The slot equal to the current slot
     * start is labelled now: 30 minute slots and a clock 70 minutes after an aligned begin give
     * index 2. When no slot matches, mNowTimeSlotIndex keeps its old value.
     */
    public void setBeginTime(long timeInMillis) {
        this.startMillis = timeInMillis;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        long nowTimeSlotMillis = getNowTimeSlotStartTime();
        for (int i = 0; i < mSlotCount; i++) {
            if (calendar.getTimeInMillis() == nowTimeSlotMillis) {
                timeLabels[i] = getContext().getString(R.string.now);
                mNowTimeSlotIndex = i;
            } else
                timeLabels[i] = localizedFormat.format(calendar.getTime());
            calendar.add(Calendar.MINUTE, mTimeSlotMin);
        }
    }

    /**
     * The item type decides the mode. A channel selects live playback and its own row, a schedule
     * selects catch-up, its channel's row and a progress position at its start, and any other item
     * clears the focused row.
     */
    public void setCurrentPlayable(CommonInfo item, boolean isLiveChannel) {
        mCurrentPlayable = item;
        mPlayingLiveChannel = item != null && item.getType() == ItvObjectType.TV_CHANNEL;
        mPlayingCUTV = item != null && item.getType() == ItvObjectType.TV_SCHEDULE;

        if (mPlayingLiveChannel) {
            mCurrentChannel = mCurrentPlayable;
            mCurrentPlaybackX = -1;
        } else if (mPlayingCUTV) {
            mCurrentChannel = ((ItvTvAssetObject) mCurrentPlayable).getChannel();
            mCurrentPlaybackX = (int) (((((ItvTvAssetObject) mCurrentPlayable).getStartDateTime() - startMillis) / 1000f) * mSecondWidth);
        } else {
            mCurrentChannel = null;
        }

        invalidate();
    }

    /**
     * Converts a playback time into mCurrentPlaybackX, or -1 for times at or before the begin
     * time. It does not invalidate, so the new position shows on the next draw.
     */
    public void setCurrentPlaybackDateTime(long millis) {
        // catch-up playback position never goes past the end of the schedule
        if(mPlayingCUTV && mCurrentPlayable != null && millis > ((ItvTvAssetObject)mCurrentPlayable).getEndDateTime()) {
            millis = ((ItvTvAssetObject)mCurrentPlayable).getEndDateTime();
        }

        if (millis > startMillis) {
            mCurrentPlaybackX = (int) (((millis - startMillis) / 1000f) * mSecondWidth);
        } else {
            mCurrentPlaybackX = -1;
        }
    }

    public void goToChannel(TvChannel channel) {
        goToChannel(channel, false);
    }

    /**
     * Looks for the requested channel, then for the playing channel, and falls back to row 0. Only
     * Y changes: jump applies the snapped offset at once, otherwise a vertical scroll is animated.
     */
    public void goToChannel(TvChannel channel, boolean jump) {
        int currentChannelIndex = -1;
        if (channel != null) {
            for (int i = 0; i < mChannels.length; i++) {
                if (mChannels[i].equals(channel)) {
                    currentChannelIndex = i;
                    ItvLog.d(TAG, "found requested channel index " + i);
                    break;
                }
            }
        }

        if (currentChannelIndex == -1 && mCurrentChannel != null) {
            for (int i = 0; i < mChannels.length; i++) {
                if (mChannels[i].equals(mCurrentChannel)) {
                    currentChannelIndex = i;
                    ItvLog.d(TAG, "found playing channel index " + i);
                    break;
                }
            }
        }
        if (currentChannelIndex == -1)
            currentChannelIndex = 0;

        float coords[] = getSnapCoordinates(currentX, currentChannelIndex * mChannelHeight);

        int dy = (int) coords[1] - currentY;
        if (jump) {
            currentY += dy;
            postInvalidate();
        } else {
            mScroller.startScroll(currentX, currentY, 0, dy);
            mScrollAnimator.setDuration(mScroller.getDuration());
            mScrollAnimator.start();
        }
    }

    public void goToTime(final long time) {
        goToTime(time, false);
    }

    /**
     * -1 means the current slot start, and when something is playing that forces the jump branch.
     * The branch also scrolls the focused channel into view if it is outside the visible rows. The
     * time move is always animated, because jump only decides the vertical adjustment.
     */
    public void goToTime(long time, boolean jump) {
        if (mSecondWidth == 0) return;
        boolean now = false;
        if (time == -1) {
            time = getNowTimeSlotStartTime();
            now = mPlayingLiveChannel || mPlayingCUTV;
        }
        jump = now || jump;
        int dy = 0;
        // Floors the time to a slot start, for example 14:47 to 14:30 with 30 minute slots.
        long startHour = (time / (mTimeSlotMin * 60 * 1000L)) * (mTimeSlotMin * 60 * 1000L);
        if (jump) {
            int focusedChannel = -1;
            if (mCurrentChannel != null) {
                for (int i = 0; i < mChannels.length; i++) {
                    if (mCurrentChannel.equals(mChannels[i])) {
                        focusedChannel = i;
                        break;
                    }
                }
            }
            int firstItem = Math.max((int) (currentY / mChannelHeight), 0);
            int lastItem = mChannels.length - 1;

            if (mMaxY != -1)
                lastItem = Math.min((int) ((currentY + getHeight() - mTimeSlotHeight) / mChannelHeight), mChannels.length - 1);
            if (focusedChannel < firstItem || focusedChannel > lastItem) {
                float coords[] = getSnapCoordinates(currentX, focusedChannel * mChannelHeight);
                dy = (int) coords[1] - currentY;
            }

        }
        // With that slot 3600 s after the begin time and 0.1167 px per second the target is 420
        // px, so from currentX 300 the scroller moves 120 px.
        mScroller.startScroll(currentX, currentY, (int) Math.ceil(((startHour - startMillis) / 1000L) * mSecondWidth - currentX), dy);
        mScrollAnimator.setDuration(mScroller.getDuration());
        mScrollAnimator.start();
    }

    /**
     * Same slot flooring as goToTime, but applied immediately without animation, followed by a
     * request for the now-visible data.
     */
    public void setTime(long time) {
        long startHour = (time == -1 ? getNowTimeSlotStartTime() : time) / (mTimeSlotMin * 60 * 1000L)
                * (mTimeSlotMin * 60 * 1000L);
        setCurrentX((int) Math.ceil(((startHour - startMillis) / 1000L) * mSecondWidth));
        invalidate();
        requestDataUpdate();
    }

    public void requestDataUpdate() {
        if (mListener != null) {
            mListener.onScrollStopped(getVisibleRect(), mChannels.clone(), mHandler);
        }
    }

    /**
     * Channels are matched by hashCode rather than equals, because thumbnail messages carry only
     * the hash. The first matching row wins.
     */
    private int indexOf(CommonInfo channel) {
        if (channel == null) return -1;
        return indexOf(channel.hashCode());
    }

    private int indexOf(int hash) {
        if (mChannels == null) return -1;
        for (int i = 0; i < mChannels.length; i++) {
            if (mChannels[i].hashCode() == hash) return i;
        }
        return -1;
    }

    /**
     * Moves without animation so the current channel row lands at the top. A row equal to the
     * first or last visible one also triggers the move, and X follows the playback position only
     * when one is known.
     */
    private void showPlayableInView() {
        int index = indexOf(mCurrentChannel);

        if (index < 0 || index >= mChannels.length) return;

        int fromChannel = currentY / Math.round(mChannelHeight);
        int toChannel = (int) Math.floor((currentY + getHeight() - mTimeSlotHeight) / mChannelHeight);

        if (index <= fromChannel || index >= toChannel) {
            float[] coords = getSnapCoordinates(mCurrentPlaybackX == -1 ? currentX : mCurrentPlaybackX,
                    index * mChannelHeight);

            if (mCurrentPlaybackX != -1) {
                setCurrentX((int) coords[0]);
            }
            setCurrentY((int) coords[1]);

            if (mListener != null) {
                mListener.onScrollStopped(getVisibleRect(), mChannels.clone(), mHandler);
            }
        }
    }

    /**
     * Example: currentX 420 at 0.1167 px per second gives top 3600 s, and bottom adds the program
     * area width in seconds. Without vertical scrolling every channel counts as visible.
     */
    private Rect getVisibleRect(float coordX, float coordY) {
        int from = Math.max((int) (coordY / mChannelHeight), 0);
        int to = mChannels.length - 1;
        if (mMaxY != -1) {
            to = Math.min((int) ((coordY + getHeight() - mTimeSlotHeight) / mChannelHeight), mChannels.length - 1);
        }
        return new Rect(from, (int) (coordX / mSecondWidth),
                to, (int) ((coordX + getWidth() - mChannelWidth) / mSecondWidth));
    }

    /**
     * Accepts a page only when its range equals the visible range, in which case it replaces the
     * data, or the running scroller's target range, in which case it is merged with the previous
     * page. Pages for any other range are dropped and the method returns false.
     */
    private boolean setEpgData(EpgPage.EpgData epgData) {
        Rect scrollerRect = mScroller.isFinished() ? null : getVisibleRect(mScroller.getFinalX(), mScroller.getFinalY());
        Rect visibleRect = getVisibleRect();
        Rect rect = epgData.getContainer();
        if (rect.equals(visibleRect)) {
            mEpgData = epgData;
            mData = mEpgData.getData();
        } else if (rect.equals(scrollerRect)) {
            mEpgData = epgData.mergeWith(mEpgData);
            mData = mEpgData.getData();
        } else {
            return false;
        }
        invalidate();
        return true;
    }

    /**
     * Time at the left edge of the program area plus one second.
     */
    private long getCurrentTime() {
        return startMillis + (long) ((currentX / mSecondWidth + 1) * 1000);
    }

    private void setCurrentY(int y) {
        currentY = y >= 0 ? y : 0;
    }

    private void setCurrentX(int x) {
        // The upper bound is the timeline width minus the program area width. When the timeline is
        // narrower than the area the bound is negative, and Math.max keeps X at 0.
        currentX = Math.max(0, Math.min(x, mMaxX - (width - (int) mChannelWidth)));
    }

    /**
     * Returns X then Y in pixels. setScrollPositions expects that order and passes both through
     * the clamping setters.
     */
    public int[] getScrollPositions() {
        return new int[]{
                currentX,
                currentY
        };
    }

    public void setScrollPositions(int[] positions) {
        setCurrentX(positions[0]);
        setCurrentY(positions[1]);
    }

    /**
     * The row is marked received even without a bitmap, so it keeps its call sign and
     * isThumbnailReceived reports true. An unknown hash changes nothing but still requests a
     * redraw.
     */
    private void setChannelThumbnail(int channelHash, Bitmap bitmap) {
        int i = indexOf(channelHash);
        if (i != -1) {
            if (bitmap != null) {
                channelThumbnails[i] = new ChannelLogo(bitmap);
            }
            channelThumbnailReceived[i] = true;
        }
        postInvalidate();
    }

    /**
     * Coalesces repeated posts until onDraw clears the flag. Direct invalidate calls do not go
     * through this flag.
     */
    @Override
    public void postInvalidate() {
        if (!invalidateScheduled) {
            invalidateScheduled = true;
            super.postInvalidate();
        }
    }

    /**
     * The padding centres the bitmap in the thumbnail box. A bitmap larger than the box gets
     * negative padding and overflows evenly on both sides.
     */
    private class ChannelLogo {
        final Bitmap logo;
        float paddingX = 0f;
        float paddingY = 0f;

        ChannelLogo(Bitmap bitmap) {
            logo = bitmap;
            if (bitmap != null) {
                paddingX = (mThumbnailWidth - bitmap.getWidth()) / 2f;
                paddingY = (mThumbnailHeight - bitmap.getHeight()) / 2f;
            }
        }
    }

    /**
     * Returns false only from 00:00 to 00:29 local time, because minute / 60 < 0.5 holds exactly
     * for minutes below 30.
     */
    public boolean shouldAddOneDayToEpg() {
        Calendar cal = Calendar.getInstance();
        int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        if (hourOfDay == 0 && (float) minute / 60 < 0.5f) {
            return false;
        }
        return true;
    }

    /**
     * True when the right edge of the program area has reached the end of the timeline.
     */
    public boolean isScrolledToTheEnd() {
        return (currentX + width - (int) mChannelWidth >= mMaxX);
    }

    private float[] getSnapCoordinates(float x, float y) {
        return getSnapCoordinates(x, y, false);
    }

    /**
     * X rounds to the nearest slot boundary: 300 with 210 px slots gives round(1.43) = 1, so 210.
     * Y rounds to the nearest row, so 100 with 48 px rows gives 96. When the snapped view would
     * reach the last channel, Y instead aligns the last row with the bottom edge, and without
     * vertical scrolling it is 0.
     */
    private float[] getSnapCoordinates(float x, float y, boolean fling) {
        float[] result = new float[2];
        result[0] = (float) Math.ceil(Math.round(x / mTimeSlotWidth) * mTimeSlotWidth);
        if (result[0] < 0)
            result[0] = 0;
        if (mMaxY != -1 && y != 0) {
            int lastItem = (int) ((y + getHeight() - mTimeSlotHeight) / mChannelHeight);
            if (lastItem < mChannels.length - 1) {
                result[1] = (float) Math.ceil(Math.round(y / mChannelHeight) * mChannelHeight);
            } else {
                result[1] = mMaxY - getHeight() + mTimeSlotHeight;
            }
        } else {
            result[1] = 0;
        }
        if (result[1] < 0) result[1] = 0;
        return result;
    }

    /**
     * Remove empty space from end of list when resized
     */
    private Rect getVisibleRect() {
        // Has a side effect on currentY: it is pulled up to the last full position only when that
        // position is positive and the view has grown past it.
        float lastItemPosition = mMaxY - getHeight() + mTimeSlotHeight;
        if (lastItemPosition < currentY && lastItemPosition > 0) {
            currentY = (int) lastItemPosition;
        }
        return getVisibleRect(currentX, currentY);
    }

    private float getProgramStartX(long start) {
        // Seconds are truncated to whole values before scaling, and the result is clamped to the
        // left edge of the program area.
        return (float) Math.max(0, ((start - startMillis) / 1000L) * mSecondWidth - currentX);
    }

    private float getProgramEndX(long end, int viewWidth) {
        // Clamped to the right edge of the program area. It can be negative for a program that
        // ended left of the view.
        return (float) Math.min(viewWidth - mChannelWidth, ((end - startMillis) / 1000L) * mSecondWidth - currentX);
    }

    /**
     * Based on coordinates of view, returns the object to be opened: a TvProgram when a program
     * is clicked or a channel when the channel column is clicked.
     *
     * @param x is the x coordinate of mouse press
     * @param y is the y coordinate of mouse press
     */
    private CommonInfo getClickedObject(float x, float y) {
        if (y <= mTimeSlotHeight) {
            return null; //header has been clicked - nothing to see here
        } else {
            if (x < mChannelWidth) { //channel name column has been clicked
                int index = (int) ((y + currentY - mTimeSlotHeight) / mChannelHeight);
                return index >= 0 && index < mChannels.length ? mChannels[index] : null;
            }
            if (mData != null) {
                // look up the program line under the press
                long timeClicked = getCurrentTime() + (long) ((x - mChannelWidth) / mSecondWidth) * 1000;
                return mData.getProgram((int) ((y + currentY - mTimeSlotHeight) / mChannelHeight), timeClicked);
            }
        }
        return null;
    }

    public boolean isThumbnailReceived(TvChannel channel) {
        int i = indexOf(channel);
        return i >= 0 && channelThumbnailReceived[i];
    }

    /**
     * @param y is the y coordinate of mouse press
     */
    private TvChannel getClickedChannel(float y) {
        if (y <= mTimeSlotHeight) {
            return null; //header has been clicked - nothing to see here
        }
        // Both operands are truncated to int before dividing, so a 48.6 px row height is treated
        // as 48.
        int index = (int) (y + currentY - mTimeSlotHeight) / (int) mChannelHeight;
        return index < mChannels.length ? mChannels[index] : null;
    }


    /**
     * Prefers the branded bitmap and decodes the bundled drawable only when branding supplies
     * none.
     */
    private Bitmap brandIcon(Bitmap bmp, int defId) {
        if (bmp == null) {
            bmp = BitmapFactory.decodeResource(getResources(), defId);
        }
        return bmp;
    }

    /**
     * Gets ID of the first timeslot that should be displayed. Uses {@link #mReverseSlotCount}
     */
    private long getFirstTimeslotStartTime() {
        // For example, with 30 minute slots and 2 reverse slots this is one hour before the
        // current slot start.
        return getNowTimeSlotStartTime() - TimeUnit.MINUTES.toMillis(mReverseSlotCount * mTimeSlotMin);
    }

    private long getNowTimeSlotStartTime() {
        // Floors the epoch clock to a multiple of the slot length.
        return System.currentTimeMillis() / (mTimeSlotMin * 60 * 1000L) * (mTimeSlotMin * 60 * 1000L);
    }

    /**
     * A positive percent moves each color channel toward 255 by that share of its remaining
     * headroom, and a negative percent removes that share of its own value. Red 40 becomes 40 +
     * 215 × 20 / 100 = 83 at 20 %, and 40 − 20 = 20 at −50 %. Alpha is always forced to 255.
     */
    private int lightenColor(int color, int percent) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        final int max_lumen = 255;
        int g_light = percent > 0 ? max_lumen - g : g;
        int b_light = percent > 0 ? max_lumen - b : b;
        r = r + ((percent > 0 ? max_lumen - r : r) * percent / 100);
        g = g + (g_light * percent / 100);
        b = b + (b_light * percent / 100);
        if (r < 0) r = 0;
        if (g < 0) g = 0;
        if (b < 0) b = 0;

        return Color.argb(max_lumen, r, g, b);
    }

    public boolean isScrollerFinished() {
        // computeScrollOffset updates the scroller from the elapsed time, so isFinished turns true
        // once its duration has passed, even when no frames ticked.
        mScroller.computeScrollOffset();
        return mScroller.isFinished();
    }

    private Bitmap getFilterIcon(ChannelFilter filter) {
        if (!mCatchupTvEnabled && filter == ChannelFilter.CATCHUP_ENABLED) {
            filter = ChannelFilter.HLS_CHANNELS;
        }
        // ALL, CATCHUP_ENABLED and HLS_CHANNELS each map to their icon, and any other filter value
        // throws.
        switch (filter) {
            case ALL:
                return mChannelFilterAllIcon;
            case CATCHUP_ENABLED:
                return mChannelFilterCutvIcon;
            case HLS_CHANNELS:
                return mChannelFilterHlsIcon;
            default:
                throw new RuntimeException("How did we get here!");
        }
    }

    private boolean isScrolledToNow() {
        // True while now lies within the first slot width from the left edge.
        return currentX <= nowX &&
                nowX < currentX + mTimeSlotWidth;
    }

    /**
     * Rebases the timeline when the begin time moves. If the view is left of the new start, it
     * first animates there and rebases when the animation ends. If it shows now, it rebases and
     * scrolls to now. Otherwise it rebases and shifts back one slot, which keeps the same times in
     * view when the start advances by exactly one slot.
     */
    public void updateBeginTime(final long start) {
        if (startMillis != start) {
            final boolean isScrolledToNow = isScrolledToNow();
            if (currentX < ((start - startMillis) / 1000L) * mSecondWidth) {
                onAnimationEndRunnable = new Runnable() {
                    @Override
                    public void run() {
                        setBeginTime(start);
                        setCurrentX(currentX - (int) mTimeSlotWidth);
                        invalidate();
                    }
                };
                goToTime(start);
            } else if (isScrolledToNow) {
                setBeginTime(start);
                goToTime(System.currentTimeMillis());
            } else {
                setBeginTime(start);
                setCurrentX(currentX - (int) mTimeSlotWidth);
                invalidate();
            }
        }
        invalidate();
    }

    /**
     * Set by updateBeginTime and run once by the animator's end listener, which then clears it.
     */
    private Runnable onAnimationEndRunnable;

    /**
     * Saved state of the view.
     */
    static public class State implements Parcelable {

        public static final Parcelable.Creator<State> CREATOR = ParcelableCompat.newCreator(
                new ParcelableCompatCreatorCallbacks<State>() {
                    @Override
                    public State createFromParcel(Parcel in, ClassLoader loader) {
                        return new State(in, loader);
                    }

                    @Override
                    public State[] newArray(int size) {
                        return new State[size];
                    }
                });

        private final Point coords;
        private final ChannelFilter currentFilter;
        private Parcelable superState;

        State(Parcelable superState, Point coords,
              ChannelFilter currentFilter) {
            this.superState = superState;
            this.coords = coords;
            this.currentFilter = currentFilter;
        }

        State(Parcel in, ClassLoader loader) {
            superState = in.readParcelable(loader);
            coords = in.readParcelable(loader);
            currentFilter = ChannelFilter.valueOf(in.readString());
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeParcelable(superState, flags);
            out.writeParcelable(coords, flags);
            out.writeString(currentFilter.name());
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Saves the raw scroll offsets and the current filter, and the time and channel lineup are
        // not stored.
        return new State(super.onSaveInstanceState(), new Point(currentX, currentY),
                mCurrentFilter);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable p) {
        // Position and filter are restored only when a listener is already attached. The offsets
        // are assigned directly and skip the clamping setters, so the next draw and scroll clamp
        // them.
        State state = (State) p;
        super.onRestoreInstanceState(state.superState);
        if (mListener != null) {

            mListener.setCurrentFilter(this, state.currentFilter);

            currentX = state.coords.x;
            currentY = state.coords.y;

            mListener.onScroll(getCurrentTime());
        }

        postInvalidate();
    }
}
