/*
 * Opens a tab for a lazy location whose provider does not exist yet and follows its state. The
 * header takes its name from the location right away. The tab's error stays empty while no
 * provider answers, and it is set once a matching provider appears that cannot resolve the
 * location. The window is created first and deleted in `finally` whatever the outcome.
 */
package fleet.frontend.app

import fleet.api.LazyLocation
import fleet.api.topology.ProviderId
import fleet.common.topology.ServiceProviderEntity
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.createWindow
import fleet.frontend.layout.deleteWindow
import fleet.frontend.navigation.LazyLocationViewLocation
import fleet.frontend.navigation.LazyLocationViewTypeId
import fleet.frontend.navigation.navigate
import fleet.frontend.ui.navigation.LazyLocationViewTabEntity
import fleet.kernel.change
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals

class LazyLocationViewTest {
  @Test
  fun `a lazy location's tab waits for its provider and says so when the provider cannot resolve it`() = runBlocking {
    Started.plugins
    val window = change { createWindow().apply { initialized = true } }
    try {
      // The second argument is the display name the header is expected to show before anything is
      // resolved.
      val location = LazyLocation(ProviderId("lazy-test-provider"), "Somewhere later", null, "")
      val view = navigate(LazyLocationViewTypeId, LazyLocationViewLocation(location), ShowOpts(windowEntity = window))
      val tab = view.userEntity as LazyLocationViewTabEntity
      assertEquals("Somewhere later", view.headerDescriptor.provider().displayName)
      // Gives the tab time to act; an error still empty afterwards shows that it waits rather than
      // failing when no provider is present.
      delay(200)
      assertEquals("", tab.errorMessage)

      // The provider appears, serving no lazy-location api.
      change {
        // Only the provider id has to match the location's; this entity offers no lazy-location
        // api, so resolution can only fail.
        new(ServiceProviderEntity::class) {
          presentableName = "test provider"
          providerId = ProviderId("lazy-test-provider")
        }
      }
      // `ifEmpty { null }` turns the empty message into null so that `awaitValue` keeps waiting
      // until a message is set.
      assertEquals("Cannot resolve the specified location.", Started.awaitValue { tab.errorMessage.ifEmpty { null } })
    }
    finally {
      deleteWindow(window)
    }
  }
}
