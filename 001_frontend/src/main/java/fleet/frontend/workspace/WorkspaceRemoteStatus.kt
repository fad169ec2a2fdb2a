package fleet.frontend.workspace

import fleet.dock.connectors.SupervisedShipParams

/** Where a remote workspace runs: the supervisor that started it, the machine it is on, and its parameters. */
data class WorkspaceRemoteStatus(
  val supervisorShipName: String,
  val hostName: String?,
  val supervisedShipParams: SupervisedShipParams,
) {
  /** How menus name the place: the machine if known, else the supervisor. */
  fun displayName(): String = hostName ?: supervisorShipName
}
