/*
 * Declares a database entity that pairs a language id, unique across entities, with its
 * trailing-space stripping filter.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique

import fleet.api.workspace.document.LanguageId
import fleet.frontend.lang.indent.StripTrailingSpacesFilter

interface StripTrailingSpacesFilterEntity: LegacyEntity {
    @Unique
    var languageId: LanguageId
    var stripTrailingSpacesFilter: StripTrailingSpacesFilter
}
