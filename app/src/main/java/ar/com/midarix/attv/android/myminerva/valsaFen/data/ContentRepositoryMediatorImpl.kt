package ar.com.midarix.attv.android.myminerva.valsaFen.data

import ar.com.midarix.attv.android.myminerva.repository.ContentRepository
import ar.com.midarix.attv.android.myminerva.repository.RecordingRepository

/** The player's content and recordings, as ContentRepositoryMediatorFactory makes it; nothing in the tree calls a member of it. */
class ContentRepositoryMediatorImpl(
    private val contentRepository: ContentRepository,
    private val recordingRepository: RecordingRepository
)
