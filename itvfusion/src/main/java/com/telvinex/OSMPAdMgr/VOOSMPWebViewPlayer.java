/*
 * Shows an ad as HTML in a WebView with JavaScript enabled, caching off and autoplay allowed. load
 * creates the WebView on the UI thread, loads either a URL or inline HTML, and exposes the app
 * interface object to page script as appInf. Playback and UI commands become calls to JavaScript
 * functions in the page, sent through loadUrl on the UI thread.
 */
package com.telvinex.OSMPAdMgr;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telvinex.OSMPUtils.voLog;

class VOOSMPWebViewPlayer extends VOOSMPAdViewPlayer {
	private final String mTag = "@@@VOOSMPWebViewPlayer"; 

	private Object mAppInf = null;
	
	private WebChromeClient mWebChromeClient = null;
	
	private WebViewClient mWebViewClient = null;
	
	VOOSMPWebViewPlayer(Context context, ViewGroup vc, Object appInf) {
		super(context, vc);
		mAppInf = appInf;
		
		mWebChromeClient = new WebChromeClientCustomPoster();		
		// This client only logs finished pages after the default handling.
		mWebViewClient = new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				
				voLog.i(mTag, "onPageFinished " + url);
			}
		};		
	}

	@Override
	public void load(final String urlOrData, final boolean isUrl, final String baseUrl, final boolean hide) {	
		((Activity)mContext).runOnUiThread(new Runnable() {
			public void run() {
				WebView wv = new WebView(mContext);
				
				mViewPlayer = wv;
				
				wv.setBackgroundColor(Color.parseColor("#000000"));
				wv.setVerticalScrollBarEnabled(false);
				wv.setHorizontalScrollBarEnabled(false);
				
				WebSettings s = wv.getSettings();
				s.setJavaScriptEnabled(true);
				
				s.setAppCacheEnabled(false);
				s.setCacheMode(WebSettings.LOAD_NO_CACHE);
				
				s.setMediaPlaybackRequiresUserGesture(false); // auto start video
			   
				// swallow move events so the ad cannot be scrolled
				wv.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Only move events are swallowed, so taps still reach the page.
						if(event.getAction() == MotionEvent.ACTION_MOVE) {							
							return true;
						}
						return false;
					}
				});
				
				wv.setWebChromeClient(mWebChromeClient);
				wv.setWebViewClient(mWebViewClient);
				wv.addJavascriptInterface(mAppInf, "appInf");
				
				wv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

				if (isUrl) {
					wv.loadUrl(urlOrData);
				}  else {
					// Inline HTML is resolved against baseUrl, with the default encoding and no
					// history URL.
					wv.loadDataWithBaseURL(baseUrl, urlOrData, "text/html", null, null);
				}
				
				if (hide) {
					wv.setVisibility(View.INVISIBLE);
				}
				
				mViewContainer.addView(wv);				
			}});
	}

	@Override
	public void start() {
		loadUrl("javascript:startAd()");		
	}

	@Override
	public void stop() {
		loadUrl("javascript:stopAd()");		
	}

	@Override
	public void suspend() {
		loadUrl("javascript:suspendAd()");		
	}

	@Override
	public void resume() {
		loadUrl("javascript:resumeAd()");		
	}

	@Override
	public void playPause() {
		loadUrl("javascript:playPauseAd()");		
	}

	@Override
	public void toggleAudio() {
		loadUrl("javascript:toggleAudio()");		
	}

	void loadUrl(final String url) {
		
		// Commands issued before load's UI-thread runnable has set mViewPlayer are dropped, not
		// queued.
		if (mViewPlayer == null) {
			return;
		}
		
		final WebView wv = (WebView)mViewPlayer;
		
		((Activity)mContext).runOnUiThread(new Runnable() {
		    public void run() {
	    		wv.loadUrl(url);	    					    		
		    }
		});
	}
	
	@Override
	public void adjustUIOffset() {
		loadUrl("javascript:adjustOffset()");
	}

	@Override
	public void configureUI(String uiConfig) {
		// uiConfig is inserted as raw script text, so it must be a valid JavaScript expression
		// such as an object literal.
		loadUrl("javascript:configureUI(" + uiConfig + ")");
	}

	@Override
	public void destroyHelper() {
		
		voLog.i(mTag, "WebView destroyHelper");

		if (mViewPlayer == null) {
			return;
		}

		WebView wv = (WebView)mViewPlayer;
		
		// Clears history and cache and loads a blank page before destroying the view; the view is
		// not removed from mViewContainer here.
		wv.clearHistory();
		wv.clearCache(true);
		wv.loadUrl("about:blank"); 
		wv.removeAllViews();
		wv.destroyDrawingCache();
		wv.destroy();
	}
	
}
