package fleet.frontend.editor

import andel.editor.CaretId
import andel.editor.DocumentComponent
import andel.editor.EditorScrollCommand
import andel.editor.EditorScrollKind
import andel.editor.MultiCaretData
import andel.editor.MutableEditor
import andel.editor.Caret
import andel.CapturedCaretPosition
import andel.rebase
import andel.operation.Operation
import andel.text.Text
import andel.text.TextRange
import andel.undo.UndoScope
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.common.document.MultiCaretEntity
import fleet.common.user.UserEntity
import fleet.kernel.SharedChangeScope
import fleet.kernel.plugins.PluginScope
import fleet.kernel.queryAsFlow
import fleet.util.nextLongValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

/** What is done for each editor as it appears: it gets its layout. */
internal fun frontendEditorEntityHandler(): suspend CoroutineScope.(EditorEntity) -> Unit = EditorLayoutInitializer()

/** For each request to follow the end of a document: scrolls its editor to the end on every change. */
internal fun scrollToTheEndOfUpdateHandler(): suspend CoroutineScope.(ScrollToTheEndOfUpdate) -> Unit = { update ->
  val editor = update.editorEntity
  val onOffset = ScrollToEndOnOffset(editor)
  queryAsFlow { if (editor.exists()) editor.document.text.charsCount() else null }.collect { offset -> onOffset(this, offset) }
}

/** When an editor's layout goes, the editor's rendered range goes with it. */
internal fun layoutDisposer(editor: EditorEntity): (PluginScope) -> Unit = { pluginScope ->
  pluginScope.changeAsync {
    editor.renderedTextRangeEntity()?.let { delete(it) }
  }
}

private fun EditorEntity.renderedTextRangeEntity(): RenderedTextRangeEntity? =
  com.jetbrains.rhizomedb.lookupOne(RenderedTextRangeEntity::editor, this)

/** Records the range of [editor]'s text that is rendered, creating the entity the first time. */
internal fun updateRenderedTextRangeHandler(editor: EditorEntity, textRange: TextRange): ChangeScope.() -> Unit = {
  if (editor.exists()) {
    val existing = editor.renderedTextRangeEntity()
    if (existing != null) existing.textRange.value = textRange
    else new(RenderedTextRangeEntity::class) {
      this.editor = editor
      this.textRange = MutableStateFlow(textRange)
    }
  }
}

/**
 * Makes the editor of [user] over [document], with its carets at [caretPositions] (captured on an
 * earlier version of [doc] and rebased onto the current text); a document without carets gets one at 0.
 */
internal fun maybeEditorInitializer(
  document: DocumentEntity,
  user: UserEntity,
  caretPositions: List<CapturedCaretPosition>,
  doc: andel.editor.Document,
): SharedChangeScope.() -> EditorEntity = {
  val editor = new(EditorEntity::class) {
    this.document = document
    this.user = user
    this.visible = false
    this.focused = false
  }
  val carets = caretPositions.map { Caret(rebase(it, doc)) }.ifEmpty { listOf(Caret(andel.editor.CaretPosition(0L))) }
  new(MultiCaretEntity::class) {
    this.editor = editor
    this.multiCaretData = MultiCaretData().addCarets(carets)
    this.primaryCaretId = carets.first().caretId
  }
  editor
}

/** The body of an editor command: [f] run on [editor] within the command's undo scope. */
internal fun commandBody(f: MutableEditor.() -> Unit, editor: MutableEditor): (UndoScope) -> Unit = { _ -> f(editor) }

/** Asks [layout]'s editor to scroll so that [from, to] is in view, placed by [xKind] and [yKind]. */
fun ChangeScope.scrollTo(
  layout: EditorLayoutEntity,
  from: Long,
  to: Long,
  xKind: EditorScrollKind,
  yKind: EditorScrollKind,
  animate: Boolean,
) {
  layout.scrollCommand = EditorScrollCommand(from, to, xKind, yKind, animate, nextLongValue())
}

/** The forms in which some files name the layout of an editor. */
fun getLayout(editor: EditorEntity): EditorLayoutEntity? = editor.layout

@JvmName("getLayoutOf")
fun EditorEntity.getLayout(): EditorLayoutEntity? = layout

fun EditorEntity.getAllInterlines() = allInterlines

