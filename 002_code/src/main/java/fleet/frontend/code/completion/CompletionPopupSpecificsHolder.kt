/*
 * Database entity that pairs a set of language ids with the popup specifics serving them.
 */
package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.LegacyEntity

import fleet.api.workspace.document.LanguageId

interface CompletionPopupSpecificsHolder : LegacyEntity {
  var applicableLanguages: Set<LanguageId>
  var popupSpecifis: CompletionPopupSpecifics
}
