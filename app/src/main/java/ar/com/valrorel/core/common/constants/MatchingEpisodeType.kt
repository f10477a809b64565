package ar.com.valrorel.core.common.constants

/**
 * Enum para identificar el tipo de episodio en el matching
 */
enum class MatchingEpisodeType {
    /**
     * Todos los episodios
     */
    ALL,
    
    /**
     * Solo episodios de estreno (First Run/Primera ejecución)
     */
    FIRST_RUN
}
