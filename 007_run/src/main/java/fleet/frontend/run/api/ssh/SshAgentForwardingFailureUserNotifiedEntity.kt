/*
 * Declares an entity storing a serving host id, with that attribute indexed.
 */
package fleet.frontend.run.api.ssh

import com.jetbrains.rhizomedb.Indexed
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.api.HostId

internal interface SshAgentForwardingFailureUserNotifiedEntity : LegacyEntity {
  @Indexed
  var servingHostId: HostId
}
