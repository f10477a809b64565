package ar.com.midarix.attv.android.myminerva

/** Download quality, stored by constant name under downloadQuality ("low" when none). */
enum class Quality(val stringId: Int) {
    low(R.string.quality_low),
    medium(R.string.quality_medium),
    high(R.string.quality_high)
}
