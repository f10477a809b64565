/*
 * Builds a process-wide set of enabled features from a JSON array of objects with a name and an
 * optional parameter, then answers feature queries from it. instantiate creates the singleton, and
 * getInstance throws until instantiate has run. Each feature's parameter is stored on the shared
 * enum constant, not in the list. After every change to the set, filterDependencies removes
 * SOFT_REMOTE when MSE is absent and writes the CAST and CONCURRENT_STREAM_LIMIT parameters to the
 * default shared preferences. Most hasX checks pick a stationary or a mobile feature depending on
 * the session's device kind.
 */
package com.vallenex.android.backoffice.session;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.vallenex.android.ItvSession;
import com.vallenex.android.utils.ItvLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServicePackage {
	private static final String TAG = "ServicePackage";
    private static ServicePackage mInstance = null;

    // All features that require a non empty parameter
    private static final FeatureList FEATURES_WITH_PARAMETERS = new FeatureList();
    static {
        FEATURES_WITH_PARAMETERS.add(Feature.CAST);
        FEATURES_WITH_PARAMETERS.add(Feature.CONCURRENT_STREAM_LIMIT);
    }

    /**
     * Taken from ItvSession when the instance is built; its context is the one used for shared
     * preference writes.
     */
    private final ItvSession session = ItvSession.getInstance();
    private FeatureList mCurrentFeatureSet;

    private void saveFeatureParamToSharedPrefs(@NonNull Feature feature, String param) {
        PreferenceManager.getDefaultSharedPreferences(session.getContext())
                .edit().putString(getFeatureSharedPrefsKey(feature), param).apply();
    }

    @Nullable
    public static String getFeatureParamFromSharedPrefs(Context context, @NonNull Feature feature) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(getFeatureSharedPrefsKey(feature), null);
    }

    @NonNull
    private static String getFeatureSharedPrefsKey(@NonNull Feature feature) {
        // The key is the class name plus the enum name, for example "ServicePackage_CAST".
        return ServicePackage.class.getSimpleName() + "_" + feature.name();
    }

    /**
     * Entries that are not JSON objects are skipped. optString returns "" for a missing name, and
     * getByKey("") finds no feature, so such entries are logged as unknown. The parameter defaults
     * to "" and is trimmed, so " 3 " is stored as "3".
     */
    private ServicePackage(JSONArray features) {
        FeatureList featureList = new FeatureList();
        Feature feature;
        JSONObject json;
        String name;
        for (int i = 0, max = features.length(); i < max; i++) {
            if ((json = features.optJSONObject(i)) != null) {
                if ((name = json.optString("name")) != null) {
                    if ((feature = Feature.getByKey(name)) != null) {
                        featureList.add(feature, json.optString("parameter", "").trim());
                    } else {
                        ItvLog.d(TAG, "Unknown feature " + name);
                    }
                }
            }
        }
        setFeatures(featureList);
        // Logged after setFeatures, so the output already reflects dependency filtering.
        ItvLog.d(TAG, mCurrentFeatureSet.toString());
    }

    public static void instantiate(JSONArray features) {
        mInstance = new ServicePackage(features);
    }

    public static boolean isInstantiated() {
        // Also requires a feature set, not just an instance.
        return mInstance != null && mInstance.mCurrentFeatureSet != null;
    }

    static ServicePackage getInstance() throws InstantiationException {
        if (mInstance == null) {
            throw new InstantiationException(ServicePackage.class.getSimpleName() + " is not instantiated");
        } else {
            return mInstance;
        }
    }

	boolean hasRemoteScheduler() {	
		// Only the variant for the current device kind counts. A stationary device whose set holds
		// only "Remote Scheduling Mobile" gets false here.
		return has(session.isStationaryDevice() ?
            Feature.STATIONARY_REMOTE_SCHEDULER : Feature.MOBILE_REMOTE_SCHEDULER);
	}
	
	boolean hasCatchUp() {	
		return has(session.isStationaryDevice() ?
            Feature.STATIONARY_CATCHUP_TV : Feature.MOBILE_CATCHUP_TV);
	}
	
	boolean hasRestartTV() {
		return has(session.isStationaryDevice() ?
            Feature.STATIONARY_RESTART_TV : Feature.MOBILE_RESTART_TV);
	}
	
	boolean hasReverseEPG() {	
		return has(session.isStationaryDevice() ?
            Feature.STATIONARY_REVERSE_EPG : Feature.MOBILE_REVERSE_EPG);
	}
	
	boolean hasEPG() {
		return has(session.isStationaryDevice() ?
            Feature.STATIONARY_EPG : Feature.EPG);
	}

    boolean hasVODCatalog(){
    	return has(session.isStationaryDevice() ?
            Feature.STATIONARY_VOD_CATALOG : Feature.VOD);
	}
    
    boolean hasPlayback(){
    	return has(session.isStationaryDevice() ?
            Feature.STATIONARY_VIDEO_PLAYBACK : Feature.PLAYBACK);
	}

    boolean hasRecommendations(){
    	return has(session.isStationaryDevice() ?
            Feature.STATIONARY_RECOMMENDATIONS : Feature.RECOMMENDATIONS);
	}
    
    boolean hasOldStreamManagement(){    	
		// The limit is read from the enum constant, i.e. the last parameter assigned to it. "3"
		// gives true, while "0", "-1" or "abc" give false.
		if (has(Feature.CONCURRENT_STREAM_LIMIT)){
	    	try {
	    		return (Integer.parseInt(Feature.CONCURRENT_STREAM_LIMIT.mParameter) > 0);
			} catch (NumberFormatException e) {
				return false;
			}
		}    	
    	return false;
    }
    
    // ----------------- Enums, classes-----------------
    
    public static enum Feature {
        EPG("EPG"),
        VOD("VOD Catalog"),
        PLAYBACK("Video playback"),
        MSE("Multiscreen Experience"),
        SOFT_REMOTE("Soft Remote Control"),
        RECOMMENDATIONS("Recommendations"),
        CONCURRENT_STREAM_LIMIT("CONCURRENT_STREAM_LIMIT"),
        MOBILE_REMOTE_SCHEDULER("Remote Scheduling Mobile"),
        MOBILE_CATCHUP_TV("Mobile CatchUp TV"),
        MOBILE_RESTART_TV("Mobile Restart TV"),
        MOBILE_REVERSE_EPG("Mobile Reverse EPG"),
        STATIONARY_REMOTE_SCHEDULER("Stationary Remote Scheduling"),
        STATIONARY_CATCHUP_TV("Stationary CatchUp TV"),
        STATIONARY_RESTART_TV("Stationary Restart TV"),
        STATIONARY_REVERSE_EPG("Stationary Reverse EPG"),
        STATIONARY_EPG("Stationary EPG"),
        STATIONARY_VOD_CATALOG("Stationary VOD Catalog"),
        STATIONARY_VIDEO_PLAYBACK("Stationary Video playback"),
        STATIONARY_RECOMMENDATIONS("Stationary Recommendations"),
        CAST("OTT Chromecast"),
        MXRECOMMENDATIONS("MXRecommendations"),
        BRANDING("Runtime Branding"),
		APP_LIBRARY("App Library");

        private final String mKey;
        private String mParameter;

		Feature(String path) {
            mKey = path;
		}
		public String getKey() {
			return mKey;
		}
        public String getParameter() {
            return mParameter;
        }

        /**
         * An exact key match is tried first. Any key that starts with "CONCURRENT_STREAM_LIMIT",
         * such as "CONCURRENT_STREAM_LIMIT_2", then falls back to CONCURRENT_STREAM_LIMIT.
         */
        public static Feature getByKey(String key) {
			for (Feature f : values()) {
				if (f.getKey().equals(key)) {
					return f;
				}
			}
			if (key.startsWith(CONCURRENT_STREAM_LIMIT.mKey)) {
			    return CONCURRENT_STREAM_LIMIT;
			}
			return null;
		}		
	}

    public static class FeatureList extends ArrayList<Feature> {
        private static final long serialVersionUID = 1L;
        public FeatureList() {
            super();
        }
        public FeatureList(int capacity) {
            super(capacity);
        }
        public FeatureList(FeatureList copy) {
            super(copy); // copy constructor
        }

        @Override
        public boolean equals(Object another) {
            // Equality is decided by the summed enum hash codes, so the order of the features does
            // not affect the result.
            return another != null && another instanceof FeatureList && hashCode() == another.hashCode();
        }

        @Override
        public int hashCode() {
            int hc = 0;
            for (Feature feature : this) {
                hc += feature.hashCode();
            }
            return hc;
        }

        /**
         * Features listed in FEATURES_WITH_PARAMETERS are dropped when their parameter is null or
         * empty. Otherwise the parameter is written onto the enum constant itself, so a later add
         * of the same feature overwrites it everywhere.
         */
        public void add(Feature feature, String parameter) {
            if (FEATURES_WITH_PARAMETERS.contains(feature) && TextUtils.isEmpty(parameter)) {
                // skip features missing a required parameter
                ItvLog.e(TAG, "Feature " + feature + " is missing required parameter");
                return;
            }
            feature.mParameter = parameter;
            super.add(feature);
        }
    }
    
    // --------------- Private stuff ---------------
    
    private void filterDependencies() { // check dependencies here
    	// Removing SOFT_REMOTE goes through remove, which calls this method again. That nested
    	// pass finds SOFT_REMOTE gone and only rewrites the preferences. The removal happens
    	// before the loop below, so the set is not modified while it is iterated.
    	if (!has(Feature.MSE)) {
    		remove(Feature.SOFT_REMOTE);
    	}

        for (Feature feature : mCurrentFeatureSet) {
            if (FEATURES_WITH_PARAMETERS.contains(feature)) {
                saveFeatureParamToSharedPrefs(feature, feature.getParameter());
            }
        }
    }    
    
    /**
     * Every query and mutation dereferences mCurrentFeatureSet, which setFeatures fills in the
     * constructor.
     */
    boolean has(Feature feature) {
        return mCurrentFeatureSet.contains(feature);
    }
    
	boolean remove(Feature feature) {
		if (mCurrentFeatureSet.remove(feature)) {
			filterDependencies();
			return true;
		}
		return false;
	}
	
	/**
	 * Duplicates are refused and return false. The plain ArrayList add used here skips the
	 * parameter check of FeatureList.add.
	 */
	boolean add(Feature feature) {
		if (!has(feature)) {

			mCurrentFeatureSet.add(feature);

			filterDependencies();
			return true;
		}
		return false;
	}

	/**
	 * The given list is copied rather than kept, and null becomes an empty set. Dependencies are
	 * filtered before the set is used.
	 */
	private void setFeatures(List<Feature> list) {
        if (list == null) {
            list = new FeatureList();
        }
		mCurrentFeatureSet = new FeatureList(list.size());
        mCurrentFeatureSet.addAll(list);
		filterDependencies();
	}
	
	private void setFeatures(Feature... features) {
		setFeatures(Arrays.asList(features));
	}

	FeatureList getAssignedFeatures() {
		// Callers receive a copy, so changing it leaves the internal set and its persisted
		// parameters untouched.
		return new FeatureList(mCurrentFeatureSet);
	}
}
