/*
 * Wraps a run configuration entity in a gutter menu action.
 */
package fleet.frontend.run.api.view

import fleet.common.run.api.RunConfigEntity

internal object RunConfigToAction : (RunConfigEntity) -> RunGutterElement.Action {
  override fun invoke(runConfig: RunConfigEntity) = RunGutterElement.Action(runConfig)
}
