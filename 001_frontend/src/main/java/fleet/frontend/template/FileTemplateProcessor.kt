package fleet.frontend.template

import andel.editor.MutableEditor

/**
 * Optional processors applied to the editor after a template has been applied.
 */
fun interface FileTemplateProcessor {
  /**
   * Runs inside the template edit, after the text and caret are set.
   */
  fun process(mutableEditor: MutableEditor)
}
