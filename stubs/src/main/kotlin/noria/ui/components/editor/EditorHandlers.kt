// Stand-in for the host's editor component over an editor state cell and its handlers: what it runs after text was
// inserted or deleted and after carets moved, handlers of the events of a type (CellOfType ... andThen), the editor
// commands they run (Cmd) and the decorations of its lines. The stand-in's editor draws the lines with their
// decorations; it takes no key input, so it runs none of the handlers.
package noria.ui.components.editor

import andel.editor.MutableEditor
import andel.editor.SimpleEditorState
import andel.text.TextRange
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import fleet.compose.theme.components.UiText
import kotlin.reflect.KClass
import noria.NoriaContext
import noria.StateCell
import noria.model.components.editor.ClosedSyntaxHighlighter
import noria.ui.UiLayout
import noria.ui.composeContent

/** An editor as its handlers are given it: its text now, and transactions that change it. */
class EditorHandle(private val state: StateCell<SimpleEditorState>) {
  val text: CharSequence get() = state.value.document.text.charSequence()

  fun transaction(f: MutableEditor.() -> Unit) = state.update { it.mutate(f) }
}

/** What an editor runs after [text] was inserted at [offset]. */
fun interface EditorInsertionHandler {
  fun afterInsertion(editor: EditorHandle, offset: Long, text: String)
}

/** What an editor runs after the text [text] of [range] was deleted. */
fun interface EditorDeletionHandler {
  fun afterDeletion(editor: EditorHandle, range: TextRange, text: String)
}

/** An editor command, run on the editor by an event handler ([EditorEventScope.action]); the base command changes nothing. */
open class Cmd {
  open fun run(editor: MutableEditor) {}
}

/** What a handler of the editor's events may do: run a command and hand on the editor it gave. */
class EditorEventScope(private val state: StateCell<SimpleEditorState>) {
  fun action(cmd: Cmd, after: (Cmd, SimpleEditorState) -> Unit) = after(cmd, state.value.mutate { cmd.run(this) })
}

/** The events of type [T] among those an editor gets. */
class CellOfType<T : Any>(val type: KClass<T>)

inline fun <reified T : Any> CellOfType(): CellOfType<T> = CellOfType(T::class)

/** A handler of the editor's events of one type. */
class EditorEventHandler<T : Any>(val events: CellOfType<T>, val handle: EditorEventScope.(T) -> Unit) {
  /** Runs the handler when [event] is of its type. */
  fun offer(scope: EditorEventScope, event: Any) {
    if (events.type.isInstance(event)) scope.handle(events.type.java.cast(event))
  }
}

/** Handles the events of this type with [handle]. */
fun <T : Any> CellOfType<T>.andThen(handle: EditorEventScope.(T) -> Unit): EditorEventHandler<T> = EditorEventHandler(this, handle)

/** What an editor runs after its carets moved (the cause, the editor, and the editor beside it, if any), and the event handlers run after every event. */
class EditorCaretsMoveHandler(
  val onMove: (Any?, EditorHandle, EditorHandle?) -> Unit,
  val afterEvery: List<EditorEventHandler<*>>,
)

/** This caret move handler, with [handler] run after every event. */
fun ((Any?, EditorHandle, EditorHandle?) -> Unit).afterEvery(handler: EditorEventHandler<*>): EditorCaretsMoveHandler =
  EditorCaretsMoveHandler(this, listOf(handler))

/** What an editor draws at the start and at the end of a line. */
class LineDecoration(
  val start: (@Composable NoriaContext.() -> Unit)? = null,
  val end: (@Composable NoriaContext.() -> Unit)? = null,
)

/** The decorations of an editor's lines: for a line's index, what is drawn by it (none: null). */
fun interface LinesDecorator {
  fun decoration(line: Int): LineDecoration?
}

/** The editor over the editor state in [state]: its lines, each with its decorations; an empty editor draws nothing when [emptyLayoutAutoHide]. */
@Suppress("UNUSED_PARAMETER")
@Composable
fun NoriaContext.Editor(
  state: StateCell<SimpleEditorState>,
  modifier: @Composable () -> Modifier = { Modifier },
  emptyLayoutAutoHide: Boolean = true,
  syntaxHighlighter: ClosedSyntaxHighlighter<*>? = null,
  onInsertion: EditorInsertionHandler? = null,
  onDeletion: EditorDeletionHandler? = null,
  onCaretsMove: EditorCaretsMoveHandler? = null,
  decorateLines: LinesDecorator? = null,
) {
  val editorModifier = modifier()
  val text = state.value.document.text.charSequence().toString()
  if (emptyLayoutAutoHide && text.isEmpty()) return
  composeContent(editorModifier, UiLayout.Column) {
    text.split('\n').forEachIndexed { i, line ->
      val decoration = decorateLines?.decoration(i)
      composeContent(layout = UiLayout.Row) {
        decoration?.start?.invoke(this)
        UiText(line)
        decoration?.end?.invoke(this)
      }
    }
  }
}
