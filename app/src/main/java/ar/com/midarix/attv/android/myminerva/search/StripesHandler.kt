/*
 * Maps each SearchContentType to the LinearLayout that holds its stripe of results. Implementers
 * only supply the ten holders, and getHolderBy selects one with an exhaustive when. A new enum
 * constant therefore will not compile until it has both a branch here and a holder.
 */
package ar.com.midarix.attv.android.myminerva.search

import android.widget.LinearLayout

interface StripesHandler {
  val holderChannel:LinearLayout

  val holderTVprograms: LinearLayout

  val holderVOD: LinearLayout

  val holderRec: LinearLayout

  val holderPrimeVideo: LinearLayout

  val holderCNCHBOContent: LinearLayout

  val holderCNCUniversalContent: LinearLayout

  val holderCNCStartContent: LinearLayout

  val holderCNCDisneyContent: LinearLayout

  val holderCNCParamountContent: LinearLayout

  /**
   * For example, VOD returns holderVOD, which is layout3 in TVSchedulePriorityStripes and layout2
   * in VODPriorityStripes.
   */
  fun getHolderBy(type: SearchContentType): LinearLayout{
    return when (type) {
      SearchContentType.CHANNELS -> holderChannel
      SearchContentType.TV_SCHEDULE -> holderTVprograms
      SearchContentType.VOD -> holderVOD
      SearchContentType.REC -> holderRec
      SearchContentType.PRIME_VIDEO -> holderPrimeVideo
      SearchContentType.CNC_HBO -> holderCNCHBOContent
      SearchContentType.CNC_UNIVERSAL -> holderCNCUniversalContent
      SearchContentType.CNC_START -> holderCNCStartContent
      SearchContentType.CNC_DISNEY -> holderCNCDisneyContent
      SearchContentType.CNC_PARAMOUNT -> holderCNCParamountContent
    } }

}
