package fleet.frontend.editor.typing

import fleet.api.workspace.document.LanguageId

/**
 * The language that typing assists are registered for: one language, or all of them.
 */
sealed interface GeneralizedLanguageId {
  data class Language(val languageId: LanguageId) : GeneralizedLanguageId

  data object General : GeneralizedLanguageId
}
