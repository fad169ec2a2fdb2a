/*
 * Declares a stored entity that links a FoldableRegionsProvider to a language id marked @Unique.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique

import fleet.api.workspace.document.LanguageId

interface FoldableRegionsProviderEntity : LegacyEntity {
    @Unique
    var languageId: LanguageId
    var provider: FoldableRegionsProvider
}
