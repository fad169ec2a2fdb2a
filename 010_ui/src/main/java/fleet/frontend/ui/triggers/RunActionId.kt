/*
 * Gives run-configuration and test-run commands their ActionIds; Stop here has its own string,
 * apart from the debugger's Stop.
 */
package fleet.frontend.ui.triggers

import noria.model.ActionId

enum class RunActionId(idString: String) {
  DeleteConfiguration("run/delete-configuration"),
  CopyConfiguration("run/copy-configuration"),
  RunInContext("run/run-in-context"),
  RunCurrentFile("run/run-current-file"),
  Rerun("run/rerun"),
  RerunFailedTests("run/rerun-failed-tests"),
  ShowComparisonFailure("run/show-comparison-failure"),
  Stop("run/stop");

  val id: ActionId = ActionId(idString)
}
