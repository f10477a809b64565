// Stand-in for Google Play services' cast framework (play-services-cast-framework; its runtime comes
// from Google Play services, which the host lacks): the cast options an OptionsProvider gives.
package com.google.android.gms.cast.framework;

/** The receiver application the sessions launch. */
public class CastOptions {

    private final String receiverApplicationId;
    // kept as given: no session outlives the program's process here, so none is resumed
    private final boolean resumeSavedSession;

    private CastOptions(Builder builder) {
        receiverApplicationId = builder.receiverApplicationId;
        resumeSavedSession = builder.resumeSavedSession;
    }

    public String getReceiverApplicationId() {
        return receiverApplicationId;
    }

    public static final class Builder {
        private String receiverApplicationId = "";
        private boolean resumeSavedSession = true;

        public Builder setReceiverApplicationId(String receiverApplicationId) {
            this.receiverApplicationId = receiverApplicationId;
            return this;
        }

        public Builder setResumeSavedSession(boolean resumeSavedSession) {
            this.resumeSavedSession = resumeSavedSession;
            return this;
        }

        public CastOptions build() {
            return new CastOptions(this);
        }
    }
}
