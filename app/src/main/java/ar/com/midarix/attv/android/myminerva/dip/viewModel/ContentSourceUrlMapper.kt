/*
 * Extracts a content source's content URL unchanged, used as a mapping function.
 */
package ar.com.midarix.attv.android.myminerva.dip.viewModel

import ar.com.valrorel.prm.domain.entity.ContentSource

internal object ContentSourceUrlMapper : (ContentSource) -> String {
    override fun invoke(cs: ContentSource): String = cs.contentUrl
}
