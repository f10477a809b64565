package com.vallenex.android.backoffice.session;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.vallenex.android.R;
import com.vallenex.android.utils.ItvLog;
import com.vallenex.android.utils.Security;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the device identity and descriptive fields reported to the back office. The MAC address
 * is resolved once in the constructor and persisted, so later instances reuse the same value.
 */
public class DeviceFollowData {
    private static final String TAG = "DeviceFollowData";
    public static final String STATIONARY = "stationary";
	private final String deviceFollowArgType;
	private final String deviceMwArgType;
	private String deviceName = null;
	private final String deviceBrand = Build.MANUFACTURER;
	private String macAddress = null;
	private boolean dhcp = true;
	private final String devicePlatform;
	private String version;
	private final String platformVersion;
	private String ipAddress = null;
	private String uuid = null;
	private final String deviceModel;
	private String externalIp = null;
	private String externalPort = null;
	private final long startDate;
	private boolean status = true;
    private String clientCasId;

	/**
	 * A MAC equal to this value is treated as unusable, both when it is read from preferences and
	 * when WifiManager reports it.
	 */
	private static final String INVALID_MAC = "02:00:00:00:00:00";
	/**
	 * Preference key under which setMacAddress stores the resolved MAC, still in colon-separated
	 * form.
	 */
	private static final String STORED_MAC_KEY = "RETRIEVED_MAC_ADDRESS";	

    /**
     * Creates required data for following the device
     * @param context application context
     * @param type of device
     */
	public DeviceFollowData(Context context, DeviceType type) {
		this.deviceFollowArgType = type.getFollowArgType();
		this.deviceMwArgType = type.getMwArg();
		this.devicePlatform = type.getPlatform();

        try {
        	version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "Unknown";
        }

        // A stored MAC takes priority. Otherwise each source is tried in order until one succeeds:
        // the vendor library, WifiManager, wlan0, eth0, then ANDROID_ID. Every successful source
        // stores its result, so later runs stop at the first step.
        macAddress = getStoredMacAddress(context);
        if (macAddress == null) {
            if(!getMacFromPreloadedSharedLibrary(context)) {
                if (!setMacFromContext(context)) {
                    if (!(setMacFromInterface(context, "wlan0") || setMacFromInterface(context, "eth0"))) {
                        setMacFromAndroidId(context);
                    }
                }
            }
        }

        // uuid must be copied before the next line reformats macAddress, so uuid keeps the
        // colon-separated form.
        this.uuid = macAddress;
        // For example, "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF". Locale.US keeps the
        // upper-casing independent of the device locale.
        this.macAddress = this.macAddress.replaceAll(":", "").toUpperCase(Locale.US);
        this.platformVersion = Build.VERSION.RELEASE;
        this.ipAddress = null;
        this.deviceModel = Build.MODEL;
        this.externalIp = null;
        this.externalPort = null;
        // Taken at construction time, so it reflects when this object was created, not when it is
        // serialized.
        this.startDate = System.currentTimeMillis();
        this.status = true;
	}

    /**
     * @return True if mac address is known, i.e. not null
     */
    public boolean hasMacAddress() {
        return macAddress != null;
    }

    /**
     * Each device type carries the platform name, the follow and middleware argument strings, and
     * an analytics subsystem number.
     */
    public enum DeviceType {
		TABLET("Android", "tablet", "AndroidTablet", 5),
        PHONE("Android", "phone", "AndroidPhone", 4),
		ANDROID_STB("Android", "android_stb", "AndroidStb", 1),
		/**
		 * Reports the same platform and argument strings as TABLET and differs only in its
		 * analytics number.
		 */
		FIRE_TV("Android", "tablet", "AndroidTablet", 11),
		ANDROID_TV("AndroidTV", STATIONARY, "AndroidTV", 20);

        private final String platform;
        private final String followArgType;
        private final String mwArg;
        private final int analyticsSubsystemType;

        DeviceType(String platform, String followArgType, String mwArg, int analyticsSubsystemType) {
            this.platform = platform;
            this.followArgType = followArgType;
            this.mwArg = mwArg;
            this.analyticsSubsystemType = analyticsSubsystemType;
        }

        public String getPlatform() {
            return platform;
        }

        public String getFollowArgType() {
            return followArgType;
        }

        public String getMwArg() {
            return mwArg;
        }

        public int getAnalyticsSubsystemType() {
            return analyticsSubsystemType;
        }
    }

    /**
     * Set device name
     * @param name - name of device
     * @return DeviceFollowData
     */
    public DeviceFollowData setDeviceName(String name) {
        deviceName = name;
        return this;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceFollowArgType() {
        return deviceFollowArgType;
    }

    public String getDeviceBrand() {
		return deviceBrand;
	}
	
	/**
	 * Reads the interface address from sysfs. Any failure, including a missing interface, is
	 * logged and returns false so the caller can try the next source.
	 */
	private boolean setMacFromInterface(Context context, String interfaceName) {
        try {
        	RandomAccessFile reader = new RandomAccessFile(new File("/sys/class/net/" + interfaceName, "address"), "r");
        	byte[] buffer = new byte[17];
        	// 17 bytes is the length of "xx:xx:xx:xx:xx:xx". readFully throws if the file is
        	// shorter, which counts as a failure.
        	reader.readFully(buffer, 0, 17);
        	reader.close();
        	setMacAddress(context, new String(buffer));
        	ItvLog.d("MAC_ADDRESS", "MAC address " + macAddress + " set successfully from interface " + interfaceName);
        	return true;
        } catch (Exception e){
        	ItvLog.w("MAC_ADDRESS", "MAC address unsuccessfully set from interface " + interfaceName + " " + e.toString());
        	return false;
        }
	}

    /**
     * Client CasId required for Security action.
     * Clients can override method to provide their on casID
     * @return CASid
     */
	public String getDefaultClientCasId () {
        // Derived from uuid, so calling setUuid changes the value returned here.
        return Base64.encodeToString(Security.Encrypt(uuid, "SHA-1").getBytes(), Base64.NO_WRAP);
    }

    public void setCasId(String casId) {
        this.clientCasId = casId;
    }

	public void setDhcp(boolean dhcp) {
		this.dhcp = dhcp;
	}

	public boolean isDhcp() {
		return dhcp;
	}

	public String getDevicePlatform() {
		return devicePlatform;
	}

	public String getVersion() {
		return version;
	}

	public String getPlatformVersion() {
		return platformVersion;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	/**
	 * Changes only uuid. macAddress and the stored preference keep their values.
	 */
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getUuid() {
		return uuid;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public void setExternalIp(String externalIp) {
		this.externalIp = externalIp;
	}

	public String getExternalIp() {
		return externalIp;
	}

	public void setExternalPort(String externalPort) {
		this.externalPort = externalPort;
	}

	public String getExternalPort() {
		return externalPort;
	}

	public long getStartDate() {
		return startDate;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public boolean getStatus() {
		return status;
	}

	public String getMacAddress() {
		return macAddress;
	}

    /**
     * Returns device info from small JSON format. Small JSON device info contains only macAddress and UUID data
     * @return JSONObject
     */
    public JSONObject toSmallJSON() {
        final JSONObject result = new JSONObject();
        final JSONObject device = new JSONObject();

        try {
            // putOpt skips null values, so any field that is still null is left out of the JSON
            // instead of written as null.
            device.putOpt("MACAddress", macAddress);
            device.putOpt("uuid", uuid);
            result.putOpt("device", device);
        } catch (JSONException e) {
            // ignore exception
        }
        return result;
    }

	/**
	 * Returns device info as JSON object
	 * @return JSON object with basic device info
	 */
	public JSONObject toJSON() {
		// Extends the small form. The "device" object fetched from result is the same instance
		// that gets the extra fields, so re-putting it at the end only replaces it with itself.
		final JSONObject result = toSmallJSON();

		try {
			final JSONObject device = (JSONObject) result.get("device");
			device.putOpt("deviceName", deviceName);
			device.putOpt("deviceType", deviceFollowArgType);
			device.putOpt("deviceBrand", deviceBrand);
			device.putOpt("dhcp", dhcp);
			device.putOpt("devicePlatform", devicePlatform);
			device.putOpt("version", version);
			device.putOpt("platformVersion", platformVersion);
			device.putOpt("IPAddress", ipAddress);
			device.putOpt("deviceModel", deviceModel);
			device.putOpt("externalIp", externalIp);
			device.putOpt("externalPort", externalPort);
			device.putOpt("startDate", startDate);
			device.putOpt("status", status);
            device.putOpt("clientCasId", clientCasId);

			result.putOpt("device", device);
		} catch (JSONException e) {
				// ignore exception
		}

		return result;
	}

    /**
     * Returns device info as JSON object in provisionNewDevice format
     * @return JSONObject with basic device info
     */
    public JSONObject provisionJSON() {
        // Extends toSmallProvisionJSON, adding fields under "deviceInfo" rather than "device",
        // with provisioning key names.
        final JSONObject result = toSmallProvisionJSON();

        try {
            final JSONObject deviceInfo = (JSONObject) result.get("deviceInfo");

            deviceInfo.putOpt("deviceName", deviceName);
            deviceInfo.putOpt("deviceType", deviceFollowArgType);
            deviceInfo.putOpt("deviceModel", deviceModel);
            deviceInfo.putOpt("deviceBrand", deviceBrand);
            deviceInfo.putOpt("deviceOs", devicePlatform);
            deviceInfo.putOpt("appVersion", version);
            deviceInfo.putOpt("deviceOsVersion", platformVersion);
            deviceInfo.putOpt("ipAddress", ipAddress);
            deviceInfo.putOpt("playerType", "Android");
            deviceInfo.putOpt("firmwareVersion", platformVersion);
            deviceInfo.putOpt("casId", clientCasId);

        } catch (JSONException e) {
            // ignore exception
        }

        return result;
    }

    /**
     * Returns device info from small JSON format. Small JSON device info contains only macAddress and UUID data
     * @return JSONObject
     */
    public JSONObject toSmallProvisionJSON() {
        final JSONObject result = new JSONObject();
        final JSONObject deviceInfo = new JSONObject();

        try {
            deviceInfo.putOpt("mac", macAddress);
            deviceInfo.putOpt("uuid", uuid);

            result.putOpt("deviceInfo", deviceInfo);
        } catch (JSONException e) {
            // ignore exception
        }
        return result;
    }
	
	@Override
	public String toString() {
		return toJSON().toString();
	}

	public String getMwArgType() {
		return deviceMwArgType;
	}
	
	// Private fields and methods

    /**
     * Get MAC address from preloaded shared library based on system properties
     * @param context - application context
     * @return true if Mac address was retrieved successfully
     */
	private boolean getMacFromPreloadedSharedLibrary(Context context) {
        // Only attempted when the build enables the uses_aminocom resource flag. The library names
        // below are only logged.
        if(!context.getResources().getBoolean(R.bool.uses_aminocom)) {
            return false;
        }

        String[] systemSharedLibrariesNames = context.getPackageManager().getSystemSharedLibraryNames();
        if(systemSharedLibrariesNames != null) {
            for (String systemSharedLibrary : systemSharedLibrariesNames) {
                ItvLog.d(TAG, "System  lib: " + systemSharedLibrary);
            }
        }
        try {
            Class<?> systemSettings = Class.forName("com.aminocom.os.SystemProperties");
            Method getEthMacAddressMethod = systemSettings.getDeclaredMethod("getEthMacAddress");
            // Invoked with a null receiver, which works only because getEthMacAddress is called as
            // a static method.
            String ethMac = (String)getEthMacAddressMethod.invoke(null);
            if (!TextUtils.isEmpty(ethMac)) {
                setMacAddress(context, ethMac);
                return true;
            }
        } catch(Exception e){
            ItvLog.d(TAG, "Unable to get MAC address via preloaded shared library", e);
        }
        return false;
	}

    /**
     * Set MAC address to mac from android.
     * If the reported MAC is "02:00:00:00:00:00", a MAC generated from ANDROID_ID is used instead.
     *
     * @param context - application context
     * @return true if MAC address was set
     */
	private boolean setMacFromContext(Context context){
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String mac = wifiInfo.getMacAddress();
            // When WifiManager reports this value, a MAC derived from ANDROID_ID is used instead.
            if (INVALID_MAC.equals(mac)) {
                // fallback to android_id as an alternative source of device uuid
                String baseForMac = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                mac = generateMac(baseForMac);
            }
            // mac is null when WifiManager reports none or when ANDROID_ID is empty. Any
            // exception, such as a missing WifiManager, also ends in false.
            if (mac != null) {
                setMacAddress(context, mac);
                return true;
            } else {
                ItvLog.w("MAC_ADDRESS", "MAC address could not be set from CONTEXT");
            }
        } catch (Exception e) {
            ItvLog.w("MAC_ADDRESS", "MAC address could not be set from CONTEXT");
        }
        return false;
    }

    /**
     * Create and set virtual MAC address generated from ANDROID_ID
     *
     * @param context - application context
     * @return True if MAC address was set
     */
    @SuppressLint("HardwareIds")
    private boolean setMacFromAndroidId(Context context) {
        String baseForMac = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String mac = generateMac(baseForMac);
        if (mac != null) {
            setMacAddress(context, mac);
            return true;
        }
        return false;
    }

    /**
     * Set MAC address and store it into shared prefs
     * @param context - application context
     * @param mac - mac address to set
     */
    private void setMacAddress(Context context, String mac) {
        // Persisting here is what lets getStoredMacAddress short-circuit the lookup chain on the
        // next construction.
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(STORED_MAC_KEY, mac);
        editor.apply();
        macAddress = mac;
    }

    /**
     * Get stored MAC address from shared prefs
     * @param context - application context
     * @return stored MAC address or null if none was stored previously
     */
    private String getStoredMacAddress(Context context) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        String mac = sharedPrefs.getString(STORED_MAC_KEY, null);
        // Removing the stored value forces the constructor to run the full lookup chain again.
        if (INVALID_MAC.equals(mac)){
            // drop an invalid mac address stored in shared prefs
            sharedPrefs.edit().remove(STORED_MAC_KEY).apply();
            mac = null;
        }
        return mac;
    }

    /**
     * Formats the base string as six colon-separated pairs. A null or empty base returns null. The
     * characters are used as they are and are not checked to be hex.
     */
    private String generateMac(String baseForMac) {
        if (baseForMac == null || baseForMac.length() == 0) {
            return null;
        }

        ItvLog.d(TAG, "base for mac generation " + baseForMac);
        String result = "";
        int length = baseForMac.length();

        // After floor(12 / length) doublings the string always has at least 12 characters. For
        // example, "abc12" (5) is doubled twice to 20 characters, giving "ab:c1:2a:bc:12:ab".
        if (length < 12) {
            // double the base until there are at least 12 characters
            int times = 12 / length;
            String tmpBase = baseForMac;
            for (int i = 0; i < times; i++) {
                tmpBase += tmpBase;
            }
            baseForMac = tmpBase;
        }

        // length still holds the original length, so this only trims inputs that were longer than
        // 12. A 16-character ANDROID_ID "0123456789abcdef" becomes "456789abcdef", giving
        // "45:67:89:ab:cd:ef".
        if (length > 12) {
            // keep the last 12 characters to match the mac address length of 6 bytes
            baseForMac = baseForMac.substring(length - 12);
        }

        // Only the first 12 characters are read, so a doubled base longer than 12 needs no
        // trimming.
        for(int i=0; i<6; i++){
            // append sequences of two letters separated by colon
            result += ":" + baseForMac.substring(i*2, i*2+2);
        }

        // cut off leading colon, to match authentic mac address formatting
        result = result.substring(1);
        ItvLog.d(TAG, "generated mac " + result);
        return result;
    }
}
