/*
 * Builds one DocumentLocationService per daemon service for a document, all sharing its current
 * location.
 */
package fleet.frontend.code.daemon

import fleet.common.code.daemon.DaemonService
import fleet.common.document.DocumentEntity
import fleet.common.document.location
import fleet.common.services.services

object DocumentLocationServices : Function1<DocumentEntity, Set<DocumentLocationService>> {
  override fun invoke(document: DocumentEntity): Set<DocumentLocationService> {
    // Documents without a location yield no entries.
    val location = document.location ?: return emptySet()
    // The HashSet drops equal triples.
    return services<DaemonService>(DaemonService::class, document).mapTo(HashSet()) {
      DocumentLocationService(document = document, service = it, location = location)
    }
  }

}
