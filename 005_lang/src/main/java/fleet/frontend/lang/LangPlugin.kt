/*
 * Plugin that contributes the shared language-editing features on load: typing assists, brace
 * highlighting, join-lines and typing handlers, syntax work and rendering, folds, navigation,
 * actions, indentation and file-structure grouping.
 */
package fleet.frontend.lang

import fleet.frontend.editor.plainTextLanguageId
import fleet.frontend.editor.typing.typingAssists
import fleet.frontend.lang.indent.languageIndentExt
import fleet.frontend.lang.joinLines.commonJoinLinesHandlers
import fleet.frontend.lang.places.registerFileStructureGroupingRule
import fleet.frontend.lang.symbols.gotoFileSymbolExt
import fleet.frontend.lang.typingAssist.plainTextTypingAssists
import fleet.frontend.lang.typingHandler.commonTypingHandlers
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginScope

class LangPlugin : Plugin<Unit> {
  /**
   * The companion object is the key, so every instance reports the same key.
   */
  companion object : Plugin.Key<Unit>

  override val key: Plugin.Key<Unit> = Companion
  override fun ContributionScope.load(pluginScope: PluginScope) {
    // Registers the plain-text typing assists under the plain-text language id.
    typingAssists(plainTextLanguageId, plainTextTypingAssists)
    braceHighlighter()

    commonJoinLinesHandlers()
    commonTypingHandlers()

    documentSyntaxWorker()
    editorRenderingSyntaxAdditions()

    gotoFileSymbolExt()
    documentFolds()
    langActions()
    langInternalActions()
    languageGotoProvider()
    // This call and the parser syntax provider are the only contributions that receive the plugin
    // scope.
    languageIndentExt(pluginScope)

    parserSyntaxProviderExt(pluginScope)
    registerFileStructureGroupingRule()
  }
}
