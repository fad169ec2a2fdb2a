/*
 * Interline carrying inline completion content, linked back to its entity and configured entirely
 * through constructor arguments.
 */
package fleet.frontend.code.inlineCompletion

import andel.lines.Interline
import andel.lines.LineBasedHeight

data class InlineCompletionInterline(
  val entity: InlineCompletionInterlineEntity,
  override val height: LineBasedHeight,
  override val binding: Interline.Binding,
  override val focusable: Boolean,
  override val propagateEvents: Boolean,
  override val placement: Interline.Placement,
) : Interline {
  /**
   * Fixed to true for every instance, so the interline also paints over the gutter.
   */
  override val paintOverGutter: Boolean
    get() = true
}
