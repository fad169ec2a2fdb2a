/*
 * Registers the formatting feature with the plugin: the reformat and optimize-imports actions, the
 * formatter settings, a settings schema provider, a notification category, a reformat-on-save
 * handler, a default reformatting handler and a worker that keeps every formatter service's
 * fallback indent settings in step with the editor settings. The reformat action takes one of two
 * paths by a feature flag: the new path picks a formatter descriptor for the document and calls
 * reformattedNew, the old one calls legacyReformat. Both paths act only on writable documents and
 * propagate the event when the document no longer exists. The ReformatMode helpers tell
 * editor-bound explicit calls from implicit ones, and bindToEditorAndCreateReformatContext
 * captures the saga, ranges and carets before a formatter call.
 */
package fleet.frontend.code.formatter.api

import com.jetbrains.rhizomedb.exists
import fleet.common.code.formatter.FormatterService
import fleet.common.code.formatter.FormatterSettingsKeys
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.common.document.location
import fleet.common.services.singleService
import fleet.common.smartMode.SmartModeState
import fleet.common.smartMode.smartModeState
import fleet.frontend.FeatureFlags
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.actions
import fleet.frontend.actions.editorEntity
import fleet.frontend.code.formatter.impl.FleetFormatterApiFormatterAdapter
import fleet.frontend.code.formatter.impl.FormatterChoosingByDocumentContext
import fleet.frontend.code.formatter.impl.FormatterSettingSchemaProvider
import fleet.frontend.code.formatter.impl.canBeFormattedLocally
import fleet.frontend.code.formatter.impl.caretsToSave
import fleet.frontend.code.formatter.impl.findSelectionRangesToReformat
import fleet.frontend.code.formatter.impl.reformattedNew
import fleet.frontend.code.formatter.impl.suitableFormatterDescriptorForDocument
import fleet.frontend.document.installOnSaveHandler
import fleet.frontend.document.querySettingsKey
import fleet.frontend.editor.EditorIndentStyle
import fleet.frontend.editor.EditorSettingsKeys
import fleet.frontend.editor.editorConfigDefaults
import fleet.frontend.editor.editorconfig.EditorConfigs
import fleet.frontend.editor.editorconfig.continuationIndentSize
import fleet.frontend.editor.editorconfig.indentSize
import fleet.frontend.editor.editorconfig.isTabIndent
import fleet.frontend.editor.registerAsEditorCancellableSaga
import fleet.frontend.notifications.NotificationCategory
import fleet.frontend.notifications.NotificationCategoryId
import fleet.frontend.notifications.notificationCategory
import fleet.frontend.settings.SettingsGroups
import fleet.frontend.settings.settings
import fleet.frontend.smartMode.SMART_MODE_ACTION_TAG
import fleet.frontend.user.currentUserIsHost
import fleet.kernel.change
import fleet.kernel.launchOnEachEntity
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.worker
import fleet.kernel.queryAsFlow
import fleet.kernel.rete.successOrNull
import fleet.kernel.tryWithEntities
import fleet.plugins.smartMode.frontend.smartModeAction
import fleet.protocol.code.formatter.ExternalFormattingTool
import fleet.protocol.code.formatter.FormattingFallbackSettings
import fleet.protocol.code.formatter.FormattingSettings
import fleet.rpc.core.retry
import fleet.schema.common.dynamicSchemaProvider
import fleet.util.logging.KLoggers
import fleet.util.logging.KLogger
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import noria.model.ActionContext
import noria.model.ActionId
import noria.model.ActionPresentation
import noria.model.CommonDataKeys
import noria.model.CommonTrigger
import noria.model.PresenterScope
import noria.model.buildAction
import noria.model.sagaAction

val reformatNotificationCategory: NotificationCategory = NotificationCategory(NotificationCategoryId("reformat"), "Formatting")

fun ContributionScope.formatterExtensions(pluginScope: PluginScope) {
  // The optimize-imports action needs the editor entity data key and answers the OptimizeImports
  // trigger; its presentation lambda returns null to hide it, as the inner comment says.
  actions(
    reformatAction(contributorScope),
    smartModeAction(
      ActionId("editor/optimize-imports"),
      sagaAction { it.optimizeImports() },
      ActionPresentation("Optimize Imports"),
      { actionContext, defaultPresentation ->
        val dbEditor = actionContext.editorEntity
        // don't display the action unless we can modify the
        // document in the first place
        if (dbEditor != null && dbEditor.document.writable) defaultPresentation
        else null
      },
      setOf(FleetDataKeys.editorEntity),
      setOf(CommonTrigger.OptimizeImports),
    ))

  settings {
    setting(FormatterSettingsKeys.reformatOnSave) {
      ui {
        presentableName = "Reformat code on save"
        group = SettingsGroups.editorCode
        priority = 83
      }
    }
    // These two settings are registered without a ui block, so only reformatOnSave gets a
    // presentable name, group and priority here.
    setting(FormatterSettingsKeys.formatter)
    setting(FormatterSettingsKeys.fleetFormatterRequireSmartMode)
  }

  dynamicSchemaProvider(FormatterSettingSchemaProvider)

  notificationCategory(reformatNotificationCategory)

  val reformatOnSaveHandler = ReformatOnSaveHandler(pluginScope)
  installOnSaveHandler(reformatOnSaveHandler, "Reformat-on-save")

  installReformattingHandler(LegacyDefaultReformattingHandler, "default-reformatter")

  // Runs synchronizeIndentSettings inside a named plugin worker.
  worker("indent settings synchronizer") {
    synchronizeIndentSettings()
  }
}

/**
 * Created on first use and keyed on the Reformat class; shared by both reformat paths and the
 * backend reformat below.
 */
val reformatLogger: KLogger by lazy { KLoggers.logger(Reformat::class) }

/**
 * Used as the presentable name of the reformat action.
 */
const val reformatName: String = "Reformat Code"

// pushes the editor indent settings and the editorconfig defaults
// to every formatter service as its global fallback settings
private suspend fun synchronizeIndentSettings() {
  // Only the host pushes settings; on other clients the block for each service returns without
  // querying anything.
  launchOnEachEntity(FormatterService::class) { formatterService ->
    if (currentUserIsHost()) {
      // The query re-runs when tab size, indent style or the editorconfig defaults change, and
      // collectLatest cancels a collection still in flight once a newer pair arrives.
      queryAsFlow {
        // indentWithSpaces is true only when the indent style is exactly Spaces, so an unset style
        // (null) gives false.
        FormattingSettings(
          tabIndentLength = querySettingsKey(EditorSettingsKeys.tabSize, null),
          indentWithSpaces = querySettingsKey(
            EditorSettingsKeys.indentStyle, null) == EditorIndentStyle.Spaces) to editorConfigDefaults()
      }.collectLatest { (genericSettings, defaults) ->
        val destination =
          defaults.mapValues {
            // Each formatter-settings value is built from the EditorConfigs of its entry in the
            // defaults; the null fallbacks apply only where that entry sets no value.
            val editorConfigs = EditorConfigs(listOf(it.value), emptyList())
            // The tab-indent flag is negated before it is passed, so an entry that indents with
            // tabs yields false in the third position.
            FormattingSettings(
              editorConfigs.indentSize(null),
              editorConfigs.continuationIndentSize(null),
              !editorConfigs.isTabIndent(null))
          }
        // Sends the generic editor settings together with the map of per-entry settings built
        // above as one fallback object.
        formatterService.setGlobalSettings(
          FormattingFallbackSettings(genericSettings,
                                     destination))
      }
    }
  }
}

/**
 * Builds the reformat action on the ReformatCode shortcut; the editor entity is required data,
 * while the menu marker is optional.
 */
private fun reformatAction(pluginScope: PluginScope) =
  buildAction(
    ActionId("editor/reformat-code"),
    reformatName) {
    shortcut(CommonTrigger.ReformatCode)
    val editorEntityData = required(FleetDataKeys.editorEntity)
    val invokedFromMenu = optional(CommonDataKeys.invokedFromMenu)
    // Returning before callback is set leaves the action without a callback, which is what happens
    // for read-only documents.
    dynamic {
      val dbEditor: EditorEntity = editorEntityData.value
      val document = dbEditor.document
      if (!document.writable) return@dynamic
      if (FeatureFlags.newReformatFramework) {
        // invokedFromMenu counts as true whenever the menu data key is present, whatever its
        // value.
        handleNewReformatAction(
          dbEditor = dbEditor,
          invokedFromMenu = invokedFromMenu.value != null,
          pluginScope = pluginScope)
      }
      else {
        handleOldReformatAction(dbEditor = dbEditor,
                                invokedFromMenu = invokedFromMenu.value != null,
                                presenterScope = this)
      }
    }
  }

private fun PresenterScope.handleNewReformatAction(
  dbEditor: EditorEntity,
  invokedFromMenu: Boolean,
  pluginScope: PluginScope) {
  // The whole descriptor, not just its selected entry, is later handed to reformattedNew; selected
  // may be null, which skips the smart-mode check.
  val descriptor = suitableFormatterDescriptorForDocument(FormatterChoosingByDocumentContext(dbEditor.document))
  val descriptor0 = descriptor.selected

  // a smart-mode formatter: tag the action so its presentation is refreshed
  // on smart-mode events, and leave it without a callback when invoked from
  // a menu while smart mode is not running
  if (descriptor0 != null && descriptor0.requiresSmartMode) {
    tags += SMART_MODE_ACTION_TAG
    // Only menu invocations are held back: a shortcut invocation still gets a callback while smart
    // mode is not running.
    if (smartModeState() != SmartModeState.RUNNING && invokedFromMenu) return
  }

  this.callback {
    reformatLogger.debug { "NEW! action to reformat code has been triggered" }

    // The document can be gone by the time the callback runs; propagate passes the event on
    // instead of consuming it.
    if (!dbEditor.document.exists()) {
      propagate()
      return@callback
    }
    // Launched in the presenter's coroutine scope, so the callback returns at once and the
    // reformat result is not awaited.
    coroutineScope.launch {
      reformattedNew(
        dbEditor.document,
        ReformatMode.Explicit(editorEntity = dbEditor),
        descriptor,
        pluginScope)
    }
  }
}

private fun handleOldReformatAction(
  dbEditor: EditorEntity,
  invokedFromMenu: Boolean,
  presenterScope: PresenterScope) = with(presenterScope) {
  // The old path decides on smart-mode tagging from canBeFormattedLocally rather than from a
  // formatter descriptor.
  if (!dbEditor.document.canBeFormattedLocally()) {
    // same as the above
    tags += SMART_MODE_ACTION_TAG
    if (smartModeState() != SmartModeState.RUNNING && invokedFromMenu) return@with
  }

  this.callback {
    reformatLogger.debug { "action to reformat code has been triggered" }

    if (!dbEditor.document.exists()) {
      reformatLogger.debug { "document does not exist, can not reformat" }
      propagate()
      return@callback
    }

    coroutineScope.launch {
      // The returned flag only tells whether reformatting had side effects and is used for trace
      // logging alone.
      val sideEffectsHappened = legacyReformat(
        dbEditor.document,
        ReformatMode.Explicit(editorEntity = dbEditor))
      reformatLogger.trace { "reformatting caused side-effects = $sideEffectsHappened" }
    }
  }
}

/**
 * Only an explicit, editor-bound mode may show dialogs.
 */
val ReformatMode.mayShowDialogs: Boolean
  get() = when (this) {
    is ReformatMode.Explicit -> true
    ReformatMode.Implicit -> false
  }

/**
 * The editor is known only for an explicit mode; callers use null to skip editor-bound steps such
 * as saga registration.
 */
val ReformatMode.editorIfExists: EditorEntity?
  get() = when (this) {
    is ReformatMode.Explicit -> editorEntity
    ReformatMode.Implicit -> null
  }

/**
 * Precondition check: for an explicit mode it throws IllegalArgumentException when the editor's
 * document eid differs from the given one; an implicit mode accepts any document.
 */
fun ReformatMode.validateDocument(document: DocumentEntity) {
  when (this) {
    ReformatMode.Implicit -> {}
    is ReformatMode.Explicit -> require(editorEntity.document.eid == document.eid) {
      "The passed editor and document should belong to each other!"
    }
  }
}

/**
 * Steps run in order: register a cancellable saga (only when there is an editor), find the
 * selection ranges, then save carets; with rememberCarets false the caret list is empty.
 */
suspend fun DocumentEntity.bindToEditorAndCreateReformatContext(
  mode: ReformatMode,
  rememberCarets: Boolean = true): ReformatContext.PreCall {
  val cancellableSaga = mode.editorIfExists?.let { registerAsEditorCancellableSaga(it, false) }
  val rangesToReformat = findSelectionRangesToReformat(mode)
  val savedCarets = if (rememberCarets) caretsToSave() else emptyList()
  return ReformatContext.PreCall(mode, savedCarets, rangesToReformat, cancellableSaga)
}

@Deprecated("Obsolete because of FleetBackendFormatter")
suspend fun reformatWithFleetOnBackend(
  document: DocumentEntity,
  reformatMode: ReformatMode,
  extraTools: List<ExternalFormattingTool>): Boolean =
  FleetFormatterApiFormatterAdapter.pickFirstFormatterService(document).let { maybeFormatter ->
    reformatLogger.debug {
      "reformatWithBackend# found this FormatterService $maybeFormatter"
    }
    // listOfNotNull drops a missing formatter service or editor, so the block waits only on the
    // entities that exist; a failed run becomes false through successOrNull ?: false at the end.
    tryWithEntities(*listOfNotNull(document, maybeFormatter, reformatMode.editorIfExists).toTypedArray()) {

      val context = document.bindToEditorAndCreateReformatContext(reformatMode)
      val backendOperation =
        retry {
          maybeFormatter?.reformatDocument(document.location(),
                                           context.actualRangesToReformat(document),
                                           extraTools)
        }
      if (backendOperation == null) {
        // No operation will be applied, so the saga registered by the context is deleted here, and
        // the function reports false.
        context.cancellableSaga?.let { change { delete(it) } }
        reformatLogger.debug { "reformatWithBackend# got no backend operation" }
        false
      }
      else {
        reformatLogger.debug { "reformatWithBackend# applying a backend operation" }
        // withResult attaches the backend operation to the pre-call context, carrying the saved
        // carets and saga into the apply step.
        document.applyOperationToDocument(context.withResult(backendOperation))
        true
      }
    }
  }.also {
    reformatLogger.debug { "reformatWithBackend# result is $it." }
  }.successOrNull ?: false

private suspend fun ActionContext.optimizeImports() {
  // The !! throws when the action context has no editor; an editor without a single formatter
  // service returns before any saga is registered.
  val dbEditor = editorEntity!!
  val formatterService = singleService<FormatterService>(dbEditor) ?: return
  // registered as a cancellable saga of the editor
  val cancellableSaga = registerAsEditorCancellableSaga(dbEditor, false)

  val edit =
    formatterService.optimizeImports(dbEditor.document.location())

  // No saved carets are passed, so nothing is restored after the import edit is applied.
  dbEditor.document.applyOperationToDocument(
    ReformatContext.WithResult(emptyList(), cancellableSaga, edit, dbEditor))
}
