// Stand-in for the host's JSON language plugin (fleet.language.json): *.json files are JSON, parsed by the host's
// parser, their strings, numbers and keywords coloured, their objects and arrays folding and indenting their contents,
// their properties presentable, their brackets paired (Enter between two puts the closing one on a line of its own),
// their lines taking breakpoints in the gutter.
package fleet.language.json

import fleet.api.workspace.document.LanguageId
import fleet.api.workspace.document.MediaType
import fleet.ast.getActualAST
import fleet.com.intellij.json.JsonElementTypes
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.leafByOffset
import fleet.common.language.FileNameMatcher
import fleet.frontend.lang.BaseBraceBlock
import fleet.frontend.lang.BraceNodeAspect
import fleet.frontend.lang.NodeAspectKey
import fleet.frontend.lang.enterHandler.BraceHandlerAdapter
import fleet.frontend.lang.enterHandlers
import fleet.frontend.lang.nodeAspects
import fleet.frontend.lang.PresentableNodeAspect
import fleet.frontend.lang.nodeHighlighter
import fleet.frontend.lang.parser
import fleet.frontend.lang.presentableNodeAspectProvider
import fleet.frontend.lang.registerDefaultBlock
import fleet.frontend.language.registerMediaType
import fleet.frontend.ui.editor.LanguageBreakpointSupport
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginScope
import fleet.language.BracketEnterHandler
import fleet.language.json.parser.jsonParser
import noria.model.EditorScheme
import noria.model.ThemeKey

val jsonLanguageId: LanguageId = LanguageId("json")

class JsonLanguagePlugin : Plugin<Unit> {
  companion object : Plugin.Key<Unit>

  override val key: Plugin.Key<Unit> = JsonLanguagePlugin

  override fun ContributionScope.load(pluginScope: PluginScope) {
    registerMediaType(arrayOf(FileNameMatcher.Extension("json")), MediaType("application", "json"), jsonLanguageId, displayName = "JSON")
    parser(jsonLanguageId, jsonParser)
    nodeHighlighter(jsonLanguageId) { node ->
      when (node.type) {
        JsonElementTypes.STRING_LITERAL -> EditorScheme.string
        JsonElementTypes.NUMBER_LITERAL -> EditorScheme.number
        JsonElementTypes.BOOLEAN_LITERAL, JsonElementTypes.NULL_LITERAL -> EditorScheme.keyword
        else -> null
      }
    }
    // An object or an array folds between its brackets and indents what stands between them.
    registerDefaultBlock(JsonElementTypes.OBJECT) { BaseBraceBlock(JsonElementTypes.L_CURLY, JsonElementTypes.R_CURLY, showGuide = false) }
    registerDefaultBlock(JsonElementTypes.ARRAY) { BaseBraceBlock(JsonElementTypes.L_BRACKET, JsonElementTypes.R_BRACKET, showGuide = false) }
    presentableNodeAspectProvider(jsonLanguageId) { node -> if (node.type == JsonElementTypes.PROPERTY) PropertyAspect else null }
    // Its brackets are braces, each the left or right one of a pair (the brace at the caret is highlighted with its match).
    nodeAspects {
      for (type in listOf(JsonElementTypes.L_CURLY, JsonElementTypes.L_BRACKET)) register(NodeAspectKey(BraceNodeAspect.Id, type)) { Bracket(isRight = false) }
      for (type in listOf(JsonElementTypes.R_CURLY, JsonElementTypes.R_BRACKET)) register(NodeAspectKey(BraceNodeAspect.Id, type)) { Bracket(isRight = true) }
    }
    enterHandlers(jsonLanguageId, BracketEnterHandler { left, right ->
      val root = getActualAST()?.root()
      val l = root?.leafByOffset(left)
      val r = root?.leafByOffset(right)
      l != null && r != null && bracketPairs.any { it.isApplicable(l, r) }
    })
    // The editor's gutter shows the breakpoints of a JSON file and sets them by a click (no debugger takes them here).
    new(LanguageBreakpointSupport::class) { languageId = jsonLanguageId }
  }

  private val bracketPairs = listOf(BraceHandlerAdapter(JsonElementTypes.L_CURLY, JsonElementTypes.R_CURLY),
                                    BraceHandlerAdapter(JsonElementTypes.L_BRACKET, JsonElementTypes.R_BRACKET))

  /** A bracket of an object or an array. */
  class Bracket(override val isRight: Boolean) : BraceNodeAspect

  /** A property shows by its key. */
  object PropertyAspect : PresentableNodeAspect {
    override fun id(node: SyntaxNode): SyntaxNode? = node.firstChild()
    override fun presentation(node: SyntaxNode): String? = name(node)
    override fun icon(node: SyntaxNode): ThemeKey<String> = ThemeKey("icon")
  }
}
