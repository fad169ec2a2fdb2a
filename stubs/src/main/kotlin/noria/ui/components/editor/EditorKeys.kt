// Stand-in for the host's editor meta keys and small editor helpers: what callers attach to EditorData's
// meta map (renderers, widths, scroll states), interline hosts, target offsets.
package noria.ui.components.editor

import fleet.compose.theme.text.lineHeightDp
import andel.editor.Editor
import androidx.compose.ui.input.pointer.onPointerEvent
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import fleet.compose.theme.getTheme
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.text.TextSpec
import fleet.util.openmap.Key
import noria.NoriaContext
import noria.StateCell
import noria.model.ActionContext
import noria.ui.core.ScrollState

/** Identifies where interlines are hosted. */
data class InterlineHostKey(val id: Long) : noria.ui.core.OverlayHostKey

private val interlineIds = java.util.concurrent.atomic.AtomicLong()
fun createInterlineHostId(): Long = interlineIds.incrementAndGet()

/** A new interline host id, made where this context renders. */
fun NoriaContext.createInterlineHostId(): Long = interlineIds.incrementAndGet()

object InterlineHostKeyEditorDataKey : Key<InterlineHostKey, EditorData>
object EditorViewportObserverKey : Key<(EditorViewport, Any) -> Unit, EditorData>
object EditorScrollCommandCellKey : Key<StateCell<out Long?>, EditorData>
object LineNumberRendererKey : Key<LineNumberRenderer, EditorData>
object PaintCurrentLine : Key<Boolean, EditorData>
/** The width of one character of the editor's font, in the editor's meta. */
val editorCharWidth: Key<Dp, EditorData> = object : Key<Dp, EditorData> {}
/** The height of one line of the editor, in the editor's meta. */
val lineHeight: Key<Dp, EditorData> = object : Key<Dp, EditorData> {}
object AlignSymbolsByGrid : Key<Any, EditorData>
object DisableGutter : Key<Unit, EditorData>
object EditorHorizontalScrollState : Key<StateCell<ScrollState>, EditorData>
object EditorVerticalScrollState : Key<StateCell<ScrollState>, EditorData>
object EditorGutterWidth : Key<Dp, EditorData>
object LineAreaWidth : Key<Dp, EditorData>
object LineAreaCharsWidth : Key<Int, EditorData>
object GutterWidgetsWidth : Key<Dp, EditorData>
object FoldingsGutterWidth : Key<Dp, EditorData>
object BlameGutterWidth : Key<Dp, EditorData>
object EditorMinWidthKey : Key<Dp, EditorData>
object EditorOverscrollPadding : Key<noria.Cell<Dp>, EditorData>
object EditorRightPaddingWidth : Key<Dp, EditorData>
object EditorVerticalScrollbarAreaWidth : Key<Int, EditorData>
/** Whether postlines may be drawn now (they wait while the user is acting). */
object PostlinesBarrier : Key<noria.Cell<Boolean>, EditorData>
object GutterHoverRenderer : Key<GutterHoverWidget, EditorData>

/** Renders a line number in the gutter. */
fun interface LineNumberRenderer {
  fun getLineNumberString(documentLine: Long, caretLine: Long): String?
}

/** What the gutter shows under the pointer: the icon of the widget a click would add. */
interface GutterHoverWidget {
  val hoverWidgetIcon: noria.model.ThemeKey<String>

  /** What the gutter line [lineNumber] does for this widget, in the action context that [collector] collects (nothing by default). */
  fun androidx.compose.ui.Modifier.modifier(lineNumber: Long, collector: fleet.compose.theme.ActionContextCollector): androidx.compose.ui.Modifier = this

  /** Marks the gutter line [lineNumber] as hovered in [state] while the pointer is over the element, and as not hovered when it leaves. */
  @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
  fun androidx.compose.ui.Modifier.hoverUpdater(lineNumber: Long, state: StateCell<Pair<Long?, Boolean>>): androidx.compose.ui.Modifier =
    onPointerEvent(androidx.compose.ui.input.pointer.PointerEventType.Enter) { state.value = lineNumber to true }
      .onPointerEvent(androidx.compose.ui.input.pointer.PointerEventType.Exit) { state.value = null to false }
}

/** A cell of the current time in whole seconds, which postlines rendering reads. */
object SecondsState : Key<noria.Cell<Long>, EditorData>

fun NoriaContext.editorTextSpec(): TextSpec = this.getTheme()[TextStyleKeys.code] ?: TextSpec()

fun NoriaContext.editorLineHeight(): Dp = editorTextSpec().lineHeightDp

private object TargetOffsetKey : noria.model.LastAppearedDataKey<Long>("targetOffset")

fun ActionContext.withTargetOffset(offset: Long): ActionContext = put(TargetOffsetKey, offset)

/** The target offset as captured in a document (what the actions require): it follows the document's later edits. */
fun ActionContext.withTargetOffset(offset: andel.CapturedOffset): ActionContext = put(noria.model.CommonDataKeys.targetOffset, offset)

fun ActionContext.targetOffsetOrPrimaryCaret(editor: Editor): Long =
  this[TargetOffsetKey] ?: this[noria.model.CommonDataKeys.targetOffset]?.rebase(editor.document) ?: editor.multiCaret.primaryCaret.offset

/** [targetOffset] where it stands now in [editor]'s document, else the primary caret's offset. */
fun targetOffsetOrPrimaryCaret(targetOffset: andel.CapturedOffset?, editor: Editor): Long =
  targetOffset?.rebase(editor.document) ?: editor.multiCaret.primaryCaret.offset

/** The action context of a click repeated [count] times (1 for a single click). */
fun ActionContext.withClickCount(count: Int): ActionContext = put(noria.model.CommonDataKeys.clickCount, count)
