/*
 * Internal entity that links a language id, indexed for lookup, to an IdChecker.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.Indexed
import com.jetbrains.rhizomedb.LegacyEntity

import fleet.api.workspace.document.LanguageId
import fleet.frontend.lang.idChecker.IdChecker

internal interface IdCheckerEntity : LegacyEntity {
    @Indexed
    var languageId: LanguageId

    var idChecker: IdChecker
}
