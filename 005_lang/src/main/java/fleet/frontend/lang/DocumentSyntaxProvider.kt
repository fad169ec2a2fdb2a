/*
 * Defines how a syntax provider creates a document's syntax entities within a change, and how one
 * is chosen among registered DocumentSyntaxProviderEntity records, each carrying an applicability
 * predicate.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.byEntityType

import fleet.api.workspace.DocumentLocation
import fleet.api.workspace.document.LanguageId
import fleet.common.document.DocumentEntity
import fleet.util.logging.KLoggers

interface DocumentSyntaxProvider {
  fun provideSyntaxEntity(changeScope: ChangeScope, document: DocumentEntity, languageId: LanguageId): List<DocumentSyntaxEntity>

  data class Extension(val applicableQuery: (DocumentLocation?, LanguageId?) -> Boolean, val provider: DocumentSyntaxProvider)

  companion object {
    val logger = KLoggers.logger(DocumentSyntaxProvider::class)

    // The predicate gets location and language id, either of which may be null; among matches the
    // lowest priority wins, so 5 and 1 pick 1.
    fun applicableSyntaxProvider(location: DocumentLocation?, languageId: LanguageId?): DocumentSyntaxProvider? {
      return byEntityType(DocumentSyntaxProviderEntity::class)
        .filter { provider -> provider.provider.applicableQuery(location, languageId) }
        .sortedBy { it.priority }
        .firstOrNull()
        ?.provider?.provider
    }
  }
}
