package ar.com.midarix.attv.android.myminerva.models

// A 360-degree video, built from its stream address.
class Content360 private constructor(val url: String) {
    class Builder {
        private var url: String = ""

        fun url(url: String) = apply { this.url = url }
    }
}
