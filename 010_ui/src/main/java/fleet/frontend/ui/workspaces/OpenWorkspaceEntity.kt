/*
 * Database entity for an open workspace, holding a sort order and its extension.
 */
package fleet.frontend.ui.workspaces

import com.jetbrains.rhizomedb.LegacyEntity

interface OpenWorkspaceEntity : LegacyEntity {
  var order: Long
  var extension: OpenWorkspaceExtension
}
