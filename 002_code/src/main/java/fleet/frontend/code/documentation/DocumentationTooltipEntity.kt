package fleet.frontend.code.documentation

import andel.intervals.Interval
import noria.model.components.editor.MarkupData

/**
 * The documentation tooltip shown on hover over the markup [intervals]; one tooltip per set of
 * intervals.
 */
interface DocumentationTooltipEntity : BaseDocEntity {
  var intervals: List<Interval<Long, MarkupData>>
}
