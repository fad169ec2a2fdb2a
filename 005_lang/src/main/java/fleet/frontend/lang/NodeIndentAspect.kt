/*
 * Node aspect that decides the indent of a line under a parent syntax node, given the line's start
 * offset, text, file path and editor config, and says whether an indent guide is shown.
 */
package fleet.frontend.lang

import andel.text.Text
import fleet.api.FileAddress
import fleet.ast.NodeAspect
import fleet.ast.NodeAspectId
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.frontend.editor.editorconfig.EditorConfigs

interface NodeIndentAspect : NodeAspect {
  companion object Id : NodeAspectId<NodeIndentAspect>

  fun indentForChild(parent: SyntaxNode,
                     child: SyntaxNode?,
                     lineStart: Long,
                     text: Text,
                     path: FileAddress?,
                     editorConfig: EditorConfigs): Indent

  val showGuide: Boolean
}
