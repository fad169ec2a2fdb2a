/*
 * Internal entity type with one nullable attribute, the approved resolved plugins configuration.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.bundles.ResolvedPluginsConfig

internal interface ApprovalWorkspaceConfigEntity : LegacyEntity {
  var approvedConfig: ResolvedPluginsConfig?
}
