package fleet.frontend.editor.scratch

import fleet.dock.connectors.fus.EventContext
import fleet.dock.connectors.fus.ValidationResult
import fleet.dock.connectors.fus.ValidationRule

/**
 * Lets a file type into reports only when it cannot name anything private: a short extension of
 * lowercase letters and digits, or one of the well-known file names.
 */
internal class FileTypesValidator : ValidationRule {
  override fun validate(data: String, context: EventContext): ValidationResult =
    if (data in wellKnownFileNames || extension.matches(data)) ValidationResult.ACCEPTED else ValidationResult.REJECTED

  companion object {
    val RULE_ID: String = "fleet.file.types"
    private val extension = Regex("[a-z0-9]{1,8}")
    private val wellKnownFileNames = setOf(
      "Dockerfile", "Makefile", "makefile", "GNUmakefile", "CMakeLists.txt", "Jenkinsfile", "Vagrantfile", "Gemfile",
      "Rakefile", "Procfile", "BUILD", "WORKSPACE", ".editorconfig", ".gitignore", ".gitattributes",
    )
  }
}
