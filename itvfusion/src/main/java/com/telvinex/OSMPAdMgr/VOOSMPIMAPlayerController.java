package com.telvinex.OSMPAdMgr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.telvinex.OSMPUtils.voLog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Bridges the IMA ads manager to a native player through JNI, passing mNativeContext to every
 * native call. IMA calls made off the main thread are posted to mEventHandler, so init must run
 * before any of them.
 */
class VOOSMPIMAPlayerController {

	private final static String TAG = "@@@VOOSMPIMAPlayerController";
	private final static String AdsErrTAG = "[Ads Error]";

	private AdsLoader mAdsLoader = null;
	private AdsManager mAdsManager = null;
	private ImaSdkFactory mSdkFactory = null;

	private VOOSMPIMAPlayerWithAdPlayback mVideoPlayerWithAdPlayback = null;

	private View mView = null;
	private Context mContext = null;
	private long mNativeContext = 0;
	private AdsRenderingSettings mRenderSettings = null;
	private String mAdTagUrl = null;
	private boolean mDestroy = false;
	private boolean mResume = false;
	private boolean mAdBreakStarted = false;
	private boolean mAdStarted = false;
	private boolean mAdHasError = false;
	private long mLastAdDuration = -1;
	private long mLastAdPos = -1;
	private long mLastContentDuration = -1;
	private long mLastContentPos = -1;
	private boolean mAdSkipped = false;
	private boolean mAdManagerStarted = false;
	private boolean mResumeContentAfterStart = false;
	private final ReentrantLock mMutex = new ReentrantLock();
	private EventHandler mEventHandler = null;

	private static final int msgInit = 0x1;
	private static final int msgReqAds = 0x2;
	private static final int msgDestroy = 0x3;
	private static final int msgStartPlay = 0x4;
	private static final int msgSkipAds = 0x5;

	private class AdsLoadedListener implements com.google.ads.interactivemedia.v3.api.AdsLoader.AdsLoadedListener {
		public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {

			mAdsManager = adsManagerLoadedEvent.getAdsManager();

			mAdsManager.addAdErrorListener(new com.google.ads.interactivemedia.v3.api.AdErrorEvent.AdErrorListener() {
				public void onAdError(AdErrorEvent adErrorEvent) {
					voLog.i(TAG, AdsErrTAG + " AdsManager: "+ adErrorEvent.getError().getMessage() );
					// Errors after destroy are only logged.
					if (!mDestroy) {
						nativeSendAdError(mNativeContext);
					}
				}
			});

			mAdsManager.addAdEventListener(new com.google.ads.interactivemedia.v3.api.AdEvent.AdEventListener() {
				@Override
				public void onAdEvent(AdEvent event) {
					voLog.i(TAG, "Fire Event:  " + event.getType().toString());
					switch (event.getType()) {
					case LOADED:
						if (mDestroy) {
							break;
						}
						// A new LOADED while an ad is still marked started means the last ad never
						// got COMPLETED, so it is closed here before the next one.
						if (mAdStarted) {
							voLog.i(TAG, "Getting LOADED without COMPLETED" );
							adComplete();
						}
						mAdHasError = false;
						List<Float> cuePointList = mAdsManager.getAdCuePoints();
						if(cuePointList.isEmpty()){
							// An empty cue list gets a single 0.0 entry, which hasPreMidPostRoll
							// reads as a pre-roll.
							cuePointList.add(new Float(0.0f));
						}
						nativeAdMetaIsRetrieved(mNativeContext);
						break;
					case STARTED:
						// STARTED falls through to the quartile cases on purpose, so a quartile
						// event still reports the start if STARTED was missed. mAdStarted makes
						// sure the start is sent only once per ad.
						voLog.i(TAG, "mAdHasError: " + mAdHasError + " mAdStarted: " + mAdStarted);
					case FIRST_QUARTILE:
					case MIDPOINT:
					case THIRD_QUARTILE:
						if (!mAdHasError) {
							if (mAdStarted == false) {
								mAdBreakStarted = mAdStarted = true;
								nativeSendAdStart(mNativeContext);
							}
						} else {
							voLog.i(TAG, "Ad has an error. Do not play");
						}
						break;
					case COMPLETED:
						adComplete();
						break;
					case ALL_ADS_COMPLETED:
						allComplete();
						break;
					case CONTENT_PAUSE_REQUESTED:
                        // The mutex pairs with startPlayInt, so the deferred-resume flag and
                        // mAdManagerStarted change together.
                        mMutex.lock();
                        mResumeContentAfterStart = false;
						pauseContent();
                        mMutex.unlock();
						break;
					case CONTENT_RESUME_REQUESTED:
                        mMutex.lock();
						// A resume that arrives before start() is only recorded here. startPlayInt
						// resumes the content once the manager has started.
						if (mAdManagerStarted == false) {
							// Ads manager not started yet; content is resumed once it starts
							mResumeContentAfterStart = true;
						} else {								
							if (!mDestroy) {
								// If the ad was never completed, the pod is ended by force and the
								// ad is closed. If only the break had started, a normal pod end is
								// sent. Either way, the break state is then reset for the next
								// break.
								if (mAdStarted) {
									voLog.i(TAG, "Getting CONTENT_RESUME_REQUESTED without COMPLETED");
									nativeForceAdPodEnd(mNativeContext);
									adComplete();
								} else if (mAdBreakStarted) {
									voLog.i(TAG, "Getting CONTENT_RESUME_REQUESTED without ending ad break");
									nativeSendAdPodEnd(mNativeContext);
								}
								mAdBreakStarted = false;
								mAdHasError = false;
								mAdSkipped = false;
							}
							// Content resumes even after destroy, so the player does not stay
							// paused.
							resumeContent();
						}
                        mMutex.unlock();
						break;
					case SKIPPED:
						skipAdFromIMA();
						break;
					case CLICKED:
						learnBtnOnClicked();
						break;
					default:
						break;
					}
				}
			});

			// mRenderSettings comes from createAdsRenderSettings in initInt, so init must have run
			// before any ads load.
			mAdsManager.init(mRenderSettings);

			if (!mDestroy) {
				nativeSendServiceOpenFinished(mNativeContext);
			}
		}
	}

	private void initEventHandler() {
		Looper looper;

		// The handler uses the calling thread's looper if it has one, and the main looper
		// otherwise. Queued work therefore runs on that looper.
		if ((looper = Looper.myLooper()) != null) {
			mEventHandler = new EventHandler(looper);
			voLog.v(TAG, "Looper.myLooper()" );
		} else if ((looper = Looper.getMainLooper()) != null) {
			mEventHandler = new EventHandler(looper);
			voLog.v(TAG, "getMainLooper()" );
		} else {
			mEventHandler = null;
		}
	}

	public VOOSMPIMAPlayerController() {

		mAdsLoader = null;
		mAdsManager = null;
		mSdkFactory = null;
		mVideoPlayerWithAdPlayback = null;
		mView = null;
		mContext = null;
		mNativeContext = 0;
		mRenderSettings = null;
		mAdTagUrl = null;
		mDestroy = false;
		mResume = false;
		mAdBreakStarted = false;
		mLastAdDuration = -1;
		mLastAdPos = -1;
		mLastContentDuration = -1;
		mLastContentPos = -1;
		mAdSkipped = false;
		mAdManagerStarted = false;
		mResumeContentAfterStart = false;
		mEventHandler = null;

	}

	private void pause() {
		if (mAdsManager == null) {
			return;
		}
		mAdsManager.pause();
	}

	private void resume() {
		if (mAdsManager == null) {
			return;
		}
		mResume = true;
		mAdsManager.resume();
	}

	private void skipAds() {
		// On the main thread the skip runs at once. From any other thread it is queued on
		// mEventHandler.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			voLog.i(TAG, "skipAds: Immediately" );
			skipAdsInt();
		} else {
			voLog.i(TAG, "skipAds: send to handler" );
			mEventHandler.sendMessage(mEventHandler.obtainMessage(msgSkipAds, 0, 0, this));
		}
	}
	
	private void skipAdsInt() {
		if (mAdsManager == null) {
			return;
		}
		mAdsManager.skip();
	}
	
	private void destroyIMAInt() {
		if (mAdsManager != null) {
			voLog.i(TAG, "destroyIMAInt" );
			notifyEOS(0);			// release the current Ads first
			mAdsManager.destroy();
			mAdsManager = null;
		}
	}

	private void destroyIMA() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			voLog.i(TAG, "destroyIMA: Immediately" );
			destroyIMAInt();
		} else {
			voLog.i(TAG, "destroyIMA: send to handler" );
			mEventHandler.sendMessage(mEventHandler.obtainMessage(msgDestroy, 0, 0, this));
		}
		
		// This is set at once, even when the destroy is only queued, so any IMA callbacks that
		// arrive in between stop reaching native code.
		mDestroy = true;
	}

	private void pauseContent() {
		if (mVideoPlayerWithAdPlayback != null) {
			mVideoPlayerWithAdPlayback.pauseContentForAdPlayback();
			voLog.i(TAG, "VOOSMPIMAPlayerController::pauseContent");
		}
	}

	private void resumeContent() {
		if (mVideoPlayerWithAdPlayback != null) {
			mVideoPlayerWithAdPlayback.resumeContentAfterAdPlayback();
			voLog.i(TAG, "VOOSMPIMAPlayerController::resumeContent");
		}
	}
	
	/**
	 * The manager is started only once. A content resume that was deferred before the start is
	 * applied right after it.
	 */
	private void startPlayInt() {
	    mMutex.lock();
		if (!mAdManagerStarted) {
			mAdManagerStarted = true;
			mAdsManager.start();
			if (mResumeContentAfterStart) {
				mResumeContentAfterStart = false;
				resumeContent();
			}
		}
        mMutex.unlock();
	}

	private void startPlay() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			voLog.i(TAG, "startPlay: Immediately" );
			startPlayInt();
		} else {
			voLog.i(TAG, "startPlay: send to handler" );
			mEventHandler.sendMessage(mEventHandler.obtainMessage(msgStartPlay, 0, 0, this));
		}
	}

	private void adComplete() {
		voLog.i(TAG, "adComplete");
		if (mDestroy == false) {
			mAdStarted = false;
			mAdHasError = false;
			// A skipped ad was already reported through nativeSkipAd, so no ad end is sent for it.
			// The flag is cleared for the next ad.
			if (!mAdSkipped) {
				nativeSendAdEnd(mNativeContext);
			}
			mAdSkipped = false;
		}
	}

	private void allComplete() {
		voLog.i(TAG, "allComplete");
		if (mDestroy == false) {
			nativeSendAllComplete(mNativeContext);
		}
	}

	private void skipAdFromIMA() {
		voLog.i(TAG, "skipAdFromIMA" );
		if (mDestroy == false) {
			mAdSkipped = true;
			nativeSkipAd(mNativeContext);
		}
	}

	private void learnBtnOnClicked() {
		voLog.i(TAG, "learnBtnOnClicked");
		if (mDestroy == false) {
			nativeLearnBtnOnClicked(mNativeContext);
		}
	}

	private void requestAdsInt() {
		// Tells the loader the previous content is finished before a new request is built.
		mAdsLoader.contentComplete();

		AdDisplayContainer adDisplayContainer = mSdkFactory.createAdDisplayContainer();

		adDisplayContainer.setPlayer(mVideoPlayerWithAdPlayback.getVideoAdPlayer());
		// The ad container is the parent of the given view, so the view must already sit inside a
		// ViewGroup.
		adDisplayContainer.setAdContainer((ViewGroup) mView.getParent());

		AdsRequest request = mSdkFactory.createAdsRequest();
		request.setAdTagUrl(mAdTagUrl);
		request.setAdDisplayContainer(adDisplayContainer);
		request.setContentProgressProvider(mVideoPlayerWithAdPlayback.getContentProgressProvider());

		mAdsLoader.requestAds(request);
	}

	public void requestAds(String adTagUrl) {

        // A null or empty tag URL is reported as an ad error, and no request is made.
        if(adTagUrl == null || adTagUrl.equals("")) {
    		voLog.i(TAG, "[Ads Error] Empty adTagUrl " );
    		if (mDestroy == false) {
    			nativeSendAdError(mNativeContext);
    		}
            return;
        }
        
		mAdTagUrl = adTagUrl;
		// The old manager is destroyed here. The field is only replaced when onAdsManagerLoaded
		// delivers the new one.
		if (mAdsManager != null) {
			mAdsManager.destroy();
		}

		if (Looper.myLooper() == Looper.getMainLooper()) {
			requestAdsInt();
		} else {
			mEventHandler.sendMessage(mEventHandler.obtainMessage(msgReqAds, 0, 0, this));
		}
	}

	private void createAdsRenderSettings() {
		mRenderSettings = mSdkFactory.createAdsRenderingSettings();
		if (mRenderSettings != null) {
			// An empty UI element set turns off IMA's own ad controls. The MIME list limits ads to
			// MP4.
			mRenderSettings.setUiElements(new HashSet<>());

			String[] mimeTypes = { "video/mp4" };
			mRenderSettings.setMimeTypes(Arrays.asList(mimeTypes));
		}

	}

	private void loaderAddErrorListener() {

		mAdsLoader.addAdErrorListener(new com.google.ads.interactivemedia.v3.api.AdErrorEvent.AdErrorListener() {
			public void onAdError(AdErrorEvent event) {

				String errorCode = event.getError().getErrorCode().toString();
				String errorType = event.getError().getErrorType().toString();
				String errorMessage = event.getError().getMessage();
				voLog.i(TAG, AdsErrTAG + " AdsLoader %s\t %s\t %s ", errorCode, errorType, errorMessage);

				if (mDestroy == false) {
					nativeSendServiceOpenFailed(mNativeContext);
				}
			}
		});
	}

	private void loaderAddAdsLoadedListener() {
		mAdsLoader.addAdsLoadedListener(new AdsLoadedListener());
	}

	private void setupVideoPlayerWithAdPlayback() {
		if (mVideoPlayerWithAdPlayback == null) {
			mVideoPlayerWithAdPlayback = new VOOSMPIMAPlayerWithAdPlayback();
		}
		mVideoPlayerWithAdPlayback.init(this);

		mVideoPlayerWithAdPlayback
				.setOnContentCompleteListener(new VOOSMPIMAPlayerWithAdPlayback.OnContentCompleteListener() {
					@Override
					public void onContentComplete() {
						// Ends the content on the loader so any post-roll can play.
						mAdsLoader.contentComplete();
					}
				});

	}
	
	/**
	 * The loader must exist before its listeners are added. The render settings must exist before
	 * a manager loads.
	 */
	private void initInt() {
		mAdsLoader = mSdkFactory.createAdsLoader(mContext);	
		loaderAddErrorListener();
		loaderAddAdsLoadedListener();
		setupVideoPlayerWithAdPlayback();
		createAdsRenderSettings();
	}

	public void init(View view, Context context) {
		
		initEventHandler();
		
		mView = view;
		mContext = context;
		mSdkFactory = ImaSdkFactory.getInstance();

		if (Looper.myLooper() == Looper.getMainLooper()) {
			initInt();
		} else {
			mEventHandler.sendMessage(mEventHandler.obtainMessage(msgInit, 0, 0, this));
		}
		
	}

	/**
	 * Marks the current ad as failed, so the quartile events in onAdEvent do not report a start
	 * for it.
	 */
	private void notifyError() {
		voLog.i(TAG, "[Ads Error] JNI notifyError " );
		mAdHasError = true;
		if (mVideoPlayerWithAdPlayback != null) {
			mVideoPlayerWithAdPlayback.notifyError();
		}
	}

	public void notifyEOS(int dType) {
		if (mVideoPlayerWithAdPlayback != null) {
			mVideoPlayerWithAdPlayback.notifyEOS(dType);
		}
	}

	public void notifyAdPodEnd() {
		// Clearing both flags keeps CONTENT_RESUME_REQUESTED from sending a second pod end.
		mAdBreakStarted = mAdStarted = false;
	}

	public void playerLoadAd(String xmlStr) {

		if (mDestroy) {
			return;
		}

		nativeLoadAd(mNativeContext, xmlStr);
	}

	public boolean isResume() {
		return mResume;
	}

	public void playerPlayAd() {

		if (mDestroy) {
			return;
		}

		// After resume(), the next play request becomes a native resume, and only that one.
		if (mResume) {
			voLog.i(TAG, "playerPlayAd calls playerResumeAd");
			playerResumeAd();
			mResume = false;
		} else {
			nativePlayAd(mNativeContext);
		}
	}

	public void playerResumeAd() {

		if (mDestroy) {
			return;
		}

		nativeResumeAd(mNativeContext);
	}

	public void playerPlayContent() {

		if (mDestroy) {
			return;
		}

		nativePlayContent(mNativeContext);
	}

	public void playerStopAd() {

		if (mDestroy) {
			return;
		}

		nativeStopAd(mNativeContext);
	}

	public void playerStopContent() {

		if (mDestroy) {
			return;
		}

		nativeStopContent(mNativeContext);
	}

	public void playerPauseAd() {

		if (mDestroy) {
			return;
		}

		// A pause before the ad has started is dropped.
		if (mAdStarted == false) {
			voLog.i(TAG, "playerPauseAd ignored (ad is not started)");
			return;
		}

		nativePauseAd(mNativeContext);

	}

	public void playerPauseContent() {

		if (mDestroy) {
			return;
		}

		nativePauseContent(mNativeContext);
	}

	/**
	 * After destroy, the duration and position getters return the last value read. That value is
	 * -1 if nothing was ever read.
	 */
	public long playerGetAdDuration() {

		if (mDestroy) {
			return mLastAdDuration;
		}

		mLastAdDuration = nativeGetAdDuration(mNativeContext);
		return mLastAdDuration;
	}

	public long playerGetContentDuration() {

		if (mDestroy) {
			return mLastContentDuration;
		}

		mLastContentDuration = nativeGetContentDuration(mNativeContext);
		return mLastContentDuration;
	}

	public void playerSetContentPosition(long pos) {

		if (mDestroy) {
			return;
		}

		nativeSetContentPosition(mNativeContext, pos);
	}

	public long playerGetAdPosition() {

		if (mDestroy) {
			return mLastAdPos;
		}

		mLastAdPos = nativeGetAdPosition(mNativeContext);
		return mLastAdPos;
	}

	public long playerGetContentPosition() {

		if (mDestroy) {
			voLog.i(TAG, " mLastContentPos " + mLastContentPos);
			return mLastContentPos;
		}

		mLastContentPos = nativeGetContentPosition(mNativeContext);
		return mLastContentPos;
	}
	private String getCurAdId(){
		Ad mCurrentAd = mAdsManager.getCurrentAd();
		if(mCurrentAd == null){
			return null;
		}
		return mCurrentAd.getAdId();
	}
	private String getCurAdTitle(){
		Ad mCurrentAd = mAdsManager.getCurrentAd();
		if(mCurrentAd == null){
			return null;
		}
		return mCurrentAd.getTitle();
	}
	private double getCurAdDuration(){
		Ad mCurrentAd = mAdsManager.getCurrentAd();
		if(mCurrentAd == null){
			return 0;
		}
		return mCurrentAd.getDuration();
	}
	private boolean isCurAdSkippable(){
		Ad mCurrentAd = mAdsManager.getCurrentAd();
		if(mCurrentAd == null){
			return false;
		}
		return mCurrentAd.isSkippable();
	}
	private long getCurAdSkipTimeOffset(){
		Ad mCurrentAd = mAdsManager.getCurrentAd();
		if(mCurrentAd == null){
			return 0;
		}
		// Seconds are turned into milliseconds, with the fraction cut off. For example, 5.25 s
		// gives 5250 ms.
		return (long)(mCurrentAd.getSkipTimeOffset()*1000);
	}
	private boolean hasMidRoll(){
		return hasPreMidPostRoll(1);
	}
	private int getCurrentPodIndex(){
		AdPodInfo adinfo = getCurrentPodInfo();
		if(adinfo == null){
			return 0;
		}
		return adinfo.getPodIndex();
	}
	private AdPodInfo getCurrentPodInfo(){
		if(mAdsManager == null){
			return null;
		}
		Ad mCurrentAd = mAdsManager.getCurrentAd();
		if(mCurrentAd == null){
			voLog.e(TAG, "No current Ad");
			return null;
		}
		return mCurrentAd.getAdPodInfo();
	}
	private int getTotalAdsInCurPod(){
		AdPodInfo adinfo = getCurrentPodInfo();
		if(adinfo == null){
			return 0;
		}
		return adinfo.getTotalAds();
	}
	
	private int getAdPositionInCurPod(){
		AdPodInfo adinfo = getCurrentPodInfo();
		if(adinfo == null){
			return 0;
		}
		return adinfo.getAdPosition();
	}
	private boolean hasPostRoll(){
		return hasPreMidPostRoll(2);
	}
	private List<Float> getAdCuePoints(){
		List<Float> cuePoints = mAdsManager.getAdCuePoints();
		return cuePoints;
	}

	private double getCurrentCuePoint(){
		AdPodInfo  podInfo = getCurrentPodInfo();
		if(podInfo == null){
			voLog.e(TAG, "No current pod info");
			// -1.0 marks that there is no current pod.
			return -1.0;
		}
		double offset = podInfo.getTimeOffset();
		voLog.i(TAG, "getCurrentCuePoint: "+offset);
		return offset;
	}
	private float getCuePoint(int idx){
		List<Float> cuePoints = mAdsManager.getAdCuePoints();
		
		if(idx >= 0 && idx < cuePoints.size()){
			return cuePoints.get(idx);
		}
		
		// -1.0 is returned for an index outside the cue list.
		return -1.0f;
	}
	private boolean hasPreRoll(){
		return hasPreMidPostRoll(0);
	}
	// 0: pre-roll, 1: mid-roll, 2: post-roll
	private boolean hasPreMidPostRoll(int PreRoll_MidRoll_or_PostRoll){
		// A first cue of 0.0 means a pre-roll, and a last cue of -1.0 means a post-roll. Any cue
		// above 0 means a mid-roll. For example, [0.0, 30.0, -1.0] reports all three. An empty
		// list reports none.
		if(mAdsManager == null){
			return false;
		}
		boolean rollRequest = false;
		List<Float> cuePoints = mAdsManager.getAdCuePoints();
		int size = cuePoints.size();
		voLog.i(TAG, "Cue points count: "+size);
		
		if (size == 0) 
		{
			rollRequest = false;
			return rollRequest;
		}
		
		if (0 == PreRoll_MidRoll_or_PostRoll) 
		{
			if (0.0f == cuePoints.get(0)) 
			{
	      		rollRequest = true;
  			}
		} 
		else if (2 == PreRoll_MidRoll_or_PostRoll)
		{
	     	if (-1.0f == cuePoints.get(size - 1)) 
     		{
        		rollRequest = true;
    		}
		} 
		else if (1 == PreRoll_MidRoll_or_PostRoll) 
		{
			for (int i = 0; i < cuePoints.size(); i++) 
			{
	        	if ((Float)cuePoints.get(i) > 0.0f) 
			  	{
	            	rollRequest = true;
			   	}
			}
		}

		return rollRequest;
    }
	
	// JNI methods
	private native void nativeSendAdStart(long context);

	private native void nativeSendAdEnd(long context);
	
	private native void nativeSendAdError(long context);
	
	private native void nativeAdMetaIsRetrieved(long context);
	
	private native void nativeSendAdPodEnd(long context);

	private native void nativeForceAdPodEnd(long context);
	
	private native void nativeSendAllComplete(long context);

	private native void nativeSkipAd(long context);
	
	private native void nativeLearnBtnOnClicked(long context);

	private native void nativeSendServiceOpenFinished(long context);
	
	private native void nativeSendServiceOpenFailed(long context);
	
	private native long nativeGetAdDuration(long context);

	private native long nativeGetContentDuration(long context);

	private native void nativeSetContentPosition(long context, long pos);

	private native void nativePlayAd(long context);

	private native void nativePlayContent(long context);

	private native void nativeStopAd(long context);

	private native void nativeStopContent(long context);

	private native void nativeResumeAd(long context);

	private native void nativePauseAd(long context);

	private native void nativePauseContent(long context);

	private native void nativeLoadAd(long context, String xmlStr);

	private native long nativeGetAdPosition(long context);

	private native long nativeGetContentPosition(long context);
	
	/**
	 * Runs the queued init, request, destroy, start and skip operations on the looper chosen in
	 * initEventHandler.
	 */
	public class EventHandler extends Handler {
		public EventHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			if (msgInit == msg.what) {
				initInt();
			} else if (msgReqAds == msg.what) {
				requestAdsInt();
			} else if (msgDestroy == msg.what) {
				destroyIMAInt();
			} else if (msgStartPlay == msg.what) {
				startPlayInt();
			} else if (msgSkipAds == msg.what) {
				skipAdsInt();
			}
		}
	}
}
