/*
 * Registers a service provider on the default part only, hosted by the application's local
 * services host, running the caller's body with the contributor scope.
 */
package fleet.frontend.topology

import fleet.api.topology.ProviderId
import fleet.common.topology.ApiRegistration
import fleet.common.topology.impl.registerServiceProvider
import fleet.frontend.application
import fleet.kernel.plugins.ContributionScope
import fleet.util.UID
import fleet.util.capitalizeLocaleAgnostic
import kotlinx.coroutines.CoroutineScope

/**
 * Frontend only services.
 * They are registered for the default part only.
 */
fun ContributionScope.frontendServices(
  presentableName: String,
  body: ApiRegistration.(CoroutineScope) -> Unit
) {
  // Each call gets fresh random ids; the name "files" becomes "localFiles".
  registerServiceProvider(
    defaultPart,
    "local${presentableName.capitalizeLocaleAgnostic()}",
    ProviderId.random(),
    UID.random(),
    application.localServicesHostId,
    contributorScope
  ) {
    body(this@registerServiceProvider, contributorScope)
  }
}
