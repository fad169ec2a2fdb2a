package fleet.frontend.language

import fleet.api.workspace.document.LanguageId
import fleet.api.workspace.document.MediaType

/**
 * @param languageId id of the language, or null
 */
data class DetectedLanguage(val mediaType: MediaType, val languageId: LanguageId?)
