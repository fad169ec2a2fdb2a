/*
 * Builds the starting text of a run config file: a JSON object with an empty configurations array
 * and a caret marker inside it, indented to match the file's editorconfig.
 */
@file:JvmName("RunConfigFileTemplateProviderKt")

package fleet.frontend.run.impl.config

import fleet.api.FileAddress
import fleet.frontend.editor.editorconfig.indentSize
import fleet.frontend.editor.editorconfig.isTabIndent
import fleet.frontend.editor.editorconfig.relatedEditorConfig
import fleet.frontend.editor.editorconfig.tabWidth

fun runJsonTemplate(fileAddress: FileAddress?): String {
  val editorConfigs = fileAddress?.relatedEditorConfig()
  // With no editorconfig or no indent size, the indent is four spaces.
  val spaceIndent = " ".repeat(editorConfigs?.indentSize(fileAddress) ?: 4)
  val indent = if (editorConfigs != null && editorConfigs.isTabIndent(fileAddress)) {
    // Indent size 4 and tab width 4 turn four spaces into one tab; indent size 2 and tab width 4
    // find no match and stay two spaces.
    spaceIndent.replace(" ".repeat(editorConfigs.tabWidth(fileAddress)), "\t")
  } else spaceIndent
  return """
    {
    ${indent}"configurations": [
    ${indent}$indent<caret>
    $indent]
    }
  """.trimIndent()
}
