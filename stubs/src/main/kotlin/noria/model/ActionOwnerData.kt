// Stand-in for the host's action owner data: who owns the component an action was invoked from (for reports).
package noria.model

sealed interface ActionOwnerData {
  data class ActionOwnerName(val name: String, val allowedToReport: Boolean = false) : ActionOwnerData {
    fun isAllowedToReport(): Boolean = allowedToReport
  }

  data class ActionOwner(val owner: Any) : ActionOwnerData
}
