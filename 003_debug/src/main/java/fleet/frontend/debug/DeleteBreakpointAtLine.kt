package fleet.frontend.debug

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.common.debug.DebugBreakpointAnchorEntity
import fleet.common.debug.DebugBreakpointEntity
import fleet.common.document.EditorEntity
import fleet.common.document.line
import fleet.frontend.actions.PerformChangeScope
import fleet.frontend.editor.multiCaret
import fleet.kernel.shared
import noria.model.Requirement

/**
 * A callback removing existing breakpoints at the requested line, or at the line of the
 * primary caret in [EditorEntity] when no line is given. If no breakpoint exists there, nothing is done.
 */
internal class DeleteBreakpointAtLine(
  private val editor: EditorEntity,
  private val lineNumberReq: Requirement<Int?>
) : (PerformChangeScope) -> Unit {

  override fun invoke(scope: PerformChangeScope) {
    val document = editor.document
    // A null line means the primary caret's offset picks the line instead.
    val lineNumber = scope.getValue(lineNumberReq)
    // Both branches yield a breakpoint line offset, so the comparison below works on lines either
    // way.
    val offset =
      if (lineNumber != null)
        DebugBreakpointEntity.breakpointLineOffsetByLine(document, lineNumber)
      else
        DebugBreakpointEntity.breakpointLineOffsetByOffset(document, editor.multiCaret.primaryCaret.offset)

    // All anchors of this document are fetched, then kept only when on the target line; several
    // anchors there are all deleted.
    val existingBreakpoints = lookupImpl(DbContext.threadBound.impl, DebugBreakpointAnchorEntity::document, document,
                                         DebugBreakpointAnchorEntity::class)
      .filter {
        it.offsetAnchor.line == document.text.lines(true).offsetToLineNumber(offset)
      }
    // No shared change is scheduled when nothing matches.
    if (existingBreakpoints.isNotEmpty()) {
      val f = DeleteExistingBreakpoints(existingBreakpoints)
      scope.shared(f)
    }
  }

}
