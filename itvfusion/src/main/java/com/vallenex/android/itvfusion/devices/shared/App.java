package com.vallenex.android.itvfusion.devices.shared;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.vallenex.android.ItvFusionApp;
import com.vallenex.android.ItvSession;
import com.vallenex.android.backoffice.session.DeviceFollowData;
import com.vallenex.android.backoffice.session.ServicePackage;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.CasIdProvider;
import com.vallenex.android.itvfusion.devices.shared.utils.RCMapper;

import java.lang.ref.WeakReference;

/**
 * The program's Application. It creates the session for this device class (tablet or phone, from
 * the tablet resource) and keeps the mapping of the tablet's on-screen remote control keys. It
 * tells the shown screen when the network connection or the system's auto-rotate setting changes.
 */
public class App extends ItvFusionApp {

    public RCMapper remoteControlKeysMapper;

    private WeakReference<Activity> mResumed = new WeakReference<>(null);

    @Override
    public void onCreate() {
        super.onCreate();
        remoteControlKeysMapper = new RCMapper(this);

        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final Activity shown = mResumed.get();
                if (shown instanceof ConnectionListener) {
                    final NetworkInfo network = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                    ((ConnectionListener) shown).onConnectionChanged(network != null && network.isConnectedOrConnecting());
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION),
                false, new ContentObserver(mHandler) {
                    @Override
                    public void onChange(boolean selfChange) {
                        final Activity shown = mResumed.get();
                        if (shown instanceof RotationPropertyChangeListener) {
                            ((RotationPropertyChangeListener) shown).onSystemRotationPropertyChanged();
                        }
                    }
                });
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        mResumed = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        if (mResumed.get() == activity) {
            mResumed = new WeakReference<>(null);
        }
    }

    @Override
    protected ItvSession createSession() {
        final boolean isTablet = getResources().getBoolean(R.bool.tablet);
        // Runtime branding is the one feature the client asks for itself: the launch screen applies
        // the branding right away. Everything else comes from the customer's service package.
        final ServicePackage.FeatureList features = new ServicePackage.FeatureList();
        features.add(ServicePackage.Feature.BRANDING);
        return new ItvSession(this,
                isTablet ? DeviceFollowData.DeviceType.TABLET : DeviceFollowData.DeviceType.PHONE,
                features, false, new CasIdProvider());
    }
}
