/*
 * Registers the terminal view type, which turns a TerminalLocation into a terminal tab and then
 * renders, navigates, persists and closes that tab. In performance test mode it also starts a
 * worker that opens a new terminal in the home directory of the first shared host. Open handles a
 * New location by creating a shell terminal entity. It handles a Ref location by finding an
 * existing tab, or by building one from a shared run node's latest root request. The view's
 * current location is a Ref to the tab. Its persistent location is a New at the process's last
 * known working directory, so restoring it starts a fresh shell rather than reattaching.
 */
package fleet.frontend.run.impl.terminal.view

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

import com.jetbrains.rhizomedb.lookupOne

import fleet.api.FileAddress
import fleet.api.ProtocolPath
import fleet.common.fs.fsService
import fleet.common.run.api.SharedRunNodeIdentity
import fleet.common.run.api.getProcessInfoEntity
import fleet.common.run.api.requestEntity
import fleet.common.topology.Host
import fleet.common.topology.all
import fleet.common.topology.servingHostId
import fleet.compose.foundation.placeholderFocusTarget
import fleet.frontend.actions.actionOwners
import fleet.frontend.editor.isShared
import fleet.frontend.icons.IconKeys
import fleet.frontend.layout.SharedLayoutId
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.ToolPosition
import fleet.frontend.layout.lastFocusedWindow
import fleet.frontend.navigation.Navigation
import fleet.frontend.navigation.ViewClosingResult
import fleet.frontend.navigation.navigate
import fleet.frontend.navigation.viewType
import fleet.frontend.run.api.stopRunNode
import fleet.frontend.run.impl.terminal.FleetTool
import fleet.frontend.run.impl.terminal.TerminalTabEntity
import fleet.frontend.run.impl.terminal.TerminalTool
import fleet.frontend.run.impl.terminal.createShellTerminalEntity
import fleet.frontend.run.impl.terminal.createTerminalTabEntity
import fleet.frontend.run.impl.terminal.terminalTool
import fleet.frontend.run.impl.terminal.profile.defaultProfile
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker
import fleet.kernel.waitForNotNullWithTimeout
import fleet.kernel.withEntities
import fleet.navigation.frontend.api.TerminalLocation
import fleet.navigation.frontend.api.terminalViewTypeId
import fleet.reporting.shared.config.TracingConfigProperties

import noria.ui.withModifier

/**
 * Registered through actionOwners below as the action owner for this contribution.
 */
const val TERMINAL_VIEW_OWNER_NAME: String = "terminal-view"

public fun ContributionScope.terminalView() {
  if (TracingConfigProperties.performanceTestMode) {
    worker("performance test activities: open terminal") {
      // Suspends until some host's entity is shared, within the timeout; the requireNotNull that
      // follows throws if that host has no user home.
      val host = waitForNotNullWithTimeout { all(Host).firstOrNull { it.entity.isShared } }
      val workingDirectory = requireNotNull(host.fs.userHome)
      val location = TerminalLocation.New(workingDirectory)
      val showOpts = ShowOpts(targetWindow = lastFocusedWindow())
      navigate(terminalViewTypeId, location, showOpts)
    }
  }

  // Captured here so that creating terminal entities inside Open can use the contributor scope.
  val deps = contributorScope

  actionOwners { listOf(TERMINAL_VIEW_OWNER_NAME) }
  viewType(terminalViewTypeId, TerminalLocation.serializer()) {
    displayName = "Terminal"
    icon = IconKeys.terminal
    defaultPosition = ToolPosition.BottomPanel
    navigateAcrossTabGroups = true

    defaultLocation { DefaultLocation { null } }
    // Repeated navigation to the same terminal replaces the history entry instead of stacking a
    // new one; any other pair of locations adds an entry.
    shouldReplaceHistoryEntry { previousLocation, currentLocation, _ ->
      // Both locations are TerminalLocation.Ref, same terminal id
      previousLocation is TerminalLocation.Ref
      && currentLocation is TerminalLocation.Ref
      && previousLocation.terminalId == currentLocation.terminalId
    }

    Open { location ->
      (when (location) {
         is TerminalLocation.New -> {
           val workingDirectory = location.workingDirectory
           // A location without a profile uses the default profile of the working directory's
           // host.
           val profile = location.profile ?: defaultProfile(workingDirectory.hostId)

           createShellTerminalEntity(TerminalTool.queryFromSettings(), workingDirectory, profile, deps)
         }
         is TerminalLocation.Ref ->
           lookupOne(TerminalTabEntity::terminalLayoutId, location.terminalId)
           ?: lookupOne(SharedRunNodeIdentity::key, location.terminalId.id)?.latestRoot?.requestEntity()?.let { request ->
             withEntities(request) {
               // Reached only when no tab has this layout id. The id's inner id is then used as a
               // run node key, and a tab is created for that node's latest root request. If any
               // step yields null, Open gets null and no View is built.
               createTerminalTabEntity(deps, location.terminalId, null) { request }
             }
           }
       })?.let { tab ->
        View(tab) { viewHandle ->
          saveSensitive = true
          // Derived from the request uid, so every view of the same run task request gets the same
          // shared layout id.
          sharedLayoutId = SharedLayoutId(tab.runTaskRequestEntity.uid.toString())

          navigationSupport { location ->
            // Resolve a destination navigation only in a few scenarios
            val ref = location as? TerminalLocation.Ref
            val matches =
              // 1. The location refers to the current TerminalLocation.Ref location
              ref?.terminalId == tab.terminalLayoutId ||
              // 2. The TerminalLocation.Ref's run node is found by its `key` and belongs to this view's request
              ref?.terminalId?.id?.let { lookupOne(SharedRunNodeIdentity::key, it) }?.latestRoot?.requestEntity() == tab.runTaskRequestEntity
            // A non-null Navigation claims the location for this view without any extra action;
            // null leaves it to other views.
            if (matches) Navigation {} else null
          }

          closingPolicy {
            // Terminal views are never closed automatically
            canBeAutomaticallyClosed { false }
            // Closing the tab ends its process (the shell), as closing a run's tab terminates its run.
            onClose {
              // Closing the view and stopping the run node happen in one change; if the request
              // has no run node, only the view is closed.
              change {
                viewHandle.close(this)
                tab.runTaskRequestEntity.runNodeEntity?.let { stopRunNode(it) }
              }
              ViewClosingResult.CLOSED
            }
          }

          header {
            // For example, profile name "bash" and cwd "/home/u" give "bash /home/u"; without a
            // profile only the cwd is shown, and tab.tooltipText is used when cwd is null.
            tooltipText = buildString {
              tab.profile?.also { append(it.name).append(" ") }
              append(tab.cwd ?: tab.tooltipText)
            }
            renderer { state, isPreview, closingPolicy ->
              terminalHeaderView(tab, state, isPreview, closingPolicy)
            }
          }

          currentLocation {
            TerminalLocation.Ref(tab.terminalLayoutId)
          }
          persistentLocation {
            val runTaskRequestEntity = tab.runTaskRequestEntity
            val processInfo = runTaskRequestEntity.runNodeEntity?.getProcessInfoEntity()
            // Without process info, the run task's configured working directory is used. Otherwise
            // the process's reported cwd string is parsed with the OS of the working directory's
            // file system and placed on that service's serving host. If the service, the cwd or
            // the parse is missing, it falls back to the process's own working directory.
            val location = when {
              processInfo == null -> runTaskRequestEntity.runTask.workingDir
              else ->
                processInfo.workingDirectory?.fsService()?.let { cwdFsService ->
                  processInfo.cwd?.let { cwdString ->
                    ProtocolPath.ofOrNull(cwdString, cwdFsService.os)?.let { path ->
                      FileAddress(cwdFsService.servingHostId, path)
                    }
                  }
                } ?: processInfo.workingDirectory
            }

            TerminalLocation.New(
              workingDirectory = location,
              profile = tab.profile
            )
          }

          Renderer { _ ->
            val focusRequester = remember { FocusRequester() }
            val runNodeEntity = tab.runTaskRequestEntity.runNodeEntity
            if (runNodeEntity != null) {
              // The tool comes from the request's output kind, with FleetTool as the fallback when
              // there is none.
              val terminalTool = tab.runTaskRequestEntity.outputKind?.let { it.terminalTool } ?: FleetTool
              with(terminalTool) {
                // Attaching the focus requester lets focus be requested on the live terminal view.
                withModifier(Modifier.focusRequester(focusRequester)) {
                  terminalView(runNodeEntity)
                }
              }
            }
            else {
              // With no run node yet, this placeholder holds the same focus requester, so focus
              // requests still have a target.
              Box(Modifier.placeholderFocusTarget { focusRequester })
            }
          }
        }
      }
    }
  }
}
