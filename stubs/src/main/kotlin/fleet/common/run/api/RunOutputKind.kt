// Stand-in for the host's RunOutputKind: which terminal tool shows the output of a run.
package fleet.common.run.api

import kotlinx.serialization.Serializable

@Serializable
data class RunOutputKind(val id: String) {
  companion object {
    val default: RunOutputKind = RunOutputKind("default")
  }
}
