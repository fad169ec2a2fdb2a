/*
 * Holds one document, one daemon service for it, and the document's location as a value.
 */
package fleet.frontend.code.daemon

import fleet.api.workspace.DocumentLocation
import fleet.common.code.daemon.DaemonService
import fleet.common.document.DocumentEntity

data class DocumentLocationService(val document: DocumentEntity, val service: DaemonService, val location: DocumentLocation)
