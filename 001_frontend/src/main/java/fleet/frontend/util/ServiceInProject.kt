package fleet.frontend.util

import fleet.api.ProjectRootId

/** A workspace service together with the project root it serves (a service ready for that root). */
data class ServiceInProject<T>(val service: T, val projectRootId: ProjectRootId)
