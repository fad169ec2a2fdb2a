/*
 * Turns run configurations into running tasks and shows their state in the frontend. A launch goes
 * through runConfigNode: fetchRunTask gets a RunTask in one of three ways. It either parses the
 * run document entry, asks a RunTaskCollectorService for a provided task, or reads a stored task.
 * runTask then creates a shared RunTaskRequestEntity inside withRunProgress, which keeps a
 * RunProgressEntity updated with the resulting node or error. Separately, the worker started by
 * runnerEntryPoint watches those requests and opens a run or terminal view for each one. The
 * remaining functions look up or create configurations for a document, stop nodes, and pick icons
 * from node and test-tree status.
 */
package fleet.frontend.run.api

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.cachedQuery
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookup
import com.jetbrains.rhizomedb.lookupInCollection
import com.jetbrains.rhizomedb.lookupOne

import fleet.api.BackendProgress
import fleet.api.BackendProgressId
import fleet.api.BackendProgressState
import fleet.api.Directory
import fleet.api.FileDescriptor
import fleet.api.IOError
import fleet.api.LocationInFile
import fleet.api.ProjectRootStatus
import fleet.api.RpcResult
import fleet.api.errorOrNull
import fleet.api.navigationRange
import fleet.common.ProjectRootsHookService
import fleet.common.document.DocumentEntity
import fleet.common.document.documentIdOrFail
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.fs.SharedProjectRootStatusEntity
import fleet.common.log
import fleet.common.run.api.AttachService
import fleet.common.run.api.DocumentBasedRunConfigEntity
import fleet.common.run.api.ProvidedRunConfigEntity
import fleet.common.run.api.RunConfigEntity
import fleet.common.run.api.RunNodeEntity
import fleet.common.run.api.RunNodeStatus
import fleet.common.run.api.RunTaskConfigEntity
import fleet.common.run.api.RunTaskRequestEntity
import fleet.common.run.api.SequentialRunNodeEntity
import fleet.common.run.api.SharedRunNodeIdentity
import fleet.common.run.api.requestEntity
import fleet.common.run.api.test.TestTreeEntity
import fleet.common.run.api.test.TestingState
import fleet.common.run.api.test.testTrees
import fleet.common.run.api.withLocation
import fleet.common.run.impl.ConfigurationComposition
import fleet.common.run.impl.DocumentBasedRunConfigGroupEntity
import fleet.common.run.impl.RunConfigDocumentEntity
import fleet.common.run.impl.RunTaskCollectorService
import fleet.common.run.impl.TerminalOwnerEntity
import fleet.common.run.impl.configId
import fleet.common.services.DocumentServiceInfoEntity
import fleet.common.services.services
import fleet.common.topology.ServiceEntity
import fleet.common.util.rebase
import fleet.frontend.icons.IconKeys
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.lastFocusedWindow
import fleet.frontend.layout.publishSharedLayoutWithTheSameUID
import fleet.frontend.layout.showAlertDialog
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.navigation.navigate
import fleet.frontend.run.impl.RunConfigReports
import fleet.frontend.run.impl.RunPlugin
import fleet.frontend.run.impl.RunTabEntity
import fleet.frontend.run.impl.config.DocumentConfigEntryEntity
import fleet.frontend.run.impl.config.ParsingException
import fleet.frontend.run.impl.config.showNotification
import fleet.frontend.run.impl.config.toRunTask
import fleet.frontend.run.impl.survey.registerRunFunctionalityUsage
import fleet.frontend.smartMode.runOrShowDialogIfIndexing
import fleet.frontend.ui.tabs.currentTabEntity
import fleet.frontend.user.currentUser
import fleet.frontend.user.currentUserOrNull
import fleet.kernel.SharedChangeScope
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.findPluginScope
import fleet.kernel.plugins.worker
import fleet.kernel.rete.each
import fleet.kernel.rete.filter
import fleet.kernel.rete.launchOnEach
import fleet.kernel.rete.mapNotNull
import fleet.kernel.shared
import fleet.kernel.waitFor
import fleet.kernel.withEntities
import fleet.navigation.common.api.ViewTypeId
import fleet.navigation.frontend.api.TerminalId
import fleet.navigation.frontend.api.TerminalLocation
import fleet.navigation.frontend.api.TerminalViewTypeId
import fleet.protocol.run.RunTask
import fleet.protocol.run.TaskDescriptor
import fleet.rpc.client.RpcTimeoutException
import fleet.util.UID
import fleet.util.logging.KLogger
import fleet.util.logging.logger

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

import noria.NoriaContext
import noria.model.ThemeKey
import noria.ui.core.AlertDialogAction
import noria.ui.core.AlertDialogActionType


/**
 * View type id used when opening a run node in a RunLocation; navigate() below uses it whenever a
 * request has no output kind.
 */
public val RunViewTypeId: ViewTypeId<RunLocation> = ViewTypeId("run")

/**
 * Walks a chain of safe casts from the current tab to its run node's latest root request, so the
 * result is null if the tab is not a view of a RunTabEntity or any link in the chain is missing.
 */
public val NoriaContext.currentTabRunConfigEntity: RunConfigEntity?
   get() = ((currentTabEntity as? ViewEntity<*>)?.userEntity as? RunTabEntity)
      ?.runNodeIdentity
      ?.latestRoot
      ?.requestEntity()
      ?.runConfigEntity

/**
 * Installs the run actions and starts two workers: one that opens a layout for each run request
 * that asks for it, and one that publishes the shared layout for RunTabEntity.
 */
public fun ContributionScope.runnerEntryPoint() {
   installRunActions()
   runTasks { }
   worker(::createLayoutForRunNodeEntities)
   worker {
      publishSharedLayoutWithTheSameUID(RunTabEntity::class)
   }
}

/**
 * Reactive query: for every RunTaskRequestEntity with showRunTab set and a non-null
 * runNodeIdentity, a navigate() coroutine is launched. Requests with showRunTab false never get a
 * tab from here.
 */
internal suspend fun createLayoutForRunNodeEntities() {
   each(RunTaskRequestEntity::class)
      .filter { it.showRunTab }
      .mapNotNull { it.runNodeIdentity }
      .launchOnEach { it.navigate() }
}

private suspend fun SharedRunNodeIdentity.navigate() {
   val runNodeIdentity = this
   val requestEntity = runNodeIdentity.latestRoot.requestEntity()
   // Activation precedence: the request's activateRunTab wins if set. Otherwise, when a
   // TerminalOwnerEntity exists, the tab is activated only if its owner is the current user, so
   // another user's run opens in the background. With neither present, the tab is activated.
   val activate = requestEntity?.activateRunTab
      ?: runNodeIdentity.lookupOne(TerminalOwnerEntity::runNodeIdentity)?.owner?.let { it == currentUserOrNull() }
      ?: true

   // A request with an output kind is shown as a terminal whose id is the identity's key parsed as
   // a UID. Only this branch takes focus when activated; the run view branch never requests focus.
   if (requestEntity?.outputKind != null) {
      val terminalId = TerminalId(UID.fromString(key))
      navigate(
         TerminalViewTypeId,
         TerminalLocation.Ref(terminalId, null),
         ShowOpts(activate = activate, requestFocus = activate, window = lastFocusedWindow())
      )
   } else {
      navigate(
         RunViewTypeId,
         RunLocation(RunNodeId(runNodeIdentity.uid), null),
         ShowOpts(activate = activate, requestFocus = false, window = lastFocusedWindow())
      )
   }
}

/**
 * Dispatches on the configuration subtype. A ParsingException from a document entry is shown as a
 * notification and turned into null. Other exceptions propagate, and unknown subtypes yield null.
 */
public suspend fun RunConfigEntity.fetchRunTask(): RunTask? {
   return when (this) {
      is DocumentBasedRunConfigEntity -> try {
         parseRunTask()
      } catch (e: ParsingException) {
         e.showNotification(this, findPluginScope(RunPlugin))
         null
      }
      is ProvidedRunConfigEntity -> fetchProvidedRunTask()
      is RunTaskConfigEntity -> runTask
      else -> null
   }
}

/**
 * Throws IllegalArgumentException when no DocumentConfigEntryEntity carries this config's id.
 * dependencyOf is passed unchanged to toRunTask.
 */
public fun DocumentBasedRunConfigEntity.parseRunTask(dependencyOf: Set<String> = emptySet()): RunTask {
   val run: JsonObject? = configBasedToConfig(this)
   requireNotNull(run) { "cannot find run configuration for $this" }
   return run.toRunTask(groupEntity.runDocument, dependencyOf)
}

private suspend fun ProvidedRunConfigEntity.fetchProvidedRunTask(): RunTask? {
   val actualLocation = location.rebase()
   // Only the first collector service for the project root is asked; with none registered the task
   // is null.
   val collectorService = services(RunTaskCollectorService::class, sharedProjectRootEntity).firstOrNull() ?: return null

   // The location decides the query. A whole document is searched with a null offset, and a
   // location in a file uses the start of its navigation range as the offset. A directory is
   // matched to a project root and searched by config name. Failures are captured in the Result
   // rather than thrown here.
   val result: Result<RunTask?> = when (actualLocation) {
      is FileDescriptor.Document -> runCatching { collectorService.findRunTask(actualLocation.documentId, null) }
      is LocationInFile -> {
         val documentId = actualLocation.documentIdOrFail()
         val offset = actualLocation.navigationRange().first
         runCatching { collectorService.findRunTask(documentId, offset) }
      }
      is Directory -> {
         // Finds a ProjectRootsHookService from the same provider as the collector, then the first
         // non-ignored root whose file address equals the directory's. If either is missing, the
         // function returns null.
         val service = lookup(ServiceEntity<*>::provider, collectorService.provider)
            .firstOrNull { it is ProjectRootsHookService } as? ProjectRootsHookService
         val projectRootId = service?.lookup(SharedProjectRootStatusEntity::hookService)
            ?.firstOrNull { root ->
               root.status !is ProjectRootStatus.Ignored && root.root.fileAddress == actualLocation.fileAddress
            }
            ?.run { root.id }
            ?: return null
         runCatching { collectorService.findRunTaskByName(projectRootId, name) }
      }
      else -> Result.success(null)
   }

   // A timeout ends the fetch with an empty change and null, without reaching the indexing dialog.
   // Any other captured failure is rethrown by getOrThrow below.
   if (result.exceptionOrNull() is RpcTimeoutException) {
      change { }
      return null
   }

   // The configuration's presentation title replaces whatever title the collector put on the task.
   val title = presentation().title
   return runOrShowDialogIfIndexing(title) {
      result.getOrThrow()?.copy(title = title)
   }
}

public suspend fun runConfigNode(
   configEntity: RunConfigEntity,
   debug: Boolean = false,
   origin: RunOrigin = RunOrigin.OTHER,
   addToRecentRunConfigurations: Boolean? = null,
   defaultMeta: Map<String, String> = emptyMap(),
   additionalContextProvider: SharedChangeScope.(RunTaskRequestEntity) -> Unit = {},
) {
   withEntities(configEntity) {
      // Meta is merged as defaultMeta + task meta, so the task's own keys win. For example,
      // default {a=1, b=2} and task {a=3} give {a=3, b=2}.
      val task = configEntity.fetchRunTask()?.let { it.copy(meta = defaultMeta + it.meta) } ?: return@withEntities
      // Preprocessing can cancel the launch by returning null.
      val runTask = task.preprocessBeforeRunConfigNode(configEntity, debug, origin) ?: return@withEntities

      // The dialog appears only when the task forbids parallel runs and some node of this
      // configuration is RUNNING. Confirming sets stopRequested on the nodes and continues
      // immediately, without waiting for them to stop.
      if (!runTask.allowParallelRun && configEntity.nodes.any { it.status == RunNodeStatus.RUNNING }) {
         val result = showAlertDialog(
            "Stop and Rerun \u2018${runTask.title}\u2019",
            "\u2018${runTask.title}\u2019 is not allowed to run in parallel. Do you want to stop the running one?",
            lastFocusedWindow(),
            AlertDialogAction.Cancel("Cancel"),
            AlertDialogAction.Confirm("Stop and Rerun"),
         )
         if (result.type != AlertDialogActionType.Confirm) return@withEntities
         stopConfigNode(configEntity)
      }

      // Precedence for adding to recents: the explicit argument, then the task type's visibility
      // modifier, then true.
      val actualAddToRecent = addToRecentRunConfigurations
         ?: runTask.type.visibilityModifier?.addToRecents(runTask)
         ?: true
      RunConfigReports.taskStartedEvent.log(debug, origin, runTask.type.id)
      registerRunFunctionalityUsage()
      // The task is given the configuration's single shared project root, which may be null,
      // before the request is created.
      runTask(
         runTask.withLocation(configEntity.singleSharedProjectRoot()),
         debug,
         configEntity,
         actualAddToRecent,
         additionalContextProvider
      )
   }
}

/**
 * Creates the shared request and returns once its result is known. Finish reporting continues in a
 * separate coroutine.
 */
private suspend fun runTask(
   runTask: RunTask,
   debug: Boolean = false,
   configEntity: RunConfigEntity? = null,
   addToRecent: Boolean,
   additionalContextProvider: SharedChangeScope.(RunTaskRequestEntity) -> Unit = {},
) {
   val showRunTab = runTask.type.visibilityModifier?.showRunTab(runTask) ?: true
   // Nothing is started unless exactly one AttachService exists, since singleOrNull gives null for
   // zero or several.
   AttachService.singleOrNull() ?: return
   withRunProgress(runTask.title) {
      // Monotonic nanoTime is used so the elapsed times in both finish reports are unaffected by
      // wall-clock changes.
      val startTime = System.nanoTime().toDuration(DurationUnit.NANOSECONDS)
      // The current user is read inside the same change that creates the request.
      // additionalContextProvider runs in that transaction too, so its additions appear together
      // with the request.
      val runTaskRequest = change {
         val currentUser = currentUser()
         shared {
            new(RunTaskRequestEntity::class) {
               this.runConfigEntity = configEntity
               this.user = currentUser
               this.debug = debug
               this.runTask = runTask
               this.showRunTab = showRunTab
               this.addToRecent = addToRecent
            }.also { additionalContextProvider(it) }
         }
      }
      // Suspends until the request resolves. A missing node is reported as FAILED_TO_START with
      // the elapsed milliseconds.
      val result = runTaskRequest.await()
      val runNodeEntity = result.getOrNull()
      if (runNodeEntity == null) {
         RunConfigReports.taskFinishedEvent.log(
            RunConfigReports.RunConfigurationFinishType.FAILED_TO_START,
            (System.nanoTime().toDuration(DurationUnit.NANOSECONDS) - startTime).inWholeMilliseconds,
            runTask.type.id
         )
      } else {
         // report how the run finished once the node reaches a terminal state
         findPluginScope(RunPlugin).launch {
            waitFor { !runNodeEntity.exists() || runNodeEntity.status.terminal }
            // A deleted node maps to UNKNOWN, as does any terminal status other than STOPPED,
            // SUCCEED or FAILED.
            val finishType = when {
               !runNodeEntity.exists() -> RunConfigReports.RunConfigurationFinishType.UNKNOWN
               runNodeEntity.status == RunNodeStatus.STOPPED -> RunConfigReports.RunConfigurationFinishType.STOPPED
               runNodeEntity.status == RunNodeStatus.SUCCEED -> RunConfigReports.RunConfigurationFinishType.SUCCEED
               runNodeEntity.status == RunNodeStatus.FAILED -> RunConfigReports.RunConfigurationFinishType.FAILED
               else -> RunConfigReports.RunConfigurationFinishType.UNKNOWN
            }
            RunConfigReports.taskFinishedEvent.log(
               finishType,
               (System.nanoTime().toDuration(DurationUnit.NANOSECONDS) - startTime).inWholeMilliseconds,
               runTask.type.id
            )
         }
      }
      // Returned to withRunProgress, which records the node or error on the progress entity.
      result
   }
}

/**
 * Marks every node of the configuration with stopRequested in one shared change. It returns
 * without waiting for any node to actually stop.
 */
public suspend fun stopConfigNode(selectedNode: RunConfigEntity) {
   change {
      shared {
         selectedNode.nodes.forEach { it.stopRequested = true }
      }
   }
}

private fun configBasedToConfig(node: DocumentBasedRunConfigEntity): JsonObject? {
   // Yields null when no config entry has this configuration's id.
   return lookupOne(DocumentConfigEntryEntity::id, node.configId())?.config
}

/**
 * Returns an existing configuration or creates a provided one. A document-based config is tried
 * first. If a run document is known but has no matching entry, null is returned without trying
 * provided configs. Only when no run document exists are provided configs considered, and a new
 * one is created if none matches.
 */
public suspend fun getOrCreateConfigurationForDocument(
   taskDescriptor: TaskDescriptor,
   document: DocumentEntity,
   location: LocationInFile
): RunConfigEntity? {
   lookupDocumentBasedRunConfig(document, taskDescriptor).let { result ->
      when (result) {
         is DocumentBasedLookupResult.Success -> return result.config
         is DocumentBasedLookupResult.NotFoundInDocument -> return null
         is DocumentBasedLookupResult.NoKnownRunJsonDocument -> {}
      }
   }

   val config = lookupProvidedRunConfig(document, taskDescriptor)
   // lookupProvidedRunConfig matches by name only, so a found config is reused only when its type
   // and rebased location also match. Otherwise a second one is created below.
   if (config?.type == taskDescriptor.type && config.location.rebase() == location) {
      return config
   }

   // Creation requires that some service attached to the document is a RunTaskCollectorService,
   // because fetchProvidedRunTask depends on one.
   val noCollector = lookup(DocumentServiceInfoEntity::document, document).none { info ->
      info.services.any { s -> RunTaskCollectorService::class.isInstance(s) }
   }
   if (noCollector) {
      runnerLogger.warn { "Failed to obtain provided run configuration - project root missing?" }
      return null
   }

   // The ConfigurationComposition anchors the new config to the document, which is what lets
   // lookupProvidedRunConfig find it on the next call.
   return change {
      shared {
         new(ProvidedRunConfigEntity::class, providedRunConfigInit(taskDescriptor, location, document)).also { created ->
            new(ConfigurationComposition::class) {
               this.anchor = document
               this.runConfiguration = created
            }
         }
      }
   }
}

/**
 * Gives three outcomes. NoKnownRunJsonDocument means no run document entity exists for the
 * document. NotFoundInDocument means one exists but has no group or no config with the same name
 * and type. Success carries the match.
 */
private fun lookupDocumentBasedRunConfig(document: DocumentEntity, taskDescriptor: TaskDescriptor): DocumentBasedLookupResult {
   val runConfigDocEntity = lookupOne(RunConfigDocumentEntity::document, document)
      ?: return DocumentBasedLookupResult.NoKnownRunJsonDocument
   return runConfigDocEntity.lookupOne(DocumentBasedRunConfigGroupEntity::runDocument)
      ?.configs()
      ?.firstOrNull { it.name == taskDescriptor.name && it.type == taskDescriptor.type }
      ?.let { DocumentBasedLookupResult.Success(it) }
      ?: DocumentBasedLookupResult.NotFoundInDocument
}

internal fun lookupProvidedRunConfig(anchor: Entity, taskDescriptor: TaskDescriptor): ProvidedRunConfigEntity? {
   // Takes the first composition on this anchor whose configuration has the requested name and is
   // a provided configuration.
   val composition = anchor.lookup(ConfigurationComposition::anchor)
      .firstOrNull { it.runConfiguration.name == taskDescriptor.name && it.runConfiguration is ProvidedRunConfigEntity }
   return composition?.runConfiguration as? ProvidedRunConfigEntity
}

/**
 * Creates a RunProgressEntity holding one RUNNING progress before body runs. Afterwards it links
 * the resulting run node on success, or stores the IO error and title on failure. This change is
 * not wrapped in shared, unlike the request creation.
 */
private suspend inline fun withRunProgress(
   title: String,
   body: () -> RpcResult<RunNodeEntity, IOError>
) {
   val progress = BackendProgress(
      BackendProgressId(UID.random()),
      "Running $title",
      "",
      "",
      BackendProgressState.RUNNING,
      false,
      true,
      null
   )
   val progressEntity = change {
      new(RunProgressEntity::class) {
         this.progresses = listOf(progress)
      }
   }
   val result = body()
   result.getOrNull()
   if (result.isSuccess) {
      change {
         progressEntity.runNode = result.getOrNull()
      }
   } else {
      val ioError = result.errorOrNull()!!
      change {
         progressEntity.error = ioError
         progressEntity.title = title
      }
   }
}

public fun RunConfigEntity.singleSharedProjectRoot(): SharedProjectRootEntity? {
   // Each subtype gives its project root; document-based configs resolve it through a cached
   // query. Any other subtype throws.
   return when (this) {
      is DocumentBasedRunConfigEntity -> cachedQuery(CachedDocumentBasedRunConfigEntityProject(this))
      is ProvidedRunConfigEntity -> sharedProjectRootEntity
      is RunTaskConfigEntity -> sharedProjectRootEntity
      else -> error("Unknown type of run node entity $this")
   }
}

public fun RunConfigEntity.icon(): ThemeKey<String> {
   return type.icon()
}

public fun RunNodeEntity.icon(): ThemeKey<String> {
   // climb through sequential parents until a node with its own run request is found
   var cur: RunNodeEntity? = this
   while (cur != null) {
      if (lookupOne(RunTaskRequestEntity::runNode, cur) != null) break
      cur = lookupInCollection(SequentialRunNodeEntity::nodes, cur)
   }
   // If no node up the chain has a request, runTask is null and the icon comes from icon() on a
   // null type.
   val runTask = cur?.let { lookupOne(RunTaskRequestEntity::runNode, it)?.runTask }
   return runTask?.type.icon()
}

public fun RunConfigEntity.isEnabled(): Boolean {
   return type.enabler().isEnabled(this)
}

/**
 * For a finished node with test trees, test results decide the icon. For example, a node that
 * SUCCEED but has a FAILED tree shows processError.
 */
public fun RunNodeEntity.runStatusIcon(): ThemeKey<String>? {
   val trees = testTrees.toList()
   return if (status.terminal && trees.isNotEmpty()) {
      trees.runStatusIcon()
   } else {
      when (status) {
         RunNodeStatus.SUCCEED -> null
         RunNodeStatus.FAILED -> IconKeys.Process.processError
         RunNodeStatus.SUSPEND -> IconKeys.Process.onBreakpoint
         RunNodeStatus.RUNNING -> IconKeys.Process.processRunning
         RunNodeStatus.STOPPED -> IconKeys.Process.processError
         RunNodeStatus.NOT_STARTED -> null
      }
   }
}

public fun List<TestTreeEntity>.runStatusIcon(): ThemeKey<String>? {
   // Maps each tree root's status to an icon; succeeded, skipped and not-started roots contribute
   // nothing.
   val possibleIcons = mapNotNull {
      when (it.root.status) {
         TestingState.SUCCEED -> null
         TestingState.FAILED -> IconKeys.Process.processError
         TestingState.RUNNING -> IconKeys.Process.processRunning
         TestingState.STOPPED -> IconKeys.Process.processError
         TestingState.SKIPPED -> null
         TestingState.NOT_STARTED -> null
      }
   }.toSet()
   // Error outranks running: roots that are RUNNING and FAILED give processError. Otherwise the
   // only possible icon is processRunning, or null when the set is empty.
   return if (possibleIcons.contains(IconKeys.Process.processError)) {
      IconKeys.Process.processError
   } else {
      possibleIcons.firstOrNull()
   }
}
