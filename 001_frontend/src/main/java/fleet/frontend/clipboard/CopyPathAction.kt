/*
 * Defines the copy-path action, which requires a window manager and the context files and passes
 * both requirements to CopyPathCallback.
 */
package fleet.frontend.clipboard

import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.allowSupervisor
import noria.model.CommonDataKeys
import noria.model.buildAction

internal val copyPathAction = buildAction {
  val wm = required(CommonDataKeys.windowManagerActionDataKey)
  val files = required(FleetDataKeys.files)
  allowSupervisor()
  callback(CopyPathCallback(files, wm))
}
