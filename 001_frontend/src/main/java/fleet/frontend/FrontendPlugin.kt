/*
 * Declares the frontend plugin and what it contributes when the kernel loads it. The plugin's key
 * is its companion object, so the class name doubles as the key. Loading first registers two
 * entity types into the ContributionScope. It then calls a long series of installer functions for
 * clipboard, editor, navigation, settings, keymap, layout, analytics and other features, and
 * finally starts a named worker. All of these run inside the same ContributionScope receiver
 * during one load call, and only four installers also receive the PluginScope.
 */
package fleet.frontend

import fleet.frontend.actions.registerActionsEvents
import fleet.frontend.auth.entry
import fleet.frontend.clipboard.clipboardActions
import fleet.frontend.clipboard.fileClipboardActions
import fleet.frontend.connection.listenClientConnectionStatus
import fleet.frontend.document.documentFilenameSuggesterWorker
import fleet.frontend.document.frontendCoreExtensions
import fleet.frontend.document.saveDocumentQueue
import fleet.frontend.editor.editorLayoutWorkers
import fleet.frontend.editor.editorSearchActions
import fleet.frontend.editor.editorSettingsKeysExt
import fleet.frontend.editor.frontendEditorInitializer
import fleet.frontend.editor.installFollowingFeatures
import fleet.frontend.editor.actions.editorActions
import fleet.frontend.editor.actions.foldingActions
import fleet.frontend.editor.actions.registerEnsureNewLineHookEntity
import fleet.frontend.editor.actions.registerTrimWhitespaceHookEntity
import fleet.frontend.editor.components.registerProblemViewEvents
import fleet.frontend.editor.editorconfig.editorConfigPlugin
import fleet.frontend.editor.scratch.registerFileTypesReporting
import fleet.frontend.editor.scratch.scratchTabExt
import fleet.frontend.fsd.documentEntityWorkers
import fleet.frontend.fsd.fileIconsExt
import fleet.frontend.fsd.fsSettingsKeys
import fleet.frontend.fus.initializeFleetWorkspaceAnalytics
import fleet.frontend.fus.initializeNoriaAnalytics
import fleet.frontend.fus.registerDockEvents
import fleet.frontend.fus.setupReporting
import fleet.frontend.fus.reports.registerNPSEvents
import fleet.frontend.fus.reports.registerNotificationEvents
import fleet.frontend.fus.reports.registerOsEvents
import fleet.frontend.fus.reports.registerProjectEvents
import fleet.frontend.fus.reports.registerSettingReporter
import fleet.frontend.fus.reports.registerSettingReporter_Deprecated
import fleet.frontend.fus.reports.registerUserConfigEvents
import fleet.frontend.fus.reports.registerWindowEvents
import fleet.frontend.keymap.bundledKeymaps
import fleet.frontend.keymap.keymapPersistenceWorker
import fleet.frontend.language.languageDocumentMetaContributor
import fleet.frontend.language.shebangLanguageDetector
import fleet.frontend.layout.ToolAnchor
import fleet.frontend.layout.disambiguatingFileTabNamesWorker
import fleet.frontend.layout.fusLayout
import fleet.frontend.layout.registerSharedLayoutWorkers
import fleet.frontend.layout.registerWindowEntityAsActionOwner
import fleet.frontend.license.fleetExpirationWorker
import fleet.frontend.navigation.fileActions
import fleet.frontend.navigation.historyActions
import fleet.frontend.navigation.initDefaultEditors
import fleet.frontend.navigation.navigationActions
import fleet.frontend.navigation.navigationThunksRealisation
import fleet.frontend.navigation.recentsMaintenance
import fleet.frontend.navigation.registerNavigationEvents
import fleet.frontend.notifications.commonNotificationCategoriesExt
import fleet.frontend.notifications.exceptions.reportExceptions
import fleet.frontend.places.PlaceCollectionInterlineHeightEntity
import fleet.frontend.places.startFollowMeWorkers
import fleet.frontend.region.regionActions
import fleet.frontend.reporting.registerPerformanceEvents
import fleet.frontend.settings.settingsActions
import fleet.frontend.settings.sharedSettingsFileCleanUp
import fleet.frontend.survey.setupSurveyNotification
import fleet.frontend.theme.themeWorkers
import fleet.frontend.user.currentUser
import fleet.frontend.user.updateUserEntityFromSettings
import fleet.frontend.window.startFrontendFocusWatcher
import fleet.frontend.workspace.recentWorkspaceWorker
import fleet.frontend.workspace.rosettaEmulationWorker
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.worker

/**
 * Holds no fields of its own; everything it contributes happens inside load.
 */
class FrontendPlugin : Plugin<Unit> {
  /**
   * Acts as the key instance, so a lookup that uses FrontendPlugin as a Plugin.Key<Unit> refers to
   * this single companion object.
   */
  companion object : Plugin.Key<Unit>

  /**
   * Here FrontendPlugin names the companion object, so every instance of the class reports the
   * same key value.
   */
  override val key: Plugin.Key<Unit> = FrontendPlugin

  /**
   * Runs with this as the ContributionScope, and each call below adds to that scope. Only
   * clipboardActions, editorActions, pluginManagementNotifications and rosettaEmulationWorker are
   * handed pluginScope; the rest take no arguments.
   */
  override fun ContributionScope.load(pluginScope: PluginScope) {
    // The two entity types are registered before any installer call, so they are already in the
    // scope when the installers below run.
    register(PlaceCollectionInterlineHeightEntity)
    register(ToolAnchor)
    clipboardActions(pluginScope)
    commonNotificationCategoriesExt()
    disambiguatingFileTabNamesWorker()
    documentEntityWorkers()
    editorActions(pluginScope)
    editorConfigPlugin()
    editorLayoutWorkers()
    editorSearchActions()
    editorSettingsKeysExt()
    entry()
    // Called without an import, so it resolves from the fleet.frontend package or from a member or
    // extension visible on the receiver. The same holds for frontendSettingsKeysExt,
    // pluginManagementNotifications, shipUpdating and undoDiagnosticActions.
    featureFlagsSettingKeysExt()
    fileActions()
    fileClipboardActions()
    fileIconsExt()
    fleetExpirationWorker()
    foldingActions()
    frontendCoreExtensions()
    frontendEditorInitializer()
    documentFilenameSuggesterWorker()
    frontendSettingsKeysExt()
    fsSettingsKeys()
    fusLayout()
    historyActions()
    bundledKeymaps()
    keymapPersistenceWorker()
    initDefaultEditors()
    initializeFleetWorkspaceAnalytics()
    initializeNoriaAnalytics()
    installFollowingFeatures()
    languageDocumentMetaContributor()
    listenClientConnectionStatus()
    navigationActions()
    navigationThunksRealisation()
    pluginManagementNotifications(pluginScope)
    recentWorkspaceWorker()
    recentsMaintenance()
    registerActionsEvents()
    registerPerformanceEvents()
    registerDockEvents()
    registerEnsureNewLineHookEntity()
    registerFileTypesReporting()
    registerNPSEvents()
    registerNavigationEvents()
    registerNotificationEvents()
    registerOsEvents()
    registerProblemViewEvents()
    registerProjectEvents()
    registerSettingReporter()
    // Both the current and the _Deprecated setting reporter are installed in the same load, so
    // each one registers alongside the other.
    registerSettingReporter_Deprecated()
    registerSharedLayoutWorkers()
    registerTrimWhitespaceHookEntity()
    registerUserConfigEvents()
    registerWindowEntityAsActionOwner()
    registerWindowEvents()
    reportExceptions()
    rosettaEmulationWorker(pluginScope)
    saveDocumentQueue()
    scratchTabExt()
    settingsActions()
    setupReporting()
    setupSurveyNotification()
    sharedSettingsFileCleanUp()
    shebangLanguageDetector()
    shipUpdating()
    startFollowMeWorkers()
    startFrontendFocusWatcher()
    themeWorkers()
    regionActions()
    undoDiagnosticActions()
    // The current user's name follows the user name setting for the session.
    worker("userEntityFromSettings") { updateUserEntityFromSettings(currentUser().userId) }
  }
}
