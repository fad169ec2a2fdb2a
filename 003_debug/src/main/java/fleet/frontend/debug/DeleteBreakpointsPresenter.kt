/*
 * Configures the remove-breakpoint intent. When the breakpoint lookup yields entries, the intent
 * removes exactly those through DeleteBreakpointsCallback. Otherwise it falls back to
 * DeleteBreakpointAtLine, which targets the requested line or the primary caret's line in the
 * current editor.
 */
package fleet.frontend.debug

import fleet.common.debug.DebugBreakpointEntity
import fleet.common.document.EditorEntity
import fleet.common.document.documentFileEntity
import fleet.frontend.actions.IntentPresenterScope
import fleet.kernel.plugins.PluginScope
import noria.model.LookupScope
import noria.model.Requirement

internal class DeleteBreakpointsPresenter(
  private val breakpointsRequirement: (LookupScope) -> List<DebugBreakpointEntity>,
  private val pluginScope: PluginScope,
  private val editorEntity: Requirement<EditorEntity?>,
  private val lineNumberReq: Requirement<Int?>,
) : (IntentPresenterScope) -> Unit {

  override fun invoke(scope: IntentPresenterScope) {

    val breakpointEntities = breakpointsRequirement(scope)

    if (breakpointEntities.isNotEmpty()) {
      // The plural name is set only for two or more breakpoints; a single one keeps the existing
      // name.
      if (breakpointEntities.size > 1) {
        scope.setName("Remove Breakpoints")
      }
      scope.intentCallback(pluginScope, DeleteBreakpointsCallback(breakpointEntities))
    } else {
      val editor = scope.getValue(editorEntity)
      val fileAddress = editor?.document?.documentFileEntity?.fileAddress
      // hidden when there is no editor backed by a file
      if (editor == null || fileAddress == null) {
        scope.setHidden(true)
      } else {
        // Offered even when no breakpoint sits on that line, since DeleteBreakpointAtLine then
        // does nothing.
        scope.intentCallback(pluginScope, DeleteBreakpointAtLine(editor, lineNumberReq))
      }
    }
  }

}
