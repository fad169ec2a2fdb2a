/*
 * Function object that reads the language id of a media type definition and returns null when the
 * definition has none.
 */
package fleet.frontend.code.formatter.impl

import fleet.api.workspace.document.LanguageId
import fleet.common.language.MediaTypeDefinitionSharedEntity

internal object LanguageIdOf : (MediaTypeDefinitionSharedEntity) -> LanguageId? by MediaTypeDefinitionSharedEntity::languageId
