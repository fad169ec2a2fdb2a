/*
 * Pairs each indent style with its name in editorconfig settings.
 */
package fleet.frontend.editor

enum class EditorIndentStyle(val editorConfigName: String) { Spaces("space"), Tabs("tab") }
