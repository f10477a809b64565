/*
 * Fetches a zipped theme package, unpacks it and publishes its title, icons and colors through
 * getters. applyBranding(String, String) uses the cached zip when the caller's checksum matches
 * the stored one or when the server's .md5 file matches the local zip's MD5; otherwise it
 * downloads the zip again. applyBrandingFromAssets copies a zip bundled in the app's assets
 * instead. Both paths unzip into a cache folder and end in the private applyBranding(Context,
 * File), which parses branding.json, loads icons scaled to the screen density and fills each color
 * field from the JSON or from app color resources.
 */
package com.vallenex.android.backoffice;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.vallenex.android.Bus;
import com.vallenex.android.MultithreadedExecutor;
import com.vallenex.android.R;
import com.vallenex.android.interfaces.Communicator;
import com.vallenex.android.utils.ItvLog;
import com.vallenex.android.utils.ZipUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the current branding state: the title, the icon bitmaps and the color fields that the
 * getters return.
 */
public class BrandingDataManager extends MultithreadedExecutor {
	private static final String TAG = "BrandingDataManager";

	/**
	 * The same zip name is used for the downloaded file, the copy in assets and the copy written
	 * into the cache folder.
	 */
	private static final String BRANDING_FILE_NAME = "Android_Theme.zip";
	/**
	 * Key under which the last downloaded checksum is stored, in shared preferences named after
	 * the package.
	 */
	private static final String BRANDING_FILE_KEY = "BRANDING_FILE_KEY";
	private static final String LOGIN_LOGO_TAG = "loginLogo";

	private static final String MAIN_SCREEN_TITLE_TAG = "mainScreenTitle";
	private static final String EPG_FILTER_CUTV_ICON_TAG = "epgFilterCutvIcon";
	private static final String EPG_FILTER_HLS_ICON_TAG = "epgFilterHlsIcon";
	private static final String EPG_FILTER_ALL_ICON_TAG = "epgFilterAllIcon";
	private static final String EPG_MARKER_CUTV_ICON_TAG = "epgMarkerCutvIcon";
	private static final String EPG_MARKER_NDVR_ICON_TAG = "epgMarkerNdvrIcon";

	/**
	 * Name of the JSON file at the root of the unzipped folder; icon and title keys sit at its top
	 * level, and colors sit inside its colorList object.
	 */
	private static final String COLOR_LIST_PATH = "branding.json";
	private static final String COLOR_LIST_TAG = "colorList";
	private static final String EPG_BACKGROUND_TAG = "epgBackground";
	private static final String EPG_SELECTED_BACKGROUND_TAG = "epgSelectedBackground";
	private static final String EPG_TIME_SLOT_NOW_BACKGROUND_TAG = "epgTimeSlotNowBackground";
	private static final String EPG_SELECTED_TEXT_COLOR_TAG = "epgSelectedTextColor";
	private static final String EPG_PROGRESS_BACKGROUND_TAG = "epgProgressBackground";
	private static final String EPG_PROGRESS_BAR_TAG = "epgProgressBar";
	private static final String BACKGROUND_TAG = "background";
	private static final String EPG_TEXT_COLOR_TAG = "epgTextColor";
	private static final String EPG_SECOND_LINE_TEXT_COLOR_TAG = "epgSecondLineTextColor";
	private static final String EPG_RUNNING_TEXT_COLOR_TAG = "epgRunningScheduleTextColor";
	private static final String EPG_GRID_COLOR_TAG = "epgGridColor";
	private static final String CHANNEL_SELECTOR_COLOR_TAG = "playingChannelSelectionColor";
	private static final String TIMELINE_COLOR_TAG = "timelineColor";
	private static final String TIMELINE_MARKER_COLOR_TAG = "timelineMarkerColor";
	private static final String UNPLAYABLE_TEXT_COLOR_TAG = "unplayableScheduleTextColor";
	private static final String DEFAULT_PRIMARY_TEXT_COLOR_TAG = "primaryTextColor";
	private static final String RECORDINGS_TITLE_TEXT_COLOR_TAG = "recordingsTitleTextColor";
	private static final String DEFAULT_SECONDARY_TEXT_COLOR_TAG = "secondaryTextColor";
	private static final String SELECTED_TAB_TEXT_COLOR_TAG = "selectedTabTextColor";
	private static final String NONSELECTED_TAB_TEXT_COLOR_TAG = "nonselectedTabTextColor";
	private static final String EPG_CHANNEL_NUMBER_DEFAULT_BACKGROUND_TAG = "epgChannelNumberBackground";
	private static final String EPG_CHANNEL_BACKGROUND_COLOR = "epgChannelBackgroundColor";
	private static final String FULLSCREEN_INFOBAR_TITLE_COLOR_TAG = "fullScreenInfoBarTitleColor";

	private final Context context;
	private final Bus bus;

	/**
	 * Stays null until branding is applied; if the JSON gives no title, the app label is used.
	 */
	private String mMainScreenTitle = null;
	private Bitmap mEpgFilterCutvIcon = null;
	private Bitmap mEpgFilterHlsIcon = null;
	private Bitmap mEpgFilterAllIcon = null;
	private Bitmap mEpgMarkerCutvIcon = null;
	private Bitmap mEpgMarkerNdvrIcon = null;
	/**
	 * Each color starts at -1, which as an ARGB int is opaque white (0xFFFFFFFF), and keeps that
	 * value until initializeColors runs.
	 */
	private int mEpgBackground = -1;
	private int mEpgSelectedBackground = -1;
	private int mEpgTimeSlotNowBackground = -1;
	private int mEpgSelectedTextColor = -1;
	private int mEpgProgressBackground = -1;
	private int mEpgProgressBar = -1;
	private int mBackground = -1;
	private int mEpgTextColor = -1;
	private int mEpgSecondLineTextColor = -1;
	private int mEpgRunningScheduleTextColor = -1;
	private int mEpgGridColor = -1;
	private int mEpgChannelNumberBackground = -1;
	private int mFullscreenInfoBarTitleColor = -1;
	private int mChannelSelectorColor = -1;
	private int mTimelineColor = -1;
	private int mTimelineMarkerColor = -1;
	private int mUnplayableTextColor = -1;
	private int mTitleTextColor = -1;
	private int mRecordingsTitleTextColor = -1;
	private int mContentTextColor = -1;
	private int mSelectedTabTextColor = -1;
	private int mNonSelectedTabTextColor = -1;
	private int mEpgChannelBackgroundColor = -1;
	/**
	 * Screen density in dpi, set in applyBranding(String, String); getBitmap scales each icon from
	 * its authored density to this value.
	 */
	private int mScreenDensity;

	/**
	 * Set when a usable zip is on disk and gates JSON parsing. The code shown here sets it only to
	 * true.
	 */
	private boolean brandingFound;

	public BrandingDataManager(Context context, Bus bus) {
		this.context = context;
		this.bus = bus;
	}

	/**
	 * The checksum is the value the caller expects for the zip and may be null; the url points at
	 * the zip itself. Network calls run synchronously on the calling thread.
	 */
	public void applyBranding(String checksum, @NonNull String url){
		ItvLog.d(TAG, "Getting branding from " + url);

		// The server checksum sits next to the zip, e.g. .../Android_Theme.zip gives
		// .../Android_Theme.zip.md5.
		String checksumUrl = url + ".md5";

		mScreenDensity = context.getResources().getDisplayMetrics().densityDpi;

		// Defaults to an empty string, so the equals calls below never see a null stored value.
		final String storedChecksum = context.getSharedPreferences(
				context.getPackageName(),
				Context.MODE_PRIVATE
		).getString(BRANDING_FILE_KEY, "");

		// The zip is kept in the app's external downloads folder, or in internal files when
		// getExternalFilesDir returns null because external storage is unavailable.
		File outputFile = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		if (outputFile == null) {
			outputFile = context.getFilesDir();
		}

		// The folder that receives the unzipped files, with the same external-then-internal
		// fallback.
		File brandingFolder = context.getExternalCacheDir();
		if (brandingFolder == null) {
			brandingFolder = context.getCacheDir();
		}
		if (!brandingFolder.exists()) {
			//noinspection ResultOfMethodCallIgnored
			brandingFolder.mkdirs();
		}

		// Fast path: the caller's checksum equals the one saved after the last download, so the
		// zip on disk is reused without any network call.
		if (checksum != null && storedChecksum.equals(checksum)) {
			brandingFound = true;
		} else if ((checksum != null && !storedChecksum.equals(checksum)) || checksum == null) {

			// The else branch covers every remaining case, including a null checksum, so a changed
			// or unknown checksum always reaches the server check.
			ItvLog.i(TAG, "Trying to get branding md5 checksum");
			boolean checksumsMatch = false;
			try {
				Communicator.HttpResponse response = bus.http.get(new URL(checksumUrl), null);
				// A non-200 reply for the .md5 file leaves checksumsMatch false, so a full
				// download follows.
				if (response.code != HttpURLConnection.HTTP_OK) {
					response.close();
				} else {
					String checksumFromServer = response.read();

					try {
						File brandingFile = new File(outputFile, BRANDING_FILE_NAME);
						// If the local zip is missing or unreadable, the exception is caught below
						// and counts as a mismatch.
						String md5OfLocalFile = ZipUtil.getMD5Checksum(brandingFile);
						ItvLog.d(TAG, "MD5 on server    : " + checksumFromServer);
						ItvLog.d(TAG, "MD5 of local file: " + md5OfLocalFile);
						// trim drops trailing whitespace or a newline from the server file, and
						// the comparison ignores case because hex digests may be upper or lower
						// case.
						if (checksumFromServer.trim().equalsIgnoreCase(md5OfLocalFile)) {
							checksumsMatch = true;
							try {
								brandingFound = true;
								ItvLog.d(TAG, "using previously downloaded branding");
							} catch (Exception e) {
							}
						}
					} catch (Exception e) {
						// treated as a checksum mismatch
					}
				}
			} catch (IOException e) {
				ItvLog.e(TAG, e.toString());
			}
			ItvLog.d(TAG, "MD5 is matching: " + checksumsMatch);
			// Reached on a mismatch, on a failed .md5 request or on an IOException while fetching
			// it.
			if (!checksumsMatch) {
				ItvLog.i(TAG, "Trying to get branding from server");
				try {
					Communicator.HttpResponse brandingResponse = bus.http.get(new URL(url), null);
					// A non-200 reply for the zip wipes both folders and returns before unzipping,
					// so no icon or color field is set by this call.
					if (brandingResponse.code != HttpURLConnection.HTTP_OK) {
						brandingResponse.close();
						// clearBrandingData deletes only the direct entries of each folder.
						clearBrandingData(brandingFolder);
						clearBrandingData(outputFile);
						return;
					} else {

						File brandingFile = new File(outputFile, BRANDING_FILE_NAME);


						// opening connections
						InputStream input = new BufferedInputStream(brandingResponse.stream);
						FileOutputStream output = new FileOutputStream(brandingFile);

						// Copies the response body into the zip file in 1 KB chunks until read
						// returns -1.
						byte data[] = new byte[1024];
						int count;

						while ((count = input.read(data)) != -1) {
							output.write(data, 0, count);
						}

						// The file must be flushed and closed before unzip opens it further down.
						output.flush();

						output.close();
						brandingResponse.close();


						// Persist checksum for further use
						SharedPreferences.Editor edit = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
						edit.putString(BRANDING_FILE_KEY, checksum);
						edit.apply();

						brandingFound = true;

						ItvLog.i(TAG, "Using branding from server");
					}
				} catch (IOException e) {
					ItvLog.e(TAG, e.toString());
				}
			}
		}

		// Unzips on every successful path, including the fast path, so the cache folder is rebuilt
		// from the stored zip each time.
		if (brandingFound) {
			try {
				File brandingFile = new File(outputFile, BRANDING_FILE_NAME);

				ZipUtil.unzip(brandingFile, brandingFolder);
				applyBranding(context, brandingFolder);
			} catch (IOException e) {
				ItvLog.e(TAG, e.toString());
			}
		}
	}

	/**
	 * Uses the external cache directory directly, with no fallback to internal storage.
	 */
	public void applyBrandingFromAssets(Context context) {
		File brandingFolder = context.getExternalCacheDir();

		getBrandingFromAssets(context, brandingFolder);
	}

	/**
	 * Copies the bundled asset zip into brandingFolder, unzips it there and applies it.
	 */
	private void getBrandingFromAssets(Context context, File brandingFolder) {
		ItvLog.i(TAG, "Trying to get branding from assets");
		File outputFile = new File(brandingFolder, BRANDING_FILE_NAME);

		// try-with-resources closes both streams even when the copy or unzip fails.
		try (FileOutputStream output = new FileOutputStream(outputFile);
		     InputStream input = context.getAssets().open(BRANDING_FILE_NAME)) {

			byte data[] = new byte[4096];
			int count;

			while ((count = input.read(data)) != -1) {
				output.write(data, 0, count);
			}

			// Unzip runs inside the try, so a failure leaves brandingFound unchanged.
			ZipUtil.unzip(outputFile, brandingFolder);
			brandingFound = true;
			ItvLog.i(TAG, "Using branding from assets");
		} catch (IOException e) {
			ItvLog.w(TAG, e.toString());
		}

		// Called outside the try, so colors are initialized even if the asset copy failed; in that
		// case they come from resources only, unless branding was found earlier.
		applyBranding(context, brandingFolder);
	}

	/**
	 * Turns the unzipped folder into field values. When brandingFound is false, only the color
	 * fields are set, all from resources.
	 */
	private void applyBranding(Context context, File brandingFolder) {
		JSONObject colorList = null;
		JSONObject brandingObject = null;
		if (brandingFound) {

			// branding.json is looked up at the root of the unzipped folder.
			File brandingJSONFile = new File(brandingFolder, COLOR_LIST_PATH);

			try (FileInputStream inputStream = new FileInputStream(brandingJSONFile)) {
				String json = "";
				byte[] buffer = new byte[1024];
				int byteCount;
				while ((byteCount = inputStream.read(buffer)) != -1) {
					json += new String(buffer);
				}
				inputStream.close();

				// A read or parse failure is logged and leaves brandingObject and colorList null,
				// which sends every later lookup to its fallback.
				brandingObject = new JSONObject(json);
				colorList = brandingObject.optJSONObject(COLOR_LIST_TAG);
				ItvLog.i(TAG, "Branding params parsed");
			} catch (IOException | JSONException e) {
				ItvLog.w(TAG, e.toString());
			}

			if (brandingObject != null) {
				// optString with a null fallback returns null when the key is absent, so the check
				// below can catch it.
				mMainScreenTitle = brandingObject.optString(MAIN_SCREEN_TITLE_TAG, null);
				ItvLog.i(TAG, "Main screen title set to: " + mMainScreenTitle);
			}
			if (mMainScreenTitle == null) {
				mMainScreenTitle = getDefaultAppTitle();
			}

			// Filter icons are authored at hdpi (240 dpi) and marker icons at xhdpi (320 dpi). A
			// missing or unreadable icon keeps the field's current value.
			mEpgFilterCutvIcon = getBitmap(brandingFolder, brandingObject, EPG_FILTER_CUTV_ICON_TAG, DisplayMetrics.DENSITY_HIGH, mEpgFilterCutvIcon);
			mEpgFilterHlsIcon = getBitmap(brandingFolder, brandingObject, EPG_FILTER_HLS_ICON_TAG, DisplayMetrics.DENSITY_HIGH, mEpgFilterHlsIcon);
			mEpgFilterAllIcon = getBitmap(brandingFolder, brandingObject, EPG_FILTER_ALL_ICON_TAG, DisplayMetrics.DENSITY_HIGH, mEpgFilterAllIcon);
			mEpgMarkerCutvIcon = getBitmap(brandingFolder, brandingObject, EPG_MARKER_CUTV_ICON_TAG, DisplayMetrics.DENSITY_XHIGH, mEpgMarkerCutvIcon);
			mEpgMarkerNdvrIcon = getBitmap(brandingFolder, brandingObject, EPG_MARKER_NDVR_ICON_TAG, DisplayMetrics.DENSITY_XHIGH, mEpgMarkerNdvrIcon);
			// Only the logo's file name is stored, under LOGIN_LOGO_FILE in the default shared
			// preferences. It is null when the JSON has no such key.
			String loginLogo = (brandingObject != null) ? brandingObject.optString(LOGIN_LOGO_TAG, null) : null;

			SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
			edit.putString("LOGIN_LOGO_FILE", loginLogo);
			edit.apply();
		}

		// Runs whether or not branding was found; a null colorList gives every color its resource
		// default.
		initializeColors(colorList, context.getResources());
	}

	/**
	 * Resolves a color resource with no theme, through the compat helper.
	 */
	@ColorInt
	private int getColorFromRes(Resources res, @ColorRes int colorRes) {
		return ResourcesCompat.getColor(res, colorRes, null);
	}

	/**
	 * Each entry pairs a JSON key, an offset added to the parsed value and the resource color used
	 * when the key is absent or invalid. The offset is Color.BLACK for most entries, 0x80000000
	 * for the channel selector and 0x55000000 for the two timeline colors.
	 */
	private void initializeColors(JSONObject colorList, Resources res) {

		mEpgBackground = decode(colorList, EPG_BACKGROUND_TAG, Color.BLACK, getColorFromRes(res, R.color.epg_background_color));
		mEpgSelectedBackground = decode(colorList, EPG_SELECTED_BACKGROUND_TAG, Color.BLACK, getColorFromRes(res, R.color.epg_selected_background_color));
		mEpgTimeSlotNowBackground = decode(colorList, EPG_TIME_SLOT_NOW_BACKGROUND_TAG, Color.BLACK, getColorFromRes(res, R.color.epg_time_slot_now_background_color));
		mEpgSelectedTextColor = decode(colorList, EPG_SELECTED_TEXT_COLOR_TAG, Color.BLACK, getColorFromRes(res, R.color.epg_selected_text_color));
		mEpgProgressBackground = decode(colorList, EPG_PROGRESS_BACKGROUND_TAG, Color.BLACK, getColorFromRes(res, R.color.epg_progress_background_color));
		mEpgProgressBar = decode(colorList, EPG_PROGRESS_BAR_TAG, Color.BLACK, getColorFromRes(res, R.color.epg_progress_bar_color));
		mBackground = decode(colorList, BACKGROUND_TAG, Color.BLACK, getColorFromRes(res, R.color.common_background));
		mEpgTextColor = decode(colorList, EPG_TEXT_COLOR_TAG, Color.BLACK, getColorFromRes(res, R.color.epg_text_color));
		mEpgSecondLineTextColor = decode(colorList, EPG_SECOND_LINE_TEXT_COLOR_TAG, Color.BLACK, getColorFromRes(res, R.color.epg_second_line_text_color));
		mEpgRunningScheduleTextColor = decode(colorList, EPG_RUNNING_TEXT_COLOR_TAG, Color.BLACK, getColorFromRes(res, R.color.epg_running_schedule_text_color));
		mEpgGridColor = decode(colorList, EPG_GRID_COLOR_TAG, Color.BLACK, getColorFromRes(res, R.color.epg_grid_color));
		mChannelSelectorColor = decode(colorList, CHANNEL_SELECTOR_COLOR_TAG, 0x80000000, getColorFromRes(res, R.color.epg_playing_channel_color));
		mTimelineColor = decode(colorList, TIMELINE_COLOR_TAG, Color.parseColor("#55000000"), getColorFromRes(res, R.color.epg_timeline_color));
		mTimelineMarkerColor = decode(colorList, TIMELINE_MARKER_COLOR_TAG, Color.parseColor("#55000000"), getColorFromRes(res, R.color.epg_timeline_marker_color));
		mUnplayableTextColor = decode(colorList, UNPLAYABLE_TEXT_COLOR_TAG, Color.BLACK, getColorFromRes(res, R.color.epg_unplayable_text_color));
		mTitleTextColor = decode(colorList, DEFAULT_PRIMARY_TEXT_COLOR_TAG, Color.BLACK, getColorFromRes(res, R.color.title_text_color));
		mRecordingsTitleTextColor = decode(colorList, RECORDINGS_TITLE_TEXT_COLOR_TAG, Color.BLACK, getColorFromRes(res, R.color.recordings_title_text_color));
		mContentTextColor = decode(colorList, DEFAULT_SECONDARY_TEXT_COLOR_TAG, Color.BLACK, getColorFromRes(res, R.color.content_text_color));
		mSelectedTabTextColor = decode(colorList, SELECTED_TAB_TEXT_COLOR_TAG, Color.BLACK, getColorFromRes(res, R.color.selected_tab_text_color));
		mNonSelectedTabTextColor = decode(colorList, NONSELECTED_TAB_TEXT_COLOR_TAG, Color.BLACK, getColorFromRes(res, R.color.not_selected_tab_text_color));
		mEpgChannelNumberBackground = decode(colorList, EPG_CHANNEL_NUMBER_DEFAULT_BACKGROUND_TAG, Color.BLACK, getColorFromRes(res, R.color.epg_channel_number_background_color));
		mFullscreenInfoBarTitleColor = decode(colorList, FULLSCREEN_INFOBAR_TITLE_COLOR_TAG, Color.BLACK, getColorFromRes(res, R.color.full_screen_info_bar_title_color));
		mEpgChannelBackgroundColor = decode(colorList, EPG_CHANNEL_BACKGROUND_COLOR, Color.BLACK, getColorFromRes(res, R.color.epg_channel_background_color));
	}

	/**
	 * A null list yields the resource default without reading any key.
	 */
	private int decode(JSONObject colorList, String key, int color, @ColorInt int defaultColor) {
		return colorList == null ? defaultColor : decode(colorList.optString(key, null), color, defaultColor);
	}

	/**
	 * Parses a color string and adds addColor with int wraparound; 9-character #AARRGGBB strings
	 * get no offset. Example: "#FF0000" parses to 0xFFFF0000, and adding Color.BLACK (0xFF000000)
	 * wraps to 0xFEFF0000. With 0x80000000 the same input gives 0x7FFF0000. An empty or null
	 * string returns the default.
	 */
	private static int decode(String color, int addColor, int defaultColor) {
		if (TextUtils.isEmpty(color)) {
			return defaultColor;
		}
		// Pure white in either the 6- or 8-digit form is replaced by #FEFEFE before parsing.
		if (color.equalsIgnoreCase("#FFFFFF")) {
			color = "#FEFEFE";
		} else if (color.equalsIgnoreCase("#FFFFFFFF")) {
			color = "#FFFEFEFE";
		}
		if (color.length() == 9) {
			addColor = Color.TRANSPARENT;
		}

		// Color.parseColor throws IllegalArgumentException on an unknown format; that is logged
		// and the default is returned.
		try {
			int parseColor = Color.parseColor(color);
			return parseColor + addColor;

		} catch (IllegalArgumentException e) {
			ItvLog.e(TAG, e.toString());
		}
		return defaultColor;
	}

	/**
	 * Loads the image named by key from folder, scaling it from its authored density to the
	 * screen. Falls back to defaultBitmap when the key is absent, the path leaves the folder, the
	 * file cannot be opened or decoding gives null.
	 */
	private Bitmap getBitmap(File folder, JSONObject branding, String key, int density, Bitmap defaultBitmap) {
		Bitmap bitmap = null;
		String picture = (branding != null) ? branding.optString(key, null) : null;
		if (picture != null) {
			File pictureFile = new File(folder, picture);
			// Resolves the name against the folder and rejects a name such as "../x" whose
			// canonical path lands outside it.
			if (!isInsideFolder(folder, pictureFile)) {
				ItvLog.w(TAG, key + " points outside the branding folder");
			} else {
				try (FileInputStream fis = new FileInputStream(pictureFile)) {
					BitmapFactory.Options o = null;
					// Scaling options are used only when the densities differ; e.g. a 240 dpi icon
					// on a 480 dpi screen is decoded at twice its size.
					if (density != mScreenDensity) {
						o = new BitmapFactory.Options();
						o.inDensity = density;
						o.inTargetDensity = mScreenDensity;
						o.inScaled = true;
					}
					// decodeStream returns null for data it cannot decode, which leads to the
					// fallback below.
					bitmap = BitmapFactory.decodeStream(fis, null, o);
					ItvLog.i(TAG, key + " icon found");
				} catch (IOException e) {
					ItvLog.w(TAG, e.toString());
				}
			}
		}

		return (bitmap != null) ? bitmap : defaultBitmap;
	}

	/**
	 * Compares canonical paths, which resolves ".." and symbolic links. The separator is appended
	 * so a folder "/a/brand" does not match a file under "/a/brandX". A null folder means the
	 * current directory, and an IOException counts as outside.
	 */
	private static boolean isInsideFolder(File folder, File file) {
		try {
			String base = (folder != null ? folder : new File("")).getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base += File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			ItvLog.w(TAG, e.toString());
			return false;
		}
	}

	/**
	 * The app label from the application info, used when the branding gives no title.
	 */
	private String getDefaultAppTitle() {
		final PackageManager pm = context.getPackageManager();
		ApplicationInfo ai = context.getApplicationInfo();
		return pm.getApplicationLabel(ai).toString();
	}

	public Bitmap getEpgFilterCutvIcon() {
		return mEpgFilterCutvIcon;
	}

	public Bitmap getEpgFilterHlsIcon() {
		return mEpgFilterHlsIcon;
	}

	public Bitmap getEpgFilterAllIcon() {
		return mEpgFilterAllIcon;
	}

	public Bitmap getEpgMarkerCutvIcon() {
		return mEpgMarkerCutvIcon;
	}

	public Bitmap getEpgMarkerNdvrIcon() {
		return mEpgMarkerNdvrIcon;
	}

	public String getTitle() {
		return mMainScreenTitle;
	}

	@ColorInt
	public int getEpgBackground() {
		return mEpgBackground;
	}

	@ColorInt
	public int getEpgSelectedBackground() {
		return mEpgSelectedBackground;
	}

	@ColorInt
	public int getEpgTimeSlotNowBackground() {
		return mEpgTimeSlotNowBackground;
	}

	@ColorInt
	public int getEpgSelectedTextColor() {
		return mEpgSelectedTextColor;
	}

	@ColorInt
	public int getEpgProgressBackground() {
		return mEpgProgressBackground;
	}

	@ColorInt
	public int getEpgProgressBar() {
		return mEpgProgressBar;
	}

	@ColorInt
	public int getBackground() {
		return mBackground;
	}

	@ColorInt
	public int getEpgTextColor() {
		return mEpgTextColor;
	}

	@ColorInt
	public int getEpgSecondLineTextColor() {
		return mEpgSecondLineTextColor;
	}

	@ColorInt
	public int getEpgRunningScheduleTextColor() {
		return mEpgRunningScheduleTextColor;
	}

	@ColorInt
	public int getEpgGridColor() {
		return mEpgGridColor;
	}

	@ColorInt
	public int getChannelSelectorColor() {
		return mChannelSelectorColor;
	}

	@ColorInt
	public int getTimelineColor() {
		return mTimelineColor;
	}

	@ColorInt
	public int getTimelineMarkerColor() {
		return mTimelineMarkerColor;
	}

	@ColorInt
	public int getUnplayableTextColor() {
		return mUnplayableTextColor;
	}

	@ColorInt
	public int getTitleTextColor() {
		return mTitleTextColor;
	}

	@ColorInt
	public int getRecordingsTitleTextColor() {
		return mRecordingsTitleTextColor;
	}

	@ColorInt
	public int getContentTextColor() {
		return mContentTextColor;
	}

	@ColorInt
	public int getSelectedTabTextColor() {
		return mSelectedTabTextColor;
	}

	@ColorInt
	public int getNonSelectedTabTextColor() {
		return mNonSelectedTabTextColor;
	}

	@ColorInt
	public int getEpgChannelNumberBackground() {
		return mEpgChannelNumberBackground;
	}

	@ColorInt
	public int getFullscreenInfoBarTitleColor() {
		return mFullscreenInfoBarTitleColor;
	}

	public int getmEpgChannelBackgroundColor() {
		return mEpgChannelBackgroundColor;
	}

	@Override
	public void cleanup() {

	}

	/**
	 * Deletes the direct entries of the folder and logs each delete that fails. listFiles returns
	 * null when the folder is missing or unreadable, and then nothing happens.
	 */
	private void clearBrandingData(File folder) {
		ItvLog.i(TAG, "Wiping branding files");
		File[] files = folder.listFiles();
		if (files != null) {
			for (File file : files) {
				/* Deleting all branding files */
				if (!file.delete()) {
					ItvLog.e(TAG, "Wiping branding files");
				}
			}
		}
	}

	/**
	 * Returns the title, the icons and the colors listed below to null or -1 (opaque white), which
	 * the getters return until branding is applied again.
	 */
	public void resetBranding() {
		ItvLog.w(TAG, "Resetting branding");
		mMainScreenTitle = null;
		mEpgFilterCutvIcon = null;
		mEpgFilterAllIcon = null;
		mEpgMarkerCutvIcon = null;
		mEpgMarkerNdvrIcon = null;
		mEpgBackground = -1;
		mEpgSelectedBackground = -1;
		mEpgProgressBackground = -1;
		mEpgProgressBar = -1;
		mBackground = -1;
		mEpgTextColor = -1;
		mEpgRunningScheduleTextColor = -1;
		mEpgGridColor = -1;
		mChannelSelectorColor = -1;
		mTimelineColor = -1;
		mTimelineMarkerColor = -1;
		mUnplayableTextColor = -1;
		mTitleTextColor = -1;
		mContentTextColor = -1;
		mSelectedTabTextColor = -1;
		mNonSelectedTabTextColor = -1;
		mEpgChannelBackgroundColor = -1;
	}
}
