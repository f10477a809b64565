package ar.com.midarix.attv.android.myminerva.search

import android.widget.LinearLayout

/**
 * The order for a search opened from the recordings: the recordings come right after the
 * channels (layout2), ahead of VOD (layout3) and the TV schedule (layout4). The other holders
 * keep the positions of VODPriorityStripes.
 */
class RECPriorityStripes(
    private val layout1: LinearLayout,
    private val layout2: LinearLayout,
    private val layout3: LinearLayout,
    private val layout4: LinearLayout,
    private val layout5: LinearLayout,
    private val layout6: LinearLayout,
    private val layout7: LinearLayout,
    private val layout8: LinearLayout,
    private val layout9: LinearLayout,
    private val layout10: LinearLayout,
) : StripesHandler {

    override val holderChannel: LinearLayout
        get() = layout1

    override val holderRec: LinearLayout
        get() = layout2

    override val holderVOD: LinearLayout
        get() = layout3

    override val holderTVprograms: LinearLayout
        get() = layout4

    override val holderPrimeVideo: LinearLayout
        get() = layout5

    override val holderCNCHBOContent: LinearLayout
        get() = layout6

    override val holderCNCUniversalContent: LinearLayout
        get() = layout7

    override val holderCNCStartContent: LinearLayout
        get() = layout8

    override val holderCNCDisneyContent: LinearLayout
        get() = layout9

    override val holderCNCParamountContent: LinearLayout
        get() = layout10
}
