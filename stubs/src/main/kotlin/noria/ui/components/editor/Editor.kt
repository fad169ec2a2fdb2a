// Stand-in for the host's editor component model: the editor model, its viewport, font metrics,
// carets' style, popups anchored in the text, hover data and the data an editor renders.
package noria.ui.components.editor

import andel.editor.insertAtAllCarets
import androidx.compose.runtime.Composable
import noria.ui.composeContent
import andel.editor.Caret
import andel.editor.Editor
import andel.editor.MutableEditor
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import fleet.compose.theme.text.lineHeightDp
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import noria.NoriaContext
import noria.model.ActionOwnerData
import noria.ui.components.PopupDirection
import noria.ui.components.PopupFocusPolicy
import noria.ui.components.PopupPlace

/** An editor as a component holds it: the editor and the way to change it. */
interface EditorModel {
  val editor: Editor
  val value: EditorModel get() = this

  /** Applies [f] to the editor; the job completes when it is applied. */
  fun mutate(f: MutableEditor.() -> Unit): Job
}

/** An editor model over one editor, changed in place. */
class SimpleEditorModel(override val editor: MutableEditor) : EditorModel {
  override fun mutate(f: MutableEditor.() -> Unit): Job {
    f(editor)
    return CompletableDeferred(Unit)
  }
}

fun simpleEditorModel(editor: MutableEditor): EditorModel = SimpleEditorModel(editor)

/** Metrics of a monospaced font: one width for all characters. */
data class MonospacedFontMetrics(
  val charWidth: Dp = 8.dp,
  val effectiveLineHeight: Dp = 18.dp,
  val topHalfLeading: Dp = 2.dp,
  val baseline: Float = 13f,
  val spaceWidth: Dp = charWidth,
)

/** Metrics of characters in the editor. */
interface CharacterMetrics {
  fun width(codepoint: Int): Float
  /** The width of the character these metrics were taken of. */
  val width: Dp
}

/** The metrics of [spec]'s font: the width of its characters, its lines [spec]'s line height apart (in whole dp, as text lays out its lines in whole pixels). */
fun monospacedFontMetrics(spec: fleet.compose.theme.text.TextSpec): MonospacedFontMetrics =
  MonospacedFontMetrics(charWidth = fleet.compose.theme.text.findFont(spec.fontSpec).measureTextWidth("m").dp,
                        effectiveLineHeight = kotlin.math.round(spec.lineHeightDp.value).dp)

fun gridAlignedMonospacedEditorFontMetrics(metrics: MonospacedFontMetrics): MonospacedFontMetrics = metrics
fun paragraphMonospacedEditorFontMetrics(metrics: MonospacedFontMetrics): MonospacedFontMetrics = metrics

/** The metrics of the editor's font where this context renders: its lines are the editor's line height. */
fun NoriaContext.paragraphMonospacedEditorFontMetrics(): MonospacedFontMetrics = monospacedFontMetrics(editorTextSpec())

/** The metrics of the editor's font with characters aligned to a grid: the stand-in's metrics are a grid already. */
fun NoriaContext.gridAlignedMonospacedEditorFontMetrics(): MonospacedFontMetrics = paragraphMonospacedEditorFontMetrics()

/** The part of the text an editor shows, and conversions between offsets and points. */
interface IEditorViewport {
  val top: Dp
  val bottom: Dp
  val right: Dp get() = 0.dp
  val size: DpSize
  val width: Dp get() = size.width
  val lineHeight: Dp
  val spaceWidth: Dp
  val textChunks: Map<Any, TextChunk> get() = emptyMap()
  val widgets: List<EditorWidget> get() = emptyList()
  fun offsetToPoint(offset: Long): DpOffset?
  fun pointToOffset(point: DpOffset): Long
  /** The line the offset lies on, or none. */
  fun lineAtOffset(offset: Long): ViewportLine?
}

/** A line of the viewport: its text range [from, to) and its number. */
data class ViewportLine(val from: Long, val to: Long, val lineNumber: Int)

/** Where a point of the viewport hits the text. */
data class ViewportHit(val offset: Long)

/** A viewport over a monospaced layout of lines. */
open class EditorViewport(
  override val top: Dp = 0.dp,
  override val size: DpSize = DpSize.Zero,
  val fontMetrics: MonospacedFontMetrics = MonospacedFontMetrics(),
  val lineStarts: List<Long> = listOf(0L),
  override val textChunks: Map<Any, TextChunk> = emptyMap(),
  override val widgets: List<EditorWidget> = emptyList(),
) : IEditorViewport {
  override val bottom: Dp get() = top + size.height
  override val lineHeight: Dp get() = fontMetrics.effectiveLineHeight
  override val spaceWidth: Dp get() = fontMetrics.spaceWidth

  private fun lineIndexAt(offset: Long): Int = lineStarts.indexOfLast { it <= offset }.coerceAtLeast(0)

  override fun lineAtOffset(offset: Long): ViewportLine? {
    val line = lineIndexAt(offset)
    return ViewportLine(lineStarts[line], lineStarts.getOrNull(line + 1)?.minus(1) ?: Long.MAX_VALUE, line)
  }

  /** The offset [point] hits ([clampToLine]: the stand-in's points always fall within a line). */
  @Suppress("UNUSED_PARAMETER")
  fun pointToOffset(point: DpOffset, clampToLine: Boolean): ViewportHit = ViewportHit(pointToOffset(point))

  override fun offsetToPoint(offset: Long): DpOffset? {
    val line = lineIndexAt(offset)
    val col = offset - lineStarts[line]
    return DpOffset(fontMetrics.charWidth * col.toFloat(), fontMetrics.effectiveLineHeight * line - top)
  }

  override fun pointToOffset(point: DpOffset): Long {
    val line = ((point.y + top) / fontMetrics.effectiveLineHeight).toInt().coerceIn(0, lineStarts.size - 1)
    return lineStarts[line] + (point.x / fontMetrics.charWidth).toLong().coerceAtLeast(0)
  }
}

/** How input methods (composition of characters) reach the editor. */
interface InputMethodHandler

object DefaultInputMethodHandler : InputMethodHandler

/**
 * The handler that [handle] makes: given the editor, its data and model, its focus node, its viewport and the bounds of
 * its parent, it activates the input method of the editor (the stand-in's editor composes no text, so it is kept only).
 */
class LambdaInputMethodHandler(
  val handle: NoriaContext.(EditorID, EditorData, EditorModel, noria.ui.core.FocusNode, EditorViewport, androidx.compose.ui.unit.DpRect) -> Any?,
) : InputMethodHandler

/** The handler made of [handle] (see [LambdaInputMethodHandler]). */
fun InputMethodHandler(
  handle: NoriaContext.(EditorID, EditorData, EditorModel, noria.ui.core.FocusNode, EditorViewport, androidx.compose.ui.unit.DpRect) -> Any?,
): InputMethodHandler = LambdaInputMethodHandler(handle)

/** How carets are drawn; [id] is the name a caret shape goes by in the settings ("Line" for the vertical bar). */
enum class CaretRenderers(val id: String) {
  Vertical("Line"), Block("Block"), Underline("Underline"), Outline("Outline");

  /** The renderer drawing carets of this shape. */
  val caretRenderer: CaretRenderer get() = this

  companion object {
    /** The caret shape named [id]. */
    operator fun invoke(id: String): CaretRenderers = entries.first { it.id == id }
  }
}

typealias CaretRenderer = CaretRenderers

data class CaretStyle(
  val color: Color? = null,
  val renderer: CaretRenderers = CaretRenderers.Vertical,
  val shouldBlink: Boolean = true,
  val shouldAttract: Boolean = true,
  val shouldAnimate: Boolean = false,
  val blink: Boolean = true,
  val preciseLineStart: Boolean = false,
  /** A name shown by the caret (another user's), or none. */
  val label: String? = null,
)

/**
 * The form with the line-end and height options the stand-in's carets do not draw: [preciseLineEnd], [fullHeight]
 * (a caret as high as the line) and [smartRendering] are kept by no caret here.
 */
@Suppress("UNUSED_PARAMETER")
fun CaretStyle(
  color: Color?,
  blink: Boolean,
  preciseLineStart: Boolean,
  preciseLineEnd: Boolean,
  fullHeight: Boolean = false,
  smartRendering: Any?,
  renderer: CaretRenderers,
): CaretStyle = CaretStyle(color = color, renderer = renderer, blink = blink, preciseLineStart = preciseLineStart)

/** What the pointer hovers in the editor. */
data class EditorHoverData(val offset: Long, val intervals: List<andel.intervals.Interval<Long, noria.model.components.editor.MarkupData>> = emptyList())

/** A popup anchored at an offset of the editor's text. */
class EditorPopup(
  val offset: Long,
  val popupKey: Any? = null,
  val popupOwner: ActionOwnerData? = null,
  val onCloseRequested: () -> Boolean = { true },
  val focusPolicy: PopupFocusPolicy = PopupFocusPolicy.Modal,
  val place: PopupPlace = PopupPlace.Bottom,
  val point: DpOffset? = null,
  val adjustPoint: (NoriaContext, DpOffset) -> DpOffset = { _, p -> p },
  val direction: PopupDirection = PopupDirection.LeftToRight,
  val triggerCloseOnOutsideClick: Boolean = false,
  val postlinePopup: Boolean = false,
  val consumePointerInputEvents: Boolean = true,
  val content: @Composable NoriaContext.() -> Unit,
) {
  /** Renders the content into [context] (from code that is not composable itself). */
  fun renderFn(context: NoriaContext) = context.composeContent(body = content)

  /** The same popup, drawn by [renderFn] instead. */
  fun copy(renderFn: (NoriaContext) -> Unit): EditorPopup =
    EditorPopup(offset, popupKey, popupOwner, onCloseRequested, focusPolicy, place, point, adjustPoint, direction,
                triggerCloseOnOutsideClick, postlinePopup, consumePointerInputEvents, content = { renderFn(this) })
}

/**
 * The popup at [offset] named by [key], owned by [actionOwnerName], placed at [position] and drawn by [renderFn];
 * [onOpen] is what opening it runs and [isAttachedToView] whether it moves with the view (the stand-in's editor opens
 * no popups, so neither is used here).
 */
@Suppress("UNUSED_PARAMETER")
fun EditorPopup(
  offset: Long,
  key: Any?,
  actionOwnerName: noria.model.ActionOwnerData.ActionOwnerName,
  onOpen: () -> Boolean,
  position: PopupPlace,
  isAttachedToView: Boolean,
  renderFn: (NoriaContext) -> Unit,
): EditorPopup = EditorPopup(offset, popupKey = key, popupOwner = actionOwnerName, place = position, content = { renderFn(this) })

/** Identifies an editor component. */
data class EditorID(val id: String)

fun createEditorId(): EditorID = EditorID(java.util.UUID.randomUUID().toString())

/** An editor model over the editor value held in [model]: changes replace the value there. */
fun simpleEditorModel(model: noria.StateCell<andel.editor.SimpleEditorState>): EditorModel = object : EditorModel {
  override val editor: Editor get() = model.value

  override fun mutate(f: MutableEditor.() -> Unit): Job {
    model.update { it.mutate(f) }
    return CompletableDeferred(Unit)
  }
}

/** The action typing a space at every caret of the focused editor; a one-line editor ([oneLine]) takes it the same way. */
fun createInsertSpaceAction(oneLine: Boolean): noria.model.Action = noria.model.Action(
  identifier = noria.model.ActionId(if (oneLine) "editor.insert.space.oneLine" else "editor.insert.space"),
  requirements = setOf(noria.model.CommonDataKeys.editorModel),
  presentation = noria.model.ActionPresentation("Insert Space"),
) { actionContext ->
  actionContext[noria.model.CommonDataKeys.editorModel]?.mutate { insertAtAllCarets(" ") }
  noria.model.Propagate.STOP
}
