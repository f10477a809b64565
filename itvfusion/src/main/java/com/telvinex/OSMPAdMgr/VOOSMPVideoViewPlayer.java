/*
 * Plays an ad video with Android's MediaPlayer, drawn into a SurfaceView wrapped in a LinearLayout
 * that is added to the container held by the base class. load builds the views and player on the
 * UI thread and starts asynchronous preparation. start is held back until the surface exists, and
 * surfaceCreated replays it through mExecPlayerStart. While playing, a Timer reports the playback
 * position to mAppInf every 200 ms, and completion pins that reported position to the duration.
 * Player errors are mapped onto the ERROR_ codes below and forwarded to mAppInf.
 */
package com.telvinex.OSMPAdMgr;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telvinex.OSMPUtils.voLog;

import java.util.Timer;
import java.util.TimerTask;

class VOOSMPVideoViewPlayer extends VOOSMPAdViewPlayer implements OnPreparedListener, OnCompletionListener, OnInfoListener, 
								 OnErrorListener, OnVideoSizeChangedListener, SurfaceHolder.Callback
{ 
	private static final String mTag = "@@@VOOSMPVideoViewPlayer";
	/**
	 * Codes passed to mAppInf.onError; load and onError map MediaPlayer failures onto these
	 * values.
	 */
	private static final int ERROR_UNKNOWN = 1;
	private static final int ERROR_NETWORK_NO_SOURCE = 2;
	private static final int ERROR_TIMEOUT = 3;
	private static final int ERROR_SRC_NOT_SUPPORTED = 4;

	/**
	 * Receives load, duration, position, pause, end and error events; the constructor casts the
	 * untyped argument to this interface.
	 */
	private VOOSMPAdMgrImpl.AppAdViewInterface mAppInf = null;
	
	private LinearLayout mLayout = null;
	private SurfaceView mSurfaceView = null;
	private SurfaceHolder mHolder = null;

	private MediaPlayer mMediaPlayer = null;
	private AudioManager mAudioMgr = null;	
	
	private Timer mPosTimer = null;
	private TimerTask mPosTimerTask = null;
	
	// volume to restore when unmuting; -1 means use the stream maximum
	private static int mVolumeLevel = -1;
	
	/**
	 * Stays -1 until onCompletion stores the duration; once it is positive the position task
	 * reports it instead of querying the player.
	 */
	private double mOnCompletePos = -1;
	
	/**
	 * Tracks the surface lifecycle callbacks; start only plays while this is true.
	 */
	private boolean mSurfaceIsValid = false;
	/**
	 * Records a start request made before the surface existed, so that surfaceCreated can replay
	 * it.
	 */
	private boolean mExecPlayerStart = false;


	VOOSMPVideoViewPlayer(Context context, ViewGroup vc, Object appInf){
		super(context, vc);
		
		mAppInf = (VOOSMPAdMgrImpl.AppAdViewInterface) appInf;
	}

	@Override
	public void load(final String urlOrData, final boolean isUrl, final String baseUrl, final boolean hide) {
		
		((Activity)mContext).runOnUiThread(new Runnable() {
			public void run() {
				mLayout = new LinearLayout(mContext);
				mSurfaceView = new SurfaceView(mContext);
				mMediaPlayer = new MediaPlayer();
				
				mHolder = mSurfaceView.getHolder();		
				
				mMediaPlayer.setOnPreparedListener(VOOSMPVideoViewPlayer.this);
				mMediaPlayer.setOnInfoListener(VOOSMPVideoViewPlayer.this);
				mMediaPlayer.setOnCompletionListener(VOOSMPVideoViewPlayer.this);
				mMediaPlayer.setOnErrorListener(VOOSMPVideoViewPlayer.this);
				mMediaPlayer.setOnVideoSizeChangedListener(VOOSMPVideoViewPlayer.this);
				
				mHolder.addCallback(VOOSMPVideoViewPlayer.this);
				
				// Hands the wrapper layout to the base class as the player view.
				mViewPlayer = mLayout;
				
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				mLayout.setLayoutParams(lp);
				
				lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				lp.gravity = Gravity.CENTER;						
				mLayout.addView(mSurfaceView, lp);
				
				if (hide) {
					mLayout.setVisibility(View.INVISIBLE);
				}
				
				// If setDataSource throws, the fields are reset to null so the null checks in
				// later calls make them no-ops, and the app gets ERROR_NETWORK_NO_SOURCE.
				try {
					mMediaPlayer.setDataSource(urlOrData);
					
					mMediaPlayer.prepareAsync();
					
					mViewContainer.addView(mLayout);
					
					// Creates the timer and task without scheduling them; startPosTimer cancels
					// and replaces them.
					initPosTimer();
				}
				catch (Exception e){
					e.printStackTrace();
					
					voLog.i(mTag, "voVideoView failed to load " + urlOrData);
					
					mLayout = null;
					mMediaPlayer.release();
					mMediaPlayer = null;
					mSurfaceView = null;
					mHolder = null;

					mAppInf.onError(ERROR_NETWORK_NO_SOURCE);					
				}				
				
			}});
		
	}

	@Override
	public void start() {
		((Activity)mContext).runOnUiThread(new Runnable() {
			public void run(){
				if (mMediaPlayer != null) {
					
					// With no surface yet, the request is remembered and surfaceCreated calls
					// start again.
					if (!mSurfaceIsValid) {
						mExecPlayerStart = true;
						return;
					}
					
					mExecPlayerStart = false;
					
					mMediaPlayer.start();
					
					startPosTimer();
					
					// The audio manager is fetched only after playback starts, so toggleAudio does
					// nothing before the first start or after stop.
					if (mAudioMgr == null) {
						mAudioMgr = (AudioManager) ((Activity)mContext).getSystemService(Context.AUDIO_SERVICE);	
					}
				}
			}});
	}

	@Override
	public void stop() {
		((Activity)mContext).runOnUiThread(new Runnable() {
			public void run() {
				if (mMediaPlayer != null) {
					// Clearing the audio manager disables toggleAudio until the next start.
					mAudioMgr = null;
					
					stopPosTimer();
					
					mMediaPlayer.stop();
				}
			}});
		
	}

	@Override
	public void suspend() {
		pause();
	}

	@Override
	public void resume() {
		start();
	}

	@Override
	public void playPause() {
		((Activity)mContext).runOnUiThread(new Runnable() {
			public void run(){
				if (mMediaPlayer != null) {
					// onPause(false) is reported even when start is only deferred because the
					// surface is not ready yet.
					if (mMediaPlayer.isPlaying()) {
						pause();
						mAppInf.onPause(true);
					} else {
						start();
						mAppInf.onPause(false);
					}
				}
			}});		
	}

	@Override
	public void toggleAudio() {
		((Activity)mContext).runOnUiThread(new Runnable() {
			public void run(){
				if (mAudioMgr != null) {
					int vol = mAudioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
					
					// Mute saves the current music-stream volume and sets it to 0. Unmute restores
					// the saved level, or the stream maximum if none was saved, then clears the
					// save. Example: at volume 7, the first call saves 7 and mutes, and the next
					// call restores 7 and resets the save to -1. This changes the device's music
					// stream, not only this player.
					if (vol != 0) {
						mVolumeLevel = vol;
						mAudioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
					} else {
						if (mVolumeLevel == -1) {
							mVolumeLevel = mAudioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
						}
						vol = mVolumeLevel;
						mVolumeLevel = -1;
						mAudioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
					}

				}
			}});		
	}

	public void pause() {
		((Activity)mContext).runOnUiThread(new Runnable() {
			public void run(){
				if (mMediaPlayer != null) {
					stopPosTimer();
					
					mMediaPlayer.pause();
				}
			}});
	}

	public void seekTo(final int pos) {
		((Activity)mContext).runOnUiThread(new Runnable() {
			public void run(){
				if (mMediaPlayer != null) {
					// MediaPlayer.seekTo takes milliseconds.
					mMediaPlayer.seekTo(pos);
				}
			}});
	}

	@Override
	public void adjustUIOffset() {
		fitVideo();
	}

	@Override
	public void configureUI(String uiConfig) {
		// not used
	}

	@Override
	public void destroyHelper() {
		voLog.i(mTag, "voVideoView destroyHelper");
		
		// Position polling stops before release because the task reads mMediaPlayer.
		stopPosTimer();
		
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
		}
		
		// Only the surface is removed from the layout; this method does not remove the layout from
		// the container.
		if (mSurfaceView != null && mLayout != null) {
			mLayout.removeView(mSurfaceView);
		}
		
		stopPosTimer();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		voLog.i(mTag, "voVideoView loaded");
		
		mAppInf.onAdLoaded();
		// getDuration returns milliseconds.
		mAppInf.onDurationChanged(mp.getDuration());
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		voLog.i(mTag, "voVideoView completed");
		
		final double duration = mp.getDuration();
		// From here on, any running or restarted position task reports the duration rather than
		// the player's position.
		mOnCompletePos = duration;
		
		stop();

		((Activity)mContext).runOnUiThread(new Runnable() {
			public void run(){
				mAppInf.onTimeUpdate(duration);				
				mAppInf.onEnded();
			}});
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		
	switch (what) {
		case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
			voLog.i(mTag, "Info: MEDIA_INFO_BAD_INTERLEAVING");
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			voLog.i(mTag, "Info: MEDIA_INFO_BUFFERING_END");
			break;
		case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
			voLog.i(mTag, "Info: MEDIA_INFO_VIDEO_RENDERING_START");
			break;
		case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
			voLog.i(mTag, "Info: MEDIA_INFO_NOT_SEEKABLE");
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			voLog.i(mTag, "Info: MEDIA_INFO_BUFFERING_START");
			break;
		case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
			voLog.i(mTag, "Info: MEDIA_INFO_METADATA_UPDATE");
			break;
		case MediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
			voLog.i(mTag, "Info: MEDIA_INFO_SUBTITLE_TIMED_OUT");
			break;
		case MediaPlayer.MEDIA_INFO_UNKNOWN:
			voLog.i(mTag, "Info: MEDIA_INFO_UNKNOWN");
			break;
		case MediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
			voLog.i(mTag, "Info: MEDIA_INFO_UNSUPPORTED_SUBTITLE");
			break;
		case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
			voLog.i(mTag, "Info: MEDIA_INFO_VIDEO_TRACK_LAGGING");
			break;
		default:
			break;
		}
		
		// Info events are only logged; returning true marks them as handled.
		return true;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// extra is checked before what, so a specific IO, malformed, unsupported or timeout detail
		// takes precedence. Server-died and unknown codes are fallbacks, and any other combination
		// sends no onError. Returning true marks the error as handled, so MediaPlayer does not
		// follow it with onCompletion.
		if (extra == MediaPlayer.MEDIA_ERROR_IO) {
			voLog.i(mTag, "Error: MEDIA_ERROR_IO");
			mAppInf.onError(ERROR_NETWORK_NO_SOURCE);
		}
		else if (extra == MediaPlayer.MEDIA_ERROR_MALFORMED) {
			voLog.i(mTag, "Error: MEDIA_ERROR_MALFORMED");
			mAppInf.onError(ERROR_NETWORK_NO_SOURCE);
		}
		else if (extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
			voLog.i(mTag, "Error: MEDIA_ERROR_UNSUPPORTED");
			mAppInf.onError(ERROR_SRC_NOT_SUPPORTED);
		}
		else if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
			voLog.i(mTag, "Error: MEDIA_ERROR_TIMED_OUT");
			mAppInf.onError(ERROR_TIMEOUT);
		}
		else if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
			voLog.i(mTag, "Error: MEDIA_ERROR_SERVER_DIED");
			mAppInf.onError(ERROR_NETWORK_NO_SOURCE);
		}
		else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
			voLog.i(mTag, "Error: MEDIA_ERROR_UNKNOWN");
			mAppInf.onError(ERROR_UNKNOWN);
		}
		
		return true;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		fitVideo();		
	}	

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,	int height) {		
		voLog.i(mTag, "voVideoView surfaceChanged");
				
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		voLog.i(mTag, "voVideoView surfaceCreated");		
		
		mSurfaceIsValid = true;
		
		if (mMediaPlayer != null) {
			// The player can render only after it is attached to the now-valid surface holder, so
			// a deferred start is replayed after this.
			mMediaPlayer.setDisplay(mHolder);
			
			if (mExecPlayerStart) {
				start();
			}
		}
				
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		voLog.i(mTag, "voVideoView surfaceDestroyed");
		
		// Later start calls are deferred until the surface is created again; the player itself is
		// not paused here.
		mSurfaceIsValid = false;
		
	}	

	private void initPosTimer() {
		mPosTimer = new Timer();
		mPosTimerTask = new TimerTask() {			
			// Runs on the Timer's own background thread, so onTimeUpdate is called off the UI
			// thread.
			public void run() {
				if (mOnCompletePos > 0) {
					voLog.i(mTag, "mOnCompletePos " + mOnCompletePos);
					
					mAppInf.onTimeUpdate(mOnCompletePos);
				} else {
					// Position is in milliseconds.
					int pos = mMediaPlayer.getCurrentPosition();
					voLog.i(mTag, "mMediaPlayer position " + pos);
					
					mAppInf.onTimeUpdate(pos);
				}
			};
		};
	}
	
	private void startPosTimer() {
		// A cancelled Timer cannot be rescheduled, so a fresh timer and task are built each time;
		// the first run comes after 200 ms, then one every 200 ms.
		stopPosTimer();
		initPosTimer();
		mPosTimer.schedule(mPosTimerTask, 200, 200);
	}
	
	private void stopPosTimer() {
		// With the null check, repeated calls do nothing, as in destroyHelper's second call.
		if (mPosTimer != null) {
			mPosTimer.cancel();
			
			mPosTimer = null;
			mPosTimerTask = null;			
		}
	}
	
	// scales the surface to fit the layout while keeping the video aspect ratio
	private void fitVideo() {
		int rc_width = mLayout.getWidth();
		int rc_height = mLayout.getHeight();
		
		int video_width = mMediaPlayer.getVideoWidth();
		int video_height = mMediaPlayer.getVideoHeight();
		
		android.widget.LinearLayout.LayoutParams rlp = (android.widget.LinearLayout.LayoutParams)mSurfaceView.getLayoutParams();			
		rlp.gravity = Gravity.CENTER;

		// Compares the aspect ratios by cross-multiplying instead of dividing. For a 1920x1080
		// layout and 640x480 video, 1920*480 = 921600 > 640*1080 = 691200, so the height fills at
		// 1080 and the width becomes 640*1080/480 = 1440. For a 1080x1920 layout and 640x360
		// video, the width fills at 1080 and the height becomes 1080*360/640 = 607.
		if (rc_width * video_height > video_width * rc_height) {
			rlp.height = rc_height;
			rlp.width = (int)(((double)(video_width * rc_height))/video_height);
		}
		else {
			rlp.width = rc_width;
			rlp.height = (int)(((double)(rc_width * video_height))/video_width);	
		}
		
		mSurfaceView.setLayoutParams(rlp);
	}
	
	/**
	 * Logs the visibility of the layout, the surface and every child of the container.
	 */
	private void printChild() {
		String vv = "not visible";
		if (mLayout.getVisibility() == View.VISIBLE) {
			vv = "visible";
		} 
		voLog.i(mTag, "HHH mLayout: " + mLayout + " (" + vv + ")");

		vv = "not visible";
		if (mSurfaceView.getVisibility() == View.VISIBLE) {
			vv = "visible";
		} 
		voLog.i(mTag, "HHH mSurfaceView: " + mSurfaceView + " (" + vv + ")");
		
		for (int i=0; i<mViewContainer.getChildCount(); i++) {
			View v = mViewContainer.getChildAt(i);
			
			vv = "not visible";
			if (v.getVisibility() == View.VISIBLE) {
				vv = "visible";
			}
			
			voLog.i(mTag, "HHH Child " + i + ": " + v + " (" + vv + ")");			
		}
	}

}
