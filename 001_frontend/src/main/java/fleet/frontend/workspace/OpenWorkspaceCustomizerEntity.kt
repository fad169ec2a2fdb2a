/*
 * Database entity holding one customizer registered through openWorkspaceCustomizer.
 */
package fleet.frontend.workspace

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.frontend.navigation.OpenWorkspaceCustomizer

interface OpenWorkspaceCustomizerEntity : LegacyEntity {
  var customizer: OpenWorkspaceCustomizer
}
