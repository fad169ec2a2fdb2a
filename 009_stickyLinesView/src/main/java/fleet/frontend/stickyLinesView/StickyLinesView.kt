/*
 * Computes and draws the "sticky lines": enclosing syntax nodes whose identifier has scrolled
 * above the editor's top are pinned as a stack of one-line editor views. StickyLinesView gets the
 * node list from stickyData. If the list is non-empty, it wraps StickyLinesContent in focus and
 * mouse-blocking modifiers. namedParents builds that list by walking forward from a start offset
 * one text line at a time. For each line, namedParentsHelper picks an ancestor node that has not
 * been used yet and whose identifier sits above the scroll threshold. onClick moves the caret to a
 * chosen node, and outset pushes a sticky line up as its node's end nears the sticky area.
 */
package fleet.frontend.stickyLinesView

import andel.captureOffset
import andel.editor.EditorFocusPlace
import andel.editor.EditorScrollKind
import andel.editor.toRange
import andel.intervals.IntervalsQuery
import andel.intervals.toReversedList
import andel.lines.Fold
import andel.lines.Line
import andel.lines.LinesLayout
import andel.text.IntersectionType
import andel.text.TextLine
import andel.text.TextLines
import andel.text.TextRange
import andel.text.intersect

import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.abs
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.compose.ui.unit.toHeight

import fleet.api.workspace.document.LanguageId
import fleet.ast.AST
import fleet.ast.NodeAspect
import fleet.ast.NodeAspectMap
import fleet.ast.NodeWithAspect
import fleet.ast.WhitespaceNodeAspect
import fleet.ast.textRange
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.ancestors
import fleet.compose.foundation.focusBindingGroup
import fleet.compose.foundation.focusData
import fleet.compose.runtime.rememberCell
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.density
import fleet.compose.theme.theme
import fleet.compose.theme.graphics.applyAlpha
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.keys.ThemeKind
import fleet.compose.theme.layout.outset
import fleet.frontend.lang.LanguageSelection
import fleet.frontend.lang.PresentableNodeAspect
import fleet.frontend.lang.contextLeaf
import fleet.frontend.lang.getAspectMap
import fleet.frontend.lang.idRange
import fleet.frontend.lang.languageSelection
import fleet.frontend.lang.navigationOffset
import fleet.frontend.lang.aspects.IJNodeAspect
import fleet.frontend.lang.aspects.leafRightSkipWhitespaces
import fleet.frontend.lang.symbols.nodeToAspect
import fleet.frontend.ui.editor.GutterSize

import noria.NoriaContext
import noria.ReadScope
import noria.memo
import noria.model.CommonDataKeys
import noria.model.CommonTrigger
import noria.model.performAction
import noria.ui.withModifier
import noria.ui.components.mouseBlocker
import noria.ui.components.editor.EditorBackgrounds
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorModel
import noria.ui.components.editor.EditorViewport
import noria.ui.components.editor.HorizontalVirtualizationMetrics
import noria.ui.components.editor.MonospacedFontMetrics
import noria.ui.components.editor.editorViewport
import noria.ui.components.editor.getLineFolds
import noria.ui.components.editor.renderTextChunk
import noria.ui.components.editor.withClickCount
import noria.ui.components.editor.withTargetOffset
import noria.ui.core.Initiator
import noria.ui.core.boundary

/**
 * Created lazily on first use. namedParents logs errors and traces through it.
 */
private val logger by lazy { createStickyLinesLogger() }

@Composable
fun NoriaContext.StickyLinesView(focusState: FocusState,
                                 editorViewportCell: State<EditorViewport>,
                                 parentEditorData: State<EditorData>,
                                 editorModel: EditorModel,
                                 gutterSize: State<GutterSize>,
                                 maxCount: Int,
                                 extraScroll: Int) = boundary {
  // The same 12.dp is passed both to stickyData and to StickyLinesContent, so the node selection
  // and the drawn stack agree on the top offset.
  val paddingTop = 12.dp
  val stickyData = memo {
    stickyData(editorViewportCell, parentEditorData, maxCount, paddingTop)
  }
  // With no qualifying parents nothing is emitted, and none of the cells below are created.
  if (stickyData.namedParents.isNotEmpty()) {
    val lineHeight = memo { lineHeight(editorViewportCell) }
    val scrollYCell = rememberCell { scrollYCell(parentEditorData) }
    val parentDataAdjustedCell = rememberCell { parentDataAdjustedCell(parentEditorData) }
    // This count feeds the focus data and the content, and from there the padding that onClick
    // computes.
    val stickyLinesCount = stickyData.namedParents.size
    // The row's focus data depends on the number of sticky lines, it joins the EditorText focus
    // binding group, and it is wrapped in mouseBlocker.
    withModifier(modifier = Modifier.focusData { focusDataFor(stickyLinesCount) }
      .focusBindingGroup(EditorFocusPlace.EditorText)
      .mouseBlocker()
    ) {
      StickyLinesContent(
        editorModel,
        editorViewportCell,
        parentDataAdjustedCell,
        scrollYCell,
        gutterSize,
        stickyData,
        lineHeight,
        stickyLinesCount,
        paddingTop,
        focusState,
        extraScroll,)
    }
  }
}


/**
 * Draws one sticky row. It builds an editor viewport that holds only this line, with this line's
 * folds and an empty list in the other per-line map. It then lays out gutter and text through
 * stickyLineRow inside a background-coloured Row.
 */
@Composable
internal fun NoriaContext.StickyLine(focusState: FocusState,
                                    linesLayout: LinesLayout,
                                    line: Line,
                                    parentDataAdjusted: EditorData,
                                    editorWidth: Dp,
                                    horizontalVirtualizationMetrics: HorizontalVirtualizationMetrics,
                                    approximatedCharWidth: Dp,
                                    outset: Dp,
                                    extraPad: Dp,
                                    lineHeight: Dp,
                                    gutterData: GutterData,
                                    monospacedFontMetrics: MonospacedFontMetrics,
                                    whitespaceColor: Color,
                                    tabsColor: Color,
                                    onClick: () -> Unit) = boundary {
  // True only for the last line of the layout, and getLineFolds receives it as its third argument.
  val lastLine = parentDataAdjusted.linesLayout.linesCount() - 1 == line.lineIdx
  val lineFolds = getLineFolds(parentDataAdjusted, line, lastLine)
  // The viewport gets a single-element line sequence, so it produces text chunks for this line
  // alone.
  val stickyViewport = editorViewport(
    focusState,
    parentDataAdjusted,
    monospacedFontMetrics.effectiveLineHeight,
    editorWidth,
    sequenceOf(line),
    1L,
    horizontalVirtualizationMetrics,
    approximatedCharWidth,
    null,
    mapOf(line.lineIdx to lineFolds),
    mapOf(line.lineIdx to emptyList())
  )
  // The row is outset at the top by the value from ReadScope.outset and padded by extraPad, so an
  // overlapped line can be pushed up.
  Row(
    modifier = Modifier
      .outset(top = outset)
      .padding(top = extraPad)
      .background(theme.get(ThemeKeys.stickyLinesEditorBackground)),
  ) {
    stickyLineRow(
      gutterData,
      lineHeight,
      parentDataAdjusted,
      linesLayout,
      focusState,
      onClick,
      stickyViewport,
      monospacedFontMetrics,
      editorWidth,
      horizontalVirtualizationMetrics,
      whitespaceColor,
      tabsColor
                  )
  }
}

/**
 * Paints the backgrounds first and then a Canvas over the full size. Each text chunk of the
 * one-line viewport is translated to its own x with top 0, because every chunk belongs to the same
 * row.
 */
@Composable
internal fun NoriaContext.StickyEditorContent(stickyViewport: EditorViewport,
                                             editorData: EditorData,
                                             monospacedFontMetrics: MonospacedFontMetrics,
                                             editorWidth: Dp,
                                             horizontalVirtualizationMetrics: HorizontalVirtualizationMetrics,
                                             whitespaceColor: Color,
                                             tabsColor: Color) {
  // Read once and applied to every chunk, so whitespace rendering follows the parent editor's
  // setting.
  val renderWhitespace = editorData.renderWhitespace
  EditorBackgrounds(editorData,
                    stickyViewport,
                    monospacedFontMetrics,
                    editorWidth,
                    Modifier.fillMaxSize())
  Canvas(Modifier.fillMaxSize()) {
    stickyViewport.textChunks.forEach { (_, chunk) ->
      translate(chunk.position.x.toPx(),
                top = 0f) {
        renderTextChunk(
          chunk,
          monospacedFontMetrics,
          whitespaceColor,
          tabsColor,
          editorData.theme.get(ThemeKeys.textPrimary),
          renderWhitespace,
          stickyViewport.spaceWidth
                       )
      }
    }
  }
}

/**
 * Sets the caret at the node's navigation offset through the SetCaret action. It also asks for a
 * padded vertical scroll, so the target line lands below the sticky stack instead of under it.
 */
internal fun onClick(parentDataAdjusted: EditorData,
                    astNodeWithAspect: NodeWithAspect<PresentableNodeAspect>,
                    lineHeight: Dp,
                    stickyLinesCount: Int,
                    index: Int,
                    extraScroll: Int,
                    editorModel: EditorModel,
                    focusRequester: FocusRequester,
                    actionContextCollector: ActionContextCollector) {
  // A line counts as double when its layout height, converted against lineHeight, differs from a
  // single lineHeight.
  val isDoubleLine = parentDataAdjusted.linesLayout
    .line(astNodeWithAspect.idRange().start)
    .lineHeight
    .toHeight(lineHeight) != lineHeight
  // For example, count 3 and index 0 give 3 when extraScroll is 0. With extraScroll 2 this becomes
  // 3 + 2 = 5, or 3 + 3 = 6 for a double line. A lower index therefore gets more padding.
  val padBeforeChars = stickyLinesCount - index + if (extraScroll == 0) 0 else { if (isDoubleLine) extraScroll + 1 else extraScroll }
  // Focus is requested before the action context is collected.
  focusRequester.requestFocus()
  val actionContext = actionContextCollector.collectActionContext(true)
  // The captured offset, a click count of 1, the Padded scroll kind and a MouseEvent initiator are
  // all put into the context that SetCaret runs with.
  actionContext
    .withTargetOffset(editorModel.editor.document.captureOffset(astNodeWithAspect.navigationOffset()))
    .withClickCount(1)
    .put(
      CommonDataKeys.scrollCommandKindY,
      EditorScrollKind.Padded(padBeforeChars, 2),
      CommonDataKeys.scrollCommandKindY)
    .replace(CommonDataKeys.initiator, Initiator.MouseEvent)
    .performAction(
      CommonTrigger.SetCaret)
}

/**
 * Returns pairs of (identifier start offset, node). It returns an empty list when there is no AST,
 * the text is empty or is one empty line, no language id can be found, or the language has no
 * node-to-aspect mapping.
 */
internal fun namedParents(ast: AST<*>?,
                         initialFrom: Long,
                         textLines: TextLines,
                         documentLanguageId: LanguageId?,
                         folds: IntervalsQuery<*, Fold>,
                         parentLinesLayout: LinesLayout,
                         editorViewport: EditorViewport,
                         stickyLinesMaxCount: Int,
                         scrollY: Dp,
                         paddingTop: Dp): List<Pair<Long, NodeWithAspect<PresentableNodeAspect>>> {
  if (ast == null) return emptyList()
  if (textLines.isEmpty()) return emptyList()
  if (textLines.size == 1 && textLines[0].isEmpty()) return emptyList()
  val root = ast.root()
  // The root's language is used when it is a LanguageId. Otherwise the document's language is
  // used.
  val languageId = root.language as? LanguageId ?: documentLanguageId ?: return emptyList()
  val nodeToAspect = languageId.nodeToAspect(ast) ?: return emptyList()
  val languageSelection: LanguageSelection = languageSelection(languageId)
  val whitesSpaceMap = getAspectMap(WhitespaceNodeAspect.Id, WhitespaceNodeAspect::class)

  // These sets keep any start offset or start line from being chosen twice. The helper filters
  // ancestors against both of them.
  val resultsOffsetsSoFar = mutableSetOf<Long>()
  val resultLineNumbersSoFar = mutableSetOf<Long>()

  val result = arrayListOf<Pair<Long, NodeWithAspect<PresentableNodeAspect>>>()
  var fromLine: TextLine?
  try {
    fromLine = textLines.atCharOffset(initialFrom)
  }
  catch (e: Exception) {
    logger.error(e) { "namedParents initialFrom=$initialFrom" }
    fromLine = null
  }
  logger.trace { "\n\n=================== namedParents START =========================" }
  logger.trace { "namedParents initialFromLine=$fromLine" }
  // The body runs once before the condition is checked, so a stickyLinesMaxCount of 0 can still
  // yield one entry. The loop stops at the first line with no candidate, at the end of the text,
  // or at the maximum.
  do {
    val parent = namedParentsHelper(resultsOffsetsSoFar, resultLineNumbersSoFar, root, languageSelection, whitesSpaceMap, fromLine, nodeToAspect, textLines, folds, editorViewport, scrollY, paddingTop, parentLinesLayout)
    if (parent != null) {
      result.add(parent)
      resultsOffsetsSoFar.add(parent.second.node.startOffset)
      resultLineNumbersSoFar.add(textLines.offsetToLineNumber(parent.second.node.startOffset))
      // The step size grows with result.size, because nextSkipFolds tries up to result.size + 2
      // lines when looking for an unfolded one.
      fromLine = if (fromLine != null) fromLine.nextSkipFolds(folds, result.size) else null
    }
  } while (parent != null && fromLine != null && result.size < stickyLinesMaxCount)
  result.forEach {
    logger.trace { "${idText(it.second)} -> ${textLines.offsetToLineNumber(it.first)}" }
    logger.trace { "======================================================" }
  }
  logger.trace { "==================== namedParents END ====================\n\n" }
  return result
}

/**
 * Finds the leaf at the start of fromLine, skipping whitespace to the right. It walks that leaf's
 * untaken ancestors in reverse order of ancestors() and returns the first node that passes every
 * check below, or null.
 */
private fun namedParentsHelper(resultsOffsetsSoFar: Set<Long>,
                               resultLineNumbersSoFar: Set<Long>,
                               root: SyntaxNode,
                               languageSelection: LanguageSelection,
                               whitesSpaceMap: NodeAspectMap<WhitespaceNodeAspect>,
                               fromLine: TextLine?,
                               nodeToAspect: (SyntaxNode) -> PresentableNodeAspect?,
                               textLines: TextLines,
                               folds: IntervalsQuery<*, Fold>,
                               editorViewport: EditorViewport,
                               scrollY: Dp,
                               paddingTop: Dp,
                               parentLinesLayout: LinesLayout): Pair<Long, NodeWithAspect<PresentableNodeAspect>>? {
  if (fromLine == null) return null
  logger.trace { "\n-----------------------------------------------" }
  logger.trace { "namedParent fromLine.lineNumber=${fromLine.lineNumber}" }
  val contextLeaf: SyntaxNode = root.contextLeaf(fromLine.fromChar, languageSelection)
  logger.trace { "fromLine text=${fromLine.text(fromLine.fromChar, fromLine.toChar)}" }
  // The leaf is treated as whitespace when its type is a WhitespaceNodeAspect or maps to one in
  // the whitespace map. Only then does the search move right to the next non-whitespace leaf.
  val whiteSpaceAspectOrNull: NodeAspect? = contextLeaf.type as? WhitespaceNodeAspect ?: whitesSpaceMap[contextLeaf.type]
  val leaf = if (whiteSpaceAspectOrNull == null) {
    contextLeaf
  } else contextLeaf.leafRightSkipWhitespaces(whitesSpaceMap)
  logger.trace { "@ leaf?.type=${leaf?.type} range${leaf?.textRange}" }
  // A null leaf means whitespace ran to the end with nothing after it, so there is no candidate.
  leaf ?: return null
  for (
    n in leaf
      .ancestors()
      .filter {
        // skip ancestors whose start offset or start line is already taken by an earlier result
        it.startOffset !in resultsOffsetsSoFar &&
        textLines.offsetToLineNumber(it.startOffset) !in resultLineNumbersSoFar
      }
      .toReversedList()
  ) {
    // Ancestors that the language does not map to a presentable aspect are skipped.
    val aspectOrNull = nodeToAspect.invoke(n)
    val nodeWithAspectOrNull = aspectOrNull?.let {
      IJNodeAspect(n, aspectOrNull)
    }
    if (nodeWithAspectOrNull == null) {
      continue
    }
    val idRange = nodeWithAspectOrNull.idRange()
    val nodeIdStart = idRange.start
    val nodeIdStartLineNumber = textLines.offsetToLineNumber(nodeIdStart)
    // An empty identifier range gives nothing to show, so such nodes are skipped.
    if (nodeIdStart == idRange.end) {
      continue
    }
    if (isMoreThaTwoLinesNode(nodeWithAspectOrNull, textLines, nodeIdStartLineNumber) &&
        !inFoldOrHasFoldStartingSameLine(nodeIdStart, nodeWithAspectOrNull.node.endOffset, folds, textLines, nodeIdStartLineNumber)) {
      val lineHeight: Dp = editorViewport.lineHeight
      val nodeEndLine2 = textLines.offsetToLineNumber(nodeWithAspectOrNull.node.endOffset)
      logger.trace { "fromLine!!.fromChar=${fromLine.fromChar} nodeIdStartLineNumber=$nodeIdStartLineNumber nodeEndLine.lineNumber=${nodeEndLine2} idText=${idText(nodeWithAspectOrNull)}" }
      if (fromLine.lineNumber !in (nodeIdStartLineNumber..<nodeEndLine2)) {
        // we need to find a candidate that fits the current position,nodeIdStart's line should be less or equals to
        // our fromLine's one and nodeEnd's line should be greater then
        logger.trace { "fromLine line number ${fromLine.lineNumber} is out of candidate range [$nodeIdStartLineNumber, $nodeEndLine2) ${idText(nodeWithAspectOrNull)}" }
        continue
      }
      // scroll top candidate line from idRange() position, e.g. it's `class` or `fun` word
      val idStartPoint = editorViewport.offsetToPoint(nodeIdStart)
      // A null point is accepted without the position check below, and the trace treats it as
      // scrolled up out of the viewport.
      if (idStartPoint == null) {
        logger.trace { "idStartPoint is null (scrolled up)" }
        return Pair(nodeIdStart, nodeWithAspectOrNull)
      }
      logger.trace {
        val candidateStartLine = editorViewport.offsetToPoint(nodeWithAspectOrNull.node.startOffset)
        "! found candidate startPoint=${candidateStartLine?.y} idStartPoint=${idStartPoint.y} -> ${idText(nodeWithAspectOrNull)}"
      }
      // at this point we have a potential candidate, we need to check if it fits the current editos's position

      val isDoubleLine = parentLinesLayout.line(nodeIdStart).lineHeight.toHeight(lineHeight) != lineHeight
      // Each result already taken lowers the threshold by one line, because resultsOffsetsSoFar
      // gains one offset per result. For example, scrollY 400, padding 12, two results and
      // lineHeight 20 give 452, or 432 for a double line.
      val adjustedScrollY = scrollY + paddingTop + resultsOffsetsSoFar.size * lineHeight - if (isDoubleLine) lineHeight else 0.dp
      // y grows downward, so this is true when the identifier is drawn above the threshold, that
      // is, hidden behind the sticky stack.
      val isIdStartBelowScroll = idStartPoint.y < adjustedScrollY
      if (isIdStartBelowScroll) {
        return Pair(nodeIdStart, nodeWithAspectOrNull)
      }
      // Otherwise this ancestor fails, and the loop goes on to the next one.
      logger.trace { "idStartPoint=${idStartPoint.y} is greater than adjustedScrollY=$adjustedScrollY -> ${idText(nodeWithAspectOrNull)}" }
    }
  }
  return null
}

private val WithoutBottomClip = GenericShape { _, _ -> }

/**
 * Returns true if any fold has an Inside intersection with the node range. It also returns true
 * for a fold that starts on the identifier line, unless that fold starts at or after nodeIdStart
 * and ends more than one character before nodeEnd. With the node at 100..500, a fold at 120..300
 * on that line does not count through the second clause, but a fold at 120..499 does.
 */
private fun inFoldOrHasFoldStartingSameLine(nodeIdStart: Long,
                                            nodeEnd: Long,
                                            folds: IntervalsQuery<*, Fold>,
                                            textLines: TextLines,
                                            nodeStartLineNumber: Long): Boolean {
  val nodeRange = TextRange(nodeIdStart, nodeEnd)
  val res = folds.asIterable().any { fold ->
    val intersection = intersect(nodeRange, fold.toRange())
    (intersection.second == IntersectionType.Inside) ||
    (!(fold.from >= nodeIdStart && nodeEnd > (fold.to + 1)) && nodeStartLineNumber == textLines.offsetToLineNumber(fold.from))
  }
  return res
}

/**
 * The range 0..resultSize+1 allows resultSize + 2 steps, so resultSize 1 tries 3 lines. It returns
 * the first line free of folds, null at the end of the text, or the last line reached if every
 * tried line is folded.
 */
private fun TextLine.nextSkipFolds(folds: IntervalsQuery<*, Fold>, resultSize: Int): TextLine? {
  var l: TextLine? = this
  for (i in 0..(resultSize+1)) {
    l = l?.next() ?: return null
    if (!l.hasFoldOrInFold(folds)) return l
  }
  return l
}

/**
 * Any overlap type other than None counts, so a line touched by any fold is folded here.
 */
private fun TextLine.hasFoldOrInFold(folds: IntervalsQuery<*, Fold>): Boolean {
  val lineRange = TextRange(fromChar, toChar)
  return folds
    .asIterable()
    .any {
      val (_, type) = intersect(lineRange, it.toRange())
      type != IntersectionType.None
    }
}

/**
 * The shadow uses the theme's smallShadow colour at half alpha and sits 1dp down. Its blur is 6dp
 * on a light theme and 10dp otherwise, and density converts the values to pixels.
 */
val NoriaContext.StickyLinesShadow: Shadow
  @Composable get() = with(density) {
    Shadow(
      theme.get(ThemeKeys.smallShadow).applyAlpha(0.5f),
      Offset(0f, 1.dp.toPx()),
      if (isLightTheme()) 6.dp.toPx() else 10.dp.toPx(),
    )
  }

/**
 * A theme with no themeKind counts as light.
 */
@Composable
private fun NoriaContext.isLightTheme(): Boolean =
  theme.getOrNull(ThemeKeys.themeKind)?.let { it == ThemeKind.Light } ?: true

/**
 * Returns how far a sticky line must shift once the node's end reaches the bottom of its slot, or
 * 0 if the end has no point. For example, scrollY 400, padding 12 and extraPad 20 give 432, so an
 * end at y 425 returns 7dp and an end at y 440 returns 0.
 */
@Composable
internal fun ReadScope.outset(editorViewportCell: State<EditorViewport>,
                             astNodeWithAspect: NodeWithAspect<PresentableNodeAspect>,
                             scrollYCell: State<Dp>,
                             paddingTop: Dp,
                             extraPad: Dp): Dp {
  val endPoint = editorViewportCell.value.offsetToPoint(astNodeWithAspect.node.endOffset) ?: return 0.dp
  val scrollY = scrollYCell.value
  return if (scrollY + paddingTop + extraPad >= endPoint.y) {
    val diff = endPoint.y - scrollY - paddingTop - extraPad
    diff.abs()
  }
  else {
    0.dp
  }
}

/**
 * The identifier's text, or null when the aspect reports no id. The shown code uses it only in
 * trace and log messages.
 */
private fun idText(node: NodeWithAspect<PresentableNodeAspect>) = node.aspect.id(node.node)?.text?.toString()

/**
 * Compares line numbers, not character counts, so a node qualifies only when its end is two or
 * more lines below its identifier line.
 */
private fun isMoreThaTwoLinesNode(n: NodeWithAspect<PresentableNodeAspect>, textLines: TextLines, nodeIdStartLineNumber: Long): Boolean {
  val nodeEnd = n.node.endOffset
  val nodeEndLineNumber = textLines.offsetToLineNumber(nodeEnd)
  return nodeEndLineNumber - nodeIdStartLineNumber > 1
}
