package ar.com.midarix.attv.android.myminerva

/** Told how a recording's deletion (ApiRunner.deleteSingleRec) went: success or failure, then finished. */
interface OnRecordDeleteListener {
    fun onSuccess()
    fun onFailure()
    fun onFinished()
}
