/*
 * Decides at presentation time what the breakpoint action does: when the lookup returns
 * breakpoints it toggles their enabled state, otherwise it targets the editor line, hiding itself
 * when the editor has no file address.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.exists
import fleet.common.debug.DebugBreakpointEntity
import fleet.common.document.EditorEntity
import fleet.common.document.documentFileEntity
import noria.model.LookupScope
import noria.model.PresenterScope
import noria.model.Requirement

internal class ToggleDebugBreakpointEnabledDynamic(
  val breakpointsRequirement: LookupScope.() -> List<DebugBreakpointEntity>,
  val editorEntity: Requirement<EditorEntity>,
  val lineNumberReq: Requirement<Int>,
) : (PresenterScope) -> Unit {
  override fun invoke(scope: PresenterScope) {
    with(scope) {
      val breakpointEntities = breakpointsRequirement(this)
      if (breakpointEntities.isNotEmpty()) {
        // Only breakpoints that still exist decide the direction: one disabled among three gives
        // "Enable Breakpoints", all enabled gives "Disable". The plural label and the callback
        // still use the full list.
        val destination = breakpointEntities.filter { it.exists() }
        // Enable when at least one existing breakpoint is disabled, otherwise disable
        val toEnable = destination.any { !it.debugBreakpoint.enabled }
        setName("${if (toEnable) "Enable" else "Disable"} ${if (breakpointEntities.size > 1) "Breakpoints" else "Breakpoint"}")
        callback(BreakpointToggleCallback(breakpointEntities, toEnable))
        return
      }

      val editor = getValue(editorEntity)
      val fileAddress = editor?.document?.documentFileEntity?.fileAddress
      // A null anywhere in the chain, including a missing editor, hides the action.
      if (fileAddress == null) {
        setHidden(true)
        return
      }

      callback(BreakpointLineCallback(editor, lineNumberReq))
    }
  }

}
