package fleet.frontend.ui.editor

import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.drag
import androidx.compose.ui.geometry.Offset
import andel.CapturedOffset
import andel.captureOffset
import noria.model.CommonTrigger
import noria.model.performAction
import noria.ui.components.editor.withClickCount
import noria.ui.components.editor.withTargetOffset
import noria.ui.components.editor.drawWhitespaceMark
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.isShiftPressed
import androidx.compose.ui.input.pointer.isSecondaryPressed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import andel.intervals.IntervalsQuery
import andel.lines.Inlay
import andel.lines.getInlayOffset
import andel.lines.Fold
import andel.lines.Interline
import andel.text.TextRange
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import noria.model.components.editor.ClosedSyntaxHighlighter
import noria.model.components.editor.RenderWhitespace
import fleet.frontend.editor.SelectableFold
import fleet.frontend.editor.SimpleFold
import fleet.frontend.editor.components.EntityBasedInputFold
import fleet.frontend.getRenderer
import fleet.frontend.editor.EditorFromEntity
import fleet.frontend.editor.allInlays
import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.DpOffset
import noria.ui.WithNoriaContext
import noria.ui.components.AnchoredPopup
import noria.ui.components.PopupPosition
import noria.ui.components.PopupFocusPolicy
import noria.model.ActionOwnerData
import com.jetbrains.rhizomedb.exists
import fleet.frontend.editor.components.EditorPopupEntity
import fleet.frontend.factory
import fleet.compose.foundation.focusData
import fleet.compose.foundation.focusBindingGroup
import andel.editor.EditorFocusPlace
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.actionContextCollector
import fleet.frontend.editor.components.EntityBasedInterline
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.keys.textAttrs
import noria.model.editorScheme
import noria.model.CommonDataKeys
import noria.NoriaContext
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorID
import noria.ui.components.editor.EditorModel
import noria.ui.components.editor.EditorVerticalScrollState
import noria.ui.components.editor.EditorViewport
import noria.ui.components.editor.EditorViewportObserverKey
import noria.ui.components.editor.InputMethodHandler
import noria.ui.components.editor.InterlineHostKey
import noria.ui.components.LocalFocusTargetActions
import noria.StateCell
import noria.ui.components.editor.EditorHorizontalScrollState
import noria.ui.core.ScrollState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.onPointerEvent
import androidx.compose.ui.input.pointer.PointerButton
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Dp

/**
 * The editor's text area: the text of [editorData], in a monospaced font, its lines the font metrics' line height
 * apart. [editorModel] is the editor the focused area acts on (it is the focus data of the surrounding group);
 * [editorId], [interlineHostKey] and [overrideInputMethodHandler] name this area for input methods and interlines.
 * Its focus data is its viewport (its lines in view, laid out by the font metrics), which the actions that move carets by
 * lines read, and the context its actions run in is collected at the area, where the focus is while keys type here.
 */
@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
@Composable
fun NoriaContext.editorView(
  editorData: State<EditorData>,
  editorModel: EditorModel,
  editorId: EditorID,
  interlineHostKey: InterlineHostKey,
  overrideInputMethodHandler: InputMethodHandler?,
) {
  // The gutter lays out its lines beside these, the same height apart.
  val metrics = editorData.value.fontMetrics
  val lineHeight = with(LocalDensity.current) { metrics.effectiveLineHeight.toSp() }
  val text = editorData.value.text
  // The text as its lines are laid out: each fold the editor records shows as its placeholder, the lines it spans as one.
  val folds = editorData.value.folds
  val folded = remember(text, folds) { FoldedText(text.toString(), folds) }
  val shown = folded.shown
  val lineStarts = folded.lineStarts
  // The interlines above a line (a declaration's code vision...) take room above its text, by the line they are on; those
  // below a line that an entity's renderer draws (the places found for it, a breakpoint's settings) take room above the next line's.
  val interlines = editorData.value.interlines.query(0, text.charsCount())
    .filter { it.data.binding == Interline.Binding.AboveLine || it.data is EntityBasedInterline }
    .groupBy { i -> lineStarts.indexOfLast { it <= i.from }.coerceAtLeast(0) + if (i.data.binding == Interline.Binding.BelowLine) 1 else 0 }
  val rowsAbove = interlines.mapValues { (_, above) -> above.sumOf { it.data.height.ratio.toDouble() }.toFloat() }
  // Each such line is a paragraph that high, its text in the room of its last line; the line breaks at the paragraphs' edges
  // are drawn as nothing (the paragraphs break there; one that held its break would show it as one more line). No paragraph
  // trims the room of its first and last lines, so that each line stands where the lines above put it.
  val lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None)
  // Its glyphs stand as on any line: the room a line leaves around them (its half-leading) is kept below them too.
  val lineHeightPx = with(LocalDensity.current) { metrics.effectiveLineHeight.toPx() }
  val halfLeading = (lineHeightPx - rememberTextMeasurer().measure(" ", editorData.value.theme[TextStyleKeys.code].toTextStyle()).size.height) / 2
  val paragraphs = rowsAbove.filterKeys { it < lineStarts.size }.toSortedMap().map { (line, rows) ->
    val top = LineHeightStyle.Alignment((rows * lineHeightPx + halfLeading) / (rows * lineHeightPx + 2 * halfLeading))
    val style = ParagraphStyle(lineHeight = lineHeight * (1 + rows), lineHeightStyle = LineHeightStyle(top, LineHeightStyle.Trim.None))
    AnnotatedString.Range(style, folded.toShown(lineStarts[line]), lineStarts.getOrNull(line + 1)?.let { folded.toShown(it) } ?: shown.length)
  }
  val breaks = paragraphs.flatMap { listOf(it.start - 1, it.end - 1) }.filter { it >= 0 && shown[it] == '\n' }
  // The rows beyond its first that each line wraps into (by the line), as the text was last laid out (none while soft wraps are off).
  var wrapped by remember { mutableStateOf(emptyMap<Int, Int>()) }
  // Where a line's text stands: below its own interlines and the lines (each row of a wrapped one as high as its first) and
  // interlines before it.
  fun textTop(line: Int) = metrics.effectiveLineHeight * (line + rowsAbove.filterKeys { it <= line }.values.sum() +
    wrapped.filterKeys { it < line }.entries.sumOf { (k, rows) -> rows * (1.0 + (rowsAbove[k] ?: 0f)) }.toFloat())
  val longest = shown.lineSequence().maxOfOrNull { it.length }?.toLong() ?: 0L
  // The part in view: as far down the text as its top lies above the view it scrolls in (the text starts below the view's
  // top padding, so this is less than the scroll position by the padding), as high as the area shows (all lines until known).
  val scroll = editorData.value.meta[EditorVerticalScrollState]?.value
  val density = LocalDensity.current
  var hidden by remember { mutableStateOf(0.dp) }
  val viewport = EditorViewport(top = hidden,
                                size = DpSize(metrics.charWidth * longest.toFloat(), scroll?.viewportSize?.height ?: (metrics.effectiveLineHeight * lineStarts.size)),
                                fontMetrics = metrics, lineStarts = lineStarts.ifEmpty { listOf(0L) })
  // The viewport is handed to whoever the data names to observe it (the sticky lines, the layout), each time it moves.
  LaunchedEffect(viewport.top, viewport.size, text) { editorData.value.meta[EditorViewportObserverKey]?.invoke(viewport, editorId) }
  // The area takes the focus when it is first shown (an editor just opened) and when it is clicked (the caret goes where it is).
  val focus = remember { FocusRequester() }
  LaunchedEffect(focus) { focus.requestFocus() }
  val collector = remember { ActionContextCollector() }
  // The presses in a row (a second soon after the last release, where it was: a double click), when the last was released
  // and where it was pressed.
  val clicks = remember { longArrayOf(0L, 0L) }
  val lastPress = remember { arrayOf(Offset.Zero) }
  // What a press reads as it is now: the presses go on through the edits they make (a drag is not started anew).
  val pressed = rememberUpdatedState(editorModel to folded)
  // The text in the theme's colour for it, painted by the highlighter's ranges and the markup (each in the theme's
  // attributes of its key, a higher layer over a lower one), the carets' selections on the theme's selection background.
  val theme = editorData.value.theme
  val highlighter = editorData.value.highlighter
  val highlighted = remember(text, highlighter) {
    @Suppress("UNCHECKED_CAST")
    (highlighter as? ClosedSyntaxHighlighter<Any?>)?.let { h ->
      h.highlightRange(h.init(), text.view(), TextRange(0, text.charsCount())).first.map { Triple(it.from, it.to, it.data) }
    }.orEmpty()
  }
  val marked = editorData.value.markup.query(0, text.charsCount())
    .mapNotNull { i -> i.data.attributesKey()?.let { Triple(i.from, i.to, it) } }.sortedBy { it.third.layer }.toList()
  val painted = (highlighted + marked).mapNotNull { (textFrom, textTo, key) ->
    val from = folded.toShown(textFrom)
    val to = folded.toShown(textTo)
    val attrs = theme.textAttrs(key)
    val style = SpanStyle(color = attrs.foregroundColor ?: Color.Unspecified, background = attrs.backgroundColor ?: Color.Unspecified,
                          fontWeight = if (attrs.bold) FontWeight.Bold else null, fontStyle = if (attrs.italic) FontStyle.Italic else null,
                          textDecoration = attrs.decoration?.toTextDecoration())
    AnnotatedString.Range(style, from, to).takeIf { from < to && to <= shown.length }
  }
  val selected = SpanStyle(background = theme[ThemeKeys.editorSelectionBackground])
  val carets = editorData.value.mainCaret.carets
  val selections = carets.map { folded.toShown(it.selection.start) until folded.toShown(it.selection.end) }
    .filter { it.first <= it.last && it.last < shown.length }
  // The carets are drawn while the area has the focus (where typed text goes): a bar before the character at each.
  var focused by remember { mutableStateOf(false) }
  // The text's layout, kept for drawing (read where the carets are drawn, after the text is laid out; no state).
  val layout = remember { arrayOfNulls<TextLayoutResult>(1) }
  val caretColor = theme[ThemeKeys.editorCaretBackground]
  // The whitespace the editor's setting shows (all of it, that at the lines' ends, that in a selection): a space as a dot, a
  // tab as an arrow, in the theme's muted colour for them.
  val whitespace = editorData.value.renderWhitespace
  val dotted = remember(shown, whitespace, selections) {
    fun blank(i: Int) = shown[i] == ' ' || shown[i] == '\t'
    shown.indices.filter { i ->
      blank(i) && when (whitespace) {
        RenderWhitespace.All -> true
        RenderWhitespace.Trailing -> (i until shown.indexOf('\n', i).let { if (it < 0) shown.length else it }).all(::blank)
        RenderWhitespace.Selection -> selections.any { i in it }
        else -> false
      }
    }
  }
  val whitespaceColor = theme[ThemeKeys.editorWhitespaceIndicator]
  val guideColor = theme[ThemeKeys.separatorDefault]
  // The actions of what the inlays draw, which the text's keys reach.
  val inlayActions = remember { java.util.concurrent.ConcurrentHashMap<Any, List<noria.model.Action>>() }
  // The area under the text too, as high as the view below the editor box's 12 dp top padding at least: a press (past a
  // line's end, or under the last line) takes the focus and puts the caret where it lands, on the last line under it, by the
  // editor's Set Caret with Selection: a second press soon after selects the word, a third the line; a drag selects from
  // where it started, a press with Shift from where the caret's selection starts.
  // While soft wraps are off, the lines keep their length: the area shows the part its horizontal scroll state is scrolled
  // to (by Shift+wheel or a sideways wheel), and the main caret, as it moves, is brought into view with a few columns around it.
  val ownSideways = remember { noria.SimpleStateCell(ScrollState.empty()) }
  val sideways = (editorData.value.meta[EditorHorizontalScrollState] ?: ownSideways).takeIf { !editorData.value.softWrapEnabled }
  // The lines are as high as the rows they wrap into at the area's width (none wraps while soft wraps are off), by the editor's
  // resizer, and the horizontal scroll state is emptied (its bar hidden).
  var areaWidth by remember { mutableStateOf(0.dp) }
  val wrapWidth = if (sideways == null) areaWidth else Dp.Infinity
  LaunchedEffect(wrapWidth) {
    if (sideways == null) editorData.value.meta[EditorHorizontalScrollState]?.update { ScrollState.empty() }
    if (wrapWidth > 0.dp) editorData.value.resizer?.resize(wrapWidth, density, noria.CapturedBindings(), metrics)
  }
  val caretAt = carets.firstOrNull()?.offset
  LaunchedEffect(caretAt, shown, sideways) {
    withFrameNanos {}
    val s = sideways?.value ?: return@LaunchedEffect
    val l = layout[0] ?: return@LaunchedEffect
    val view = s.viewportSize?.width ?: return@LaunchedEffect
    val x = with(density) { l.getCursorRect(folded.toShown(caretAt ?: return@LaunchedEffect).coerceIn(0, shown.length)).left.toDp() }
    val room = metrics.charWidth * 4f
    val to = when {
      x - room < s.position.x -> (x - room).coerceAtLeast(0.dp)
      x + room > s.position.x + view -> x + room - view
      else -> s.position.x
    }
    if (to != s.position.x) sideways.update { it.copy(position = it.position.copy(x = to)) }
  }
  androidx.compose.foundation.layout.Box(Modifier.scrolledSideways(sideways, metrics.charWidth * (longest + 4).toFloat()).heightIn(min = ((scroll?.viewportSize?.height ?: 0.dp) - 12.dp).coerceAtLeast(0.dp)).pointerInput(focus) {
    awaitEachGesture {
      val down = awaitFirstDown()
      if (currentEvent.buttons.isSecondaryPressed) return@awaitEachGesture
      focus.requestFocus()
      val l = layout[0] ?: return@awaitEachGesture
      val again = down.uptimeMillis - clicks[1] < viewConfiguration.doubleTapTimeoutMillis && (down.position - lastPress[0]).getDistance() < viewConfiguration.touchSlop
      val count = (if (again) clicks[0] + 1 else 1).also { clicks[0] = it; lastPress[0] = down.position }
      fun offsetAt(point: Offset) = pressed.value.let { (model, text) -> model.editor.document.captureOffset(text.toText(l.getOffsetForPosition(point))) }
      val origin = offsetAt(down.position)
      val anchor = editorData.value.mainCaret.carets.firstOrNull()?.takeIf { currentEvent.keyboardModifiers.isShiftPressed }
        ?.let { c -> pressed.value.first.editor.document.captureOffset(if (c.offset == c.selection.start) c.selection.end else c.selection.start) }
      fun click(target: CapturedOffset, from: CapturedOffset?) = collector.collectActionContext().withTargetOffset(target).withClickCount(count.toInt()).put(CommonDataKeys.addCaretMode, false)
        .let { c -> if (from == null) c else c.put(CommonDataKeys.originOffset, from) }.performAction(CommonTrigger.SetCaretWithSelection)
      click(origin, anchor)
      drag(down.id) { change -> click(offsetAt(change.position), anchor ?: origin) }
      clicks[1] = currentEvent.changes.firstOrNull()?.uptimeMillis ?: down.uptimeMillis
    }
  }.onPointerEvent(PointerEventType.Press) { event ->
    // A right click opens the editor's context menu where it was pressed, the caret put there unless it lands in a selection.
    val down = event.changes.firstOrNull()?.takeIf { event.buttons.isSecondaryPressed } ?: return@onPointerEvent
    focus.requestFocus()
    val l = layout[0] ?: return@onPointerEvent
    val (model, shownText) = pressed.value
    val at = shownText.toText(l.getOffsetForPosition(down.position))
    val context = collector.collectActionContext()
    if (editorData.value.mainCaret.carets.none { it.selection.start < it.selection.end && at in it.selection.start..it.selection.end })
      context.withTargetOffset(model.editor.document.captureOffset(at)).withClickCount(1).put(CommonDataKeys.addCaretMode, false).performAction(CommonTrigger.SetCaretWithSelection)
    context.put(CommonDataKeys.originPoint, DpOffset(down.position.x.toDp(), down.position.y.toDp())).performAction(CommonTrigger.ShowContextMenu)
  }) {
  // The spans' backgrounds are drawn under the text as high as a line, at the bottom of each row they cover: the room a
  // line keeps for the interlines above it (a code vision) is no part of them.
  val spans = painted + selections.map { AnnotatedString.Range(selected, it.first, it.last + 1) }
  BasicText(
    text = AnnotatedString(String(shown.toCharArray().also { c -> breaks.forEach { c[it] = '\u200B' } }),
                           spans.map { AnnotatedString.Range(it.item.copy(background = Color.Unspecified), it.start, it.end) }, paragraphs),
    modifier = Modifier.fillMaxWidth().onGloballyPositioned { c -> areaWidth = with(density) { c.size.width.toDp() }; hidden = with(density) { (c.boundsInRoot().top - c.positionInRoot().y).coerceAtLeast(0f).toDp() } }
      // The editor model is the innermost focus data here: the editor's actions come before those of its file (Copy...).
      .focusData(FocusDataSetter(editorData)).focusData { inlayActions.values.flatten().forEach { put(CommonDataKeys.contextActions, it) }; put(CommonDataKeys.editorModel, editorModel); put(CommonDataKeys.editorViewport, viewport); editorData.value.popups.lastOrNull()?.let { put(CommonDataKeys.editorPopup, it) } }.actionContextCollector(collector)
      .focusBindingGroup(EditorFocusPlace.EditorText).onFocusChanged {
        // The popups that close when unfocused (completion...) take the keys while the text has the focus: they close as it goes.
        if (focused && !it.isFocused) editorData.value.popups.filter { p -> p.focusPolicy == PopupFocusPolicy.CloseOnUnfocus }.forEach { p -> p.onCloseRequested() }
        focused = it.isFocused
      }.focusRequester(focus).focusable()
      .drawWithContent {
        // the visual guides the settings give: a faint line at each of their columns, under the text
        (editorData.value.guides as? List<*>)?.filterIsInstance<Int>()?.forEach { column ->
          val x = (metrics.charWidth * column.toFloat()).toPx()
          drawLine(guideColor, Offset(x, 0f), Offset(x, size.height))
        }
        val l = layout[0]
        val linePx = metrics.effectiveLineHeight.toPx()
        if (l != null) for (span in spans.filter { it.item.background != Color.Unspecified && it.end <= l.layoutInput.text.length }) {
          val (first, last) = l.getLineForOffset(span.start) to l.getLineForOffset(span.end)
          for (row in first..last) {
            val left = if (row == first) l.getHorizontalPosition(span.start, true) else l.getLineLeft(row)
            val right = if (row == last) l.getHorizontalPosition(span.end, true) else l.getLineRight(row)
            drawRect(span.item.background, Offset(left, l.getLineBottom(row) - linePx), Size(right - left, linePx))
          }
        }
        drawContent()
        if (l != null) for (i in dotted) {
          val b = l.getBoundingBox(i)
          drawWhitespaceMark(shown[i], b.left, b.right, b.bottom - metrics.effectiveLineHeight.toPx() / 2, whitespaceColor)
        }
        if (focused && l != null) for (caret in carets) {
          val r = l.getCursorRect(folded.toShown(caret.offset).coerceIn(0, shown.length))
          drawRect(caretColor, Offset(r.left, r.bottom - metrics.effectiveLineHeight.toPx()), Size(2.dp.toPx(), metrics.effectiveLineHeight.toPx()))
        }
      },
    // in the theme's code font (its family and size as the editor's font settings patch them in)
    style = theme[TextStyleKeys.code].toTextStyle().merge(TextStyle(color = theme.textAttrs(editorScheme.text).foregroundColor ?: theme[ThemeKeys.textPrimary],
                                                                    lineHeight = lineHeight, lineHeightStyle = lineHeightStyle)),
    // long lines wrap at the area's edge only while soft wraps are on
    softWrap = editorData.value.softWrapEnabled,
    onTextLayout = { l ->
      layout[0] = l
      fun row(shownOffset: Int) = l.getLineForOffset(shownOffset.coerceIn(0, l.layoutInput.text.length))
      wrapped = if (!editorData.value.softWrapEnabled) emptyMap() else lineStarts.indices.associateWith { k ->
        (if (k + 1 < lineStarts.size) row(folded.toShown(lineStarts[k + 1]) - 1) else l.lineCount - 1) - row(folded.toShown(lineStarts[k]))
      }.filterValues { it > 0 }
    },
  )
  // A fold that an input stands in (rename's name...) shows it over its place, drawn by the renderer registered for the
  // fold; the input takes the focus while the editor's focus place is the fold (the window gives it back to the text when gone).
  for (fold in folds.asIterable().filter { it.data is EntityBasedInputFold && it.to <= text.charsCount() }) {
    val renderer = getRenderer(fold.data) ?: continue
    androidx.compose.runtime.key(fold.id) {
      val line = lineStarts.indexOfLast { it <= fold.from }.coerceAtLeast(0)
      val column = folded.toShown(fold.from) - folded.toShown(lineStarts.getOrElse(line) { 0L })
      val input = remember { FocusRequester() }
      val focusedHere = (editorData.value.place as? EditorFocusPlace.Fold)?.fold == fold.data
      androidx.compose.foundation.layout.Box(Modifier.offset(metrics.charWidth * column.toFloat(), textTop(line))
                                               .background(theme[ThemeKeys.editorBackground]).focusRequester(input).focusGroup()) {
        WithNoriaContext { renderer(this, fold.data) }
      }
      LaunchedEffect(focusedHere) { if (focusedHere) input.requestFocus() }
    }
  }
  // What they draw acts in the text's context (a click on a code vision's usages finds them in this editor).
  androidx.compose.runtime.CompositionLocalProvider(noria.LocalActionContext provides { collector.collectActionContext() }) {
    for ((line, above) in interlines) {
      androidx.compose.foundation.layout.Column(Modifier.offset(y = textTop(line) - metrics.effectiveLineHeight * rowsAbove.getValue(line))) {
        for (interline in above) androidx.compose.foundation.layout.Box(Modifier.height(interline.data.height.toHeight(metrics.effectiveLineHeight))) {
          renderInterline(interline.data, editorData.value.meta)
        }
      }
    }
  }
  // The inlays (an inline completion's suggestion...) show over the text from their offset on, drawn by the renderer
  // registered for them; the actions drawn with them (Tab accepting the suggestion...) take the text's keys.
  androidx.compose.runtime.CompositionLocalProvider(LocalFocusTargetActions provides inlayActions) {
    // Not one that the editor no longer holds (a suggestion dropped), which its data, made apart, may still list.
    val held = (editorModel.editor as? EditorFromEntity)?.editor?.allInlays
    @Suppress("UNCHECKED_CAST")
    for (inlay in (editorData.value.inlays as? IntervalsQuery<Long, Inlay>)?.query(0, text.charsCount())?.toList().orEmpty()) {
      if (held != null && held.findById(inlay.id) == null) continue
      val renderer = getRenderer(inlay.data) ?: continue
      androidx.compose.runtime.key(inlay.id) {
        val line = lineStarts.indexOfLast { it <= getInlayOffset(inlay) }.coerceAtLeast(0)
        val column = folded.toShown(getInlayOffset(inlay)) - folded.toShown(lineStarts.getOrElse(line) { 0L })
        androidx.compose.foundation.layout.Box(Modifier.offset(metrics.charWidth * column.toFloat(), textTop(line))) {
          WithNoriaContext { renderer(this, inlay.data) }
        }
      }
    }
  }
  // The editor's popups (completion, quick fixes, documentation...), each under the line of its offset (above it where the
  // window has no room below it); one that closes when unfocused takes the keys only while the text has the focus (not one
  // shown after the focus went, to a Go to panel).
  for (popup in editorData.value.popups) {
    val line = lineStarts.indexOfLast { it <= popup.offset }.coerceAtLeast(0)
    val at = popup.point ?: DpOffset(metrics.charWidth * (folded.toShown(popup.offset) - folded.toShown(lineStarts.getOrElse(line) { 0L })).toFloat(), textTop(line) + metrics.effectiveLineHeight)
    // Its content is drawn apart, and may be drawn again before the editor is: not once its entity no longer shows it.
    val entity = (popup.popupOwner as? ActionOwnerData.ActionOwner)?.owner as? EditorPopupEntity
    androidx.compose.foundation.layout.Box(Modifier.offset(at.x, at.y - metrics.effectiveLineHeight).size(0.dp, metrics.effectiveLineHeight)) {
      AnchoredPopup(PopupPosition(), onDismiss = if (popup.triggerCloseOnOutsideClick) { { popup.onCloseRequested() } } else null,
                    takesKeys = popup.focusPolicy != PopupFocusPolicy.NonFocusable && (popup.focusPolicy != PopupFocusPolicy.CloseOnUnfocus || focused)) {
        // What it closes (a menu's Escape) asks the editor to close it.
        androidx.compose.runtime.CompositionLocalProvider(noria.ui.components.LocalClosePopup provides { popup.onCloseRequested() }) {
          WithNoriaContext { if (entity == null || entity.exists() && entity.factory?.invoke(entity) != null) with(popup) { content() } }
        }
      }
    }
  }
  }
}

/**
 * The part of the content that [state] (when given) is scrolled sideways to, in the width the area is given: the content
 * is laid out [width] wide (at least as wide as the area), the sizes of both kept in [state]; a sideways turn of the wheel
 * (Shift+wheel, or a sideways wheel) scrolls it within the content.
 */
@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
private fun Modifier.scrolledSideways(state: StateCell<ScrollState>?, width: Dp): Modifier = if (state == null) this else clipToBounds()
  .onPointerEvent(PointerEventType.Scroll) { event -> state.scrollSideways(event, event.changes.first().scrollDelta.x) }
  // On Linux a sideways wheel's turns come as presses of the mouse's fourth and fifth buttons: taken before a press places the caret.
  .onPointerEvent(PointerEventType.Press, PointerEventPass.Initial) { event ->
    if (fleet.util.os.Os.isLinux()) state.scrollSideways(event, when (event.button) { PointerButton.Back -> -1f; PointerButton.Forward -> 1f; else -> 0f })
  }
  .layout { measurable, constraints ->
    if (!constraints.hasBoundedWidth) return@layout measurable.measure(constraints).let { p -> layout(p.width, p.height) { p.place(0, 0) } }
    val all = maxOf(constraints.maxWidth, width.roundToPx())
    val content = measurable.measure(constraints.copy(minWidth = all, maxWidth = all))
    val viewport = DpSize(constraints.maxWidth.toDp(), content.height.toDp())
    val size = DpSize(all.toDp(), content.height.toDp())
    // A position past the content's end (its longest line got shorter) goes back to the end.
    val x = state.value.position.x.coerceIn(0.dp, size.width - viewport.width)
    if (state.value.viewportSize != viewport || state.value.scrollSize != size || x != state.value.position.x)
      state.update { it.copy(position = it.position.copy(x = x), viewportSize = viewport, scrollSize = size) }
    layout(constraints.maxWidth, content.height) { content.place(-x.roundToPx(), 0) }
  }

/** Scrolls [dx] wheel notches sideways within the content, unless a scrollable inside took the turn; the turn is taken. */
private fun StateCell<ScrollState>.scrollSideways(event: PointerEvent, dx: Float) {
  if (dx == 0f || event.changes.any { it.isConsumed }) return
  val s = value
  val x = (s.position.x + 60.dp * dx).coerceIn(0.dp, ((s.scrollSize?.width ?: 0.dp) - (s.viewportSize?.width ?: 0.dp)).coerceAtLeast(0.dp))
  if (x != s.position.x) update { it.copy(position = it.position.copy(x = x)) }
  event.changes.forEach { it.consume() }
}

/**
 * [text] as the editor shows it: each of [folds] (those inside the text and not inside another) replaced by its
 * placeholder. [lineStarts] are the text offsets its lines start at; [toShown] and [toText] map offsets between the two
 * (an offset inside a fold goes to its placeholder's start, one inside a placeholder as far into its fold, where a caret
 * put by a click on the placeholder unfolds it).
 */
internal class FoldedText(text: String, folds: IntervalsQuery<Long, Fold>) {
  // each fold shown: its range in the text, then its placeholder's range in [shown]
  private val spans = ArrayList<LongArray>()

  val shown: String = buildString {
    var at = 0
    for (fold in folds.asIterable().filter { it.from < it.to && it.to <= text.length }.sortedBy { it.from }) {
      if (fold.from < at) continue
      append(text, at, fold.from.toInt())
      val start = length
      // An input's fold keeps the width of its text, which the input is drawn over.
      append((fold.data as? SimpleFold)?.placeholder ?: (fold.data as? SelectableFold)?.placeholder
             ?: if (fold.data is EntityBasedInputFold) " ".repeat((fold.to - fold.from).toInt()) else SimpleFold.Default)
      spans.add(longArrayOf(fold.from, fold.to, start.toLong(), length.toLong()))
      at = fold.to.toInt()
    }
    append(text, at, text.length)
  }

  val lineStarts: List<Long> = listOf(0L) + shown.indices.filter { shown[it] == '\n' }.map { toText(it + 1) }

  fun toShown(offset: Long): Int {
    var delta = 0L
    for ((textFrom, textTo, shownFrom, shownTo) in spans) {
      if (offset <= textFrom) break
      if (offset < textTo) return shownFrom.toInt()
      delta = shownTo - textTo
    }
    return (offset + delta).toInt()
  }

  fun toText(shownOffset: Int): Long {
    var delta = 0L
    for ((textFrom, textTo, shownFrom, shownTo) in spans) {
      if (shownOffset <= shownFrom) break
      if (shownOffset < shownTo) return minOf(textFrom + (shownOffset - shownFrom), textTo - 1)
      delta = textTo - shownTo
    }
    return shownOffset + delta
  }
}
