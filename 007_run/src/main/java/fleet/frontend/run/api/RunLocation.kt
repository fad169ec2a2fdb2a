package fleet.frontend.run.api

import kotlinx.serialization.Serializable

/**
 * The private constructor means instances come from inside the class or from deserialization.
 */
@Serializable
public data class RunLocation private constructor(val runNodeId: RunNodeId) {
  /** The form the run view's callers build it in (the second argument is unused). */
  internal constructor(runNodeId: RunNodeId, @Suppress("UNUSED_PARAMETER") unused: Nothing?) : this(runNodeId)
}
