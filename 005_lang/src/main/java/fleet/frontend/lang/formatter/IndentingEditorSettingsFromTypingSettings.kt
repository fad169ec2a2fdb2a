package fleet.frontend.lang.formatter

import boringFormatter.indenter.IndentingEditorSettings
import fleet.api.FileAddress
import fleet.frontend.editor.editorconfig.IndentStyle
import fleet.frontend.editor.editorconfig.TypingSettings

/**
 * The formatter's indent settings read from [origin] for the file at [path]; converting back gives
 * [origin] itself.
 */
class IndentingEditorSettingsFromTypingSettings(val origin: TypingSettings, val path: FileAddress?) : IndentingEditorSettings {
  override val isTab: Boolean get() = origin.indentStyle(path) == IndentStyle.Tab
  override val tabWidth: Int get() = origin.tabWidth(path)
  override val indentSize: Int get() = origin.indentSize(path)
  override val smartTabs: Boolean get() = origin.smartTabs(path)
  override val continuationIndentSize: Int get() = origin.continuationIndentSize(path)
}
