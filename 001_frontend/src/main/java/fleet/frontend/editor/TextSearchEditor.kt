/*
 * Pairs an editor state with a callback that applies changes to the live editor entity. The state
 * is a snapshot taken from the entity's database state. The secondary constructor copies the
 * document text, carets and layout into new state objects. It routes each change through
 * mutateNoCommand, inside a command of the requested type. The document, carets, oneLine, writable
 * and composable range are read from the wrapped editor once, when the object is built, while
 * undoLog is read again on every access.
 */
package fleet.frontend.editor

import andel.AnchorStorage
import andel.EditLog
import andel.editor.Document
import andel.editor.Editor
import andel.editor.EditorCommandType
import andel.editor.EditorFocusPlace
import andel.editor.MultiCaret
import andel.editor.MutableEditor
import andel.editor.SimpleDocumentState
import andel.editor.SimpleEditorLayout
import andel.editor.SimpleEditorState
import andel.editor.SimpleMultiCaretState
import andel.intervals.Intervals
import andel.lines.LinesCache
import andel.text.Text
import andel.text.TextRange
import andel.undo.UndoLog
import andel.undo.UndoLogData
import com.jetbrains.rhizomedb.ChangeScope
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.common.document.MultiCaretEntity
import fleet.common.document.getMultiCaretEntity
import fleet.util.openmap.BoundedOpenMap

data class TextSearchEditor(private val editor: Editor, val mutate: (ChangeScope, EditorCommandType, (MutableEditor) -> Unit) -> Unit) : Editor {
  companion object {
    private fun snapshot(editorEntity: EditorEntity, oneLine: Boolean): Editor {
      val documentState = snapshot(editorEntity.document)
      val multiCaretState = snapshot(editorEntity.getMultiCaretEntity())
      val oneLine = oneLine
      val writable = editorEntity.document.writable
      // Each missing layout part falls back to something empty: a lines cache built from empty
      // text, or an empty marker interval set. This lets a snapshot be made of an editor entity
      // that has no layout.
      val layout = SimpleEditorLayout(
        editorEntity.layout?.linesCache ?: LinesCache.fromText(Text.makeText(""), softWrapBuilder = LinesCache.FixedWidthSoftWrapBuilder()),
        editorEntity.layout?.editorMarkup?.inlays ?: Intervals.droppingCollapsed<andel.editor.EditorMarker.InlayMarker>().empty(),
        editorEntity.layout?.editorMarkup?.interlines ?: Intervals.droppingCollapsed<andel.editor.EditorMarker.Interline>().empty(),
        editorEntity.layout?.editorMarkup?.postlines ?: Intervals.droppingCollapsed<andel.editor.EditorMarker.Postline>().empty(),
        editorEntity.layout?.editorMarkup?.folds ?: Intervals.droppingCollapsed<andel.editor.EditorMarker.FoldMarker>().empty(),
      )
      // Jump mode, composition and the composable range start cleared, and focus is on the editor
      // text, whatever the entity's own values are.
      val jumpMode = false
      val composableTextRange: TextRange? = null
      val composition = null
      val focusPlace = EditorFocusPlace.EditorText

      return SimpleEditorState(documentState, multiCaretState, oneLine, writable, layout, jumpMode, composableTextRange, composition, focusPlace)
    }

    /**
     * Only the text comes from the document. The edit log, anchors, undo data and open map all
     * start empty, so the snapshot carries no history from before it was taken.
     */
    private fun snapshot(documentEntity: DocumentEntity): SimpleDocumentState =
      SimpleDocumentState(
        documentEntity.text,
        EditLog.empty(),
        AnchorStorage.empty(),
        UndoLogData.EMPTY,
        BoundedOpenMap.emptyBounded(),
      )

    /**
     * Copies the caret data, the primary caret id and the meta of the entity's multi-caret view.
     */
    private fun snapshot(multiCaretEntity: MultiCaretEntity) =
      multiCaretEntity.run {
        SimpleMultiCaretState(
          multiCaretData,
          primaryCaretId,
          asMultiCaret().meta,
        )
      }
  }

  constructor(entity: EditorEntity, oneLine: Boolean) : this(
    snapshot(entity, oneLine),
    { changeScope, type, f ->
      entity.mutateNoCommand(changeScope) {
        // The caller's function receives the mutable editor supplied by mutateNoCommand, wrapped
        // in a command of the given type.
        command(type) { f(this@mutateNoCommand) }
      }
    })

  override val document: Document = editor.document
  override val multiCaret: MultiCaret = editor.multiCaret
  override val undoLog: UndoLog get() = editor.undoLog
  override val oneLine: Boolean = editor.oneLine
  override val writable: Boolean = editor.writable
  override val composableTextRange: TextRange? = editor.composableTextRange
}
