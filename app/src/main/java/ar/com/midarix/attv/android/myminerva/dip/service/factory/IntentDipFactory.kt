/*
 * Maps a dip type string to an IntentDipDetail implementation, with a new IntentDipImpl for each
 * call and BasicDetail for unrecognised types.
 */
package ar.com.midarix.attv.android.myminerva.dip.service.factory

class IntentDipFactory {
    fun getIntentDip(dipType: String): IntentDipDetail = when(dipType){
        "season" -> IntentDipImpl().SeriesTvSchedule()
        "vod_series" -> IntentDipImpl().SeriesDetail()
        "movie" -> IntentDipImpl().MovieTvSchedule()
        else -> IntentDipImpl().BasicDetail()
    }
}
