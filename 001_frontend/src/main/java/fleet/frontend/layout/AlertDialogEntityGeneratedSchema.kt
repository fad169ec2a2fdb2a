/*
 * Holds the database ids of the eleven attributes that an AlertDialogEntity reads and writes. It
 * creates entity objects, each of which uses this one instance to look up those ids.
 */
package fleet.frontend.layout

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

/** GENERATED */
class AlertDialogEntityGeneratedSchema(
  val focusCounterAttr: Long,
  val parentAttr: Long,
  val useCounterAttr: Long,
  val closeOnAttr: Long,
  val defaultActionAttr: Long,
  val focusPolicyAttr: Long,
  val titleAttr: Long,
  val messageAttr: Long,
  val deferredAttr: Long,
  val actionsAttr: Long,
  val doNotAskAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = AlertDialogEntityGeneratedImpl(eid, initialized, this)
}
