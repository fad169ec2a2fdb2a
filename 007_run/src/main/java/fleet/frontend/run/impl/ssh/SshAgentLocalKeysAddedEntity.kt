/*
 * Declares an entity holding one indexed string, sshAuthSock, for lookups by value.
 */
package fleet.frontend.run.impl.ssh

import com.jetbrains.rhizomedb.Indexed
import com.jetbrains.rhizomedb.LegacyEntity

interface SshAgentLocalKeysAddedEntity : LegacyEntity {
  @Indexed
  var sshAuthSock: String
}
