/*
 * Creates an editor interline: a database entity is made first with a placeholder id, then wrapped
 * in an EntityBasedInterline and added to the editor's layout at one offset. The id the layout
 * returns is written back onto the entity. The editor must already have a layout, or the `!!`
 * throws.
 */
package fleet.frontend.editor.components

import andel.lines.Interline
import andel.lines.LineBasedHeight
import andel.operation.Sticky

import com.jetbrains.rhizomedb.ChangeScope

import fleet.common.document.EditorEntity
import fleet.frontend.editor.layout

import kotlin.reflect.KClass

fun <T : EditorInterlineEntity> ChangeScope.newEditorInterline(
  c: KClass<T>,
  editor: EditorEntity,
  offset: Long,
  sticky: Sticky,
  focused: Boolean,
  binding: Interline.Binding,
  focusable: Boolean,
  navigable: Boolean,
  height: Long,
  propagateEvents: Boolean,
  placement: Interline.Placement = Interline.Placement.Overlay,
  constructor: (T) -> Unit,
): T {
  val entity: T = this.new(c) {
    this.editor = editor
    this.lineBasedHeight = LineBasedHeight.fromRatio(height) // height in whole lines, as the places interline keeps it
    this.interlineId = -1 // will be overridden before anyone can read this value
    constructor(this)
  }

  val interline = EntityBasedInterline(entity, binding, focusable, navigable, propagateEvents, placement)

  val layout = editor.layout!!

  // Start and end are the same offset. Focus is requested only when the interline is also
  // focusable. Sticky LEFT and RIGHT each set one of the two binding flags.
  entity.interlineId = layout.addInterline(interline, offset, offset, focused && focusable, sticky == Sticky.LEFT, sticky == Sticky.RIGHT)

  return entity
}
