// Stand-in for the host's formatter indent settings (boringFormatter.indenter): how a formatter indents.
package boringFormatter.indenter

interface IndentingEditorSettings {
  val isTab: Boolean
  val tabWidth: Int
  val indentSize: Int
  val smartTabs: Boolean?
  val continuationIndentSize: Int?
}

data class SimpleIndentingEditorSettings(
  override val isTab: Boolean,
  override val tabWidth: Int,
  override val indentSize: Int,
  override val smartTabs: Boolean? = null,
  override val continuationIndentSize: Int? = null,
) : IndentingEditorSettings
