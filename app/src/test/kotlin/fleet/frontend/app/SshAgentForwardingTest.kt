/*
 * Checks that forwarding the SSH agent to a socket path that does not exist drops each forwarding
 * and notifies the user only once. A ship command turns forwarding on with the missing socket. Two
 * shared forwarding entities are then created one after the other, and each must vanish before the
 * next is made. Last, the test counts the notifications with the forwarding title.
 */
package fleet.frontend.app

import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.exists
import fleet.api.HostId
import fleet.common.run.impl.ssh.SshAgentForwardingEntity
import fleet.common.ship.performShipCommand
import fleet.frontend.notifications.NotificationEntity
import fleet.frontend.user.currentUser
import fleet.kernel.change
import fleet.kernel.shared
import fleet.util.UID
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals

class SshAgentForwardingTest {
  @Test
  fun `forwarding the agent to a host is dropped, and the user told once, when the configured socket is not there`() = runBlocking {
    // Reading plugins runs Started's one-time boot, so the host is up before the ship command is
    // sent.
    Started.plugins
    performShipCommand("forwardSshAgent", mapOf("forward" to "true", "socket" to "/nonexistent/agent.sock"))
    for (key in listOf("a", "b")) {
      val forwarding = change {
        shared {
          new(SshAgentForwardingEntity::class) {
            this.key = key
            uid = UID.random()
            hostId = HostId("remote")
            owner = currentUser()
          }
        }
      }
      // Polls every 50 ms, for up to 20 s, until the entity is gone. Only then is the second key
      // created, so two drops are covered by the single count below.
      Started.awaitValue { Unit.takeIf { !forwarding.exists() } }
    }
    val told = byEntityType(NotificationEntity::class).filter { it.title == "SSH agent forwarding" }
    // Cleared, as the notification center's Clear All does: its floating card would take the clicks of later tests.
    change { told.forEach { delete(it) } }
    // told was collected before the delete, so its size still counts the notifications that were
    // found.
    assertEquals(1, told.size)
  }
}
