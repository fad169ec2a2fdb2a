package fleet.frontend.ui.help

import noria.model.ActionId

/** The log actions of the Help menu's diagnostic tools. */
enum class LogsActionId(idString: String) {
  CollectLogs("logs/collect"),
  ConfigureLogging("logs/configure"),
  ConfigureFsdLogging("logs/configure-fsd");

  val id: ActionId = ActionId(idString)
}
