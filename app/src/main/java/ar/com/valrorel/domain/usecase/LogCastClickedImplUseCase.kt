package ar.com.valrorel.domain.usecase

/** As LogCastClickedUseCaseFactory makes it; nothing in the tree calls a member of it. */
class LogCastClickedImplUseCase(private val googleAnalyticsMediator: GoogleAnalyticsMediator)
