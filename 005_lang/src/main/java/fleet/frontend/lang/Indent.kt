/*
 * Computes indentation strings for editor edits and picks the indenter for a language. Indent
 * measures the column of a node's start, counting each tab before it as the configured tab width.
 * It then adds an extra column count and builds a string of spaces. When the editor config asks
 * for tab indent, it folds runs of tab-width spaces into tabs. The indenter lookup queries the
 * thread-bound database context, so it needs one bound on the calling thread.
 */
package fleet.frontend.lang

import andel.text.Text
import fleet.api.FileAddress
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.ancestors
import fleet.frontend.editor.editorconfig.EditorConfigs
import fleet.frontend.editor.editorconfig.isTabIndent
import fleet.frontend.editor.editorconfig.tabWidth
import fleet.frontend.lang.indent.nodeStartLine
import fleet.frontend.lang.indent.nodeStartingFromTheLine
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.api.workspace.document.LanguageId
import fleet.frontend.lang.indent.ASTIndenter
import fleet.frontend.lang.indent.langPeculiarities

/**
 * Holds the literal whitespace to insert, which may mix tabs and spaces when the width is not a
 * multiple of the tab width.
 */
data class Indent(val indent: String) {
  companion object {
    /**
     * With no node or no text the base is 0, so the result is indentCount columns alone. For a
     * node at column 8 with indentCount 4, this gives 12 spaces, or three tabs when tab indent
     * uses width 4.
     */
    fun createIndent(editorConfig: EditorConfigs, path: FileAddress?, node: SyntaxNode? = null, text: Text? = null, indentCount: Int = 0): Indent {
      val indentText = " ".repeat(indentOfNode(editorConfig, path, node, text) + indentCount)
      return convertIndentToTabsIfNeeded(editorConfig, path, indentText)
    }

    /**
     * When the node is not taken as opening its line, the code finds the node starting on the
     * node's start line, searching from the tree root (its last ancestor). The indent is then
     * measured from that node instead.
     */
    fun createIndentRelativeLineStart(editorConfig: EditorConfigs, path: FileAddress?, node: SyntaxNode?, text: Text, indentCount: Int = 0): Indent {
      if (node == null || opensLine(node, text)) return createIndent(editorConfig, path, node, text, indentCount = indentCount)
      val lineStartNode = nodeStartingFromTheLine(nodeStartLine(node, text), node.ancestors().last(), text)
      return createIndent(editorConfig, path, lineStartNode, text, indentCount = indentCount)
    }

    /**
     * Reproduces the column of the node's own start with no extra count added.
     */
    fun copyIndentOfNode(editorConfig: EditorConfigs, path: FileAddress?, node: SyntaxNode, text: Text): Indent {
      val indentText = " ".repeat(indentOfNode(editorConfig, path, node, text))
      return convertIndentToTabsIfNeeded(editorConfig, path, indentText)
    }

    /**
     * replace works left to right on runs that do not overlap. With tab width 4, ten spaces become
     * two tabs followed by two spaces.
     */
    private fun convertIndentToTabsIfNeeded(editorConfig: EditorConfigs, path: FileAddress?, indentText: String): Indent = if (editorConfig.isTabIndent(path)) {
      val tabWidth = editorConfig.tabWidth(path)
      Indent(indentText.replace(" ".repeat(tabWidth), "\t"))
    }
    else Indent(indentText)

    /**
     * For a prefix of one tab and two spaces with tab width 4, tabs is 1 and spaces is 2, giving
     * 6. Each tab counts its full width wherever it sits on the line.
     */
    private fun indentOfNode(editorConfig: EditorConfigs, path: FileAddress?, node: SyntaxNode?, text: Text?): Int {
      if (node == null || text == null) return 0
      val line = text.lineAtCharOffset(node.startOffset)
      val indent = line.fragment(line.fromChar, node.startOffset)
      val tabs = indent.asCharSequence().count { it == '\t' }
      val spaces = indent.asCharSequence().length - tabs
      return spaces + (tabs * editorConfig.tabWidth(path))
    }
  }
}

/**
 * Returns the [Indenter] registered for [languageId], falling back to [ASTIndenter].
 * When [langPeculiarities] allow it, the registered indenter is combined with the [ASTIndenter] fallback.
 */
fun indenter(languageId: LanguageId?): Indenter {
  // The fallback is built first so that every early return can hand it back.
  val defaultIndenter = ASTIndenter(languageId)
  if (languageId == null) {
    return defaultIndenter
  }

  // at most one indenter entity may be registered per language
  val languageIdProperty = IndenterEntity::languageId
  // Tracks the first match by hand, so a second match throws with both elements, the property and
  // the value in the message. With zero matches, single stays null.
  var single: Any? = null
  var found = false
  for (element in lookupImpl(DbContext.threadBound.impl, languageIdProperty, languageId, IndenterEntity::class)) {
    if (found) {
      throw IllegalArgumentException(
        "Collection contains more than one matching element: $single, $element  searched prop $languageIdProperty and value $languageId")
    }
    single = element
    found = true
  }

  // When no entity matched, the AST indenter is returned on its own.
  val registeredIndenter = (single as IndenterEntity?)?.indenter ?: return defaultIndenter

  // The registered indenter is passed first and the AST indenter second.
  return if (langPeculiarities(languageId).allowsASTIndenter()) {
    CompositeIndenter(registeredIndenter, defaultIndenter)
  } else {
    registeredIndenter
  }
}
