// Stand-in for Google Play services' cast framework (play-services-cast-framework): what the class
// the manifest names (OPTIONS_PROVIDER_CLASS_NAME) gives the framework.
package com.google.android.gms.cast.framework;

import android.content.Context;

import java.util.List;

public interface OptionsProvider {
    CastOptions getCastOptions(Context context);

    List<SessionProvider> getAdditionalSessionProviders(Context context);
}
