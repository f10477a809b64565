package ar.com.valrorel.core.pages.data.exceptions

/** The stripe's "show all" leads to something this build doesn't implement. */
class ShowAllNotImplemented : Exception()
