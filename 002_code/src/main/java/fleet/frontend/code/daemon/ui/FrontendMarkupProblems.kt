package fleet.frontend.code.daemon.ui

import andel.intervals.Intervals

import fleet.frontend.code.daemon.DaemonDiagnosticsPostline
import fleet.frontend.code.daemon.DaemonMarkupData

import noria.model.components.editor.MarkupData

/**
 * The problems among a document's markup: each range whose markup is a problem the analysis
 * reported with a text (DaemonMarkupData), as its start offset and its postline.
 */
fun Intervals<Long, MarkupData>.toProblems(): List<Pair<Long, DaemonDiagnosticsPostline>> =
  map { interval ->
    val data = interval.data as? DaemonMarkupData
    val description = data?.description
    if (data == null || description == null) null
    else interval.from to DaemonDiagnosticsPostline(
      interval.id,
      0L,
      description,
      null,
      data.severity,
      data.quickFixes.orEmpty(),
    )
  }.filterNotNull()
