package fleet.frontend.editor.scratch

import fleet.dock.connectors.fus.EventContext
import fleet.dock.connectors.fus.ValidationResult
import fleet.dock.connectors.fus.ValidationRule

/** Lets a language id into reports when it has the form of one: a short word of letters, digits and + # . _ - */
internal class LanguageIdValidator : ValidationRule {
  override fun validate(data: String, context: EventContext): ValidationResult =
    if (languageId.matches(data)) ValidationResult.ACCEPTED else ValidationResult.REJECTED

  companion object {
    val RULE_ID: String = "fleet.language.id"
    private val languageId = Regex("[A-Za-z][A-Za-z0-9+#._-]{0,31}")
  }
}
