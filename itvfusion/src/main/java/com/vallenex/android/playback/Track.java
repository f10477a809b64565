package com.vallenex.android.playback;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.StringRes;

import java.util.Locale;

/**
 * This class represents a track. Holds all the track's properties like language code etc.
 */
public class Track implements Parcelable {

    /**
     * The language code for the track.
     */
    private final String langCode;

    /**
     * The full name of the track.
     */
    private final String fullTrackName;

    /**
     * The track's language.
     */
    private final String languageName;

    /**
     * The track's name in string resource format.
     */
    @StringRes
    private int nameResId;

    /**
     * The priority of the track.
     */
    private byte priority;

    /**
     * The track representation on the player side.
     * For Player specific subtitles and audios tracks.
     */
    private int arrIndex = -1;

    /**
     * Constructor for the Track class.
     *
     * @param fullTrackName The name of the track.
     * @param nameResId     The track's name in string resource format.
     * @param priority      The priority of the track.
     */
    public Track(String fullTrackName, @StringRes int nameResId, byte priority) {
        // Uses the track name as the language code too, so the name must start with "cc" or be a
        // code that Locale can display.
        this(fullTrackName, fullTrackName, nameResId, priority);
    }

    /**
     * Constructs a Track with the given elements.
     *
     * @param fullTrackName The name of the track.
     * @param langCode      The track's language.
     * @param nameResId     The track's string resource.
     * @param priority      Track's priority.
     */
    public Track(String fullTrackName, String langCode, @StringRes int nameResId, byte priority) {
        this.fullTrackName = fullTrackName;
        this.langCode = langCode;
        // langCode must not be null. Codes starting with "cc" are shown as they are. Any other
        // code gets its display name in the device's default locale.
        if (langCode.startsWith("cc")) {
            languageName = langCode;
        } else {
            Locale locale = new Locale(langCode);
            languageName = locale.getDisplayName();
        }
        this.nameResId = nameResId;
        this.priority = priority;
    }


    /**
     * Same as the other constructor but also contains the arrIndex property. This index is used by the player to refer to a specific audio or subtitle track.
     *
     * @param fullTrackName The name of the track.
     * @param langCode      The track's language.
     * @param nameResId     The track's string resource.
     * @param priority      Track's priority.
     * @param arrIndex      The index of the track on the player's side.
     */
    public Track(String fullTrackName, String langCode, @StringRes int nameResId, byte priority, int arrIndex) {
        this(fullTrackName, langCode, nameResId, priority);
        // The other constructors leave arrIndex at -1, which means there is no player-side index.
        this.arrIndex = arrIndex;
    }

    /**
     * Gets the language code of the track.
     *
     * @return A string, the language code of the track.
     */
    public String getLangCode() {
        return langCode;
    }

    public String getFullTrackName() {
        return fullTrackName;
    }


    /**
     * Gets the name of the track.
     *
     * @return The string resource id of the name of the track.
     */
    @StringRes
    public int getName() {
        return nameResId;
    }

    public void setName(@StringRes int nameResId) {
        this.nameResId = nameResId;
    }

    /**
     * Gets the priority of the track.
     *
     * @return The priority of the track.
     */
    public byte getPriority() {
        return priority;
    }

    /**
     * Sets the priority of the track.
     *
     * @param priority Byte representing the priority of the track.
     */
    public void setPriority(byte priority) {
        this.priority = priority;
    }

    /**
     * Checks if two tracks are the same.
     *
     * @param object The other object for comparing.
     * @return Boolean, true if they are, false otherwise.
     */
    @Override
    public boolean equals(Object object) {
        // Two tracks are equal when their language codes match, ignoring case. Name, resource id,
        // priority and arrIndex are not compared.
        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        Track track = (Track) object;
        //noinspection SimplifiableIfStatement
        if (!langCode.equalsIgnoreCase(track.getLangCode())) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Matches equals: built from the language code with case folded as equalsIgnoreCase does.
        int hash = 0;
        for (int i = 0; i < langCode.length(); i++) {
            hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(langCode.charAt(i)));
        }
        return hash;
    }

    /**
     * Gets the language of the track.
     *
     * @return The language of track.
     */
    public String getLanguageName() {
        return languageName;
    }

    /**
     * The index of the track on the player side.
     *
     * @return The arrIndex of the track represented on the player side.
     */
    public int getArrIndex() {
        return arrIndex;
    }

    /**
     * Interface method, describing the contents.
     *
     * @return An integer, representing a bitmask of the contents. 0 corresponds to default.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes this track to the Parcel.
     *
     * @param dest  The {@link android.os.Parcel} into which the data of this track will be written.
     * @param flags Method parameter, the flags that can be used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in Track(Parcel). Adding or reordering a field
        // in only one of them shifts every later value.
        dest.writeString(fullTrackName);
        dest.writeString(langCode);
        dest.writeInt(nameResId);
        dest.writeByte(priority);
        // languageName is parceled rather than recomputed, so the receiver keeps the name resolved
        // when the track was built.
        dest.writeString(languageName);
        dest.writeInt(arrIndex);
    }

    /**
     * Creator for this parcelable track.
     */
    public static final Parcelable.Creator<Track> CREATOR = new Parcelable.Creator<Track>() {

        /**
         * Create a new instance of the Parcelable class, instantiating it from the given Parcel whose data had previously been written by {@link Parcelable#writeToParcel(android.os.Parcel, int)}.
         * @param sourceParcel The parcel to read the data from.
         * @return A new Parcelable of this type.
         */
        @Override
        public Track createFromParcel(Parcel sourceParcel) {
            return new Track(sourceParcel);
        }

        /**
         * Create a new array of the Parcelable class.
         * @param size The size of the array.
         * @return An array of this Parcelable.
         */
        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    };

    /**
     * Sets this track relevant fields from the {@link Parcel}.
     *
     * @param sourceParcel The Parcel containing the data that this Parcelable class will read from.
     */
    private Track(Parcel sourceParcel) {
        // This bypasses the "cc"/Locale logic and restores each field exactly as writeToParcel
        // wrote it, in the same order.
        this.fullTrackName = sourceParcel.readString();
        this.langCode = sourceParcel.readString();
        this.nameResId = sourceParcel.readInt();
        this.priority = sourceParcel.readByte();
        this.languageName = sourceParcel.readString();
        this.arrIndex = sourceParcel.readInt();
    }
}
