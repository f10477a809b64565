/*
 * Assigns ten caller-supplied containers to content types in constructor order. Channels take the
 * first layout, the TV schedule the second and VOD the third, followed by recordings, Prime Video
 * and the five CNC types. Each getter returns its constructor layout directly, so the caller's
 * argument order alone decides which container receives which results.
 */
package ar.com.midarix.attv.android.myminerva.search

import android.widget.LinearLayout

class TVSchedulePriorityStripes (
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

    /**
     * Although holderVOD is declared first, it maps to layout3; the layout index sets its slot,
     * not the order of declaration.
     */
    override val holderVOD: LinearLayout
        get() = layout3

    override val holderChannel: LinearLayout
        get() = layout1

    override val holderTVprograms: LinearLayout
        get() = layout2

    override val holderRec: LinearLayout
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
