/*
 * Registers a syntax provider extension with its selection priority.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.LegacyEntity

interface DocumentSyntaxProviderEntity : LegacyEntity {
  var priority: Int
  var provider: DocumentSyntaxProvider.Extension
}
