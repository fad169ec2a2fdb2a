/*
 * Declares a legacy database entity that holds one mutable SyntaxEditorDataProvider.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.LegacyEntity

interface SyntaxEditorDataProviderEntity : LegacyEntity {
  var provider: SyntaxEditorDataProvider
}
