/*
 * Asks the child indenters in constructor order and returns the first non-null indent, or null
 * when there are no children or none gives one.
 */
package fleet.frontend.lang

import andel.text.Text

import fleet.api.FileAddress
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.frontend.editor.editorconfig.TypingSettings
import fleet.util.logging.KLoggers

class CompositeIndenter(vararg val childIndenters: Indenter) : Indenter {

  companion object {
    private val logger = KLoggers.logger(CompositeIndenter::class)
  }

  override fun indent(
    offset: Long,
    root: SyntaxNode,
    text: Text,
    path: FileAddress?,
    settings: TypingSettings,
    mode: IndentingMode,
  ): Indent? {
    for (indenter in childIndenters) {
      // A child that throws is logged and counted as null, so the children after it are still
      // asked.
      val indent = runCatching {
        indenter.indent(offset, root, text, path, settings, mode)
      }.onFailure {
        logger.error(it) { "failed to calculate indent using $indenter" }
      }.getOrNull()
      if (indent != null) {
        return indent
      }
    }
    return null
  }
}
