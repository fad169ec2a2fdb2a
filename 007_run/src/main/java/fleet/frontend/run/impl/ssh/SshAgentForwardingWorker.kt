/*
 * Forwards the local SSH agent to hosts that request it, running one worker per forwarding entity
 * owned by the current user. For each entity it resolves a valid local agent socket. It then
 * attaches a channel of incoming connections to SshAgentService and bridges every connection onto
 * that local Unix socket. If no valid socket exists, it deletes the entity instead. On macOS, the
 * first connection per socket path also loads the user's default keys into the agent, prompting
 * for passphrases through the auth flow when needed.
 */
package fleet.frontend.run.impl.ssh

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.lookupOne
import fleet.api.Os
import fleet.api.Pty
import fleet.api.ProcessCommand
import fleet.api.Socket
import fleet.api.exitCode
import fleet.api.exists
import fleet.api.isMacos
import fleet.api.exec.process
import fleet.common.run.impl.ssh.SshAgentForwardingEntity
import fleet.common.run.impl.ssh.SshAgentService
import fleet.common.topology.Host
import fleet.frontend.auth.AuthHelper
import fleet.frontend.auth.withAuthFlow
import fleet.frontend.layout.DialogEntity
import fleet.frontend.layout.lastFocusedWindow
import fleet.frontend.localHost
import fleet.frontend.notifications.NotificationIcon
import fleet.frontend.notifications.commonCategory
import fleet.frontend.notifications.createSimpleNotificationWithText
import fleet.frontend.run.api.ssh.getValidLocalSshAuthSock
import fleet.frontend.user.currentUser
import fleet.kernel.change
import fleet.kernel.shared
import fleet.kernel.waitFor
import fleet.kernel.waitForNotNullWithTimeoutOrNull
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker
import fleet.kernel.rete.each
import fleet.kernel.rete.filter
import fleet.kernel.rete.launchOnEach
import fleet.kernel.rete.mapNotNull
import fleet.rpc.client.durable
import fleet.rpc.core.Blob
import fleet.util.async.use
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.consumeAsFlow
import kotlin.time.Duration.Companion.seconds

/**
 * Paths are relative to the user's home directory; a macOS key load is attempted only if at least
 * one of them exists there.
 */
private val DEFAULT_SSH_KEY_LOCATIONS = listOf(".ssh/id_rsa",
                                               ".ssh/id_ecdsa",
                                               ".ssh/id_ecdsa_sk",
                                               ".ssh/id_ed25519",
                                               ".ssh/id_ed25519_sk",
                                               ".ssh/id_dsa",
)

fun ContributionScope.sshAgentForwardingEntrypoint() {
    worker("ssh agent forwarding worker") {
        each<SshAgentForwardingEntity>().filter { it.owner == currentUser() }.mapNotNull {
            // Entities are skipped while no local host is available, because the non-local return
            // makes mapNotNull drop them.
            it to (localHost() ?: return@mapNotNull null)
        }.launchOnEach { (ssh, localHost) ->
            val localSshAgentAuthSockPath = getValidLocalSshAuthSock(ssh.hostId)
            if (localSshAgentAuthSockPath != null) {
                durable {
                    val connectionChannel = Channel<Socket<Blob>>()
                    // If there is no single SshAgentService, nothing feeds the channel, so the
                    // redirect below just keeps waiting for connections.
                    SshAgentService.singleOrNull()?.attachSshAgent(connectionChannel, ssh.uid)
                    redirectConnectionsOnUnix(localHost, connectionChannel, localSshAgentAuthSockPath)
                }
            } else {
                // Without a usable local agent socket the shared forwarding entity is removed, so
                // the request does not stay pending.
                change {
                    shared {
                        delete(ssh)
                    }
                }
            }
        }
    }
}

private suspend fun redirectConnectionsOnUnix(
  localHost: Host,
  connectionChannel: ReceiveChannel<Socket<Blob>>,
  localSshAgentAuthSockPath: String,
) {
    // Connections are handled one at a time in arrival order, so the macOS key load finishes
    // before the first socket is bridged.
    connectionChannel.consumeEach { socket ->
        SshAgentForwardingLogger.logger.trace { "Got request to ssh agent" }

        // On MacOS, add the default keys to the agent manually on the first connection
        if (isMacos(Os.local())) {
            // A marker entity keyed by the socket path records that key loading was already
            // attempted for this agent.
            val added = DbContext.threadBound.lookupOne(SshAgentLocalKeysAddedEntity::sshAuthSock, localSshAgentAuthSockPath)
            if (added == null) {
                SshAgentForwardingLogger.logger.trace { "Connected to ssh agent or the first time, will add default keys." }
                // The marker is written before ssh-add runs, so each socket path gets a single
                // attempt whether or not it succeeds.
                change {
                    new(SshAgentLocalKeysAddedEntity::class) {
                        sshAuthSock = localSshAgentAuthSockPath
                    }
                }
                // Add default keys only if user has them
                val homePath = localHost.fs.userHome?.path
                // When the home directory is unknown the key check cannot be made, and keys are
                // added anyway.
                if (homePath == null || DEFAULT_SSH_KEY_LOCATIONS.any { localHost.fs.fs.exists(homePath.resolveChild(it)) }) {
                    addSshKeysToAgent(AuthHelper())
                }
            }
        }

        localHost.unixSocket.connectToUnixSocket(localSshAgentAuthSockPath, socket)
    }
}

private suspend fun addSshKeysToAgent(authHelper: AuthHelper) {
    val localHost = localHost()!!

    // Loads keys stored in the macOS keychain first; it is given 3000 ms, then sent Kill and
    // awaited so it is gone before the interactive step.
    val loadWithKeychainProcess = localHost.exec.process("/bin/sh", arrayOf("-c", "ssh-add -k --apple-load-keychain"))
    withTimeoutOrNull(3000) {
        loadWithKeychainProcess.waitFor()
    }
    loadWithKeychainProcess.control.trySend(ProcessCommand.Kill)
    loadWithKeychainProcess.waitFor()

    val process = localHost.exec.process("/bin/sh", arrayOf("-c", "ssh-add -k")) {
        // A pseudo-terminal lets ssh-add prompt for passphrases, which withAuthFlow answers from
        // stdout and stdin.
        pty = Pty(100, 40, false)
    }
    val focusedWindow = lastFocusedWindow()
    authHelper.withAuthFlow(focusedWindow, process.control, process.stdin, process.stdout) { filteredStdout ->
        coroutineScope {
            val killJob = launch {
                // collectLatest restarts this watchdog on every output line. If no dialog appears
                // within 5 s of the last line, the process is killed. If a dialog does appear, the
                // watchdog waits until all dialogs close, then allows 5 more seconds.
                filteredStdout.consumeAsFlow().collectLatest { line ->
                    val present = waitForNotNullWithTimeoutOrNull(5.seconds.inWholeMilliseconds) {
                          byEntityType(DialogEntity::class).isNotEmpty()
                    }
                    if (present != null) {  // Wait until no dialog is open and then extend the grace period accordingly.
                        waitFor {
                            byEntityType(DialogEntity::class).isEmpty()
                        }
                        delay(5.seconds)
                    }
                    println(present)
                    SshAgentForwardingLogger.logger.warn { "Killing ssh-add -k because the output stalled after this line: `${line.bytes.decodeToString()}`" }
                    process.control.send(ProcessCommand.Kill)
                }
            }
            killJob.use {
                val exitCode = process.waitFor().exitCode
                // A missing or non-zero exit code is treated as failure and shown to the user as a
                // warning notification.
                if (exitCode == null || exitCode != 0) {
                    SshAgentForwardingLogger.logger.warn { "Adding default keys to ssh agent failed with code $exitCode" }
                    change {
                        createSimpleNotificationWithText(commonCategory,
                                                         "SSH agent forwarding",
                                                         NotificationIcon.warning,
                                                         "Failed to add default keys to SSH Agent for forwarding. To make them available, manually run `ssh-add -k` in your local terminal.")

                    }
                }
            }
        }
    }
}
