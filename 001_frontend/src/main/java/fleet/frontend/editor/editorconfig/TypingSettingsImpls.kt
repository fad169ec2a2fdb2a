package fleet.frontend.editor.editorconfig

import fleet.api.FileAddress
import fleet.api.workspace.document.LanguageId
import fleet.frontend.editor.EditorSettingsKeys

/**
 * Typing settings with no database to read from: no editor configs, and the editor settings' defaults
 * (indent and tab width of the tabSize default, the indentStyle default, lines of 120).
 */
internal class CustomTypingSettings : TypingSettings {
  override val editorConfigs: EditorConfigs = EditorConfigs(emptyList(), emptyList())

  override fun indentSize(path: FileAddress?): Int = EditorSettingsKeys.tabSize.defaultValue
  override fun indentStyle(path: FileAddress?): IndentStyle =
    if (EditorSettingsKeys.indentStyle.defaultValue.editorConfigName == "tab") IndentStyle.Tab else IndentStyle.Space
  override fun continuationIndentSize(path: FileAddress?): Int = indentSize(path)
  override fun smartTabs(path: FileAddress?): Boolean = false
  override fun tabWidth(path: FileAddress?): Int = EditorSettingsKeys.tabSize.defaultValue
  override fun maxLineLength(language: LanguageId?, path: FileAddress?): Int = 120
  override fun readSettings(settingsName: String, path: FileAddress?): String? = null
}

/** Typing settings read from [editorConfigs], falling back on the editor settings (read from the database). */
internal class DbEditorConfigTypingSettings(override val editorConfigs: EditorConfigs) : TypingSettings {
  override fun indentSize(path: FileAddress?): Int = editorConfigs.indentSize(path)
  override fun indentStyle(path: FileAddress?): IndentStyle = if (editorConfigs.isTabIndent(path)) IndentStyle.Tab else IndentStyle.Space
  override fun continuationIndentSize(path: FileAddress?): Int = editorConfigs.continuationIndentSize(path)
  override fun smartTabs(path: FileAddress?): Boolean = editorConfigs.smartTabs(path)
  override fun tabWidth(path: FileAddress?): Int = editorConfigs.tabWidth(path)
  override fun maxLineLength(language: LanguageId?, path: FileAddress?): Int = editorConfigs.maxLineLength(language, path)
  override fun readSettings(settingsName: String, path: FileAddress?): String? = editorConfigs.lookupKey(settingsName, path)
}
