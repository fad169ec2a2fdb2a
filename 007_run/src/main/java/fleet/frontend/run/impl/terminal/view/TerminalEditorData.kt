/*
 * Builds the EditorData that draws a terminal with the Noria editor component. fillEditorData
 * merges the terminal state (caret, cursor shape, parsing results, lexemes) with memoized editor
 * data, markup, inlays and a patched theme. It also installs a viewport observer that writes the
 * visible range into a StateCell and a hit-test function into an AtomicRef. On the next pass, that
 * stored range drives both the markup computation and the decision to follow output by scrolling
 * to the end. A lines-cache resizer rebuilds soft wrapping inside an editor mutation when the
 * width or character width changes.
 */
package fleet.frontend.run.impl.terminal.view

import andel.editor.CaretPosition
import andel.editor.EditorScrollCommand
import andel.editor.EditorScrollKind
import andel.editor.MultiCaret
import andel.editor.SimpleEditorState
import andel.editor.SimpleMultiCaretState
import andel.editor.SimpleMutableEditor
import andel.intervals.Interval
import andel.intervals.Intervals
import andel.intervals.plus
import andel.lines.Fold
import andel.lines.Inlay
import andel.lines.LinesCache
import andel.text.Text
import andel.text.TextLines

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

import fleet.api.exec.CursorShape
import fleet.common.settings.querySettingsKey
import fleet.compose.theme.theme
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.keys.textAttrs
import fleet.compose.theme.text.TextSpec
import fleet.frontend.FeatureFlags
import fleet.frontend.editor.EditorRenderingSettingsKeys
import fleet.frontend.editor.TextSearchSessionEntity
import fleet.frontend.getRenderer
import fleet.frontend.run.api.terminal.TerminalFoldableRegionsComponent
import fleet.frontend.run.impl.terminal.TerminalMarkup
import fleet.frontend.run.impl.terminal.terminalCaretShape
import fleet.frontend.run.impl.terminal.TerminalState
import fleet.frontend.run.impl.terminal.TerminalStateScrollAuthor
import fleet.frontend.run.impl.terminal.VisibleOffsets
import fleet.frontend.ui.editor.EditorSettingsKey
import fleet.frontend.ui.editor.defaultSimpleEditorViewSettings
import fleet.util.AtomicRef
import fleet.util.cancellationToken
import fleet.util.nextLongValue

import kotlin.coroutines.coroutineContext
import kotlin.math.max
import kotlin.math.min

import kotlinx.collections.immutable.PersistentList
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.job

import noria.Cell
import noria.NoriaContext
import noria.StateCell
import noria.memo
import noria.state
import noria.model.Theme
import noria.model.editorScheme
import noria.model.components.editor.HoverableKind
import noria.model.components.editor.MarkupData
import noria.model.components.editor.RenderLineNumbers
import noria.ui.components.editor.AlignSymbolsByGrid
import noria.ui.components.editor.CaretRenderers
import noria.ui.components.editor.CaretStyle
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorModel
import noria.ui.components.editor.EditorPopup
import noria.ui.components.editor.EditorScrollCommandCellKey
import noria.ui.components.editor.EditorViewport
import noria.ui.components.editor.EditorViewportObserverKey
import noria.ui.components.editor.InterlineHostKey
import noria.ui.components.editor.InterlineHostKeyEditorDataKey
import noria.ui.components.editor.LinesCacheResizer
import noria.ui.components.editor.MonospacedFontMetrics
import noria.ui.components.editor.PaintCurrentLine
import noria.ui.components.editor.editorData
import noria.ui.util.MeasureCache
import noria.CapturedBindings

/**
 * Publishes the character range covered by the viewport's text chunks, together with the text
 * lines and the scroll author, into visibleOffsets. When the lines are empty or the viewport has
 * no chunks, nothing is written and the previous range stays.
 */
private fun updateVisibleLines(
  lines: TextLines,
  viewport: EditorViewport,
  terminalState: TerminalState,
  visibleOffsets: StateCell<VisibleOffsets>,
  latestScrollAuthor: Any,
) {
  if (!lines.isEmpty() && viewport.textChunks.values.isNotEmpty()) {
    val start = viewport.textChunks.values.first().start
    // The end is clamped so the stored range never extends past the current document's character
    // count.
    val end = viewport.textChunks.values.last().end.coerceAtMost(
      terminalState.simpleEditorState.document.text.charsCount())
    visibleOffsets.update {
      VisibleOffsets(start, end, lines.text, latestScrollAuthor)
    }
  }
}

/**
 * Runs on each composition pass and returns a copy of the memoized editor data, patched with the
 * current caret, markup, inlays, popups, scroll command, viewport observer and resizer.
 */
internal fun NoriaContext.fillEditorData(
  searchSessionEntity: TextSearchSessionEntity?,
  simpleEditorState: SimpleEditorState,
  terminalState: TerminalState,
  editorModel: EditorModel,
  visibleOffsets: StateCell<VisibleOffsets>,
  lastScrollCommandStateCell: StateCell<Long?>,
  pointToHitPositionRef: AtomicRef<(DpOffset) -> TerminalHitPosition?>,
  composableText: String,
  terminalMarkupPopupState: Cell<EditorPopup?>,
  textSpec: TextSpec,
  interlineHostKey: InterlineHostKey,
  isImmutable: Boolean,
): EditorData {
  val lexemeStore = terminalState.lexemeStore
  val text = simpleEditorState.document.text

  // oldTextCell keeps the text from the previous pass, so it is read before being overwritten; on
  // the first pass oldText is null.
  val oldTextCell = state<Text?> { null }
  val oldText = read(oldTextCell)
  oldTextCell.update { text }

  // True when the visible range reached the end of the previous text. For example, with 500 old
  // chars, to = 500 gives true and to = 320 gives false; with no old text the threshold is 0, so
  // the result is true.
  val hasSeenTheLatestLine = read(visibleOffsets).to >= (oldText?.charsCount() ?: 0L)

  val highlighter = memo {
    terminalHighlighter(lexemeStore)
  }

  // The initial settings turn fold rendering on and turn both line numbers and line status off.
  val editorData = memo {
    val initialSettings = defaultSimpleEditorViewSettings()
      .assoc(EditorSettingsKey(EditorRenderingSettingsKeys.showFoldings), true)
      .assoc(EditorSettingsKey(EditorRenderingSettingsKeys.lineNumbers), RenderLineNumbers.Off)
      .assoc(EditorSettingsKey(EditorRenderingSettingsKeys.showLineStatus), false)
    editorData(
      simpleEditorState,
      refreshCount = null,
      theme = theme,
      settings = initialSettings,
      lexStore = lexemeStore,
      highlighter = highlighter,
      inlayRenderer = { inlay ->
        if (inlay is ComposableTextInlay) {
          // A composable-text inlay uses the composableText attributes from the scheme and falls
          // back to the primary text color when those attributes have no foreground.
          val textAttrs = theme.textAttrs(editorScheme.composableText)
          val textSpec = theme.textSpec(TextStyleKeys.code)
          UiText(
            text = inlay.composableText,
            color = textAttrs.foregroundColor ?: theme[ThemeKeys.textPrimary],
            textSpec = textAttrs.fontModifier?.let { textSpec.copy(fontSpec = it.apply(textSpec.fontSpec)) },
            background = textAttrs.backgroundColor,
          )
        } else {
          getRenderer(inlay)?.invoke(this, inlay)
        }
      },
      interlineRenderer = { interline, editorDataMeta ->
        terminalInterline(interline, editorDataMeta, simpleEditorState)
      },
      foldsRenderer = { fold ->
        getRenderer(fold)?.invoke(this, fold)
      },
    )
  }

  // The terminal cursor is modelled as a single caret at the terminal's caret offset and virtual
  // column; caretStyleProvider recognises it by its primary caret id.
  val auxCaret = SimpleMultiCaretState(CaretPosition(terminalState.caretOffset), terminalState.vCol)

  val parsingResults = terminalState.parsingResults

  // Markup is computed only for the range last reported by the viewport observer, not for the
  // whole text.
  val markup = memo {
    val (from, to) = read(visibleOffsets)
    convertParsingResultsToMarkup(from = from, to = to, lines = text.lines(), parsingResults = parsingResults)
  }

  // Search result intervals, when a search session exists, are added on top of the terminal
  // markup.
  val editorMarkup = searchSessionEntity?.intervals?.let { markup + it } ?: markup

  // Non-empty composable text is shown as a zero-length inlay anchored at the caret offset.
  val inlays = if (composableText.isNotEmpty()) {
    Intervals.fromSingle(
      auxCaret.primaryCaret.offset,
      auxCaret.primaryCaret.offset,
      0L,
      ComposableTextInlay(composableText),
    )
  }
  else {
    Intervals.empty()
  }

  val caretRendererName = terminalCaretShape.querySettingsKey()
  // The shape reported by the terminal wins. Any other shape maps to null and falls back to the
  // renderer named in the terminal caret setting. If that name is not a CaretRenderers constant,
  // valueOf throws and the editor caret-shape setting is used instead.
  val caretRenderer = try {
    when (terminalState.cursorShape) {
      CursorShape.BEAM -> CaretRenderers.Vertical
      CursorShape.BLOCK -> CaretRenderers.Block
      CursorShape.HOLLOW_BLOCK -> CaretRenderers.Outline
      CursorShape.UNDERLINE -> CaretRenderers.Underline
      else -> null
    }?.caretRenderer ?: CaretRenderers.valueOf(caretRendererName).caretRenderer
  }
  catch (ex: IllegalArgumentException) {
    EditorRenderingSettingsKeys.caretShape.querySettingsKey().caretRenderer
  }

  val currentTheme = memo {
    theme.withTerminalTextSpec(textSpec)
  }
  // Documents without the foldable-regions component get no foldable regions.
  val foldableRegions =
    simpleEditorState.document.components[TerminalFoldableRegionsComponent]?.foldableRegions
    ?: Intervals.empty()
  // In immutable mode the terminal cursor caret is not passed as a caret renderer.
  val caretRenderers = if (!isImmutable) {
    listOf(auxCaret)
  }
  else {
    emptyList()
  }
  val folds = simpleEditorState.editorLayout.folds
  val editorFocusPlace = chooseTerminalFocusPlace(editorData.editorFocusPlace, editorData.interlines)

  // Rebuilds the lines cache when the soft wrap width or character width changes
  val linesCacheResizer = object : LinesCacheResizer {
    // Always reports true. When the wrapping parameters are unchanged, the mutation returns early
    // and the cache is left untouched. Otherwise it suspends until the mutation that installs the
    // new cache has completed.
    override suspend fun resize(width: Dp, density: Density, bindings: CapturedBindings, monospacedFontMetrics: MonospacedFontMetrics): Boolean {
      // The token comes from the calling coroutine's job, so cancelling the resize also cancels
      // the potentially long LinesCache rebuild.
      val cancellationToken = coroutineContext.job.cancellationToken()
      editorModel.mutate {
        val editor = this as SimpleMutableEditor
        val editorLayout = editor.editorLayout.state
        val oldBuilder = editorLayout.linesCache.softWrapBuilder
        if (!oldBuilder.wrappingChanged(width, monospacedFontMetrics.charWidth)) return@mutate
        // Inlays and fold placeholders are measured with their height capped at one line height in
        // pixels.
        val measureCache = MeasureCache(
          measurer = editorData.inlayRenderer,
          constraints = Constraints(maxHeight = density.run { monospacedFontMetrics.effectiveLineHeight.roundToPx() }),
          bindings = bindings)
        val foldMeasureCache = MeasureCache(
          measurer = editorData.foldsRenderer,
          constraints = Constraints(maxHeight = density.run { monospacedFontMetrics.effectiveLineHeight.roundToPx() }),
          bindings = bindings)

        // Measured pixel widths are converted to dp values, which is the unit LinesCache.fromText
        // receives here.
        fun inlayMeasurer(inlay: Inlay): Float = with(density) {
          measureCache.measureItem(inlay).width.toDp().value
        }
        fun foldingsMeasurer(fold: Fold): Float = with(density) {
          foldMeasureCache.measureItem(fold).width.toDp().value
        }

        // The new builder copies the old one with only the width and character width replaced.
        val softWrapBuilder = oldBuilder.clone(width, monospacedFontMetrics.charWidth)
        val newLinesCache = LinesCache.fromText(
          editor.document.text,
          editorLayout.inlays,
          editorLayout.interlines,
          ::inlayMeasurer,
          editorLayout.folds,
          ::foldingsMeasurer,
          softWrapBuilder,
          cancellationToken,
        )
        // Only the lines cache is replaced; the rest of the layout state is kept.
        editor.editorLayout.state = editorLayout.copy(linesCache = newLinesCache)
      }.join()
      return true
    }
  }

  // On every viewport update, the visible range is republished and the hit-test function is
  // replaced, so it always uses the latest viewport.
  val meta = editorData.meta.assoc(EditorViewportObserverKey,
                                   { viewport, latestScrollAuthor ->
                                     updateVisibleLines(
                                       lines = text.lines(),
                                       viewport = viewport,
                                       terminalState = terminalState,
                                       visibleOffsets = visibleOffsets,
                                       latestScrollAuthor = latestScrollAuthor
                                     )
                                     pointToHitPositionRef.set {
                                       val offset = viewport.pointToOffset(it, true).offset
                                       val line = viewport.lineAtOffset(offset) ?:
                                                  throw IllegalArgumentException("Viewport says no line at $offset although returned it itself")
                                       // The x positions of offset and offset + 1 bound the
                                       // character cell under the pointer.
                                       val lineStart = viewport.offsetToPoint(offset)?.x ?: 0.dp
                                       val lineEnd = viewport.offsetToPoint(offset + 1)?.x ?: 0.dp
                                       // Points past the end of the line are mapped to virtual columns by space width
                                       val indexInLine: Long = if (it.x in lineStart..lineEnd) {
                                         offset - line.from
                                       } else {
                                         line.run { to - from } + ((it.x - lineStart) / viewport.spaceWidth).toLong() - 1L
                                       }
                                       val offsetsPos = viewport.textChunks.values.first().visualLineNumber
                                       TerminalHitPosition(indexInLine, line.lineNumber - offsetsPos)
                                     }
                                   }
  ).assoc(InterlineHostKeyEditorDataKey, interlineHostKey)
   .assoc(EditorScrollCommandCellKey, lastScrollCommandStateCell)
   .assoc(PaintCurrentLine, false)
   .run { if (FeatureFlags.alignTerminalByGrid) assoc(AlignSymbolsByGrid, Unit) else this }

  val popup = read(terminalMarkupPopupState)?.let { listOf(it) } ?: emptyList()

  val scrollCommand = editorData.scrollCommand
  // Follow the output: scroll to the last line if the end was visible and the text has changed
  val newScrollCommand = if (scrollCommand != null && scrollCommand.author !is TerminalStateScrollAuthor || !hasSeenTheLatestLine || oldText == text) {
    scrollCommand
  }
  else {
    // max guards empty text, so the lookup uses offset 0 instead of -1.
    val lastLine = text.lineAtCharOffset(max(0L, text.charsCount() - 1))
    // Each follow scroll gets a fresh id from nextLongValue, so repeated scrolls to the same line
    // are distinct commands.
    EditorScrollCommand(
      lastLine.fromChar,
      lastLine.toChar,
      EditorScrollKind.Exact,
      EditorScrollKind.Exact,
      false,
      nextLongValue(),
      TerminalStateScrollAuthor
    )
  }
  // The terminal cursor is coloured only when the editor is focused and the terminal reports the
  // cursor as visible, and it blinks only when the editor is also focused. Other carets are
  // visible only in immutable mode and never blink.
  val caretStyleProvider: NoriaContext.(MultiCaret, Boolean) -> CaretStyle = { caret, focused ->
    if (caret.primaryCaret.caretId == auxCaret.primaryCaretId) {
      CaretStyle(
        color = if (focused && terminalState.isCursorVisible) {
          theme[ThemeKeys.editorCaretBackground]
        }
        else {
          Color.Transparent
        },
        blink = focused && terminalState.isCursorBlinking,
        preciseLineStart = false,
        preciseLineEnd = false,
        fullHeight = true,
        smartRendering = null,
        renderer = caretRenderer,
      )
    }
    else {
      CaretStyle(
        color = if (isImmutable) {
          theme[ThemeKeys.editorCaretBackground]
        }
        else {
          Color.Transparent
        },
        blink = false,
        preciseLineStart = false,
        preciseLineEnd = false,
        smartRendering = null,
        renderer = caretRenderer,
      )
    }
  }

  // The memoized editorData is copied instead of being rebuilt, and the per-pass values are
  // layered onto it.
  return editorData.copy(
    caretRenderers = caretRenderers,
    intervals = editorMarkup,
    inlays = inlays,
    foldableRegions = foldableRegions,
    folds = folds,
    theme = currentTheme,
    popups = popup,
    editorFocusPlace = editorFocusPlace,
    scrollCommand = newScrollCommand,
    meta = meta,
    caretStyleProvider = caretStyleProvider,
    hoverableKind = { HoverableKind.set(HoverableKind.HyperLink) },
    linesCacheResizer = linesCacheResizer,
  )
}

/**
 * Keeps the theme's code text style but takes the font, line height and font features from the
 * given spec; other properties of the code style are unchanged.
 */
fun Theme.withTerminalTextSpec(textSpec: TextSpec): Theme {
  val codeSpec = textSpec(TextStyleKeys.code)
  return patch(
    TextStyleKeys.code to codeSpec.copy(fontSpec = textSpec.fontSpec,
                                        lineHeight = textSpec.lineHeight,
                                        fontFeatures = textSpec.fontFeatures))
}


// Complement of the given ordered ranges within [0, charsCount)
private fun List<LongRange>.invert(charsCount: Long): List<LongRange> {
  // For example, ranges 2..4 and 7..7 with charsCount 10 yield 0 until 2, 5 until 7 and 8 until
  // 10.
  val result = mutableListOf<LongRange>()
  var previousErrorEnd = 0L
  forEach { range ->
    val errorStart = range.first
    // last is inclusive, so the gap after a range starts one past it.
    val errorEnd = range.last + 1
    // Adjacent ranges leave no gap, so no empty range is added between them.
    if(previousErrorEnd < errorStart) {
      result.add(previousErrorEnd until errorStart)
    }
    previousErrorEnd = errorEnd
  }
  // The tail gap runs to charsCount; with no input ranges, the whole span 0 until charsCount is
  // returned.
  if(previousErrorEnd < charsCount) {
    result.add(previousErrorEnd until charsCount)
  }
  return result
}
