/*
 * Picks one of two image-URL builders by SDK platform. On M10 it builds from the content's image
 * list, legacy URL, canvas tags and size. On any other platform it builds an M11 path from content
 * id, orientation, tags, sizes and whether the device has a phone screen.
 */
package ar.com.valrorel.core.content.domain.useCases

import ar.com.valrorel.core.common.domain.ICommonDataRepository
import ar.com.valrorel.core.content.DefaultImageSizes
import ar.com.valrorel.core.content.ImageSizes
import ar.com.valrorel.core.content.buildM11ImagePath
import ar.com.valrorel.core.content.data.ImgSize
import ar.com.valrorel.core.content.data.buildImgUrl
import ar.com.valrorel.core.content.data.remote.mappers.isPhoneScreen
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import ar.com.valrorel.core.sdk.data.models.SDKPlatform
import ar.com.valrorel.core.sdk.domain.useCases.GetSDKPlatformUseCase

class GetImageUrlUseCase (
    private val getSDKPlatformUseCase: GetSDKPlatformUseCase,
    private val commonData: ICommonDataRepository
) {
    /**
     * Images, urlLegacy, usageTagsM10 and imageSizesM10 are read only on the M10 branch.
     * ContentId, orientation, mTags, oTags and imageSizesM11 are read only on the other branch.
     */
    operator fun invoke(
        images: List<ContentModelLegacy.Image>,
        contentId: String,
        orientation:String = "Portrait",
        mTags: List<String>? = null,
        oTags: List<String>? = null,
        imageSizesM11: ImageSizes? = DefaultImageSizes(),
        imageSizesM10: ImgSize = ImgSize.Large,
        usageTagsM10: List<String> = emptyList(),
        urlLegacy: String = ""
    ): String {
        val sdkPlatform = getSDKPlatformUseCase()
        return if (sdkPlatform == SDKPlatform.M10) {
            buildImgUrl(
                images = images,
                urlLegacy = urlLegacy,
                canvasSizeTags = usageTagsM10,
                imgSize = imageSizesM10
            )
        } else {
            // A null M11 path becomes an empty string through orEmpty, so the result is never
            // null.
            buildM11ImagePath(
                contentId = contentId,
                orientation = orientation,
                isPhoneScreen = commonData.sdkDevice.isPhoneScreen(),
                mTags = mTags,
                oTags = oTags,
                imageSizes = imageSizesM11,
            ).orEmpty()
        }
    }
}
