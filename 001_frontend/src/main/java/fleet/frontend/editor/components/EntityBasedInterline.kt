package fleet.frontend.editor.components

import andel.lines.Interline
import andel.lines.LineBasedHeight

/**
 * The interline of an [EditorInterlineEntity]: drawn by the renderer registered for the entity's
 * class, as high as the entity says.
 */
data class EntityBasedInterline(
  val entity: EditorInterlineEntity,
  override val binding: Interline.Binding,
  override val focusable: Boolean,
  val navigable: Boolean,
  override val propagateEvents: Boolean,
  override val placement: Interline.Placement,
) : Interline {
  override val height: LineBasedHeight get() = entity.lineBasedHeight
}
