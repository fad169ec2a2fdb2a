/*
 * Checks that a pending admittance request in the shared database produces a notification that
 * names the guest and gives the connection code.
 */
package fleet.frontend.app

import fleet.common.user.AdmittanceEntity
import fleet.frontend.notifications.NotificationEntity
import fleet.kernel.change
import fleet.kernel.shared
import fleet.rpc.client.ClientId
import fleet.util.UID
import kotlin.test.Test
import kotlin.test.assertEquals

class JoinRequestTest {
  /** The user of this machine hosts its workspace: a guest's request to join is shown to them. */
  @Test
  fun `a guest's request to join the workspace is shown to its host`() {
    Started.plugins
    val request = change {
      shared {
        new(AdmittanceEntity::class) {
          clientId = ClientId(UID.random().id)
          code = "4711"
          readableUserName = "Grace"
          // admitted = false keeps the request pending, which is the state the notification
          // reports.
          admitted = false
        }
      }
    }
    try {
      val notification = Started.await(NotificationEntity::class) { it.title == "Grace requests to join" }
      assertEquals("Connection code: 4711", notification.description)
    }
    finally {
      // The request is deleted whether or not the checks pass, so it does not stay in the shared
      // state that later tests use.
      change { shared { request.delete() } }
    }
  }
}
