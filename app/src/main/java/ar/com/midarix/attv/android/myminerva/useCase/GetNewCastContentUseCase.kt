package ar.com.midarix.attv.android.myminerva.useCase

/** The content for a new cast session, as GetNewCastContentUseCaseFactory makes it; nothing in the tree calls a member of it. */
class GetNewCastContentUseCase
