package ar.com.midarix.attv.android.myminerva.dip

import ar.com.midarix.attv.android.myminerva.models.ContentModel

/** Opens a content's detail (DIP) from a list that shows it. */
interface GoToDIPListener {
    fun goToDIP(content: ContentModel)
}
