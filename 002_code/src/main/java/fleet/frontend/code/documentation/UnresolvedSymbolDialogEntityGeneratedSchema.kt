/*
 * Maps each attribute of UnresolvedSymbolDialogEntity to a numeric attribute id and builds entity
 * instances that read and write through those ids.
 */
package fleet.frontend.code.documentation

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class UnresolvedSymbolDialogEntityGeneratedSchema(
  val focusCounterAttr: Long,
  val parentAttr: Long,
  val useCounterAttr: Long,
  val closeOnAttr: Long,
  val defaultActionAttr: Long,
  val focusPolicyAttr: Long,
  val labelAttr: Long,
  val uriAttr: Long,
) : EntityFactory {
  /**
   * Passes itself so each created entity looks up its attribute ids here.
   */
  override fun create(eid: Int, initialized: Boolean): Entity = UnresolvedSymbolDialogEntityGeneratedImpl(eid, initialized, this)
}
