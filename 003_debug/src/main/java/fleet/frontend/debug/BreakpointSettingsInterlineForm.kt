package fleet.frontend.debug

import andel.lines.Interline
import andel.lines.LineBasedHeight
import andel.operation.Sticky
import com.jetbrains.rhizomedb.ChangeScope
import fleet.common.document.EditorEntity
import fleet.frontend.editor.components.EditorInterlineEntity
import fleet.frontend.editor.components.newEditorInterline
import kotlin.reflect.KClass

/**
 * The form the breakpoint settings action creates its interline in: the height given as a
 * LineBasedHeight and the initializer named init. The interline gets that height before init runs.
 */
internal fun <T : EditorInterlineEntity> ChangeScope.newEditorInterline(
  c: KClass<T>,
  editor: EditorEntity,
  offset: Long,
  sticky: Sticky,
  focused: Boolean,
  binding: Interline.Binding,
  focusable: Boolean,
  navigable: Boolean,
  height: LineBasedHeight,
  propagateEvents: Boolean,
  placement: Interline.Placement = Interline.Placement.Overlay,
  init: (T) -> Unit,
): T =
  newEditorInterline(c, editor, offset, sticky, focused, binding, focusable, navigable, 0L, propagateEvents, placement) {
    it.lineBasedHeight = height
    init(it)
  }
