// Stand-in for Google Play services' cast framework (play-services-cast-framework), in the form the
// support-library screens host (the served one is an AndroidX fragment): the mini controller, the
// framework's cast_mini_controller layout in its CastMiniController style (background and text
// appearances), shown while the cast session's receiver has media.
package com.google.android.gms.cast.framework.media.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.R;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.framework.media.uicontroller.UIController;
import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController;

public class MiniControllerFragment extends Fragment {

    private UIMediaController uiMediaController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        uiMediaController = new UIMediaController(getActivity());
        Context styled = new ContextThemeWrapper(getActivity(), R.style.CastMiniController);
        final View view = inflater.cloneInContext(styled).inflate(R.layout.cast_mini_controller, container, false);
        TypedArray style = styled.obtainStyledAttributes(new int[] {R.attr.castBackground});
        view.setBackgroundColor(style.getColor(0, 0));
        style.recycle();
        view.setVisibility(View.GONE);
        // Only the root's visibility and background are handled in this stub; unlike the
        // framework's fragment, no view inside the inflated layout is bound to the media client.
        uiMediaController.bindViewToUIController(view, new UIController() {
            @Override
            public void onSessionConnected(CastSession castSession) {
                super.onSessionConnected(castSession);
                show();
            }

            @Override
            public void onSessionEnded() {
                super.onSessionEnded();
                show();
            }

            @Override
            public void onMediaStatusUpdated() {
                show();
            }

            private void show() {
                RemoteMediaClient client = getRemoteMediaClient();
                view.setVisibility(client != null && client.hasMediaSession() ? View.VISIBLE : View.GONE);
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        if (uiMediaController != null) uiMediaController.dispose();
        super.onDestroy();
    }

    public UIMediaController getUIMediaController() {
        return uiMediaController;
    }
}
