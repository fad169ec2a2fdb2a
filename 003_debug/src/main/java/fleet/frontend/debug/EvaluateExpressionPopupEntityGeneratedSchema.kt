package fleet.frontend.debug

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

/**
 * Holds the registered attribute ids of EvaluateExpressionPopupEntity, its own and those of
 * EditorPopupEntity, and creates entities bound to them.
 */
class EvaluateExpressionPopupEntityGeneratedSchema(
  val anchorAttr: Long,
  val completeAttr: Long,
  val cursorIndexAttr: Long,
  val debugVariableEntityAttr: Long,
  val documentAttr: Long,
  val editorAttr: Long,
  val evaluationFailedAttr: Long,
  val initialPopupDelayPassedAttr: Long,
  val pointAttr: Long,
  val rangeAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = EvaluateExpressionPopupEntityGeneratedImpl(eid, initialized, this)
}
