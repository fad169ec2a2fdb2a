/*
 * Logs the window-opened run-config event and ignores the action context.
 */
package fleet.frontend.run.impl

import fleet.common.log
import noria.model.ActionContext

object WindowOpenedLogger : (ActionContext) -> Unit {
  override fun invoke(context: ActionContext) {
    log(RunConfigReports.windowOpenedEvent)
  }
}
