package fleet.frontend.code.rename

import fleet.common.code.daemon.DaemonService
import fleet.common.document.EditorEntity
import fleet.common.services.services
import fleet.common.topology.ServiceEntity

/**
 * A workspace service that renames symbols without the code analysis of the document; the workspace hands it in.
 * Where one serves, rename is offered in every document.
 */
interface HackyRenamer : ServiceEntity<HackyRenamer>

/** The code analysis services (daemons) that serve the editor's document. */
internal fun EditorEntity?.getCodeAnalysis(): List<DaemonService> =
  if (this == null) emptyList() else services(DaemonService::class, this)
