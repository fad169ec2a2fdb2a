/*
 * Holds the eight attribute ids resolved by the registrar. As the entity factory, it builds each
 * dialog entity with itself as the schema, so all of those entities read the same ids.
 */
package fleet.frontend.smartMode

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class SmartModeActionUnavailableDialogGeneratedSchema(
  val focusCounterAttr: Long,
  val parentAttr: Long,
  val useCounterAttr: Long,
  val closeOnAttr: Long,
  val defaultActionAttr: Long,
  val focusPolicyAttr: Long,
  val messageAttr: Long,
  val suggestEnablingSmartModeAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity =
    SmartModeActionUnavailableDialogGeneratedImpl(eid, initialized, this)
}
