/*
 * Holds the attribute ids of the eighteen view-entity properties and, as the EntityFactory, builds
 * an entity object for an entity id that reads and writes through those ids.
 */
package fleet.frontend.navigation

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class ViewEntityGeneratedSchema(
  val parentAttr: Long,
  val focusCounterAttr: Long,
  val useCounterAttr: Long,
  val viewTypeAttr: Long,
  val userEntityAttr: Long,
  val rendererAttr: Long,
  val headerDescriptorAttr: Long,
  val closingPolicyDescriptorAttr: Long,
  val statusBarDescriptorAttr: Long,
  val stateGetterAttr: Long,
  val persistentStateGetterAttr: Long,
  val navigatorFactoryAttr: Long,
  val actionContextBuilderAttr: Long,
  val sharedIdAttr: Long,
  val saveSensitiveAttr: Long,
  val displayNameAttr: Long,
  val viewTypeFocusCounterAttr: Long,
  val viewTypeShowCounterAttr: Long,
) : EntityFactory {
  /**
   * The implementation is made with type argument Any? and gets this schema, from which it looks
   * up its attribute ids.
   */
  override fun create(eid: Int, initialized: Boolean): Entity = ViewEntityGeneratedImpl<Any?>(eid, initialized, this)
}
