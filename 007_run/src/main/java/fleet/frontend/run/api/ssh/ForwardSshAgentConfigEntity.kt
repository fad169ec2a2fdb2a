/*
 * Declares an entity with an agent-forwarding flag and an optional socket override.
 */
package fleet.frontend.run.api.ssh

import com.jetbrains.rhizomedb.LegacyEntity

internal interface ForwardSshAgentConfigEntity : LegacyEntity {
  var shouldForwardAgent: Boolean
  var overrideSshAuthSock: String?
}
