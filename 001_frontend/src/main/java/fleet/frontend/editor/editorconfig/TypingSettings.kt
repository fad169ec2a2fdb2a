/*
 * Declares per-file typing queries, each taking a nullable FileAddress, with maxLineLength also
 * keyed by language and readSettings returning a raw value or null by name.
 */
package fleet.frontend.editor.editorconfig

import fleet.api.FileAddress
import fleet.api.workspace.document.LanguageId

interface TypingSettings {
  val editorConfigs: EditorConfigs

  fun indentSize(path: FileAddress?): Int
  fun indentStyle(path: FileAddress?): IndentStyle
  fun continuationIndentSize(path: FileAddress?): Int
  fun smartTabs(path: FileAddress?): Boolean
  fun tabWidth(path: FileAddress?): Int
  fun maxLineLength(language: LanguageId?, path: FileAddress?): Int
  fun readSettings(settingsName: String, path: FileAddress?): String?

  companion object {
    // Created once with the companion and shared by every caller.
    val default: TypingSettings = CustomTypingSettings()

    fun withDbSettings(editorConfigs: EditorConfigs): TypingSettings = DbEditorConfigTypingSettings(editorConfigs)
  }
}
