/*
 * Supplies run-anything commands to the goto panel and runs the one the user confirms. search
 * builds a query from the configuration's command, asks every RunAnythingService for candidates in
 * each of its project roots under one shared limit, groups them by root, and emits a single
 * result. resultContent renders that result as a nested list. On confirm it closes the dialog and
 * calls runCommand, passing debug mode when Alt is held.
 */
package fleet.frontend.run.impl

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.jetbrains.rhizomedb.byEntityType

import fleet.api.ProjectRootId
import fleet.common.run.api.findProjectRoots
import fleet.common.run.impl.RunAnythingConfigurationEntity
import fleet.common.run.impl.RunAnythingService
import fleet.compose.foundation.contextActions
import fleet.compose.theme.LocalKeyboardModifiers
import fleet.frontend.LocalPluginScope
import fleet.frontend.ui.gotoPanel.GotoActionIds
import fleet.frontend.ui.gotoPanel.GotoMatcher
import fleet.frontend.ui.gotoPanel.GotoProvider
import fleet.frontend.ui.gotoPanel.GotoProviderSearchOption
import fleet.frontend.ui.gotoPanel.gotoPanelListViewOptions
import fleet.frontend.ui.layout.closeDialogAction
import fleet.protocol.run.RunAnythingProviderId

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

import noria.OptOutFromScopes
import noria.StateCell
import noria.model.Action
import noria.model.ActionContext
import noria.model.ActionPresentation
import noria.model.CommonTrigger
import noria.model.Propagate
import noria.model.performAction
import noria.ui.withModifier
import noria.ui.components.FocusTargetScope
import noria.ui.components.list.InnerList
import noria.ui.components.list.ListActions
import noria.ui.components.list.ListModel
import noria.ui.components.list.listModel
import noria.ui.core.boundary
import noria.windowManagement.api.ModifierKey
import noria.windowManagement.extensions.ALT_OPTION

internal class GotoRunAnythingProvider(
  val actionContext: ActionContext,
  private val configurations: RunAnythingConfigurationEntity,
) : GotoProvider<GotoRunAnythingResult> {
  override suspend fun search(queryText: String, options: Map<GotoProviderSearchOption, Boolean>, limit: Int): Flow<GotoRunAnythingResult> {
    // The prefix is the text before the first space, or empty when there is no space. With command
    // "npm", the query "npm install" gives prefix "npm" and is sent unchanged, while "install"
    // becomes "npm install".
    val prefix = queryText.substringBefore(' ', "")
    val q = if (prefix == configurations.command) queryText else "${configurations.command} $queryText"
    val raProviderId = RunAnythingProviderId(configurations.id)
    val items = mutableMapOf<ProjectRootId, MutableList<String>>()
    val inputs = flow {
      // The limit is shared across all services and project roots
      var count = limit
      for (runAnythingService in byEntityType(RunAnythingService::class)) {
        // The budget is checked only before each service, so a service is skipped once earlier
        // services have used up the limit. Inside a service, each root's getCommands call receives
        // whatever budget is left.
        if (count > 0) {
          for (projectRootId in runAnythingService.findProjectRoots()) {
            runAnythingService.getCommands(projectRootId.id, raProviderId, q, count).collect { c ->
              emit(projectRootId.id to c)
              count--
            }
          }
        }
      }
    }
    // The whole flow is collected before returning, so search suspends until every service has
    // finished. Commands are stored per project root in the order they were emitted.
    inputs.collect { (projectRootId, command) ->
      items.getOrPut(projectRootId) { mutableListOf() } += command
    }
    // The result carries the user's original queryText rather than the prefixed query q.
    return flowOf(
      GotoRunAnythingResult(
        raProviderId,
        configurations.icon,
        queryText,
        items,
        configurations.taskType
      )
    )
  }

  @Composable
  @OptOutFromScopes
  override fun FocusTargetScope.resultContent(
    result: GotoRunAnythingResult,
    options: Map<GotoProviderSearchOption, StateCell<Boolean>>,
    onRenderLastItem: (ListModel<*>, ListActions<*>) -> Unit
  ) {
    boundary {
      // This context action only re-triggers Confirm. Whether the run is in debug mode is decided
      // in the confirm handler below.
      withModifier(Modifier.contextActions(
        Action(
          GotoActionIds.DebugSelected.id,
          presentation = ActionPresentation("Debug"),
          triggers = setOf(CommonTrigger.QuickFixes),
        ) { actionContext ->
          actionContext.performAction(CommonTrigger.Confirm)
        }
      )) {
        // The modifier state is read when confirm happens rather than at render time, so the Alt
        // check reflects keys held at that moment.
        val modifiers = LocalKeyboardModifiers.current
        val pluginScope = LocalPluginScope.current
        val itemsList = items(result, GotoMatcher(result.query))
        val list = listModel(
          itemsList,
          listViewOptions = gotoPanelListViewOptions,
        ) { selectedCommands ->
          // Holding Alt runs the command in debug mode
          if (selectedCommands.isEmpty()) {
            // With no selection, the raw query text is run in the first project root of every
            // service that has one.
            actionContext.performAction(closeDialogAction)
            for (runAnythingService in byEntityType(RunAnythingService::class)) {
              val project = runAnythingService.findProjectRoots().firstOrNull()
              if (project != null) {
                runCommand(
                  runAnythingService,
                  result.providerId,
                  project,
                  modifiers.value.has(ModifierKey.ALT_OPTION),
                  result.query,
                  pluginScope
                )
              }
            }
          }
          else {
            // More than one selection matches nothing here, so nothing runs and the dialog stays
            // open.
            selectedCommands.singleOrNull()?.let { (projectId, candidate) ->
              actionContext.performAction(closeDialogAction)
              for (runAnythingService in byEntityType(RunAnythingService::class)) {
                // The result stores only ProjectRootId values, so the matching root object is
                // looked up again by id in each service.
                val project = runAnythingService.findProjectRoots().firstOrNull { it.id == projectId }
                if (project != null) {
                  runCommand(
                    runAnythingService,
                    result.providerId,
                    project,
                    modifiers.value.has(ModifierKey.ALT_OPTION),
                    candidate,
                    pluginScope
                  )
                }
              }
            }
          }
          // Every branch returns STOP, so confirm never propagates past this list.
          Propagate.STOP
        }

        InnerList(list, nested = true)
      }
    }
  }
}
