package fleet.frontend.ui.places.searchView

import fleet.common.fs.SharedWorkspaceRootEntity

/** Whether the workspace has a root to search in (the text search inputs are enabled only then). */
fun hasAttachedWorkspaceRoots(): Boolean = SharedWorkspaceRootEntity.all().isNotEmpty()
