/*
 * Base for an ad playback view placed inside a container view group: it keeps the context, the
 * container and the player view, and carries out the view-level operations itself. Playback
 * methods such as load, start, stop and configureUI only log at this level. hide, unhide and
 * destroy post their work to the UI thread of the Activity passed as the context. destroy hides
 * the view, removes it from the container, calls destroyHelper and then clears mViewPlayer.
 */
package com.telvinex.OSMPAdMgr;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telvinex.OSMPUtils.voLog;

class VOOSMPAdViewPlayer {

    /**
     * Never assigned in this class except cleared by destroy; every view operation here does
     * nothing while it is null.
     */
    public View                 mViewPlayer = null;
    public Context              mContext = null;
    public ViewGroup            mViewContainer = null;
    public static final String  mTag = "@@@VOOSMPAdViewPlayer";

    /**
     * The context has to be an Activity: hide, unhide and destroy cast it in order to call
     * runOnUiThread, and any other Context fails that cast.
     */
    VOOSMPAdViewPlayer(Context context, ViewGroup viewContainer) {

        mContext = context;
        mViewContainer = viewContainer;
    }

    public void load(String filePath, boolean isStreaming, String drmType, boolean wait){
        voLog.i(mTag, "Base load");
    }

    public void start(){
        voLog.i(mTag, "Base start");
    }

    public void stop() {
        voLog.i(mTag, "Base stop");
    }

    public void suspend(){
        voLog.i(mTag, "Base suspend");
    }

    public void resume(){
        voLog.i(mTag, "Base suspend");
    }

    public void playPause() {
        voLog.i(mTag, "Base playPause");
    }

    public void toggleAudio() {
        voLog.i(mTag, "Base toggleAudio");
    }

    public void hide(){

        // Visibility changes are posted to the UI thread; INVISIBLE keeps the view's layout space,
        // unlike GONE.
        if (null == mViewPlayer) {
            return;
        }
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mViewPlayer.setVisibility(View.INVISIBLE);
            }
        });
    }

    public void unhide(){

        if (null == mViewPlayer) {
            return;
        }
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mViewPlayer.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Compares the view's current pixel width and height, so a square view, a view not yet laid
     * out (0x0) or a null view all count as portrait.
     */
    public boolean isLandscape(){

        boolean ret =false;
        if (null == mViewPlayer) {
            return ret;
        }
        if (mViewPlayer.getWidth() > mViewPlayer.getHeight()) {
            ret = true;
        }

        return ret;
    }

    public void printViewSize(){

        if (null == mViewPlayer) {
            voLog.i(mTag, "printViewSize: mViewPlayer is null");
            return;
        }

        // Expects the player view to have a parent view, and logs the parent's size rather than
        // the player's own.
        View parentView = (View) mViewPlayer.getParent();
        voLog.i(mTag, "parentView: " + parentView.getWidth() + "x" + parentView.getHeight());
        if(isLandscape()){
            voLog.i(mTag, "printViewSize: landscape");
        }else {
            voLog.i(mTag, "printViewSize: portrait");
        }
    }

    public void destroy(){
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                voLog.i(mTag, "destroy: mViewPlayer");
                // Checked inside the UI-thread task, so the field is read when the task runs; the
                // view is hidden and detached before destroyHelper, and the field is cleared last
                // so the helper can still reach it.
                if (null == mViewPlayer) {
                    return;
                }
                mViewPlayer.setVisibility(View.INVISIBLE);
                mViewContainer.removeView(mViewPlayer);
                destroyHelper();
                mViewPlayer = null;
            }
        });
    }

    public void configureUI(String vpaidConfig) {
        voLog.i(mTag, "Base configureUI");
    }

    /**
     * Hook that destroy calls on the UI thread after the view is detached and before mViewPlayer
     * is set to null.
     */
    public void destroyHelper(){
        voLog.i(mTag, "Base destroyHelper");
    }

    public void adjustUIOffset(){
        voLog.i(mTag, "Base adjustUIOffset");
    }
}
