package fleet.frontend.code.extract

import com.jetbrains.rhizomedb.CascadeDelete
import fleet.frontend.editor.components.EditorPopupEntity
import kotlinx.coroutines.CompletableDeferred

/**
 * An editor popup that lets the user choose one of [data] (expressions to extract, strings);
 * [result] completes with the chosen one.
 */
interface ChooserPopupEntity<T> : EditorPopupEntity {
  var data: List<T>
  var title: String
  var result: CompletableDeferred<T>

  /** Shown as a list below the caret unless false, where it is an inline row above it. */
  var showAsList: Boolean?

  /** The item selected when the popup opens (0 when null). */
  var defaultIndex: Int?

  /** Told the index of each newly selected item. */
  var onUpdate: (suspend (Int) -> Unit)?

  /** Highlights the selected expression in the editor; deleted with the popup. */
  @CascadeDelete
  var expressionMarkupEntity: ExpressionMarkupEntity?
}
