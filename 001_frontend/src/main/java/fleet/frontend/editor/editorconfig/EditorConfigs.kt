/*
 * Bundles a list of ec4j EditorConfig models with a separate list of fallback models.
 */
package fleet.frontend.editor.editorconfig

import org.ec4j.core.model.EditorConfig

data class EditorConfigs(val configs: List<EditorConfig>, val fallbackConfigs: List<EditorConfig>) {
  companion object {
    val empty = EditorConfigs(emptyList(), emptyList())


    /**
     * Builds one primary config and no fallbacks; the !! throws if parsing returns null.
     */
    fun parse(string: String): EditorConfigs {
      return EditorConfigs(listOf(parseEditorConfig(string)!!), emptyList())
    }
  }
}
