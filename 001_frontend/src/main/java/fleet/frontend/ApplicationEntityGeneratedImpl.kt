/*
 * Concrete `ApplicationEntity` that stores no values itself. Each getter and setter forwards to
 * `RTget` or `RTset`, using the attribute id kept in the schema object passed to the constructor.
 * The getters cast the result to a non-null `HostId`.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.api.HostId

class ApplicationEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: ApplicationEntityGeneratedSchema) :
  BaseEntity(eid, ApplicationEntity::class, initialized), ApplicationEntity {
  override var hostId: HostId
    get() = RTget(this, entitySchema.hostIdAttr) as HostId
    set(hostId) {
      RTset(this, entitySchema.hostIdAttr, hostId)
    }
  override var localServicesHostId: HostId
    get() = RTget(this, entitySchema.localServicesHostIdAttr) as HostId
    set(localServicesHostId) {
      RTset(this, entitySchema.localServicesHostIdAttr, localServicesHostId)
    }
}
