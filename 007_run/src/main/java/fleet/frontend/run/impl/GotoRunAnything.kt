/*
 * Builds the goto-panel rows for run-anything commands and launches the chosen command as a run
 * configuration. items turns a result's per-project-root command lists into memoized list items,
 * and each item is drawn by renderCommandItem. A row shows an icon and the command text with
 * matched characters highlighted. When hovered or under the cursor, it offers a Run button and, if
 * debugging is available, a Debug button. Each button closes the dialog, finds the matching
 * project root across all RunAnythingService entities and passes it to runCommand, which resolves
 * the task inside a saga and starts it.
 */
package fleet.frontend.run.impl

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.entity

import fleet.api.ProjectRootId
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.run.api.DebugAvailability
import fleet.common.run.api.findProjectRoots
import fleet.common.run.api.getOrCreateRunTaskConfiguration
import fleet.common.run.impl.RunAnythingService
import fleet.common.run.impl.debugAvailability
import fleet.common.smartMode.SmartModeState
import fleet.common.smartMode.smartModeState
import fleet.compose.foundation.nonFocusable
import fleet.compose.theme.components.Icon
import fleet.compose.theme.components.Trim
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.buildStringWithMatcher
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import fleet.frontend.LocalPluginScope
import fleet.frontend.icons.icon
import fleet.frontend.run.api.RunOrigin
import fleet.frontend.run.api.runConfigNode
import fleet.frontend.ui.gotoPanel.GotoMatcher
import fleet.frontend.ui.gotoPanel.gotoPanelListCell
import fleet.frontend.ui.layout.closeDialogAction
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import fleet.protocol.run.RunAnythingProviderId

import noria.NoriaContext
import noria.memo
import noria.model.CommonTrigger
import noria.model.performAction
import noria.ui.components.list.ListItem
import noria.ui.components.list.ListItemOpts
import noria.ui.components.triggerToChord

/**
 * Works asynchronously in a saga bound to the project root entity. If the service returns no task
 * for the command, nothing runs. Otherwise the task's configuration is fetched or created, with
 * the root passed as both entity arguments. runConfigNode then starts it with the GOTO_RUN origin,
 * in debug mode when debug is true.
 */
internal fun runCommand(
  runAnythingService: RunAnythingService,
  runAnythingProviderId: RunAnythingProviderId,
  projectRootEntity: SharedProjectRootEntity,
  debug: Boolean = false,
  command: String,
  pluginScope: PluginScope
) {
  pluginScope.saga(projectRootEntity) {
    runAnythingService.getRunTask(projectRootEntity.id, runAnythingProviderId, command)?.let {
      val runConfiguration = getOrCreateRunTaskConfiguration(it, projectRootEntity, projectRootEntity)
      runConfigNode(runConfiguration, debug, RunOrigin.GOTO_RUN)
    }
  }
}

@Composable
internal fun NoriaContext.items(result: GotoRunAnythingResult, matcher: GotoMatcher): List<ListItem<Pair<ProjectRootId, String>>> {
  return memo {
    // The project name is shown as a hint only when commands come from several project roots
    val hasMultipleProjects = result.commands.size > 1
    result.commands.flatMap { (projectRootId, commands) ->
      val projectName = if (hasMultipleProjects) {
        // The hint is the last path segment of the root's file address. It is null, and no hint is
        // drawn, when the entity or its address is absent.
        val projectRootEntity = entity(SharedProjectRootEntity.idAttr, projectRootId)
        projectRootEntity?.fileAddress?.path?.name
      } else null

      commands.map { command ->
        ListItem("${projectRootId.uid.id}#${command}", projectRootId to command, speedSearchText = command) { opts ->
          renderCommandItem(opts, matcher, result, projectName, command, projectRootId)
        }
      }
    }
  }
}

@Composable
internal fun NoriaContext.renderCommandItem(
  opts: ListItemOpts,
  matcher: GotoMatcher,
  result: GotoRunAnythingResult,
  projectName: String?,
  command: String,
  projectRootId: ProjectRootId
) {
  // These chords are used only as shortcut labels on the Run and Debug buttons. A null chord
  // leaves its button without a shortcut label.
  val runChord = triggerToChord(CommonTrigger.Confirm)
  val debugChord = triggerToChord(CommonTrigger.QuickFixes)
  gotoPanelListCell(opts) { colors ->
    result.icon.icon()?.let {
      Icon(it)
      Spacer(Modifier.width(4.dp))
    }
    UiText(
      buildStringWithMatcher(command, matcher.toMatcher(), color = colors.text),
      trim = Trim.Middle
    )
    // This weighted spacer pushes the button row, or the project hint, to the trailing edge of the
    // cell.
    Spacer(Modifier.weight(1f))
    Row(
      Modifier.nonFocusable().height(24.dp).padding(start = 12.dp, end = 12.dp),
      verticalAlignment = Alignment.CenterVertically
    ) {
      val pluginScope = LocalPluginScope.current
      when {
        // Buttons replace the project-name hint only on the hovered or cursor row. Other rows show
        // the hint when there is one, or nothing.
        opts.isHovered || opts.isCursor -> {
          customButton(
            text = "Run",
            keyShortcut = runChord?.presentableText()
          ) {
            actionContext.performAction(closeDialogAction)
            // Every service is scanned. If several services expose a root with this id, the
            // command is started once for each of them.
            byEntityType(RunAnythingService::class).forEach { runAnythingService ->
              findProjectRoots(runAnythingService).find { it.id == projectRootId }?.let { projectRootEntity ->
                runCommand(
                  runAnythingService,
                  result.providerId,
                  projectRootEntity,
                  false,
                  command,
                  pluginScope
                )
              }
            }
          }
          // Debug is considered only when the result carries a task type. The button appears only
          // if some root with this id reports DebugAvailability.Available for that type.
          if (result.taskType != null) {
            val isDebugEnabled = byEntityType(RunAnythingService::class)
              .flatMap { runAnythingService -> findProjectRoots(runAnythingService) }
              .any { projectRootEntity ->
                projectRootEntity.id == projectRootId &&
                debugAvailability(result.taskType, projectRootEntity) == DebugAvailability.Available
              }
            if (isDebugEnabled) {
              Spacer(Modifier.width(4.dp))
              // The Debug button stays visible but is disabled while smart mode is not RUNNING.
              val smartModeRunning = smartModeState() == SmartModeState.RUNNING
              customButton(
                text = "Debug",
                keyShortcut = debugChord?.presentableText(),
                enabled = smartModeRunning,
              ) {
                actionContext.performAction(closeDialogAction)
                byEntityType(RunAnythingService::class).forEach { runAnythingService ->
                  findProjectRoots(runAnythingService).find { it.id == projectRootId }?.let { projectRootEntity ->
                    runCommand(
                      runAnythingService,
                      result.providerId,
                      projectRootEntity,
                      debug = true,
                      command,
                      pluginScope
                    )
                  }
                }
              }
            }
          }
        }
        projectName != null -> {
          UiText(projectName, color = theme[ThemeKeys.textDimmed])
        }
      }
    }
  }
}
