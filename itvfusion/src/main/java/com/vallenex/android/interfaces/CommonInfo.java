package com.vallenex.android.interfaces;

import com.vallenex.android.constants.ExternalSourceType;
import com.vallenex.android.constants.ImageUsage;

/**
 * Any object of the content model. Basic information forwards to the unit from
 * setCommonInfo(); parental information to the unit of ParentalyRestricted.
 */
public interface CommonInfo extends CommonInfoUnit, ParentalyRestricted {

    CommonInfoUnit getCommonInfoUnit();

    void setCommonInfo(CommonInfoUnit commonInfo);

    /**
     * The image usage this object is shown with by default.
     */
    ImageUsage getDefaultImageUsage();

    ExternalSourceType getExternalSourceType();

    /**
     * Whether the object carries an image for the usage.
     */
    default boolean hasImage(ImageUsage usage) {
        return getImage(usage) != null;
    }

    /**
     * The object's image for the usage, null when it has none.
     */
    default com.vallenex.android.ItvCommonObject.Image getImage(ImageUsage usage) {
        return null;
    }

    /**
     * The server path of the object's thumbnail (older servers), null when none.
     */
    default String getThumbnail() {
        return null;
    }

    /**
     * The server path of the object's children list ("" when it has none).
     */
    default String getChildren() {
        return getCommonInfoUnit().getChildren();
    }

    /**
     * Whether this device can play the object (false for what is not playable).
     */
    default boolean isTechnicallyPlayable() {
        return false;
    }

    @Override
    default String getTitle() {
        return getCommonInfoUnit().getTitle();
    }

    @Override
    default String getDescription() {
        return getCommonInfoUnit().getDescription();
    }

    @Override
    default String getContentId() {
        return getCommonInfoUnit().getContentId();
    }

    @Override
    default String getUri() {
        return getCommonInfoUnit().getUri();
    }

    @Override
    default void setUri(String uri) {
        getCommonInfoUnit().setUri(uri);
    }
}
