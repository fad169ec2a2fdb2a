/*
 * Describes a database entity that links a unique status bar extension key to a navigation bar.
 */
package fleet.frontend.ui.editor

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique

interface EditorViewStatusBarExtensionEntity : LegacyEntity {
  @Unique
  var key: EditorViewStatusBarExtensionKeys
  var bar: NavigationBar
}
