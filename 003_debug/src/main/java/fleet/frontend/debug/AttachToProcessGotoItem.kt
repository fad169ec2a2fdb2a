package fleet.frontend.debug

/**
 * The entries of the attach-to-process goto panel; debuggers contribute actions to it.
 */
sealed class AttachToProcessGotoItem {
  data class Action(val title: String, val action: noria.model.Action) : AttachToProcessGotoItem()
}
