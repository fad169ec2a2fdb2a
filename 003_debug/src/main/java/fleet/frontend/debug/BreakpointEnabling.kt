package fleet.frontend.debug

import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookup
import fleet.common.debug.DebugBreakpointAnchorEntity
import fleet.common.debug.DebugBreakpointEntity
import fleet.common.document.EditorEntity
import fleet.common.document.getLine
import fleet.frontend.editor.multiCaret
import fleet.kernel.change
import fleet.kernel.shared
import kotlinx.coroutines.launch
import noria.model.ActionBuilder
import noria.model.LastAppearedDataKey
import noria.model.LookupScope
import noria.model.PerformScope
import noria.model.Requirement

/** The breakpoints a view of breakpoints puts into the focus data: the ones selected in it. */
internal val SelectedBreakpointsDataKey: LastAppearedDataKey<List<DebugBreakpointEntity>> =
  LastAppearedDataKey("fleet.frontend.debug/selected-breakpoints")

/** The breakpoints of the action's context (those selected in a view of breakpoints); none without one. */
internal fun ActionBuilder.breakpointsRequirement(): LookupScope.() -> List<DebugBreakpointEntity> {
  val selected = optional(SelectedBreakpointsDataKey)
  return { getValue(selected) ?: emptyList() }
}

/** Enables ([toEnable]) or disables the given breakpoints, those that still exist. */
internal class BreakpointToggleCallback(
  private val breakpointEntities: List<DebugBreakpointEntity>,
  private val toEnable: Boolean,
) : (PerformScope) -> Unit {
  override fun invoke(scope: PerformScope) {
    scope.coroutineScope.launch {
      change {
        shared {
          breakpointEntities.filter { it.exists() }.forEach { it.setEnabled(toEnable) }
        }
      }
    }
  }
}

/**
 * Enables the breakpoints on the editor's line (the line given in the context, else the primary
 * caret's) when one of them is disabled, else disables them all.
 */
internal class BreakpointLineCallback(
  private val editor: EditorEntity,
  private val lineNumberReq: Requirement<Int>,
) : (PerformScope) -> Unit {
  override fun invoke(scope: PerformScope) {
    scope.coroutineScope.launch {
      val document = editor.document
      val lineNumber = scope.getValue(lineNumberReq)
      val offset =
        if (lineNumber != null) DebugBreakpointEntity.breakpointLineOffsetByLine(document, lineNumber)
        else DebugBreakpointEntity.breakpointLineOffsetByOffset(document, editor.multiCaret.primaryCaret.offset)
      val line = document.text.lines(true).offsetToLineNumber(offset)
      val breakpoints = lookup(DebugBreakpointAnchorEntity::document, document)
        .filter { it.offsetAnchor.getLine() == line }
        .map { it.debugBreakpointEntity }
      if (breakpoints.isEmpty()) return@launch
      val toEnable = breakpoints.any { !it.debugBreakpoint.enabled }
      change {
        shared {
          breakpoints.filter { it.exists() }.forEach { it.setEnabled(toEnable) }
        }
      }
    }
  }
}
