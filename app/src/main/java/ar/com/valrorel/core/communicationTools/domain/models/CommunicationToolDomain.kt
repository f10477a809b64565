package ar.com.valrorel.core.communicationTools.domain.models

/** A communication tool with its display rules and its pages. */
data class CommunicationToolDomain(
    override val id: String,
    val title: String,
    override val displayPages: List<String>,
    override val active: Boolean,
    override val days: DaysDomain,
    override val hours: HoursDomain,
    override val periods: List<PeriodDomain>,
    override val logicType: String,
    val data: List<CommunicationToolDataDomain>
) : SharedAttributesData
