/*
 * Names the categories of log sources; setUpLoggers in FactoryLogger takes one as its parameter.
 */
package ar.com.valrorel.core.logger.data

enum class Loggers {
    APPLICATION,
    FRONTEND,
    SERVICES,
    KMP,
    IDP,
    CDN;
}
