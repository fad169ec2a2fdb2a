/*
 * Decides whether SSH agent forwarding can be offered for a host, and finds the agent socket at
 * each end. getOrComputeRemoteSshAuthSock finds or creates a shared forwarding entity per user and
 * host, then asks it for the remote path. getValidLocalSshAuthSock picks a local socket from the
 * configured override, SSH_AUTH_SOCK or the Windows OpenSSH pipe. canForwardAgentTo combines these
 * checks, and the ship command handler writes the singleton config they read.
 */
package fleet.frontend.run.api.ssh

import com.jetbrains.rhizomedb.lookup
import com.jetbrains.rhizomedb.lookupOne
import com.jetbrains.rhizomedb.singletonOrNull

import fleet.api.HostId
import fleet.api.Os
import fleet.api.getEnvironment
import fleet.api.isUnix
import fleet.api.isWindows
import fleet.common.run.impl.ssh.SshAgentForwardingEntity
import fleet.common.run.impl.ssh.path
import fleet.common.ship.ShipCommandHandler
import fleet.common.ship.shipCommandHandler
import fleet.common.topology.Host
import fleet.common.user.UserEntity
import fleet.frontend.isApplicationHost
import fleet.frontend.isSupervisor
import fleet.frontend.localHost
import fleet.frontend.user.currentUser
import fleet.frontend.user.currentUserOrNull
import fleet.frontend.fsd.isLocalHost
import fleet.frontend.notifications.commonCategory
import fleet.frontend.notifications.createSimpleNotificationWithText
import fleet.frontend.notifications.NotificationIcon
import fleet.kernel.change
import fleet.kernel.newOrMutateSingleton
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.shared

import java.nio.file.Files
import java.nio.file.Paths

private const val WINDOWS_SSH_AGENT_PIPE_NAME = """\\.\pipe\openssh-ssh-agent"""
const val SSH_AUTH_SOCK = "SSH_AUTH_SOCK"

internal suspend fun getOrComputeRemoteSshAuthSock(host: Host): String? {
  val currentUser = currentUser()
  val key = agentKeyFor(currentUser, host.hostId)
  // The lookup is repeated inside change so an entity created by someone else between the two
  // lookups is reused rather than duplicated.
  val agentEntity = lookupOne(SshAgentForwardingEntity::key, key) ?: change {
    lookupOne(SshAgentForwardingEntity::key, key) ?: shared {
      new(SshAgentForwardingEntity::class) {
        hostId = host.hostId
        unixSocketHost = host.entity
        owner = currentUser
        this.key = key
      }
    }
  }

  // If path() yields null, a warning is shown and the change block's null becomes the result.
  return agentEntity.path() ?: change {
    createSimpleNotificationWithText(category = commonCategory,
                                     caption = "SSH agent forwarding",
                                     icon = NotificationIcon.warning,
                                     text = "Failed to obtain remote path for forwarded SSH agent. Host's SSH keys will not be available.")
    null
  }
}

/**
 * Application hosts are excluded even when they run a Unix OS.
 */
private fun supportsSshAgentForwarding(host: Host): Boolean {
  return !host.hostId.isApplicationHost && host.os.isUnix
}

internal suspend fun getValidLocalSshAuthSock(remoteHostId: HostId): String? {
  // Only Unix and Windows local machines are treated as having an agent, so any other OS returns
  // null at once.
  if (!Os.local().isUnix && !Os.local().isWindows) {
    return null
  }
  // an explicitly configured socket takes precedence over the local environment
  val sshAuthSockProvided = singletonOrNull(ForwardSshAgentConfigEntity::class)?.overrideSshAuthSock
                            ?: localHost()!!.exec.getEnvironment()[SSH_AUTH_SOCK]?.ifBlank { null }
  // A provided value counts only if something exists at that path. On Windows the default OpenSSH
  // pipe is the fallback when nothing was provided or the provided path is missing.
  val result = if (sshAuthSockProvided != null && Files.exists(Paths.get(sshAuthSockProvided))) {
    sshAuthSockProvided
  }
  else if (Os.local().isWindows && Files.exists(Paths.get(WINDOWS_SSH_AGENT_PIPE_NAME))) {
    WINDOWS_SSH_AGENT_PIPE_NAME
  }
  else {
    null
  }
  // The warning is shown only when a socket was provided but not found, and a marker entity keyed
  // by remoteHostId records that it was shown.
  if (result == null && sshAuthSockProvided != null) {
    // notify the user only once per remote host
    if (lookup(SshAgentForwardingFailureUserNotifiedEntity::servingHostId, remoteHostId).isEmpty()) {
      change {
        createSimpleNotificationWithText(category = commonCategory,
                                         caption = "SSH agent forwarding",
                                         icon = NotificationIcon.warning,
                                         text = """
        SSH Agent forwarding wasn't initialised because SSH Agent socket wasn't found
        at the location specified in the SSH_AUTH_SOCK environment variable.

        Host's SSH keys will not be available.
      """.trimIndent()
        )
        new(SshAgentForwardingFailureUserNotifiedEntity::class) {
          servingHostId = remoteHostId
        }
      }
    }
  }
  return result
}

suspend fun canForwardAgentTo(host: Host): Boolean {
  // no agent-forwarding to non-local hosts on a supervisor
  if (!host.isLocalHost && isSupervisor()) {
    return false
  }
  // An existing forwarding entity for this user and host is enough. Otherwise the host must
  // qualify, the setting must not be false (an unset setting, read as null, allows forwarding),
  // and a local socket must be found. The local check may show a notification as a side effect.
  return currentUserOrNull()?.let { user ->
    lookupOne(SshAgentForwardingEntity::key, agentKeyFor(user, host.hostId))
  } != null
         || (supportsSshAgentForwarding(host) && checkShipSetting() != false && getValidLocalSshAuthSock(remoteHostId = host.hostId) != null)
}

private fun agentKeyFor(user: UserEntity, hostId: HostId): String {
  // The user's uid and the host id's string form are joined with '#', so each user gets one key
  // per host.
  return "${user.uid}#$hostId"
}

private fun checkShipSetting(): Boolean? {
  return singletonOrNull(ForwardSshAgentConfigEntity::class)
    ?.shouldForwardAgent
}

fun ContributionScope.forwardSshAgentShipCommandHandler() {
  shipCommandHandler(
    id = "forwardSshAgent",
    handler = object : ShipCommandHandler {
      override suspend fun perform(params: Map<String, Any?>): Any? {
        // "forward" must be exactly "true" or "false". A missing or other value makes
        // requireNotNull throw IllegalArgumentException.
        val shouldForwardDefaultAgent =
          requireNotNull((params["forward"] as String?)?.toBooleanStrictOrNull()) { "Bad forward parameter in $params" }
        change {
          newOrMutateSingleton(ForwardSshAgentConfigEntity::class) {
            shouldForwardAgent = shouldForwardDefaultAgent
            // Each call replaces any earlier override, so a call without "socket" clears it to
            // null.
            overrideSshAuthSock = params["socket"] as String?
          }
        }
        return null
      }
    },
  )
}
