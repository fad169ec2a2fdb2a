/*
 * Enumerates the two indentation styles a guessed indent can take.
 */
package fleet.frontend.editor.editorconfig

enum class IndentStyle {
  Tab,
  Space,
}
