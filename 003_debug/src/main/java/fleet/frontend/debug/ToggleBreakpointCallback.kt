/*
 * Runs as an editor action, launching its work in the perform scope's coroutine scope. It finds
 * the breakpoint anchor entities already stored for the document on the target line. All database
 * writes, whether deletes or creates, happen inside change { shared { } } blocks.
 */
package fleet.frontend.debug

import andel.operation.Sticky
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.common.debug.DebugBreakpointAnchorEntity
import fleet.common.debug.DebugBreakpointEntity
import fleet.common.document.DocumentRetainer
import fleet.common.document.EditorEntity
import fleet.common.document.createSharedAnchor
import fleet.common.document.getDocumentFileEntity
import fleet.common.document.getLine
import fleet.frontend.editor.multiCaret
import fleet.kernel.change
import fleet.kernel.shared
import kotlinx.coroutines.launch
import noria.model.PerformScope
import noria.model.Requirement

// Removes the breakpoints on the target line, or adds a new line breakpoint there if none exist
internal class ToggleBreakpointCallback(private val editor: EditorEntity, private val lineNumberReq: Requirement<Int?>) : (PerformScope) -> Unit {
  override fun invoke(s: PerformScope) {
    s.coroutineScope.launch {
      val document = editor.document
      val lineNumber = s.getValue(lineNumberReq)
      // Without an explicit line, the line under the primary caret is used
      val myOffsetOrAnchor = if(lineNumber != null) {
        DebugBreakpointEntity.breakpointLineOffsetByLine(document, lineNumber)
      } else {
        DebugBreakpointEntity.breakpointLineOffsetByOffset(document, editor.multiCaret.primaryCaret.offset)
      }

      // Every anchor of this document is read from the thread-bound database and kept only when
      // its anchor line equals the line holding the resolved offset. The document's lines are
      // recomputed for each anchor.
      val alreadyExistingBreakpoints = lookupImpl(
        DbContext.threadBound.impl,
        DebugBreakpointAnchorEntity::document,
        document,
        DebugBreakpointAnchorEntity::class
      ).filter { anchor ->
        anchor.offsetAnchor.getLine() == document.text.lines(true).offsetToLineNumber(myOffsetOrAnchor)
      }
      // After deleting, the coroutine returns, so one toggle never both removes and adds.
      if (alreadyExistingBreakpoints.isNotEmpty()) {
        change {
          shared {
            alreadyExistingBreakpoints.forEach { alreadyExistingBreakpoint ->
              alreadyExistingBreakpoint.delete()
            }
          }
        }
        return@launch
      }

      // A document with no file entity gets no breakpoint, and nothing is reported.
      val address = document.getDocumentFileEntity()?.fileAddress ?: return@launch
      change {
        shared {
          val sharedOffset = createSharedAnchor(document, myOffsetOrAnchor, Sticky.LEFT)
          val debugBreakpoint = DebugBreakpointEntity(
            requireNotNull(createDebugLineBreakpoint(sharedOffset)),
            address
          )
          // The entity id is built from the shared anchor's uid, so each shared anchor maps to one
          // anchor entity. Its offsetAnchor is what the lookup above compares by line.
          new_(sharedOffset.uid + "debugBreakpointAnchor", DebugBreakpointAnchorEntity::class) {
            this.document = document
            this.documentRetainer = DocumentRetainer(document)
            this.debugBreakpointEntity = debugBreakpoint
            this.offsetAnchor = sharedOffset
          }
        }
      }

    }
  }
}
