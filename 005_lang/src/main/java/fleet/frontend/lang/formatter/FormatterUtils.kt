/*
 * Converts indentation settings between the formatter's IndentingEditorSettings and the editor's
 * EditorConfigs and TypingSettings. toEditorConfigs writes the settings as editorconfig properties
 * in one section, and toTypingSettings builds on that result. Settings created from TypingSettings
 * wrap their origin, so converting them back returns that same object and skips the rebuild. In
 * the other direction, each value is read from EditorConfigs for a given file path.
 */
package fleet.frontend.lang.formatter

import boringFormatter.indenter.IndentingEditorSettings
import boringFormatter.indenter.SimpleIndentingEditorSettings

import fleet.api.FileAddress
import fleet.frontend.editor.editorconfig.EditorConfigs
import fleet.frontend.editor.editorconfig.TypingSettings
import fleet.frontend.editor.editorconfig.continuationIndentSize
import fleet.frontend.editor.editorconfig.indentSize
import fleet.frontend.editor.editorconfig.isTabIndent
import fleet.frontend.editor.editorconfig.smartTabs
import fleet.frontend.editor.editorconfig.tabWidth

import org.ec4j.core.model.EditorConfig
import org.ec4j.core.model.Glob
import org.ec4j.core.model.Property

fun IndentingEditorSettings.toTypingSettings(): TypingSettings =
  if (this is IndentingEditorSettingsFromTypingSettings)
    origin
  else
    toEditorConfigs().let { TypingSettings.withDbSettings(it) }

fun IndentingEditorSettings.toEditorConfigs(): EditorConfigs {
  val propertyBuilders = mutableListOf<Property.Builder>()

  // Tab indentation writes indent_style=tab plus tab_width. Space indentation writes only
  // indent_size and leaves indent_style unset.
  if (isTab) {
    propertyBuilders.add(
      Property
        .builder()
        .name("indent_style")
        .value("tab")
    )

    propertyBuilders.add(
      Property
        .builder()
        .name("tab_width")
        .value(tabWidth.toString())
    )
  }
  else {
    propertyBuilders.add(
      Property
        .builder()
        .name("indent_size")
        .value(indentSize.toString())
    )
  }

  // Nullable settings are written only when present, so a null smartTabs or continuationIndentSize
  // leaves that property absent instead of writing "null".
  smartTabs?.let {
    propertyBuilders.add(
      Property
        .builder()
        .name("smart_tabs")
        .value(it.toString())
    )
  }

  continuationIndentSize?.let {
    propertyBuilders.add(
      Property
        .builder()
        .name("continuation_indent_size")
        .value(it.toString())
    )
  }

  val section =
    EditorConfig.builder().run {
      // Every collected property goes into a single section under the glob "*".
      openSection().glob(Glob("*")).properties(propertyBuilders).closeSection()
      build()
    }
  return EditorConfigs(
    listOf(
      section
    ),
    emptyList()
  )
}

fun EditorConfigs.toIndentingEditorSettings(path: FileAddress?): SimpleIndentingEditorSettings =
  SimpleIndentingEditorSettings(
    isTab = this.isTabIndent(path),
    tabWidth = this.tabWidth(path),
    indentSize = this.indentSize(path),
    smartTabs = this.smartTabs(path),
    continuationIndentSize = this.continuationIndentSize(path)
  )

/**
 * The wrapper keeps the TypingSettings and the path, which lets toTypingSettings unwrap it later.
 */
fun TypingSettings.toIndentingEditorSettings(path: FileAddress?): IndentingEditorSettings =
  IndentingEditorSettingsFromTypingSettings(this, path)
