/*
 * Registers the workspace Files tool, the worker that keeps it in step with the editor, and its
 * click-mode settings. Opening a tree view creates a fresh WorkspaceTreeTabEntity. The data path
 * into that view is a WorkspaceTreeLocation.FileAddress, whether it comes from the initial
 * location, later navigation or the focus-following worker. Each of these ends in revealLocation,
 * which resolves the address and writes the entity's targetEntry for the renderer to act on.
 */
package fleet.frontend.filetree

import com.jetbrains.rhizomedb.byEntityType
import fleet.api.FileAddress
import fleet.common.settings.querySettingsKey
import fleet.frontend.filetree.WorkspaceTreeSettingsKeys.ClickMode
import fleet.frontend.icons.IconKeys
import fleet.frontend.layout.LayoutEntity
import fleet.frontend.layout.SharedLayoutId
import fleet.frontend.layout.TabGroupEntity
import fleet.frontend.layout.ToolPosition
import fleet.frontend.layout.lastFocusedWindowOrNull
import fleet.frontend.layout.publishSharedLayoutWithTheSameUID
import fleet.frontend.navigation.Navigation
import fleet.frontend.navigation.NavigationParameters
import fleet.frontend.navigation.fileAddress
import fleet.frontend.navigation.fileNavigationDispatcher
import fleet.frontend.navigation.setupToolClosingPolicy
import fleet.frontend.navigation.viewType
import fleet.frontend.settings.SettingsGroups
import fleet.frontend.settings.settings
import fleet.frontend.ui.settings.dropDownListWithCustomMapping
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker
import fleet.kernel.rete.collectLatest
import fleet.kernel.rete.queryNotNull
import fleet.kernel.withEntities
import fleet.navigation.common.api.ViewLocation
import fleet.navigation.frontend.api.WorkspaceTreeLocation
import fleet.navigation.frontend.api.workspaceTreeViewTypeId
import fleet.util.logging.KLoggers
import fleet.util.logging.loggerNameFromSource
import kotlinx.coroutines.launch

fun ContributionScope.workspaceTreeViewExt() {

  worker {
    publishSharedLayoutWithTheSameUID(WorkspaceTreeTabEntity::class)
  }

  // With "Select open file in Files tool" on, the file of the tab focused last is revealed in the Files tools
  worker("select opened file in files tree") {
    // queryNotNull drops null results, so nothing is emitted while the setting is off or the
    // focused tab has no file. Otherwise every existing tree tab gets its own coroutine to reveal
    // the address, so one slow resolution does not hold up the others.
    queryNotNull { focusedTabFile()?.takeIf { querySettingsKey(WorkspaceTreeSettingsKeys.selectOpenedFile) } }.collectLatest { address ->
      byEntityType(WorkspaceTreeTabEntity::class).forEach { launch { revealLocation(it, WorkspaceTreeLocation.FileAddress(address)) } }
    }
  }

  // Directories are revealed in the files tree unless opening was explicitly suppressed
  fileNavigationDispatcher(20) { parameters ->
    val fileAddress = parameters.fileAddress
    if (fileAddress != null) {
      // A missing key gives null, and null == true is false, so absent flags count as false.
      val isDirectory = parameters.data[NavigationParameters.isDirectory] == true
      val noOpen = parameters.data[NavigationParameters.doNotOpen] == true
      // Example: a directory with doNotOpen unset yields a tree ViewLocation. A plain file, or a
      // directory with doNotOpen set, yields null, which leaves the navigation for other
      // dispatchers.
      if (isDirectory && !noOpen) {
        ViewLocation(workspaceTreeViewTypeId, WorkspaceTreeLocation.FileAddress(fileAddress))
      } else {
        null
      }
    } else {
      null
    }
  }

  // Captured here so that the Open block below can launch the initial reveal in the contributor's
  // scope instead of inside the view's builder.
  val pluginScope = contributorScope

  viewType(workspaceTreeViewTypeId, WorkspaceTreeLocation.serializer()) {
    displayName = "Files"
    icon = IconKeys.folder

    defaultPosition = ToolPosition.LeftPanel

    navigateAcrossTabGroups = true

    defaultLocation {
      defineJumpAction { trigger(WorkspaceTreeActionId.JumpToFilesTree.id) }
      defineNewAction { trigger(WorkspaceTreeActionId.NewFilesTree.id) }
      DefaultLocation {
        WorkspaceTreeLocation.None
      }
    }


    // Each open creates a new entity. The initial reveal is launched rather than awaited, so the
    // view is built before the address is resolved.
    Open { initialLocation: WorkspaceTreeLocation ->

      val entity = change {
        new(WorkspaceTreeTabEntity::class)
      }

      when (initialLocation) {
        is WorkspaceTreeLocation.FileAddress -> {
          pluginScope.launch {
            revealLocation(entity, initialLocation)
          }
        }

        WorkspaceTreeLocation.None -> {
        }
      }

      View(entity) {
        // The id comes from the entity class, so every tree tab gets the same shared layout id.
        sharedLayoutId = SharedLayoutId(WorkspaceTreeTabEntity::class.toString())
        saveSensitive = true

        navigationSupport { location: WorkspaceTreeLocation ->
          Navigation {
            when (location) {
              is WorkspaceTreeLocation.FileAddress -> {
                revealLocation(entity, location)
              }

              WorkspaceTreeLocation.None -> {
              }
            }
          }
        }

        // The tree always reports None as its location, so the revealed entry is never reported
        // back as where the view is.
        currentLocation {
          WorkspaceTreeLocation.None
        }

        setupToolClosingPolicy()
        Renderer {
          workspaceView(entity)
        }
      }
    }
  }

  // Used twice by each setting below, for the option names and for the dropdown labels, so both
  // stay in step.
  val clickModeMapping = mapOf(
    ClickMode.singleClick to "Single click",
    ClickMode.doubleClick to "Double click"
  )

  settings {
    setting<ClickMode>(key = WorkspaceTreeSettingsKeys.toggleFolderMode) {
      ui {
        presentableName = "Expand folder on"
        group = SettingsGroups.files
        priority = 105
        optionsNames {
          // The cast only widens the key type to the Map<Any, String> that optionsNames takes.
          @Suppress("UNCHECKED_CAST")
          clickModeMapping as Map<Any, String>
        }
        renderer { lazyDocument, textMatcher, _ ->
          dropDownListWithCustomMapping(WorkspaceTreeSettingsKeys.toggleFolderMode, lazyDocument, "Expand folder on", textMatcher, clickModeMapping)
        }
      }
    }

    setting<ClickMode>(key = WorkspaceTreeSettingsKeys.openFileMode) {
      ui {
        presentableName = "Open file on"
        group = SettingsGroups.files
        priority = 110
        optionsNames {
          @Suppress("UNCHECKED_CAST")
          clickModeMapping as Map<Any, String>
        }
        renderer { lazyDocument, textMatcher, _ ->
          dropDownListWithCustomMapping(WorkspaceTreeSettingsKeys.openFileMode, lazyDocument, "Open file on", textMatcher, clickModeMapping)
        }
      }
    }
  }


}

// Points the tree's target entry at the file system entry for the given address, if it can be resolved
private suspend fun revealLocation(
  entity: WorkspaceTreeTabEntity,
  location: WorkspaceTreeLocation.FileAddress,
) {
  withEntities(entity) {
    val fsEntry = reifyFsEntryForRevealingInFilesTree(location.fileAddress)
    // If the address cannot be resolved, only a debug line is logged and targetEntry keeps its
    // previous value.
    if (fsEntry == null) {
      KLoggers.logger(loggerNameFromSource {}).debug { "reveal path in files tree failed" }
      return@withEntities
    }
    // The nested withEntities also covers fsEntry, so the change writes a link between two
    // entities that are both covered by the surrounding blocks.
    withEntities(fsEntry) {
      change {
        entity.targetEntry = fsEntry
      }
    }
  }
}

// The file of the tab focused last in the window focused last, when that tab shows a file
private fun focusedTabFile(): FileAddress? =
  generateSequence<LayoutEntity>(lastFocusedWindowOrNull()) { it.focusedChild }.filterIsInstance<TabGroupEntity>().lastOrNull()?.active?.fileAddress()
