/*
 * Defines the frontend UI plugin. When it is loaded, load runs inside a ContributionScope and
 * makes a long sequence of registration calls, each contributing part of this module's UI. The
 * plugin is keyed by its own companion object, so the class name used as a value means that key.
 * Only a handful of calls receive the PluginScope handed to load, and only two types are
 * registered directly through register; the rest are argument-free helpers.
 */
package fleet.frontend.ui

import fleet.common.topology.indexContract
import fleet.frontend.navigation.editorView
import fleet.frontend.ui.about.aboutDialogExt
import fleet.frontend.ui.about.registerAboutDialogActionIds
import fleet.frontend.ui.components.PreviewSplitModeEntity
import fleet.frontend.ui.components.PreviewSplitModeInPreviewEntity
import fleet.frontend.ui.editor.contextMenuExtensions
import fleet.frontend.ui.editor.editorLayoutEntityViewExtensions
import fleet.frontend.ui.editor.editorNotificationsPopupView
import fleet.frontend.ui.editor.pasteFromHistory
import fleet.frontend.ui.editor.registerBufferPopupActionIds
import fleet.frontend.ui.editor.registerEditorSearchPanelActionIds
import fleet.frontend.ui.editor.registerEditorViewActionIds
import fleet.frontend.ui.editor.registerFileTemplateActionIds
import fleet.frontend.ui.editor.registerFoldings
import fleet.frontend.ui.editor.registerNewFileTabActionIds
import fleet.frontend.ui.editor.registerChangeLineEndingsAction
import fleet.frontend.ui.editor.newFileTabExt
import fleet.frontend.ui.editor.encoding.registerChangeEncodingAction
import fleet.frontend.ui.fus.frontendCustomSettingsUIFus
import fleet.frontend.ui.gotoPanel.goToPanelExt
import fleet.frontend.ui.gotoPanel.registerFindInPathActionIds
import fleet.frontend.ui.gotoPanel.registerGotoPanelActionIds
import fleet.frontend.ui.gotoPanel.registerSwitcherActionIds
import fleet.frontend.ui.gotoPanel.SearchAndReplace
import fleet.frontend.ui.help.helpActions
import fleet.frontend.ui.help.logsActions
import fleet.frontend.ui.internal.inspector.registerUiInspectorAsActionOwner
import fleet.frontend.ui.layout.alertDialogExt
import fleet.frontend.ui.layout.registerDialogActionIds
import fleet.frontend.ui.layout.layoutActions
import fleet.frontend.ui.layout.window.registerSmartModeEvents
import fleet.frontend.ui.layout.window.splitPanelEntrypoint
import fleet.frontend.ui.layout.window.headerView
import fleet.frontend.ui.layout.window.windowEmptyState
import fleet.frontend.ui.layout.window.mainToolbarGalleryExt
import fleet.frontend.ui.layout.window.windowUIActions
import fleet.frontend.ui.license.fleetVersionExpiredBannerView
import fleet.frontend.ui.navigation.lazyLocationView
import fleet.frontend.ui.navigation.navigationThunkView
import fleet.frontend.ui.navigation.viewView
import fleet.frontend.ui.notifications.notificationsProducing
import fleet.frontend.ui.notifications.defaultNotificationsRenderingExt
import fleet.frontend.ui.places.registerPlacesTreeGroupingRules
import fleet.frontend.ui.places.placesViewEntityView
import fleet.frontend.ui.places.placesInterlineView
import fleet.frontend.ui.places.registerPlacesActionIds
import fleet.frontend.ui.places.searchView.registerSearchViewActionIds
import fleet.frontend.ui.places.searchView.searchExt
import fleet.frontend.ui.places.searchView.registerSearchTabWorker
import fleet.frontend.ui.plugins.pluginReloading
import fleet.frontend.ui.previews.bigFileView
import fleet.frontend.ui.previews.binaryFileView
import fleet.frontend.ui.settings.frontendCustomSettingsUI
import fleet.frontend.ui.survey.npsSurveyRenderingExt
import fleet.frontend.ui.tabs.mainTabGroupView
import fleet.frontend.ui.triggers.registerNoriaComponentsActionIds
import fleet.frontend.ui.triggers.registerNoriaComponentsActionOwners
import fleet.frontend.ui.triggers.registerKeyBoundableActions
import fleet.frontend.ui.workspaces.checkConnectionNoteStatusProvider
import fleet.frontend.ui.workspaces.registerCollaborationActions
import fleet.frontend.ui.workspaces.registerCollaborationStatistics
import fleet.frontend.ui.workspaces.connectionFailedDialogView
import fleet.frontend.ui.workspaces.githubTokenDialogExt
import fleet.frontend.ui.workspaces.registerGithubTokenDialogActionIds
import fleet.frontend.ui.workspaces.registerShowWelcomeScreenAction
import fleet.frontend.ui.workspaces.passwordDialogViewExt
import fleet.frontend.ui.workspaces.registerPassDialogActionIds
import fleet.frontend.ui.workspaces.registerWorkspaceActionIds
import fleet.frontend.ui.workspaces.registerWorkspaceActions
import fleet.frontend.ui.workspaces.workspaceRenameWorkers
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginScope

class FrontendUiPlugin : Plugin<Unit> {
  /**
   * The companion object itself implements Plugin.Key<Unit>, so there is exactly one key object
   * for the class. Its Unit type argument must match the Plugin<Unit> declaration above, or the
   * override of key would not type-check.
   */
  companion object : Plugin.Key<Unit>
  /**
   * Points at the companion key, so every FrontendUiPlugin instance reports the same key.
   */
  override val key: Plugin.Key<Unit> = FrontendUiPlugin
  /**
   * Inside load, ContributionScope is the receiver, so the unqualified calls below can use it
   * implicitly. They run one after another in the order written, and an exception thrown by any of
   * them would stop the remaining registrations from running.
   */
  override fun ContributionScope.load(pluginScope: PluginScope) {
    // register is called directly only here, with the two preview split mode types; every later
    // contribution goes through a helper call instead, apart from indexContract at the end.
    register(PreviewSplitModeEntity)
    register(PreviewSplitModeInPreviewEntity)
    aboutDialogExt()
    binaryFileView()
    editorView()
    checkConnectionNoteStatusProvider()
    connectionFailedDialogView()
    contextMenuExtensions()
    defaultNotificationsRenderingExt()
    editorLayoutEntityViewExtensions()
    editorNotificationsPopupView()
    bigFileView()
    fleetVersionExpiredBannerView()
    // pluginScope is forwarded to exactly five calls: this one, notificationsProducing,
    // registerChangeLineEndingsAction, registerSearchTabWorker and undoActions. A new helper that
    // needs the plugin's scope must be passed it the same way.
    frontendCustomSettingsUI(pluginScope)
    frontendCustomSettingsUIFus()
    githubTokenDialogExt()
    goToPanelExt()
    headerView()
    windowEmptyState()
    mainToolbarGalleryExt()
    helpActions()
    // interlineAwareActions, like miscActions, safeQuitting and undoActions, has no import in this
    // file, so it must resolve from the fleet.frontend.ui package or as a member of
    // ContributionScope.
    interlineAwareActions()
    layoutActions()
    lazyLocationView()
    logsActions()
    mainTabGroupView()
    miscActions()
    alertDialogExt()
    navigationThunkView()
    newFileTabExt()
    notificationsProducing(pluginScope)
    npsSurveyRenderingExt()
    passwordDialogViewExt()
    pasteFromHistory()
    placesViewEntityView()
    placesInterlineView()
    pluginReloading()
    registerAboutDialogActionIds()
    registerBufferPopupActionIds()
    registerChangeEncodingAction()
    registerChangeLineEndingsAction(pluginScope)
    registerCollaborationActions()
    registerCollaborationStatistics()
    registerDialogActionIds()
    registerEditorSearchPanelActionIds()
    registerEditorViewActionIds()
    registerFileTemplateActionIds()
    registerFindInPathActionIds()
    registerFoldings()
    registerGithubTokenDialogActionIds()
    registerGotoPanelActionIds()
    registerNewFileTabActionIds()
    registerShowWelcomeScreenAction()
    registerNoriaComponentsActionIds()
    registerNoriaComponentsActionOwners()
    registerPassDialogActionIds()
    registerPlacesActionIds()
    registerPlacesTreeGroupingRules()
    registerSearchTabWorker(pluginScope)
    registerSearchViewActionIds()
    registerSwitcherActionIds()
    registerKeyBoundableActions()
    registerUiInspectorAsActionOwner()
    registerWorkspaceActionIds()
    registerWorkspaceActions()
    registerSmartModeEvents()
    safeQuitting()
    searchExt()
    splitPanelEntrypoint()
    undoActions(pluginScope)
    viewView()
    windowUIActions()
    workspaceRenameWorkers()
    // This is the last contribution, and the only call besides register that receives an argument
    // other than pluginScope: SearchAndReplace from the gotoPanel package is passed to
    // indexContract from fleet.common.topology.
    indexContract(SearchAndReplace)
  }
}
