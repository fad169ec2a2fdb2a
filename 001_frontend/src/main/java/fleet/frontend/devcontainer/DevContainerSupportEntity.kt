/*
 * Keeps, on a rhizomedb entity, a function that maps a FileAddress to a DevContainerService; the
 * function lives in a required transient attribute that the service property reads and writes by
 * delegation.
 */
package fleet.frontend.devcontainer

import com.jetbrains.rhizomedb.Attributes
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import fleet.api.FileAddress

internal class DevContainerSupportEntity(override val eid: EID) : Entity {

  var service: (FileAddress) -> DevContainerService by ServiceAttr

  companion object : EntityType<DevContainerSupportEntity>(DevContainerSupportEntity::class, ::DevContainerSupportEntity) {
    val ServiceAttr = requiredTransient<DevContainerSupportEntity, (FileAddress) -> DevContainerService>("ServiceAttr")
  }

}
