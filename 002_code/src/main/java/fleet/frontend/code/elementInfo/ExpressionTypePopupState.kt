package fleet.frontend.code.elementInfo

import com.jetbrains.rhizomedb.CascadeDelete
import fleet.common.document.LocalRangeMarker
import fleet.frontend.editor.components.EditorPopupEntity

/**
 * The expression type popup of an editor: the expression types found around the caret ([infos]),
 * the one shown ([cursor], at [cursorIndex] among them by size) and whether the service has sent
 * all of them ([complete]).
 */
interface ExpressionTypePopupEntity : EditorPopupEntity {
  /** The selection the types were asked for. */
  @CascadeDelete
  var range: LocalRangeMarker

  var complete: Boolean

  var cursorIndex: Int

  var cursor: ExpressionTypeEntity?

  @CascadeDelete
  val infos: MutableSet<ExpressionTypeEntity>
}
