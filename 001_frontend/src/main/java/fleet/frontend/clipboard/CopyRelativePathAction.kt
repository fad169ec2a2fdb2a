/*
 * Defines the copy-relative-path action: it requires the window manager and the context files,
 * allows the supervisor, and runs CopyRelativePathCallback with both.
 */
package fleet.frontend.clipboard

import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.allowSupervisor
import noria.model.CommonDataKeys
import noria.model.buildAction

internal val copyRelativePathAction = buildAction {
  val wm = required(CommonDataKeys.windowManagerActionDataKey)
  val files = required(FleetDataKeys.files)
  allowSupervisor()
  callback(CopyRelativePathCallback(files, wm))
}
