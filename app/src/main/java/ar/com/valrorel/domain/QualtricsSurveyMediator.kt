/*
 * Contract for reading a survey as a pair of strings and sending one back.
 */
package ar.com.valrorel.domain

interface QualtricsSurveyMediator {
    fun getSurvey(): Pair<String, String>
    fun sendSurvey(survey: Pair<String, String>)
}
