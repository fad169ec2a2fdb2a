/*
 * Declares a database entity type that pairs a language id, marked unique, with its semantic
 * highlighting mapper.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique

import fleet.api.workspace.document.LanguageId

import noria.model.components.editor.SemanticHighlightingMapper

interface SemanticHighlightingMapperEntity : LegacyEntity {
    @Unique var languageId: LanguageId
    var mapper: SemanticHighlightingMapper
}
