/*
 * Defines an editor action that opens or focuses a breakpoint settings panel under a line that
 * already has a breakpoint. The action is hidden unless the editor's document is backed by a file.
 * When invoked, it resolves the target line from the gutter line number or the primary caret, and
 * finds the document's breakpoint anchors on that line. For each anchor it either focuses the
 * settings interline already attached to it, or creates a new one. A new interline holds an editor
 * over a fresh, writable shared document whose code profile is tied to the file's location.
 */
package fleet.frontend.debug

import andel.AnchorStorage
import andel.editor.CaretPosition
import andel.editor.EditorFocusPlace
import andel.lines.Interline
import andel.lines.LineBasedHeight
import andel.operation.Sticky
import andel.text.Text
import com.jetbrains.rhizomedb.lookup
import com.jetbrains.rhizomedb.lookupOne
import fleet.api.workspace.DocumentLocation
import fleet.common.debug.DebugBreakpointAnchorEntity
import fleet.common.debug.DebugBreakpointEntity
import fleet.common.document.DocumentCodeProfileEntity
import fleet.common.document.DocumentEntity
import fleet.common.document.createEmptyEditLog
import fleet.common.document.documentFileEntity
import fleet.common.document.line
import fleet.common.document.location
import fleet.frontend.actions.DebugDataKeys
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.editor.allInterlines
import fleet.frontend.editor.createEditor
import fleet.frontend.editor.layout
import fleet.frontend.editor.multiCaret
import fleet.frontend.editor.components.newEditorInterline
import fleet.frontend.lang.asExpressionCodeFragment
import fleet.kernel.change
import fleet.kernel.shared
import kotlinx.coroutines.launch
import noria.model.buildAction

val openDebugBreakpointSettingsAction = buildAction {
  val editorEntityR = optional(FleetDataKeys.editorEntity)
  val lineNumberR = optional(DebugDataKeys.lineNumber)
  dynamic {
    val editorEntity = getValue(editorEntityR)
    val fileAddress = editorEntity?.document?.documentFileEntity?.fileAddress
    if (fileAddress == null) {
      // Documents without a file address (for example, ones not backed by a file) get no menu
      // entry at all, rather than a disabled one.
      setHidden(true)
    }
    else {
      callback {
        coroutineScope.launch {
          val doc = editorEntity.document
          // A line number supplied by the context, such as a gutter click, takes priority;
          // otherwise the line is derived from the primary caret's offset.
          val lineNumber = getValue(lineNumberR)
          val offset =
            if (lineNumber != null)
              DebugBreakpointEntity.breakpointLineOffsetByLine(doc, lineNumber)
            else
              DebugBreakpointEntity.breakpointLineOffsetByOffset(doc, editorEntity.multiCaret.primaryCaret.offset)
          // breakpoint anchors of this document that sit on the target line
          val existing = lookup(DebugBreakpointAnchorEntity::document, doc).filter {
            // Anchors are matched by line, not by exact offset, so any breakpoint anchored
            // anywhere on the target line qualifies.
            it.offsetAnchor.line == doc.text.lines(true).offsetToLineNumber(offset)
          }
          // If the line has no breakpoint anchor, the callback does nothing; this action never
          // creates a breakpoint.
          if (existing.isNotEmpty()) {
            existing.forEach { breakpointAnchorEntity ->
              change {
                // At most one settings interline is looked up per anchor, which keeps repeated
                // invocations from stacking duplicate panels.
                val existingEntity = lookupOne(BreakpointSettingsInterlineEntity::breakpointAnchorEntity, breakpointAnchorEntity)
                if (existingEntity != null) {
                  // settings are already open: move the focus into them
                  val itrv = editorEntity.allInterlines.findById(existingEntity.interlineId)
                  // If the interline id is no longer present in the editor's interlines, focus is
                  // left unchanged.
                  if (itrv != null)
                    editorEntity.layout?.editorFocusPlace = EditorFocusPlace.Interline(itrv.data)
                }
                else {
                  val document = editorEntity.document
                  val location = document.location
                  // Without a document location there is no file to build the expression context
                  // from, so no panel is created.
                  if (location != null) {
                    val fileLocation = DocumentLocation(location.fileAddress, true).asExpressionCodeFragment()
                    // The prompt document is created in the shared scope and gets a code profile
                    // carrying the file location, so its text is treated as an expression fragment
                    // in that file's context.
                    val sharedX = shared {
                      val clone = new(DocumentEntity) {
                        it[DocumentEntity.textAttr] = Text.makeText("")
                        it[DocumentEntity.writableAttr] = true
                        it[DocumentEntity.editLogAttr] = createEmptyEditLog()
                        it[DocumentEntity.sharedAnchorStorageAttr] = AnchorStorage.empty()
                      }
                      new(DocumentCodeProfileEntity) {
                        it[DocumentCodeProfileEntity.documentAttr] = clone
                        it[DocumentCodeProfileEntity.locationAttr] = fileLocation
                      }
                      clone
                    }

                    // The prompt editor's single caret is placed at the end of the new document's
                    // text.
                    val breakpointSettingsEditor = createEditor(sharedX, listOf(CaretPosition(sharedX.text.charsCount())))
                    // The interline is anchored at the breakpoint line offset, bound below that
                    // line, and given a line-based height of 200.
                    newEditorInterline(BreakpointSettingsInterlineEntity::class,
                                       editorEntity,
                                       offset,
                                       Sticky.LEFT,
                                       true,
                                       Interline.Binding.BelowLine,
                                       true,
                                       false,
                                       LineBasedHeight(200L),
                                       true,
                                       init = { interline ->
                                         interline.breakpointAnchorEntity = breakpointAnchorEntity
                                         interline.promptDocumentEntity = sharedX
                                         interline.promptEditor = breakpointSettingsEditor
                                       })
                  }
                }
              }
            }
          }
        }
      }
    }
  }
}
