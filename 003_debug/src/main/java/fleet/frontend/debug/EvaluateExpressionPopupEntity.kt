/*
 * Declares an editor popup entity holding a range marker, an optional debug variable, completion
 * and failure flags, a delay flag and a cursor index.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.CascadeDelete

import fleet.common.debug.DebugVariableEntity
import fleet.common.document.LocalRangeMarker
import fleet.frontend.editor.components.EditorPopupEntity

interface EvaluateExpressionPopupEntity: EditorPopupEntity {
  @CascadeDelete
  var range: LocalRangeMarker

  var evaluationFailed: Boolean

  @CascadeDelete
  var debugVariableEntity: DebugVariableEntity?
  
  var complete: Boolean

  var initialPopupDelayPassed: Boolean

  var cursorIndex: Int

}
