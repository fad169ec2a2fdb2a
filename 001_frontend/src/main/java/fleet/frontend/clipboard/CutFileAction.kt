/*
 * Defines the cut action, bound to the common Cut shortcut, which requires the context files and
 * window manager and runs CutFileCallback with them.
 */
package fleet.frontend.clipboard

import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.allowSupervisor
import noria.model.CommonDataKeys
import noria.model.CommonTrigger
import noria.model.buildAction

internal val cutFileAction = buildAction {
  val files = required(FleetDataKeys.files)
  val wm = required(CommonDataKeys.windowManagerActionDataKey)
  shortcut(CommonTrigger.Cut)
  allowSupervisor()
  callback(CutFileCallback(files, wm))
}
