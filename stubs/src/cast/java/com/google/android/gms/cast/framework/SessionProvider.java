// Stand-in for Google Play services' cast framework (play-services-cast-framework): a provider of
// sessions of another kind than cast. The programs give none, so it has no members here.
package com.google.android.gms.cast.framework;

public abstract class SessionProvider {
}
