/*
 * Builds a perform callback that starts a run. If the lookup yields a run config, that config is
 * run in context. Otherwise the callback runs at the captured target offset in the editor. Either
 * way the work happens in a saga tied to the plugin scope.
 */
package fleet.frontend.run.api

import andel.CapturedOffset
import fleet.common.document.EditorEntity
import fleet.common.run.api.RunConfigEntity
import fleet.common.run.api.RunNodeEntity
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import noria.model.LookupScope
import noria.model.PerformScope
import noria.model.Requirement

private class RunInContextCallback(private val getRunConfig: (LookupScope) -> Pair<RunConfigEntity?, RunNodeEntity?>,
                                   private val pluginScope: PluginScope,
                                   private val editorEntity: Requirement<EditorEntity>,
                                   private val debug: Boolean,
                                   private val targetOffset: Requirement<CapturedOffset>) : (PerformScope) -> Unit {
  override fun invoke(thisCallback: PerformScope) {
    // Only the run config half of the pair is used, and the run node is ignored here.
    val runConfigEntity = getRunConfig(thisCallback).first
    if (runConfigEntity != null) {
      saga(pluginScope, runConfigEntity) {
        runInContextRunConfig(runConfigEntity, debug)
      }
    } else {
      // If the editor requirement resolves to null, nothing is run.
      thisCallback.getValue(editorEntity)?.let { editorEntity ->
        // The target offset is read while the perform scope is live, before the saga runs.
        val offset = thisCallback.getValue(targetOffset)
        saga(pluginScope, editorEntity) {
          runAtCaret(editorEntity, offset, debug)
        }
      }
    }
  }
}
