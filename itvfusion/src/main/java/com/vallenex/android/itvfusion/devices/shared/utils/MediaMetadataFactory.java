/*
 * Builds Cast MediaMetadata objects from content info objects and turns such metadata back into
 * display strings. from first chooses a media type and adds the URI and thumbnails, then enrich
 * adds titles, genre and dates through the overload that matches the info type. asTriple reads the
 * result back as title, subtitle and extra text, and asPair merges the last two into one subtitle
 * line. Release and broadcast dates are written under both the standard keys and private custom
 * keys. enrich uses the custom keys to detect metadata it has already filled, and the readers take
 * dates only from them.
 */
package com.vallenex.android.itvfusion.devices.shared.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;
import com.vallenex.android.ItvSession;
import com.vallenex.android.backoffice.ItvEdgeManager;
import com.vallenex.android.backoffice.vod.ItvVodAssetObject;
import com.vallenex.android.constants.ImageUsage;
import com.vallenex.android.constants.ItvObjectType;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.interfaces.Episodic;
import com.vallenex.android.interfaces.TvAsset;
import com.vallenex.android.interfaces.TvChannel;
import com.vallenex.android.interfaces.TvProgram;
import com.vallenex.android.interfaces.VideoDetails;
import com.vallenex.android.utils.DetailedInfoProvider;
import com.vallenex.android.utils.ItvLog;
import com.vallenex.android.utils.Triple;
import com.vallenex.android.utils.UIUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class MediaMetadataFactory
{
    /**
     * Custom keys
     */
    private static final String CUSTOM_KEY_GENRE = "custom_key_genre";
    /**
     * Hold copies of the genre and dates. The presence of any of these keys makes enrich skip the
     * metadata.
     */
    private static final String CUSTOM_KEY_BROADCAST_DATE = "custom_key_broadcast_date";
    private static final String CUSTOM_KEY_RELEASE_DATE = "custom_key_release_date";
    /**
     * Width and height for each thumbnail row, by index: row 0 is 252x252, row 1 is 1280x720 and
     * row 2 is 720x1280. Each Image constant has exactly three rows, so the indexes line up.
     */
    private static final int[][] RESOLUTIONS = {
            {252, 252},
            {1280, 720},
            {720, 1280},
    };

    /**
     * getYear and getDate both change this one shared instance while holding the class lock, and
     * return a copy of it.
     */
    private static final Calendar CALENDAR = GregorianCalendar.getInstance();

    /**
     * The media type is fixed by newMetadata before enrich runs, and both test the info in the
     * same order, so an episodic item becomes a TV show with episode fields.
     */
    public static MediaMetadata from(CommonInfo info) {
        return enrich(newMetadata(info), info);
    }

    /**
     * Returns empty strings rather than null, so callers can test isEmpty directly. For a generic
     * item, extra stays empty.
     */
    public static Triple<String, String, String> asTriple(Context context, MediaMetadata metadata) {
        @SuppressWarnings("PointlessBooleanExpression")
        int type = metadata.getMediaType();
        String title = "";
        String subtitle = "";
        String extra = "";

        String releaseYear = getReleaseYear(metadata);
        String broadcastDate = getBroadcastDate(metadata, context);

        switch (type) {
            case MediaMetadata.MEDIA_TYPE_GENERIC:
                title = metadata.getString(MediaMetadata.KEY_TITLE);
                subtitle = metadata.getString(MediaMetadata.KEY_SUBTITLE);
                break;
            case MediaMetadata.MEDIA_TYPE_MOVIE:
                title = metadata.getString(MediaMetadata.KEY_TITLE);
                subtitle = metadata.getString(MediaMetadata.KEY_SUBTITLE);
                extra = getReleaseYearBroadcastDate(releaseYear, broadcastDate);
                break;
            // Example: a show with series title "Show", a season/episode string S, episode title
            // "Pilot", release year 2015, broadcast date text D and genre "Drama" gives ("Show",
            // "S | Pilot", "2015 | D | Drama"). A missing part is dropped together with its
            // separator.
            case MediaMetadata.MEDIA_TYPE_TV_SHOW:
                StringBuilder stringBuilder;
                title = metadata.getString(MediaMetadata.KEY_SERIES_TITLE);
                String seasonEpisode = UIUtils.getSeasonEpisodeString(context,
                        metadata.getInt(MediaMetadata.KEY_SEASON_NUMBER),
                        metadata.getInt(MediaMetadata.KEY_EPISODE_NUMBER));

                String episodeTitle = metadata.getString(MediaMetadata.KEY_TITLE);
                stringBuilder = new StringBuilder();
                if (!TextUtils.isEmpty(seasonEpisode)) {
                    stringBuilder.append(seasonEpisode);
                }
                if (!TextUtils.isEmpty(episodeTitle)) {
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append(" | ");
                    }
                    stringBuilder.append(episodeTitle);
                }
                subtitle = stringBuilder.toString();

                String genre = metadata.getString(CUSTOM_KEY_GENRE);
                stringBuilder = new StringBuilder();
                stringBuilder.append(getReleaseYearBroadcastDate(releaseYear, broadcastDate));

                if (!TextUtils.isEmpty(genre)) {
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append(" | ");
                    }
                    stringBuilder.append(genre);
                }
                extra = stringBuilder.toString();

                break;
            default:
                break;
        }

        // getString returns null for an absent key; extra needs no such check because it is always
        // built with a StringBuilder or left as "".
        if (title == null) {
            title = "";
        }

        if (subtitle == null) {
            subtitle = "";
        }

        return Triple.of(title, subtitle, extra);
    }

    /**
     * Joins the triple's subtitle and extra with " | ". Movies put extra first and TV shows put
     * the subtitle first. For a movie built by from, the subtitle holds the genre, so year 2015
     * and genre "Drama" give "2015 | Drama". Unknown media types get an empty subtitle.
     */
    public static Pair<String, String> asPair(Context context, MediaMetadata metadata) {
        Triple<String, String, String> triple = asTriple(context, metadata);
        String subtitle = "";
        @SuppressWarnings("PointlessBooleanExpression")
        int type = metadata.getMediaType();

        switch (type) {
            case MediaMetadata.MEDIA_TYPE_GENERIC:
                subtitle = triple.second;
                break;
            case MediaMetadata.MEDIA_TYPE_MOVIE:
                StringBuilder stringBuilder = new StringBuilder();
                if (!triple.third.isEmpty()) {
                    stringBuilder.append(triple.third);
                    if (!triple.second.isEmpty()) {
                        stringBuilder.append(" | ");
                    }
                }
                if (!triple.second.isEmpty()) {
                    stringBuilder.append(triple.second);
                }
                subtitle = stringBuilder.toString();
                break;
            case MediaMetadata.MEDIA_TYPE_TV_SHOW:
                StringBuilder tvShowSubtitle = new StringBuilder();
                if (!triple.second.isEmpty()) {
                    tvShowSubtitle.append(triple.second);
                    if (!triple.third.isEmpty()) {
                        tvShowSubtitle.append(" | ");
                    }
                }
                if (!triple.third.isEmpty()) {
                    tvShowSubtitle.append(triple.third);
                }
                subtitle = tvShowSubtitle.toString();
                break;
            default:
                break;
        }

        return new Pair<>(triple.first, subtitle);
    }

    /**
     * Does nothing when any custom key is already present, so calling it twice does not overwrite
     * earlier values. Channels are tested first, then episodic items, then plain video details.
     * Info matching none of these gets no extra fields.
     */
    public static MediaMetadata enrich(MediaMetadata metadata, CommonInfo info) {
        if (!metadata.containsKey(MediaMetadataFactory.CUSTOM_KEY_GENRE)
                && !metadata.containsKey(MediaMetadataFactory.CUSTOM_KEY_BROADCAST_DATE)
                && !metadata.containsKey(CUSTOM_KEY_RELEASE_DATE)) {
            if (info instanceof TvChannel) {
                set(metadata, (TvChannel) info);
            } else if (MediaMetadataFactory.isEpisodic(info)) {
                set(metadata, (Episodic) info);
            } else if (info instanceof VideoDetails) {
                set(metadata, (VideoDetails) info);
            }
        }
        return metadata;
    }

    /**
     * An Episodic object counts only if it is a VOD asset with a series or a TvAsset whose
     * schedule type is a series. Any other Episodic returns false.
     */
    private static boolean isEpisodic(Object info) {
        if (info instanceof Episodic) {
            if (info instanceof ItvVodAssetObject) {
                return (((ItvVodAssetObject) info).getSeries() != null);
            }
            if (info instanceof TvAsset) {
                return ((TvAsset) info).getScheduleType().isSeries();
            }
        }
        return false;
    }

    /**
     * Episodic is tested before VideoDetails, so an item that is both becomes MEDIA_TYPE_TV_SHOW.
     */
    private static MediaMetadata newMetadata(CommonInfo info) {
        int type;
        if (isEpisodic(info)) {
            type = MediaMetadata.MEDIA_TYPE_TV_SHOW;
        } else if (info instanceof VideoDetails) {
            type = MediaMetadata.MEDIA_TYPE_MOVIE;
        } else {
            type = MediaMetadata.MEDIA_TYPE_GENERIC;
        }
        MediaMetadata metadata = new MediaMetadata(type);
        return set(metadata, info);
    }

    /**
     * Adds one image for each row returned by Image.imagesFor, in row order. With no edge manager
     * in the session, only the URI is stored.
     */
    private static MediaMetadata set(MediaMetadata metadata, CommonInfo info) {
        metadata.putString("uri", info.getUri());
        final ImageUsage[][] imageArray = MediaMetadataFactory.Image.imagesFor(info);

        if (imageArray != null) {
            for (int imgIdx = 0; imgIdx < imageArray.length; imgIdx++) {

                int width = RESOLUTIONS[imgIdx][0];
                int height = RESOLUTIONS[imgIdx][1];

                final ImageUsage[] imageUsages = imageArray[imgIdx];
                ImageUsage direct = null;
                // Takes the first usage in the row whose image exists and is direct. When none
                // qualifies, it falls back to the first usage in the row even if the image is
                // absent, so a thumbnail URL is still requested.
                for (ImageUsage usage : imageUsages) {
                    if (info.hasImage(usage) && info.getImage(usage).direct) {
                        direct = usage;
                        break;
                    }
                }
                final ImageUsage usage = direct != null ? direct : imageUsages[0];

                ItvSession itvSession = ItvSession.getInstance();
                final ItvEdgeManager edgeManager = itvSession.getEdgeManager();
                if (null != edgeManager) {
                    String url = edgeManager.getThumbnail(info, usage, width, height, 0, 0);
                    // A null thumbnail URL still produces an image entry with an empty URI, so the
                    // list keeps one entry per row.
                    if (null == url) {
                        url = "";
                    }

                    ItvLog.d("MediaMetadataFactory",url);

                    WebImage image = new WebImage(Uri.parse(url), width, height);
                    metadata.addImage(image);
                }
            }
        }
        return metadata;
    }

    private static MediaMetadata set(MediaMetadata metadata, TvChannel info) {
        metadata.putString(MediaMetadata.KEY_TITLE, info.getTitle());
        metadata.putString(MediaMetadata.KEY_SUBTITLE, info.getChannelNumber());
        return metadata;
    }

    /**
     * Writes season and episode numbers as ints. The series title comes from the VOD asset's
     * series when there is one, otherwise from the item's own title.
     */
    private static MediaMetadata set(MediaMetadata metadata, Episodic info) {
        metadata.putString(MediaMetadata.KEY_TITLE, info.getEpisodeTitle());

        metadata.putInt(MediaMetadata.KEY_SEASON_NUMBER, info.getSeasonNumber());
        metadata.putInt(MediaMetadata.KEY_EPISODE_NUMBER, info.getEpisodeNumber());

        final DetailedInfoProvider detailedInfoProvider = ItvSession.getInstance().getSessionData().getInfoProvider();

        // The genre is stored both as the subtitle and under the custom genre key. asTriple reads
        // only the custom key for a TV show.
        VideoDetails details = (VideoDetails) info;
        if (info instanceof ItvVodAssetObject) {
            metadata.putString(MediaMetadata.KEY_SERIES_TITLE, ((ItvVodAssetObject) info).getSeries().getTitle());
        } else {
            metadata.putString(MediaMetadata.KEY_SERIES_TITLE, details.getTitle());
        }

        final String genre = detailedInfoProvider.getGenre(details);
        metadata.putString(MediaMetadata.KEY_SUBTITLE, genre);
        metadata.putString(CUSTOM_KEY_GENRE, genre);

        // A year string that is not a number, such as "n/a", throws NumberFormatException, which
        // is swallowed so that only the release date is left out. "2015" becomes 30 July 2015
        // under both date keys.
        try {
            final String year;
            if (info instanceof ItvVodAssetObject) {
                year = ((ItvVodAssetObject) info).getSeries().getReleasedYear();
            } else {
                year = details.getYear();
            }
            if (!TextUtils.isEmpty(year)) {
                Calendar cal = getYear(Integer.valueOf(year));
                metadata.putDate(MediaMetadata.KEY_RELEASE_DATE, cal);
                metadata.putDate(CUSTOM_KEY_RELEASE_DATE, cal);
            }
        } catch (NumberFormatException e) {}

        // The broadcast date is the program's start time in epoch milliseconds.
        if (info instanceof TvProgram) {
            Calendar cal = getDate(((TvProgram) info).getStartDateTime());
            metadata.putDate(MediaMetadata.KEY_BROADCAST_DATE, cal);
            metadata.putDate(CUSTOM_KEY_BROADCAST_DATE, cal);
        }

        return metadata;
    }

    /**
     * Sets the same release and broadcast dates as the episodic overload. The title is the item's
     * own title and the subtitle is its genre, with no custom genre key.
     */
    private static MediaMetadata set(MediaMetadata metadata, VideoDetails info) {
        try {
            if (!TextUtils.isEmpty(info.getYear())) {
                Calendar cal = getYear(Integer.valueOf(info.getYear()));
                metadata.putDate(MediaMetadata.KEY_RELEASE_DATE, cal);
                metadata.putDate(CUSTOM_KEY_RELEASE_DATE, cal);
            }
        } catch (NumberFormatException e) {}

        if (info instanceof TvProgram) {
            Calendar cal = getDate(((TvProgram) info).getStartDateTime());
            metadata.putDate(MediaMetadata.KEY_BROADCAST_DATE, cal);
            metadata.putDate(CUSTOM_KEY_BROADCAST_DATE, cal);
        }

        final DetailedInfoProvider detailedInfoProvider = ItvSession.getInstance().getSessionData().getInfoProvider();
        metadata.putString(MediaMetadata.KEY_TITLE, info.getTitle());
        metadata.putString(MediaMetadata.KEY_SUBTITLE, detailedInfoProvider.getGenre(info));

        return metadata;
    }

    /**
     * Pins month and day to 30 July, so only the year is meant to be read back, as getReleaseYear
     * does.
     */
    private static synchronized Calendar getYear(int year) {
        CALENDAR.set(Calendar.YEAR, year);
        CALENDAR.set(Calendar.MONTH, Calendar.JULY);
        CALENDAR.set(Calendar.DATE, 30);
        return (Calendar) CALENDAR.clone();
    }

    private static synchronized Calendar getDate(long date) {
        CALENDAR.setTimeInMillis(date);
        return (Calendar) CALENDAR.clone();
    }

    /**
     * Returns "" when no custom release date is stored, so metadata from other sources yields no
     * year.
     */
    private static String getReleaseYear(MediaMetadata metadata) {
        String releaseYear = "";
        Calendar date = metadata.getDate(CUSTOM_KEY_RELEASE_DATE);
        if (date != null) {
            releaseYear = String.valueOf(date.get(Calendar.YEAR));
        }
        return releaseYear;
    }

    /**
     * Returns "" when there is no custom broadcast date or no session or session data. Otherwise
     * it formats the start time with the session's formatter, created from the application
     * context.
     */
    private static String getBroadcastDate(MediaMetadata metadata, Context context) {
        String broadcastDate = "";
        Calendar date = metadata.getDate(CUSTOM_KEY_BROADCAST_DATE);
        if (date != null
                && ItvSession.getInstance() != null
                && ItvSession.getInstance().getSessionData() != null) {
            ItvSession session = ItvSession.getInstance();
            broadcastDate = session.getSessionData()
                    .getInfoProvider()
                    .getNewFormatter(context.getApplicationContext())
                    .formatStartDateTime(date.getTimeInMillis());
        }
        return broadcastDate;
    }

    /**
     * Example: ("2015", "") gives "2015", ("", D) gives D and both give "2015 | D".
     */
    private static String getReleaseYearBroadcastDate(String releaseYear, String broadcastDate) {
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(releaseYear)) {
            stringBuilder.append(releaseYear);
        }
        if (!TextUtils.isEmpty(broadcastDate)) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(" | ");
            }
            stringBuilder.append(broadcastDate);
        }
        return stringBuilder.toString();
    }

    /**
     * Maps an object type to three rows of image usages in preference order, one row for each
     * entry of RESOLUTIONS.
     */
    enum Image {
        TV_CHANNEL(
                ItvObjectType.TV_CHANNEL,
                new ImageUsage[] { ImageUsage.CH_LOGO },
                new ImageUsage[] { ImageUsage.CH_LOGO },
                new ImageUsage[] { ImageUsage.CH_LOGO }
        ),
        DEFAULT(
                ItvObjectType.TV_SCHEDULE,
                new ImageUsage[] { ImageUsage.BROWSE,  ImageUsage.DETAILS, ImageUsage.S_DESC },
                new ImageUsage[] { ImageUsage.S_DESC, ImageUsage.DETAILS,  ImageUsage.BROWSE },
                new ImageUsage[] { ImageUsage.DETAILS, ImageUsage.BROWSE, ImageUsage.S_DESC }
        )
        ;

        private final ItvObjectType type;
        private final ImageUsage[][] usage;

        Image(ItvObjectType type, ImageUsage[]... usage)
        {
            this.type = type;
            this.usage = usage;
        }

        /**
         * Returns the usages of the first constant whose type equals the info type. A channel gets
         * the channel logo in all three sizes, and any unmatched type falls through to DEFAULT.
         */
        public static ImageUsage[][] imagesFor(CommonInfo info) {
            ItvObjectType type = info.getType();
            for (Image image : Image.values()) {
                if (image.type == type) {
                    return image.usage;
                }
            }
            return DEFAULT.usage;
        }
    }
}
