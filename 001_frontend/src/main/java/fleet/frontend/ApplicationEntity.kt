/*
 * Entity type holding the application's host id and its local-services host id.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.api.HostId

interface ApplicationEntity : LegacyEntity {
  var hostId: HostId

  var localServicesHostId: HostId

}
