/*
 * Names two playback events, play and stop, as enum constants.
 */
package ar.com.midarix.attv.android.myminerva.repository.imple

enum class PRMEvent{
    PLAY,
    STOP,
}
