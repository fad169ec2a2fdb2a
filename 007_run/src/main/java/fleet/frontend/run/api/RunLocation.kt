package fleet.frontend.run.api

import kotlinx.serialization.Serializable

/**
 * The private constructor means instances come from inside the class or from deserialization.
 */
@Serializable
public data class RunLocation private constructor(val runNodeId: RunNodeId)
