package fleet.frontend.survey

import kotlinx.serialization.Serializable

/** The stored survey schedule: the earliest time (epoch millis) of the next showing. */
@Serializable
data class SurveyScheduled(val timestamp: Long)
