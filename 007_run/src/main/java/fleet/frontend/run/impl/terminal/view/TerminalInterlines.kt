/*
 * Builds and renders the extra rows shown between lines of terminal output.
 * collectTerminalInterlines merges three sources into one interval list: a status row for each
 * launched process whose history line falls inside the current text, a zero-width anchor for each
 * text overlay entity owned by the output holder, and per-line markup from parsing results.
 * terminalInterline then dispatches each interline by type to a composable.
 * chooseTerminalFocusPlace decides whether focus moves to an overlay that requests it. Each
 * interval's first argument is the list size at insertion, so values are distinct within one
 * collected list.
 */
package fleet.frontend.run.impl.terminal.view

import andel.editor.EditorFocusPlace
import andel.editor.SimpleEditorState
import andel.intervals.Interval
import andel.intervals.IntervalsQuery
import andel.lines.Interline
import andel.lines.LineBasedHeight
import andel.text.TextLines
import andel.text.TextRange

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookup

import fleet.common.run.api.RunConfigEntity
import fleet.common.run.api.RunNodeEntity
import fleet.common.run.api.getProcessInfoEntity
import fleet.common.run.api.output.EntityWithOutput
import fleet.common.run.api.requestEntity
import fleet.compose.runtime.CellConsumer
import fleet.compose.runtime.rememberCell
import fleet.compose.theme.overlay.overlay
import fleet.frontend.run.impl.terminal.renderer
import fleet.frontend.run.impl.terminal.terminalContext
import fleet.kernel.byUidOrNull
import fleet.util.openmap.BoundedOpenMap

import noria.NoriaContext
import noria.ui.components.ScrollBarVisibility
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.InterlineHostKeyEditorDataKey
import noria.ui.components.editor.editorLineHeight
import noria.ui.components.scroll
import noria.ui.core.ScrollDirection
import noria.ui.core.boundary

@Composable
fun NoriaContext.terminalInterline(
  interline: Interline,
  editorDataMeta: BoundedOpenMap<EditorData, Any>,
  simpleEditorState: SimpleEditorState,
) {
  // The meta map is exposed as a cell so the content below reads it as State.
  val editorDataMetaCell = rememberCell {
    editorDataMeta
  }
  boundary {
    // Only process and text overlay interlines draw anything; any other interline type yields
    // empty content.
    CellConsumer(editorDataMetaCell) { editorDataMetaState ->
      when (interline) {
        is ProcessInterline -> terminalProcessInterline(interline)
        is TextOverlayInterline -> terminalTextOverlayInterline(interline, editorDataMetaState, simpleEditorState)
        else -> Unit
      }
    }
  }
}

@Composable
private fun NoriaContext.terminalTextOverlayInterline(
  overlayInterline: TextOverlayInterline,
  editorDataMetaCell: State<BoundedOpenMap<EditorData, Any>>,
  simpleEditorState: SimpleEditorState,
) {
  val interlineKey = rememberCell {
    // The host key may be absent; the consumer below then fails with the whole meta map in its
    // message.
    editorDataMetaCell.value[InterlineHostKeyEditorDataKey]
  }
  val ovEntity = overlayInterline.entity
  CellConsumer(interlineKey) { interlineKeyState ->
    val interlineHostKey = requireNotNull(interlineKeyState.value) { "No interline host in editor data:\n${editorDataMetaCell.value}" }
    val renderer = ovEntity.renderer!!
    val offset = ovEntity.offset
    // The line is looked up by offset, so an overlay at offset 15 on a line starting at 10 gets a
    // five-character prefix.
    val line = simpleEditorState.editorLayout.linesCache.line(offset)
    // Text of the line preceding the overlay anchor
    val prefix = simpleEditorState.document.text.charSequence(line.from, offset).toString()
    val lineHeight = editorLineHeight()
    // The overlay is attached to the host key, and the entity's renderer draws inside it with the
    // meta state and prefix.
    Box(Modifier.overlay(interlineHostKey) {
      renderer(this, ovEntity, editorDataMetaCell, prefix)
    }.fillMaxSize()
    )
  }
}

@Composable
private fun NoriaContext.terminalProcessInterline(processInterline: ProcessInterline) {
  // Nothing is drawn if the uid no longer resolves to a run node or that node has no process info.
  val nodeEntity = byUidOrNull(processInterline.uid) as RunNodeEntity? ?: return
  val processInfoEntity = getProcessInfoEntity(nodeEntity) ?: return
  Box(contentAlignment = Alignment.CenterStart) {
    // Horizontal scrolling with a hidden scrollbar keeps a long status line on one row instead of
    // wrapping it.
    scroll(ScrollDirection.HORIZONTAL, scrollBarVisibility = ScrollBarVisibility.NEVER_VISIBLE) {
      Text("Process ${processInfoEntity.consoleTabId} (${processInfoEntity.status}) Exit code ${processInfoEntity.exitCode}")
    }
  }
}

fun chooseTerminalFocusPlace(editorFocusPlace: EditorFocusPlace, interlines: IntervalsQuery<Long, Interline>): EditorFocusPlace {
  val changeToInterline = run {
    // Current interline focus is kept while its overlay entity still exists and still asks for
    // focus. Otherwise the first such overlay in query order wins.
    if (editorFocusPlace is EditorFocusPlace.Interline && editorFocusPlace.interline.let { interline ->
        interline is TextOverlayInterline && exists(interline.entity) && interline.entity.grabFocus
      }) {
      return@run editorFocusPlace
    }
    for (interval in interlines.asIterable()) {
      val interline = interval.data
      if (interline is TextOverlayInterline && exists(interline.entity) && interline.entity.grabFocus) {
        return@run EditorFocusPlace.Interline(interline)
      }
    }
    // This return leaves the whole function, not just run, sending focus back to the editor text.
    return EditorFocusPlace.EditorText
  }
  return changeToInterline
}

fun collectTerminalInterlines(outputHolder: EntityWithOutput, deps: TerminalInterlineDependencies): List<Interval<Long, Interline>> {
  val textLength = deps.text.charsCount()
  // Process rows need the request's run config, so for holders that are not run nodes that
  // collector adds nothing.
  val requestEntity = (outputHolder as? RunNodeEntity)?.requestEntity()
  val configEntity = requestEntity?.runConfigEntity
  return buildList {
    collectLaunchedProcessesInterlines(configEntity, deps)
    collectTextOverlayInterlines(outputHolder, textLength)
    collectMarkupInterlines(deps.text.lines(), deps.parsingResults)
  }
}

private fun MutableList<Interval<Long, Interline>>.collectMarkupInterlines(
  lines: TextLines,
  parsingResults: List<List<Interline>>
) {
  for (line in lines) {
    // Parsing results are indexed by line number, and lines past the end of that list get no
    // markup.
    val lineResults = parsingResults.getOrNull(line.lineNumber.toInt()) ?: continue
    for (interline in lineResults) {
      add(Interval(size.toLong(), line.range, false, false, interline))
    }
  }
}

private fun MutableList<Interval<Long, Interline>>.collectLaunchedProcessesInterlines(
  runConfigEntity: RunConfigEntity?,
  deps: TerminalInterlineDependencies
) {
  val text = deps.text
  if (runConfigEntity == null) return
  for ((offsetLineIndex, command) in deps.launchedProcesses.processes.subMap(deps.firstHistoryLineNumber, Long.MAX_VALUE)) {
    val nodeEntity = command.entityWithOutput as? RunNodeEntity ?: continue
    // Processes are keyed by history line number; shift into the visible text
    val lineIndex = (offsetLineIndex - deps.firstHistoryLineNumber)
    if (lineIndex >= text.linesCount()) continue
    val lineFromChar = text.line(lineIndex).fromChar
    // The range covers the line's first character, clamped to the text length so a final empty
    // line gives an empty range at the end. The row is twice the line height.
    add(Interval(
      size.toLong(),
      TextRange(
        lineFromChar.coerceAtMost(text.charsCount()),
        (lineFromChar + 1).coerceAtMost(text.charsCount())
      ),
      false,
      false,
      ProcessInterline(
        nodeEntity.uid,
        LineBasedHeight.fromRatio(2.0F),
        null
      )
    ))
  }
}

private fun MutableList<Interval<Long, Interline>>.collectTextOverlayInterlines(
  outputHolder: EntityWithOutput,
  textLength: Long
) {
  // Without a terminal context no overlay interlines are produced.
  val terminalContext = (outputHolder as? RunNodeEntity)?.terminalContext() ?: return
  val overlays = lookup(TerminalTextOverlayEntity::outputHolder, outputHolder)
  // Offsets outside 0..textLength are dropped, while an offset equal to the length anchors at the
  // end of the text.
  for (entity in overlays.filter { it.offset in 0..textLength }) {
    add(
      Interval(
        size.toLong(),
        TextRange(entity.offset, entity.offset),
        false,
        false,
        TextOverlayInterline(entity, terminalContext),
      )
    )
  }
}
