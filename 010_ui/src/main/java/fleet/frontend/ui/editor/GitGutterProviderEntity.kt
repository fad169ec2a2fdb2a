/*
 * Describes a database entity that holds a single gutter extender provider and no unique key.
 */
package fleet.frontend.ui.editor

import com.jetbrains.rhizomedb.LegacyEntity

interface GitGutterProviderEntity : LegacyEntity {
  var gitGutterProvider: GutterExtenderProvider
}
