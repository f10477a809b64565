package ar.com.valrorel.data.local

/** The type (its address or catalogue type) and category (channel or genre) of the video playing. */
class VideoTypeAndCategory {
    var videoType: String = ""
    var videoCategory: String = ""
}
