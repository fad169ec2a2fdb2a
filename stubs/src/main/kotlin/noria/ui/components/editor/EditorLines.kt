// Stand-in for the host's editor component and its line layout helpers: the Editor itself, the
// viewport of some lines with their text chunks, which lines a range shows, the heights and tops
// of lines with their interlines, and drawing a text chunk.
package noria.ui.components.editor

import fleet.compose.foundation.input.takesKeys
import andel.editor.MultiCaret
import andel.intervals.Interval
import andel.intervals.IntervalsQuery
import andel.lines.Fold
import andel.lines.Interline
import andel.lines.Line
import andel.lines.LineBasedHeight
import andel.lines.LinesLayout
import andel.text.Text
import andel.text.TextRange
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.foundation.text.BasicText
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusTarget
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.DpRect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.geometry.Offset
import noria.model.components.editor.RenderWhitespace
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import fleet.compose.theme.keys.textAttrs
import fleet.compose.theme.actionContextCollector
import andel.captureOffset
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.drag
import androidx.compose.ui.input.pointer.isSecondaryPressed
import noria.model.CommonDataKeys
import noria.model.CommonTrigger
import noria.model.performAction
import fleet.compose.theme.text.TextAttributes
import noria.NoriaContext
import noria.model.Theme
import noria.model.components.editor.MarkupData
import noria.ui.compose
import noria.ui.core.FocusNode

/**
 * The editor component: draws [data]'s text, its lines its font metrics' line height apart (as gutters lay out theirs); edits go
 * through [model]. An editor with its own input method ([inputHandler] for [editorId]) takes the width it is given (and
 * the height of the viewport of the scroll it is in, [noria.ui.components.LocalScrollViewportHeight]) and the focus
 * when pressed, and while it has the focus its input method is the active one; a drag selects in it (drawn).
 */
fun NoriaContext.Editor(
  data: EditorData,
  model: EditorModel,
  modifier: Modifier = Modifier,
  editorId: EditorID? = null,
  inputHandler: InputMethodHandler? = null,
) = compose {
  val lineHeight = with(androidx.compose.ui.platform.LocalDensity.current) { data.fontMetrics.effectiveLineHeight.toSp() }
  // the theme's text colour, readable on its background
  val textColor = data.theme[fleet.compose.theme.keys.ThemeKeys.textPrimary] as? Color ?: Color.Unspecified
  val input = inputHandler as? LambdaInputMethodHandler
  val layout = androidx.compose.runtime.remember { arrayOfNulls<androidx.compose.ui.text.TextLayoutResult>(1) }
  val takesInput = if (editorId == null || input == null) Modifier else {
    val focus = androidx.compose.runtime.remember { FocusRequester() }
    val collector = androidx.compose.runtime.remember { fleet.compose.theme.ActionContextCollector() }
    Modifier.fillMaxWidth().heightIn(min = noria.ui.components.LocalScrollViewportHeight.current).takesKeys().focusRequester(focus)
      .onFocusChanged { if (it.isFocused) input.handle(this@Editor, editorId, data, model, FocusNode.Target(), EditorViewport(), DpRect(0.dp, 0.dp, 0.dp, 0.dp)) }
      .pointerInput(focus, model) {
        // A press puts the model's caret where it lands and a drag selects from there (the editor's Set Caret with Selection).
        awaitEachGesture {
          val press = awaitPointerEvent(PointerEventPass.Initial).takeIf { it.type == PointerEventType.Press } ?: return@awaitEachGesture
          val down = press.changes.first()
          focus.requestFocus()
          val l = layout[0]?.takeIf { !press.buttons.isSecondaryPressed } ?: return@awaitEachGesture
          val context = collector.collectActionContext().put(CommonDataKeys.editorModel, model)
          fun at(point: Offset) = model.editor.document.captureOffset(l.getOffsetForPosition(point).toLong())
          val origin = at(down.position)
          fun select(point: Offset, from: andel.CapturedOffset?) = context.withTargetOffset(at(point)).withClickCount(1).put(CommonDataKeys.addCaretMode, false)
            .let { if (from == null) it else it.put(CommonDataKeys.originOffset, from) }.performAction(CommonTrigger.SetCaretWithSelection)
          select(down.position, null)
          drag(down.id) { select(it.position, origin) }
        }
      }
      .focusTarget().actionContextCollector(collector)
  }
  // the carets' selections on the theme's selection background
  val selected = androidx.compose.ui.text.SpanStyle(background = data.theme[fleet.compose.theme.keys.ThemeKeys.editorSelectionBackground])
  val text = androidx.compose.ui.text.AnnotatedString(data.text.toString(), data.mainCaret.carets.filter { it.selection.start < it.selection.end }
    .map { androidx.compose.ui.text.AnnotatedString.Range(selected, it.selection.start.toInt(), it.selection.end.toInt()) })
  // A scroll command newer than the one the editor ran last ([EditorScrollCommandCellKey]) brings the top of its line to the
  // top of the scroll around (the last line: the end), once (a terminal's input shows the cursor's line).
  val command = data.scrollCommand
  val scrollTo = noria.ui.components.LocalScrollTo.current
  val line = androidx.compose.runtime.remember { arrayOfNulls<androidx.compose.ui.layout.LayoutCoordinates>(1) }
  @Suppress("UNCHECKED_CAST") val ran = data.meta[EditorScrollCommandCellKey] as? noria.StateCell<Long?>
  androidx.compose.runtime.LaunchedEffect(command?.timestamp) {
    if (command == null || scrollTo == null || (ran?.value ?: Long.MIN_VALUE) >= command.timestamp) return@LaunchedEffect
    ran?.value = command.timestamp
    scrollTo { line[0] }
  }
  Box(modifier.then(takesInput)) {
    BasicText(text, style = androidx.compose.ui.text.TextStyle(color = textColor, lineHeight = lineHeight), onTextLayout = { layout[0] = it })
    if (command != null) Box(Modifier.offset { androidx.compose.ui.unit.IntOffset(0, layout[0]?.run { getLineTop(getLineForOffset(command.offsetTo.toInt().coerceIn(0, layoutInput.text.length))) }?.toInt() ?: 0) }
                               .onGloballyPositioned { line[0] = it })
  }
}

/** [Editor] rendered into [context]. */
@JvmName("EditorIn")
fun Editor(
  context: NoriaContext,
  data: EditorData,
  model: EditorModel,
  modifier: Modifier = Modifier,
  id: EditorID? = null,
  overrideInputMethodHandler: InputMethodHandler? = null,
) = context.Editor(data, model, modifier, id, overrideInputMethodHandler)

/**
 * One visual line's text as a viewport lays it out: [start, end) of the text, at [position], in [font] (the editor's code
 * font), its [colors] (ranges of [text] with the colour the editor's highlighting gives them, later ones over earlier).
 */
data class TextChunk(val start: Long, val end: Long, val visualLineNumber: Int, val position: DpOffset, val text: String,
                     val colors: List<Triple<Int, Int, Color>> = emptyList(), val font: org.jetbrains.skia.Font? = null)

/** The colours [editorData]'s highlighter and markup give the text of [from, to) (by the theme's attributes of their keys, higher layers later). */
@Suppress("UNCHECKED_CAST")
private fun colorsOf(editorData: EditorData, from: Long, to: Long): List<Triple<Int, Int, Color>> {
  val h = editorData.highlighter as? noria.model.components.editor.ClosedSyntaxHighlighter<Any?>
  val keys = h?.highlightRange(h.init(), editorData.text.view(), TextRange(from, to))?.first.orEmpty().map { Triple(it.from, it.to, it.data) } +
             editorData.markup.query(from, to).mapNotNull { i -> i.data.attributesKey()?.let { Triple(i.from, i.to, it) } }.sortedBy { it.third.layer }
  return keys.mapNotNull { (f, t, key) ->
    editorData.theme.textAttrs(key).foregroundColor?.let { Triple((maxOf(f, from) - from).toInt(), (minOf(t, to) - from).toInt(), it) }
  }
}

/** The viewport showing [lines] (of [count]) of [editorData], one under the other, [lineHeight] apart. */
fun editorViewport(
  focusState: FocusState?,
  editorData: EditorData,
  lineHeight: Dp,
  width: Dp,
  lines: Sequence<Line>,
  count: Long,
  horizontalVirtualizationMetrics: HorizontalVirtualizationMetrics?,
  charWidth: Dp,
  top: Dp?,
  folds: Map<Int, List<Interval<Long, Fold>>>,
  interlines: Map<Int, List<Any?>>,
): EditorViewport {
  val shown = lines.take(count.toInt()).toList()
  val chunks = LinkedHashMap<Any, TextChunk>()
  val font = fleet.compose.theme.text.findFont(editorData.theme[fleet.compose.theme.keys.TextStyleKeys.code].fontSpec)
  shown.forEachIndexed { i, line ->
    val end = line.to.coerceIn(line.from, editorData.text.charsCount())
    chunks[line.lineIdx] = TextChunk(line.from, end, i, DpOffset(0.dp, lineHeight * i), editorData.text.substring(line.from, end).trimEnd('\n', '\r'),
                                     colorsOf(editorData, line.from, end), font)
  }
  return EditorViewport(
    top = top ?: 0.dp,
    size = DpSize(width, lineHeight * shown.size),
    fontMetrics = MonospacedFontMetrics(charWidth = charWidth, effectiveLineHeight = lineHeight, spaceWidth = charWidth),
    lineStarts = shown.map { it.from }.ifEmpty { listOf(0L) },
    textChunks = chunks,
  )
}

/** The folds of [editorData] inside [line] (up to the text's end on the [isLastLine]). */
fun getLineFolds(editorData: EditorData, line: Line, isLastLine: Boolean): List<Interval<Long, Fold>> {
  val to = if (isLastLine) editorData.text.charsCount() else line.to
  return editorData.folds.query(line.from, to).filter { it.from >= line.from && it.to <= to }.toList()
}

/** Draws [chunk]'s text at the top left of this scope in its font (the editor's), in its colours, elsewhere in [textColor]. */
fun DrawScope.renderTextChunk(
  chunk: TextChunk,
  fontMetrics: MonospacedFontMetrics,
  whitespaceColor: Color,
  tabsColor: Color,
  textColor: Color,
  renderWhitespace: Any?,
  spaceWidth: Dp,
) {
  val font = chunk.font?.let { it.makeWithSize(it.size.dp.toPx()) } ?: org.jetbrains.skia.FontMgr.default.let { fonts ->
    val typeface = fonts.matchFamilyStyle("monospace", org.jetbrains.skia.FontStyle.NORMAL) ?: fonts.legacyMakeTypeface("", org.jetbrains.skia.FontStyle.NORMAL)
    org.jetbrains.skia.Font(typeface, fontMetrics.effectiveLineHeight.toPx() * 0.75f)
  }
  val colors = Array(chunk.text.length) { textColor }
  chunk.colors.forEach { (from, to, color) -> for (i in from until minOf(to, colors.size)) colors[i] = color }
  org.jetbrains.skia.Paint().use { paint ->
    var x = 0f
    var i = 0
    while (i < colors.size) {
      val run = chunk.text.substring(i, (i until colors.size).firstOrNull { colors[it] != colors[i] } ?: colors.size)
      paint.color = colors[i].toArgb()
      drawContext.canvas.nativeCanvas.drawString(run, x, fontMetrics.baseline.dp.toPx(), font, paint)
      x += font.measureTextWidth(run)
      i += run.length
    }
  }
  // The whitespace [renderWhitespace] shows (all of it, or that ending the line; no selection is drawn here): a space as a dot,
  // a tab as an arrow along its width, in [whitespaceColor].
  val text = chunk.text
  val y = fontMetrics.effectiveLineHeight.toPx() / 2
  val from = when (renderWhitespace) { RenderWhitespace.All -> 0; RenderWhitespace.Trailing -> text.trimEnd(' ', '\t').length; else -> text.length }
  for (i in from until text.length) {
    val left = font.measureTextWidth(text.substring(0, i))
    drawWhitespaceMark(text[i], left, left + font.measureTextWidth(text.substring(i, i + 1)), y, whitespaceColor)
  }
}

/** Draws the mark of the whitespace character [c] between [left] and [right] at the height [y], in [color]: a dot for a space, an
 *  arrow along its width for a tab. */
fun DrawScope.drawWhitespaceMark(c: Char, left: Float, right: Float, y: Float, color: Color) {
  val w = 1.dp.toPx()
  if (c == ' ') drawCircle(color, w, Offset((left + right) / 2, y))
  else if (c == '\t') listOf(Offset(left + w, y), Offset(right - 3 * w, y - 2 * w), Offset(right - 3 * w, y + 2 * w))
    .forEach { drawLine(color, it, Offset(right - w, y), w) }
}

/** The lines of [layout] that show between [top] and [bottom] (lines [lineHeight] high). */
fun Density.visibleLines(layout: LinesLayout, top: Dp, bottom: Dp, lineHeight: Dp): MutableList<Line> {
  val result = ArrayList<Line>()
  if (layout.linesCount() == 0) return result
  for (line in layout.lines(0)) {
    val lineTop = line.lineTop.toHeight(lineHeight)
    if (lineTop >= bottom) break
    if (lineTop + line.lineHeight.toHeight(lineHeight) > top) result.add(line)
  }
  return result
}

/** Where this line's top stands, from the top of the layout. */
fun Line.topY(fontMetrics: MonospacedFontMetrics): Dp = lineTop.toHeight(fontMetrics.effectiveLineHeight)

/** The height of this line's own text, without the interlines around it. */
fun Line.height(fontMetrics: MonospacedFontMetrics): Dp = fontMetrics.effectiveLineHeight

/** The height of [interlines] stacked, in lines. */
fun measure(interlines: List<Pair<Any, Interline>>): LineBasedHeight =
  interlines.fold(LineBasedHeight(0f)) { acc, (_, interline) -> acc + interline.height }

private fun interlinesOf(interlines: List<Interval<Long, Interline>>, folds: Sequence<Interval<Long, Fold>>, line: Line,
                         binding: Interline.Binding): List<Pair<Any, Interline>> {
  val folded = folds.toList()
  return interlines
    .filter { it.data.binding == binding && it.from >= line.from && (it.from < line.to || it.from == line.from) }
    .filter { i -> folded.none { f -> i.from > f.from && i.from < f.to } }
    .map { it.id as Any to it.data }
}

/** The interlines of [line] shown above it (none inside a fold); [belowAnchor] on the last line. */
fun getInterlinesAboveLine(interlines: List<Interval<Long, Interline>>, folds: Sequence<Interval<Long, Fold>>, line: Line,
                           belowAnchor: Boolean): List<Pair<Any, Interline>> =
  interlinesOf(interlines, folds, line, Interline.Binding.AboveLine)

/** The interlines of [line] shown below it (none inside a fold); on the last line ([belowAnchor]) those above it come too. */
fun getInterlinesBelowLine(interlines: List<Interval<Long, Interline>>, folds: Sequence<Interval<Long, Fold>>, line: Line,
                           belowAnchor: Boolean): List<Pair<Any, Interline>> =
  interlinesOf(interlines, folds, line, Interline.Binding.BelowLine)

/** The attributes that paint the whole of [line] (markup spanning it), with their range; null when none does. */
fun queryFullLineAttribute(markup: IntervalsQuery<Long, MarkupData>, line: Line, theme: Theme): Pair<TextAttributes, TextRange>? = null

/** What widgets the editor shows by its lines. */
fun getLineWidgets(text: Text, theme: Theme, mainCaret: MultiCaret): List<EditorWidget> = emptyList()
