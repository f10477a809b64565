/*
 * Describes how one content stripe is drawn: its type, item shape, whether metadata, progress bar
 * and content titles show, plus wrap, auto-advance, rotation frequency and image tags. Static
 * helpers turn back-office setting strings into the bit-flag constants that the package-private
 * constructor takes. The instance getters compare the stored values, and getStripeMask and
 * getItemMask OR them into one int. Each constant is a different single bit, so any combination
 * stays distinct as a mask.
 */
package com.vallenex.android.backoffice.configurables;

import android.support.annotation.IntDef;

import com.vallenex.android.ItvSession;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collection;
import java.util.Set;

public class StripeStyle {

    /**
     * Each flag below has its own bit (1 up to 1 << 13), so taking one value from each group and
     * OR-ing them never collides: REGULAR (8), METADATA_VISIBLE_ALWAYS (64) and PROGRESS_BAR_SHOWN
     * (512) give 584.
     */
    public static final int HORIZONTAL = 1;
    public static final int VERTICAL = 1 << 1;
    static final int SQUARE = 1 << 2;
    public static final int REGULAR = 1 << 3;
    static final int HERO = 1 << 4;
    public static final int SUPERHERO = 1 << 5;

    public static final int METADATA_VISIBLE_ALWAYS = 1 << 6;
    public static final int METADATA_VISIBLE_ON_FOCUS = 1 << 7;
    public static final int METADATA_VISIBLE_NEVER = 1 << 8;

    public static final int PROGRESS_BAR_SHOWN = 1 << 9;
    public static final int PROGRESS_BAR_HIDDEN = 1 << 10;

    public static final int CONTENT_TITLE_VISIBLE_ALWAYS = 1 << 11;
    public static final int CONTENT_TITLE_VISIBLE_ON_FOCUS = 1 << 12;
    public static final int CONTENT_TITLE_VISIBLE_NEVER = 1 << 13;


    @Retention(RetentionPolicy.SOURCE)
    @IntDef({HORIZONTAL, VERTICAL})
    public @interface ItemStyle {
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({HERO, REGULAR, SUPERHERO})
    public @interface StripeType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({METADATA_VISIBLE_ALWAYS, METADATA_VISIBLE_NEVER, METADATA_VISIBLE_ON_FOCUS})
    @interface MetadataVisibility {
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({PROGRESS_BAR_HIDDEN, PROGRESS_BAR_SHOWN})
    public @interface ProgressBarVisibility {
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({CONTENT_TITLE_VISIBLE_ALWAYS, CONTENT_TITLE_VISIBLE_NEVER, CONTENT_TITLE_VISIBLE_ON_FOCUS})
    @interface ContentTitleVisibility {
    }

    /**
     * Setting strings shared by the parsers: "On" means always shown for content titles and the
     * progress bar, and "On Selected" means shown on focus for metadata and content titles.
     */
    private static final String ITEM_ON = "On";

    private static final String ITEM_ON_FOCUS = "On Selected";

    public final int stripeType;
    public final int itemStyle;

    public final int metadataVisibility;
    public final int progressBarVisibility;
    public final int contentTitleVisibility;

    public final boolean wrap;
    public final boolean autoAdvance;
    public final int rotationFrequency;

    public final Collection<String> imageTagsMandatory;
    public final Collection<String> imageTagsOptional;

    StripeStyle(@StripeType int stripeType, int metadataVisibility,
                int progressBarVisibility, @ItemStyle int itemStyle, int contentTitleVisibility,
                boolean wrap, boolean autoAdvance, int rotationFrequency,
                Set<String> imageTagsMandatory, Set<String> imageTagsOptional) {
        this.stripeType = stripeType;
        this.metadataVisibility = metadataVisibility;
        this.progressBarVisibility = progressBarVisibility;
        this.itemStyle = itemStyle;
        this.contentTitleVisibility = contentTitleVisibility;

        this.wrap = wrap;
        this.autoAdvance = autoAdvance;
        this.rotationFrequency = rotationFrequency;

        this.imageTagsMandatory = imageTagsMandatory;
        this.imageTagsOptional = imageTagsOptional;
    }

    public boolean isMetadataVisible() {
        return metadataVisibility == METADATA_VISIBLE_ALWAYS;
    }

    public boolean isMetadataVisibleOnFocus() {
        return metadataVisibility == METADATA_VISIBLE_ON_FOCUS;
    }

    public boolean isMetadataVisibleNever() {
        return metadataVisibility == METADATA_VISIBLE_NEVER;
    }

    public boolean isContentTitleVisible() {
        return contentTitleVisibility == CONTENT_TITLE_VISIBLE_ALWAYS;
    }

    public boolean isContentTitleVisibleOnFocus() {
        return contentTitleVisibility == CONTENT_TITLE_VISIBLE_ON_FOCUS;
    }

    public boolean isContentTitleVisibleNever() {
        return contentTitleVisibility == CONTENT_TITLE_VISIBLE_NEVER;
    }

    public boolean isHorizontal() {
        return itemStyle == HORIZONTAL;
    }

    public boolean isProgressBarVisible() {
        return progressBarVisibility == PROGRESS_BAR_SHOWN;
    }

    /**
     * Any shape other than "Landscape" or "Square", including "Potrait", falls to VERTICAL; a null
     * argument throws NullPointerException because a switch on a String dereferences it.
     */
    @ItemStyle
    static int getItemStyle(String itemShape) {
        int result;
        switch (itemShape) {
            case "Landscape":
                result = HORIZONTAL;
                break;
            case "Square":
                result = SQUARE;
                break;
            case "Potrait":
            default:
                result = VERTICAL;
                break;
        }
        return result;
    }

    /**
     * Only the exact string "On" shows the bar; null, empty or any other text hides it.
     */
    @ProgressBarVisibility
    static int getProgressBarVisibility(String toString) {
        return isOn(toString) ? PROGRESS_BAR_SHOWN : PROGRESS_BAR_HIDDEN;
    }

    /**
     * Metadata uses "All On" for always, whereas content titles use "On"; "On Selected" means on
     * focus, and every other value, null included, means never.
     */
    @MetadataVisibility
    static int getMetadataVisibility(String s) {
        if ("All On".equals(s)) {
            return METADATA_VISIBLE_ALWAYS;
        } else if (ITEM_ON_FOCUS.equals(s)) {
            return METADATA_VISIBLE_ON_FOCUS;
        } else {
            return METADATA_VISIBLE_NEVER;
        }
    }

    @ContentTitleVisibility
    static int getContentTitleVisibility(String s) {
        if (ITEM_ON.equals(s)) {
            return CONTENT_TITLE_VISIBLE_ALWAYS;
        } else if (ITEM_ON_FOCUS.equals(s)) {
            return CONTENT_TITLE_VISIBLE_ON_FOCUS;
        } else {
            return CONTENT_TITLE_VISIBLE_NEVER;
        }
    }

    /**
     * Matching is case-sensitive: "hero" and "superhero" map to their flags and anything else
     * becomes REGULAR; null throws NullPointerException as in getItemStyle.
     */
    @StripeType
    static int getStripeType(String type) {
        int result;
        switch (type) {
            case "hero":
                result = HERO;
                break;
            case "superhero":
                result = SUPERHERO;
                break;
            default:
                result = REGULAR;
                break;
        }
        return result;
    }

    public boolean isSuperhero() {
        return isSuperhero(stripeType);
    }

    /**
     * A superhero stripe is reduced to the bare SUPERHERO bit (32), dropping the metadata and
     * progress bits; other stripes combine type, metadata and progress, e.g. HERO 16 |
     * METADATA_VISIBLE_NEVER 256 | PROGRESS_BAR_HIDDEN 1024 = 1296.
     */
    public int getStripeMask() {
        if (isSuperhero())
            return SUPERHERO;
        return stripeType | metadataVisibility | progressBarVisibility;
    }

    /**
     * Adds the item shape on top, so a horizontal superhero item gives 32 | 1 = 33, and the 1296
     * example with VERTICAL gives 1298.
     */
    public int getItemMask() {
        return getStripeMask() | itemStyle;
    }

    static boolean isOn(String toString) {
        return ITEM_ON.equals(toString);
    }

    /**
     * Superhero and regular stripes are always supported; any other value, such as HERO, is
     * decided by the current session.
     */
    static boolean isStripeStyleSupported(@StripeType int stripeType) {
        if (isSuperhero(stripeType))
            return true;
        if ((stripeType & REGULAR) != 0)
            return true;
        // hero stripes depend on session support
        return ItvSession.getInstance().isHeroStripeSupported();
    }

    /**
     * Tests the bit rather than equality, so it also gives the right answer for a combined mask
     * that contains SUPERHERO.
     */
    public static boolean isSuperhero(@StripeType int stripeType) {
        return (stripeType & SUPERHERO) != 0;
    }

}
