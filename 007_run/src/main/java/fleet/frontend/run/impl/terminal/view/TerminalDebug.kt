/*
 * Draws a debug overlay that marks shell marker positions in terminal output, controlled by the
 * terminal debug-level setting. The worker watches that level. Below 1 it deletes every marker
 * overlay entity. Otherwise it watches each execution-units store and rebuilds one overlay entity
 * per block marker, each tagged with its absolute offset and captured execution unit. The renderer
 * registered in debugTerminal draws each such entity as a colored cell box, with a tooltip above
 * level 1. The overlay entities are the only state the worker and the renderer share.
 */
package fleet.frontend.run.impl.terminal.view

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.lookup

import fleet.api.exec.ShellMarker
import fleet.common.run.api.RunNodeEntity
import fleet.common.settings.SettingsKey
import fleet.common.settings.querySettingsKey
import fleet.compose.theme.components.Thickness
import fleet.compose.theme.components.withTooltip
import fleet.compose.theme.graphics.applyAlpha
import fleet.frontend.run.impl.terminal.CapturedExecutionUnit
import fleet.frontend.run.impl.terminal.ExecutionUnitState
import fleet.frontend.run.impl.terminal.TerminalExecutionUnitsEntity
import fleet.frontend.run.impl.terminal.capture
import fleet.frontend.run.impl.terminal.terminalOverlayRenderer
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker
import fleet.kernel.rete.collect
import fleet.kernel.rete.each
import fleet.kernel.rete.getOne
import fleet.kernel.rete.launchOnEach
import fleet.kernel.rete.query
import fleet.kernel.rete.queryOf

import noria.NoriaContext
import noria.ui.components.editor.paragraphEditorCharacterMetrics

/**
 * The default of 0 keeps overlays off. Level 1 draws boxes, and any level above 1 also adds
 * tooltips.
 */
internal val terminalDebugLevel = SettingsKey("terminal.debugLevel", 0)

fun ContributionScope.debugTerminal() {
    // Only the prefix length is passed on, so the box can be shifted to the marker's column.
    terminalOverlayRenderer(TerminalMarkerOverlayEntity::class) { overlay, _, prefix ->
        debugRenderer(overlay, prefix.length)
    }
    worker(::debugWorker)
}

@Composable
internal fun NoriaContext.debugRenderer(overlay: TerminalMarkerOverlayEntity, prefixLen: Int) {
    // This level only decides whether the box gets a tooltip; the worker alone decides whether
    // overlays exist.
    val debugLevel: Int = querySettingsKey(terminalDebugLevel)
    val metrics = paragraphEditorCharacterMetrics(' ')

    // The box is sized from the metrics of a space character, so it covers exactly one cell when
    // the font is monospaced.
    fun NoriaContext.cellBox(color: Color) = Spacer(
        modifier = Modifier.border(Thickness.regular, color).size(metrics.width, metrics.lineHeight)
    )

    // Creating a "handle" for this specific overlay
    // 1) To preserve correct spacing, we insert blank spaces before it
    // 2) We show metadata either as a tooltip or as a box
    // 3) The rest of the row is filled with an empty spacer
    val color = when (overlay.marker) {
        ShellMarker.PROMPT -> Color.Red
        ShellMarker.COMMAND -> Color.Blue
        ShellMarker.RPROMPT -> Color.Cyan
        ShellMarker.OUTPUT -> Color.Green
    }.applyAlpha(0.5f)
    Row {
        // The spacer width is the character width times the prefix length; with a prefix of 4
        // characters, the box starts four cells to the right.
        Spacer(modifier = Modifier.width(metrics.width * prefixLen))
        if (debugLevel > 1) {
            withTooltip(overlay.debugPresentation(), popupDelay = 100) {
                cellBox(color)
            }
        } else {
            cellBox(color)
        }
        Spacer(Modifier.fillMaxWidth())
    }
}

private fun TerminalMarkerOverlayEntity.debugPresentation(): String {
    // A null unit yields the single line "No related execution". Every line starts with "|" so
    // that trimMargin on the combined string also strips the indentation of lines spliced in from
    // here.
    val executionInfo = unit?.let { unit ->
        val stateInfo = when (val state = unit.state) {
            is ExecutionUnitState.ExecutionFinished -> "Execution finished with exit code ${state.exitCode}"
            is ExecutionUnitState.ExecutionInProgress -> "Execution in progress"
            is ExecutionUnitState.ShellInput -> "Waiting for user input"
        }
        """
        |$stateInfo
        |Working directory: ${unit.state.workingDirectory?.joinToString()}
        |Related command: "${unit.command}"
        |Block length: ${unit.text.length}
      """
    } ?: "|No related execution"

    val markerInfo = when (marker) {
        ShellMarker.PROMPT -> "|Prompt"
        ShellMarker.COMMAND -> "|Command"
        ShellMarker.RPROMPT -> "|Right prompt"
        ShellMarker.OUTPUT -> "|Output"
    }
    return """
    $markerInfo
    $executionInfo
  """.trimMargin()
}

internal suspend fun debugWorker() {
    query { querySettingsKey(terminalDebugLevel) }.collect { debugLevel ->
        if (debugLevel < 1) {
            change {
                byEntityType(TerminalMarkerOverlayEntity::class).forEach { it.delete() }
            }
            return@collect
        }

        each(TerminalExecutionUnitsEntity::class).launchOnEach { markersEntity ->
            queryOf(markersEntity).getOne(TerminalExecutionUnitsEntity::store)
                .collect { store ->
                    // Cleanup markers
                    change {
                        // Old overlays of this run node are deleted before the rebuild, so
                        // repeated store updates do not stack duplicate markers.
                        lookup(TerminalMarkerOverlayEntity::outputHolder, markersEntity.runNodeEntity).forEach { it.delete() }
                    }
                    // An empty store leaves the node with no overlays, because the cleanup has
                    // already run.
                    if (store.metrics.charCount == 0) return@collect
                    for ((block, offset) in store.blocks()) {
                        // Marker starts are relative to their block, so the block offset is added:
                        // a block at 100 with a start of 5 gives 105. zip stops at the shorter of
                        // the two lists.
                        val offsetedMarkers = block.markers.zip(block.markerStarts.toTypedArray()) { marker, relativeOffset ->
                            (offset + relativeOffset) to marker
                        }
                        // All markers of one block share a single unit captured from that block,
                        // its offset and the full store text.
                        createMarkersOverlays(
                            runNodeEntity = markersEntity.runNodeEntity,
                            markers = offsetedMarkers,
                            unit = capture(block, offset, store.text),
                        )
                    }
                }
        }
    }
}

/**
 * Creates [TerminalMarkerOverlayEntity]s for the given [markers] and [unit].
 */
internal suspend fun createMarkersOverlays(
    runNodeEntity: RunNodeEntity,
    markers: List<Pair<Long, ShellMarker>>,
    unit: CapturedExecutionUnit,
) {
    // Every overlay for the given markers is created inside one change call rather than one call
    // per marker.
    change {
        markers.forEach { (offset, marker) ->
            new(TerminalMarkerOverlayEntity::class) {
                this.outputHolder = runNodeEntity
                this.offset = offset
                this.grabFocus = false
                this.marker = marker
                this.unit = unit
            }
        }
    }
}
