package ar.com.midarix.attv.android.myminerva.adapters

import ar.com.midarix.attv.android.myminerva.models.ContentModel

/** The image of this list for the first of [usages] that it has; else the first image. */
fun List<ContentModel.Image>.getBestImage(usages: Array<String>): BestImage = getBestImage(this, usages)
