package ar.com.midarix.attv.android.myminerva.useCase

/** What PacksSubscriptionUseCase posts: the results of each of its operations. */
interface PacksSubscriptionUseCaseResult
