package fleet.frontend.code

import fleet.frontend.code.completion.completionExtensions
import fleet.frontend.code.completion.completionWorkers
import fleet.frontend.code.completion.registerCompletionReporting
import fleet.frontend.code.completion.ui.registerCompletionActionIds
import fleet.frontend.code.daemon.DaemonExtensions
import fleet.frontend.code.daemon.codeVision.ui.codeVisionInterlines
import fleet.frontend.code.daemon.daemonWorkers
import fleet.frontend.code.daemon.ui.daemonPostlineRenderer
import fleet.frontend.code.daemon.ui.nextErrorAction
import fleet.frontend.code.daemon.ui.problemsViewRenderer
import fleet.frontend.code.daemon.ui.quickFixes
import fleet.frontend.code.documentation.documentationExtensions
import fleet.frontend.code.elementInfo.elementInfoExtensions
import fleet.frontend.code.extract.extractActions
import fleet.frontend.code.extract.registerRenderingFunction
import fleet.frontend.code.formatter.api.formatterExtensions
import fleet.frontend.code.formatter.api.registerOnTheFlyFormattingExtensions
import fleet.frontend.code.highlighting.installGlobalPlaceholderHighlighterMachinery
import fleet.frontend.code.inlineCompletion.inlineCompletionExt
import fleet.frontend.code.navigation.navigationActions
import fleet.frontend.code.parameter.parameterInfoExtensions
import fleet.frontend.code.parameter.parameterInfoPopupView
import fleet.frontend.code.rename.registerRenameActionIds
import fleet.frontend.code.rename.renameExtensions
import fleet.frontend.code.rename.ui.renameUIExt
import fleet.frontend.code.snippets.SnippetPopupEntity
import fleet.frontend.code.snippets.snippetActions
import fleet.frontend.code.snippets.snippetsPopupView
import fleet.frontend.code.symbols.gotoSymbol
import fleet.frontend.editorPopupRenderer
import fleet.frontend.settings.settings
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginScope

/**
 * The code plugin: completion, inline completion, documentation, formatting, navigation, parameter
 * info, rename, extract and inline, the problems view and symbols. Its load contributes each of them.
 */
class CodePlugin : Plugin<Unit> {
  companion object : Plugin.Key<Unit>

  override val key: Plugin.Key<Unit> = CodePlugin

  override fun ContributionScope.load(pluginScope: PluginScope) {
    registerCompletionReporting()
    completionExtensions(pluginScope)
    completionWorkers(pluginScope)
    registerCompletionActionIds()
    inlineCompletionExt(pluginScope)
    parameterInfoExtensions()
    parameterInfoPopupView()
    documentationExtensions()
    elementInfoExtensions()
    registerOnTheFlyFormattingExtensions()
    formatterExtensions(pluginScope)
    navigationActions()
    installGlobalPlaceholderHighlighterMachinery()
    // The popups that extract and inline choose an expression or an option in.
    registerRenderingFunction()
    extractActions(pluginScope)
    registerRenameActionIds()
    renameExtensions(pluginScope)
    renameUIExt()
    // The settings of what the code analysis shows in an editor.
    settings(DaemonExtensions)
    daemonWorkers()
    codeVisionInterlines()
    daemonPostlineRenderer()
    // The Quick Fixes action: the popup of the fixes at the caret.
    quickFixes()
    problemsViewRenderer()
    nextErrorAction()
    // Tab through the placeholders of a placed snippet; the popup that lists the snippets to insert.
    snippetActions()
    editorPopupRenderer(SnippetPopupEntity::class, snippetsPopupView)
    // Go to symbol and go to everywhere: their goto panel providers and the actions that open them.
    gotoSymbol()
  }
}
