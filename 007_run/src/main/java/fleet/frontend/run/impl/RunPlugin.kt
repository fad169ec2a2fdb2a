package fleet.frontend.run.impl

import fleet.frontend.run.api.ReportedTaskTypesEntity
import fleet.frontend.run.api.runnerEntryPoint
import fleet.frontend.run.api.ssh.forwardSshAgentShipCommandHandler
import fleet.frontend.run.api.terminal.currentShipTerminalPreprocessor
import fleet.frontend.run.impl.config.backendProvidersExtension
import fleet.frontend.run.impl.config.editRunConfigurations
import fleet.frontend.run.impl.config.runConfigFiles
import fleet.frontend.run.impl.config.workspaceProvidersExtension
import fleet.frontend.run.impl.config.runConfigSchema
import fleet.frontend.run.impl.macro.builtInMacros
import fleet.frontend.run.impl.build.buildOutputView
import fleet.frontend.run.impl.build.createShowDetailsAction
import fleet.frontend.run.impl.config.startRunConfigWatcherCoroutine
import fleet.frontend.run.impl.ssh.sshAgentForwardingEntrypoint
import fleet.frontend.run.impl.terminal.TerminalInitializedEntity
import fleet.frontend.run.impl.terminal.TooltipUpdater
import fleet.frontend.run.impl.terminal.commonTerminalMarkupProducers
import fleet.frontend.run.impl.terminal.registerTerminalSettingsKeys
import fleet.frontend.run.impl.terminal.view.terminalView
import fleet.frontend.actions.actions
import fleet.frontend.editor.components.RunGutterWidget
import fleet.frontend.gutterWidgetRenderer
import fleet.frontend.run.api.view.GutterWidgetRenderer
import fleet.frontend.run.impl.terminal.view.debugTerminal
import fleet.frontend.settings.settings
import fleet.frontend.ui.gotoPanel.gotoProviderFactory
import fleet.frontend.ui.gotoPanel.showGotoProviderAction
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.worker
import noria.model.FleetActionIds

/**
 * The run plugin, with no plugin-specific value (Unit): its load contributes the runner, the run and
 * terminal views, the build output, run configurations, macros, SSH agent forwarding and their settings,
 * the run-anything providers of the backends, and the Run & Debug and Edit Run Configurations panels.
 * Terminal markup: the common producers (file references, URLs) and the stack trace documents they mark; the
 * terminal's debug overlays of shell markers (debugTerminal) and the run gutter button.
 */
class RunPlugin : Plugin<Unit> {
  /**
   * The companion object is the plugin's key, so findPluginScope(RunPlugin) finds this plugin's scope.
   */
  companion object : Plugin.Key<Unit>

  override val key: Plugin.Key<Unit> = RunPlugin

  override fun ContributionScope.load(pluginScope: PluginScope) {
    register(ReportedTaskTypesEntity)
    register(TerminalInitializedEntity)
    registerTerminalSettingsKeys()
    registerRunSmartModeProblemsActions(pluginScope)
    settings(RunSettingsRegistration)
    currentShipTerminalPreprocessor()
    collectPluginTaskInformation()
    builtInMacros()
    registerRunEvents()
    forwardSshAgentShipCommandHandler()
    runConfigSchema()
    runConfigFiles()
    sshAgentForwardingEntrypoint()
    runnerEntryPoint()
    runViewType()
    terminalView()
    registerTerminalActions(pluginScope)
    commonTerminalMarkupProducers(pluginScope)
    worker("terminal tooltips") { TooltipUpdater() }
    buildOutputView()
    createShowDetailsAction(pluginScope)
    startRunConfigWatcherCoroutine()
    worker("run anything providers of the backends") { backendProvidersExtension() }
    worker("run anything providers of the workspace") { workspaceProvidersExtension() }
    editRunConfigurations()
    gotoProviderFactory(GotoRunProvider.ID, GotoRunProvider)
    actions(showGotoProviderAction(FleetActionIds.ShowGotoRunPanel.id, "Run & Debug\u2026", listOf(GotoRunProvider.ID)))
    gutterWidgetRenderer(RunGutterWidget::class, GutterWidgetRenderer)
    debugTerminal()
  }
}
