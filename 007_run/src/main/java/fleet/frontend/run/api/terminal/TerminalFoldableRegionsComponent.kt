package fleet.frontend.run.api.terminal

import andel.editor.DocumentComponent
import andel.editor.DocumentComponentKey
import andel.intervals.IntervalsQuery
import andel.lines.Fold

/** The regions of a terminal's text that can be folded (the fold processors' finds), kept with its document. */
class TerminalFoldableRegionsComponent(val foldableRegions: IntervalsQuery<Long, Fold>) : DocumentComponent {
  companion object : DocumentComponentKey<TerminalFoldableRegionsComponent>
}
