package ar.com.midarix.attv.android.myminerva.useCase

/** What the pack purchase flows post: the packages on sale and the premium pack offer. */
interface PacksPurchaseUseCaseResult
