/*
 * Builds the application's main menu bar as a tree of Menu values, along with the three dynamic
 * item lists that the tree embeds. mainMenuStructure assembles nine top-level menus from fixed
 * action ids. Its entries vary with the local OS, a settings key, AI login and availability, and a
 * feature flag, and it splices in caller-provided lists for Open Recent, the View tool section and
 * the Window section. recentWorkspacesMenuItems, windowMenuItems and toolMenuItems produce those
 * lists from recent-workspace entities, open windows and the action context, so a caller builds
 * them first and passes them in. Clicks on the dynamic entries run lambdas that act on the
 * workspace or window captured when the list was built.
 */
package fleet.frontend.ui.menu

import com.jetbrains.rhizomedb.byEntityType
import fleet.api.Os
import fleet.api.isMacos
import fleet.api.isWindows
import fleet.common.ai.aiPresent
import fleet.common.ai.aiProjectTemplateAvailable
import fleet.common.currentWorkspace
import fleet.common.plugins.codeCanvasEnabledKey
import fleet.common.settings.querySettingsKey
import fleet.common.workspaceId
import fleet.frontend.FeatureFlags
import fleet.frontend.actions.collectActions
import fleet.frontend.ai.AiFrontendActionIds.aiProjectChatTab
import fleet.frontend.ai.AiFrontendActionIds.askAboutCode
import fleet.frontend.ai.AiFrontendActionIds.explainSelectedCode
import fleet.frontend.ai.AiFrontendActionIds.findError
import fleet.frontend.ai.AiFrontendActionIds.generateDocumentation
import fleet.frontend.ai.AiFrontendActionIds.generateUnitTests
import fleet.frontend.ai.AiFrontendActionIds.loginOrRegister
import fleet.frontend.ai.AiFrontendActionIds.newAssistantTool
import fleet.frontend.ai.AiFrontendActionIds.toggleAiCompletion
import fleet.frontend.ai.aiIsLoggedIn
import fleet.frontend.editor.actions.EditorActionId.AddCaretAbove
import fleet.frontend.editor.actions.EditorActionId.AddCaretBelow
import fleet.frontend.editor.actions.EditorActionId.AddCaretsToEndsOfSelectedLines
import fleet.frontend.editor.actions.EditorActionId.DeleteLine
import fleet.frontend.editor.actions.EditorActionId.DuplicateLine
import fleet.frontend.layout.JUMP_TO_TOOL_ACTION_TAG
import fleet.frontend.ui.MiscActionId
import fleet.frontend.ui.help.HelpActionId.CaptureMemSnapshot
import fleet.frontend.ui.help.HelpActionId.ContactSupport
import fleet.frontend.ui.help.HelpActionId.DiagSnapshots
import fleet.frontend.ui.help.HelpActionId.ProfileStartup
import fleet.frontend.ui.help.HelpActionId.ReportIssue
import fleet.frontend.ui.help.HelpActionId.SendFeedback
import fleet.frontend.ui.help.HelpActionId.ShowDocumentation
import fleet.frontend.ui.help.HelpActionId.ShowKeymapPDF
import fleet.frontend.ui.help.HelpActionId.TriggerProfiling
import fleet.frontend.ui.help.LogsActionId.CollectLogs
import fleet.frontend.ui.help.LogsActionId.ConfigureFsdLogging
import fleet.frontend.ui.help.LogsActionId.ConfigureLogging
import fleet.frontend.ui.triggers.DebugActionIds
import fleet.frontend.ui.triggers.GitActionId
import fleet.frontend.ui.triggers.RunActionId
import fleet.frontend.ui.update.SparkleApi
import fleet.frontend.ui.workspaces.CollaborationActionId
import fleet.frontend.workspace.OpenWorkspaceParams
import fleet.frontend.workspace.RecentWorkspace
import fleet.frontend.workspace.shortPathOrName
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import noria.model.ActionContext
import noria.model.CommonTrigger
import noria.model.FleetActionIds
import noria.model.FleetActionIds.AddFolderToWorkspace
import noria.model.FleetActionIds.CloseWindow
import noria.model.FleetActionIds.ConnectToCodeCanvas
import noria.model.FleetActionIds.ConnectToDocker
import noria.model.FleetActionIds.ConnectToSSH
import noria.model.FleetActionIds.FocusAndToggleBottomPanel
import noria.model.FleetActionIds.FocusAndToggleLeftPanel
import noria.model.FleetActionIds.FocusAndToggleRightPanel
import noria.model.FleetActionIds.FocusFirstSplit
import noria.model.FleetActionIds.FocusSecondSplit
import noria.model.FleetActionIds.HideActivePanel
import noria.model.FleetActionIds.HideAllPanels
import noria.model.FleetActionIds.NewLocalWorkspace
import noria.model.FleetActionIds.NextError
import noria.model.FleetActionIds.OpenKeymap
import noria.model.FleetActionIds.OpenSettings
import noria.model.FleetActionIds.OpenWsl
import noria.model.FleetActionIds.PasteFromHistory
import noria.model.FleetActionIds.Plugins
import noria.model.FleetActionIds.PrevError
import noria.model.FleetActionIds.ResetZoom
import noria.model.FleetActionIds.ShowAboutDialog
import noria.model.FleetActionIds.ShowGotoActionPanel
import noria.model.FleetActionIds.ShowGotoFilePanel
import noria.model.FleetActionIds.ShowGotoKeymapPanel
import noria.model.FleetActionIds.ShowGotoLinePanel
import noria.model.FleetActionIds.ShowGotoPanel
import noria.model.FleetActionIds.ShowGotoRunPanel
import noria.model.FleetActionIds.ShowGotoSymbolPanel
import noria.model.FleetActionIds.ShowGotoThemePanel
import noria.model.FleetActionIds.ShowGotoToolPanel
import noria.model.FleetActionIds.SplitDown
import noria.model.FleetActionIds.SplitRight
import noria.model.FleetActionIds.Unsplit
import noria.model.FleetActionIds.UnsplitAll
import noria.model.FleetActionIds.ZoomIn
import noria.model.FleetActionIds.ZoomOut
import noria.windowManagement.api.Window
import noria.windowManagement.extensions.focused
import noria.windowManagement.extensions.requestFocus
import noria.windowManagement.extensions.title
import noria.windowManagement.extensions.toFront
import noria.windowManagement.extensions.windowManager
import noria.windowManagement.extensions.windows

/**
 * Identifiers of tool-tagged actions that toolMenuItems drops from the View list, since settings,
 * keymap and plugins are placed in the Settings submenu or the Help menu. Entries are compared
 * with each action source's identifier, so the set holds the .id values rather than the action id
 * objects.
 */
private val skipInToolListSet = setOf(FleetActionIds.OpenSettings.id, FleetActionIds.OpenKeymap.id, FleetActionIds.Plugins.id)

/**
 * Returns a newly built Menu.Main on each call and keeps no state. Conditions such as AI login,
 * feature flags and the CodeCanvas setting are read only while building, so a caller must rebuild
 * to reflect changes. devOrDebug affects nothing but the two logging configuration items in Help.
 * The three list parameters are inserted in the order given, with no filtering.
 */
fun mainMenuStructure(
  devOrDebug: Boolean,
  recentWorkspacesItems: List<Menu.Dynamic>,
  windowMenuItems: List<Menu.Toggle>,
  toolMenuItems: List<Menu.Item>,
): Menu.Main {
  // Read once and reused by every OS check below, so all menus agree on the platform.
  val os = Os.local()
  // Built on every call but inserted into File only when not on macOS. On macOS, Help carries
  // Keymap and Plugins instead, while OpenSettings and ShowGotoKeymapPanel are not placed anywhere
  // else in this tree.
  val settings = Menu.Sub(
    name = "Settings",
    children = arrayOf(
      Menu.Item(OpenSettings.id),
      Menu.Item(ShowGotoKeymapPanel.id),
      Menu.Item(OpenKeymap.id),
      Menu.Item(ShowKeymapPDF.id),
      Menu.Item(Plugins.id),
    ),
  )
  // Conditional entries in this array evaluate to null when their condition fails and are passed
  // to Menu.Sub as null. The Connect To list instead goes through listOfNotNull, so its nulls are
  // removed here. Example: on Windows without CodeCanvas enabled, Connect To holds SSH, WSL and
  // Docker, while on Linux it holds SSH and Docker.
  val file = Menu.Sub(
    name = "File",
    children = arrayOf(
      if (!isMacos(os)) settings else null,
      if (!isMacos(os)) Menu.Line else null,
      Menu.Item(CommonTrigger.NewFile),
      Menu.Item(CommonTrigger.NewFolder),
      Menu.Item(NewLocalWorkspace.id),
      if (aiProjectTemplateAvailable()) Menu.Item(aiProjectChatTab.id, "New Workspace with AI…") else null,
      Menu.Line,
      Menu.Item(CommonTrigger.Open),
      Menu.Sub("Open Recent", recentWorkspacesItems),
      Menu.Item(AddFolderToWorkspace.id),
      Menu.Line,
      Menu.Sub("Connect To", listOfNotNull(
        if (codeCanvasEnabledKey.querySettingsKey()) Menu.Item(ConnectToCodeCanvas.id, "CodeCanvas…") else null,
        Menu.Item(ConnectToSSH.id, "SSH…"),
        if (isWindows(os)) Menu.Item(OpenWsl.id, "WSL…") else null,
        Menu.Item(ConnectToDocker.id, "Docker…")
      )),
      Menu.Sub("Collaboration", arrayOf(
        Menu.Item(CollaborationActionId.CopyWorkspaceLink.id, "Start Session…"),
        Menu.Item(CommonTrigger.ShowConnectDialog, "Join Session…")
      )),
      Menu.Line,
      Menu.Item(CommonTrigger.SaveFile),
      Menu.Item(CommonTrigger.SaveAs),
      Menu.Line,
      Menu.Item(CommonTrigger.CloseTab, "Close Tab"),
      Menu.Item(CloseWindow.id),
    )
  )
  
  // Edit is fixed apart from its last entry, the emoji and symbols item, which is present only on
  // macOS.
  val edit = Menu.Sub(
    name = "Edit",
    children = arrayOf(
      Menu.Item(CommonTrigger.Undo),
      Menu.Item(CommonTrigger.Redo),
      Menu.Line,
      Menu.Item(CommonTrigger.Cut),
      Menu.Item(CommonTrigger.Copy),
      Menu.Item(CommonTrigger.Paste),
      Menu.Item(PasteFromHistory.id),
      Menu.Line,
      Menu.Item(CommonTrigger.Find),
      Menu.Item(CommonTrigger.Replace),
      Menu.Line,
      Menu.Item(CommonTrigger.FindInPath),
      Menu.Item(CommonTrigger.ReplaceInPath),
      Menu.Line,
      Menu.Sub("Line", arrayOf(
        Menu.Item(CommonTrigger.Tab, "Indent"),
        Menu.Item(CommonTrigger.RemoveTab, "Unindent"),
        Menu.Line,
        Menu.Item(CommonTrigger.MoveLineUp),
        Menu.Item(CommonTrigger.MoveLineDown),
        Menu.Line,
        Menu.Item(DuplicateLine.id),
        Menu.Item(CommonTrigger.JoinLines),
        Menu.Item(DeleteLine.id)
      )),
      Menu.Sub("Comment", arrayOf(
        Menu.Item(CommonTrigger.CommentLine, "Toggle Line Comment")
      )),
      Menu.Sub("Selection", arrayOf(
        Menu.Item(CommonTrigger.ExpandSelection),
        Menu.Item(CommonTrigger.ShrinkSelection),
        Menu.Line,
        Menu.Item(CommonTrigger.SelectAllOccurrences),
        Menu.Item(CommonTrigger.AddNextOccurrence),
        Menu.Item(CommonTrigger.AddPrevOccurrence),
        Menu.Item(CommonTrigger.Cancel, "Unselect Occurrences")
      )),
      Menu.Sub("Multiple Carets", arrayOf(
        Menu.Item(AddCaretAbove.id),
        Menu.Item(AddCaretBelow.id),
        Menu.Item(AddCaretsToEndsOfSelectedLines.id)
      )),
      if (isMacos(os)) Menu.Item(MiscActionId.ShowEmojiAndSymbols.id) else null,
    )
  )
  
  // toolMenuItems is spread between two separators in the order the caller supplied; toolMenuItems
  // returns that list sorted by action name.
  val view = Menu.Sub(
    name = "View",
    children = arrayOf(
      Menu.Item(ShowGotoToolPanel.id, "Tools…"),
      Menu.Line,
      *toolMenuItems.toTypedArray(),
      Menu.Line,
      Menu.Sub("Side Panels", arrayOf(
        Menu.Item(FocusAndToggleLeftPanel.id, "Left Panel"),
        Menu.Item(FocusAndToggleBottomPanel.id, "Bottom Panel"),
        Menu.Item(FocusAndToggleRightPanel.id, "Right Panel"),
        Menu.Line,
        Menu.Item(HideActivePanel.id),
        Menu.Item(HideAllPanels.id),
      )),
      Menu.Line,
      Menu.Sub("Layout", arrayOf(
        Menu.Item(Unsplit.id, "Unsplit"),
        Menu.Item(UnsplitAll.id, "Unsplit All"),
        Menu.Item(SplitRight.id, "Split Right"),
        Menu.Item(SplitDown.id, "Split Down"),
        Menu.Line,
        Menu.Item(FocusFirstSplit.id),
        Menu.Item(FocusSecondSplit.id),
      )),
      Menu.Line,
      Menu.Item(ShowGotoThemePanel.id),
      Menu.Item(CommonTrigger.ToggleDistractionFreeMode, "Distraction Free Mode"),
      Menu.Item(CommonTrigger.ToggleFullScreen, "Full Screen"),
      Menu.Sub("Zoom", arrayOf(
        Menu.Item(ResetZoom.id),
        Menu.Item(ZoomIn.id),
        Menu.Item(ZoomOut.id),
      )),
      Menu.Line,
      Menu.Item(CommonTrigger.ToggleSoftWrap)
    )
  )
  
  // Goto is entirely static, since no entry depends on OS, settings or login state.
  val goto = Menu.Sub(
    name = "Goto",
    children = arrayOf(
      Menu.Item(CommonTrigger.Back),
      Menu.Item(CommonTrigger.Forward),
      Menu.Line,
      Menu.Item(CommonTrigger.PrevTab),
      Menu.Item(CommonTrigger.NextTab),
      Menu.Line,
      Menu.Item(ShowGotoActionPanel.id, "Action…"),
      Menu.Line,
      Menu.Item(ShowGotoPanel.id, "All…"),
      Menu.Item(ShowGotoFilePanel.id, "File…"),
      Menu.Item(ShowGotoSymbolPanel.id, "Symbol…"),
      Menu.Item(CommonTrigger.ShowGotoFileSymbols, "Symbol in File…"),
      Menu.Item(ShowGotoLinePanel.id, "Line…"),
      Menu.Line,
      Menu.Item(CommonTrigger.FindUsages, "Usages"),
      Menu.Item(CommonTrigger.GoToDefinition, "Definition"),
      Menu.Item(CommonTrigger.GoToTypeDefinition, "Type Definition"),
      Menu.Item(CommonTrigger.GoToImplementations, "Implementations"),
      Menu.Item(CommonTrigger.GoToSuper, "Super Symbols"),
      Menu.Line,
      Menu.Item(NextError.id, "Next Error"),
      Menu.Item(PrevError.id, "Previous Error"),
    )
  )
  
  // aiIsLoggedIn is called separately for the login item and for its separator, each read at build
  // time; when logged out, both head the submenu. The unit-test item depends on
  // FeatureFlags.makeUnitTestGenerationVisible. The AI workspace item repeats the one in File
  // under the same aiProjectTemplateAvailable check.
  val aiActions = Menu.Sub(
    name = "AI Actions",
    children = arrayOf(
      if (!aiIsLoggedIn()) Menu.Item(loginOrRegister.id, "Log in to JetBrains Account...") else null,
      if (!aiIsLoggedIn()) Menu.Line else null,
      Menu.Item(generateDocumentation.id),
      if (FeatureFlags.makeUnitTestGenerationVisible) Menu.Item(generateUnitTests.id) else null,
      Menu.Item(explainSelectedCode.id),
      Menu.Item(askAboutCode.id),
      Menu.Item(findError.id),
      Menu.Line,
      if (aiProjectTemplateAvailable()) Menu.Item(aiProjectChatTab.id, "New Workspace with AI…") else null,
      Menu.Line,
      Menu.Item(toggleAiCompletion.id)
    )
  )
  
  // Nests the AI Actions submenu as its second entry, so those actions are reachable only through
  // Code and not as a top-level menu.
  val code = Menu.Sub(
    name = "Code",
    children = arrayOf(
      Menu.Item(CommonTrigger.QuickFixes, "Quick Fixes…"),
      aiActions,
      Menu.Line,
      Menu.Sub("Refactor", arrayOf(
        Menu.Item(CommonTrigger.Rename, "Rename…"),
        Menu.Item(CommonTrigger.ExtractVariable),
        Menu.Item(CommonTrigger.ExtractFunction),
        Menu.Item(CommonTrigger.Inline)
      )),
      Menu.Sub("Completion", arrayOf(
        Menu.Item(CommonTrigger.Completion, "Basic"),
        Menu.Item(CommonTrigger.SmartCompletion, "Type-Matching"),
        Menu.Line,
        Menu.Item(CommonTrigger.CompleteStatement)
      )),
      Menu.Line,
      Menu.Item(CommonTrigger.ReformatCode),
      Menu.Item(CommonTrigger.OptimizeImports),
      Menu.Line,
      Menu.Item(CommonTrigger.ShowDocumentation, "Documentation"),
      Menu.Item(CommonTrigger.ShowExpressionType, "Expression Type"),
      Menu.Item(CommonTrigger.ShowParameterInfo, "Parameter Info"),
    )
  )
  
  // Run has no conditional entries; the debugger stepping commands sit in their own submenu, while
  // the breakpoint items stay at this level.
  val run = Menu.Sub(
    name = "Run",
    children = arrayOf(
      Menu.Item(RunActionId.Rerun.id),
      Menu.Item(RunActionId.Stop.id),
      Menu.Line,
      Menu.Item(ShowGotoRunPanel.id, "Run & Debug…"),
      Menu.Item(CommonTrigger.EditRunConfigurations),
      Menu.Item(DebugActionIds.AttachToProcess.id),
      Menu.Line,
      Menu.Item(RunActionId.RunCurrentFile.id),
      Menu.Item(RunActionId.RunInContext.id),
      Menu.Item(DebugActionIds.DebugInContext.id),
      Menu.Line,
      Menu.Sub("Debugging Actions", arrayOf(
        Menu.Item(DebugActionIds.Resume.id),
        Menu.Item(DebugActionIds.Pause.id),
        Menu.Item(DebugActionIds.Stop.id),
        Menu.Line,
        Menu.Item(DebugActionIds.StepOver.id),
        Menu.Item(DebugActionIds.StepInto.id),
        Menu.Item(DebugActionIds.StepOut.id),
        Menu.Line,
      )),
      Menu.Item(DebugActionIds.ToggleBreakpoint.id),
      Menu.Item(DebugActionIds.OpenBreakpointsSettings.id, "View Breakpoints…"),
    )
  )
  
  val git = Menu.Sub(
    name = "Git",
    children = arrayOf(
      Menu.Item(GitActionId.JumpToGitChanges.id, "Commit…"),
      Menu.Item(GitActionId.GitPushNPull.id, "Sync"),
      Menu.Item(GitActionId.GitPush.id, "Push"),
      Menu.Item(GitActionId.GitPull.id, "Pull"),
      Menu.Item(GitActionId.GitFetch.id, "Fetch"),
      Menu.Line,
      Menu.Item(GitActionId.JumpToGitHistory.id, "Show History"),
      Menu.Item(GitActionId.GitNewBranch.id),
      Menu.Item(GitActionId.GitBranches.id),
      Menu.Line,
      Menu.Sub("Current File", arrayOf(
        Menu.Item(GitActionId.GitFileHistory.id),
        Menu.Item(GitActionId.GitBlame.id),
        Menu.Item(GitActionId.GitCompareWithBranch.id),
        Menu.Item(GitActionId.GitCompareWithCommit.id),
      )),
      Menu.Line,
      Menu.Item(GitActionId.GitInit.id, "Create Git Repository…"),
      Menu.Item(GitActionId.GitClone.id, "Clone…")
    )
  )
  
  // The per-window toggles from windowMenuItems come last, after the fixed entries;
  // NewLocalWorkspace also appears in File.
  val window = Menu.Sub(
    name = "Window",
    children = arrayOf(
      Menu.Item(NewLocalWorkspace.id),
      Menu.Item(CommonTrigger.MaximizeWindow),
      Menu.Item(CommonTrigger.MinimizeWindow),
      Menu.Line,
      *windowMenuItems.toTypedArray(),
    )
  )

  // On macOS, Help carries the Keymap and Plugins entries that other platforms reach through File
  // > Settings, and About with its separator is added only off macOS. Check for Updates appears
  // only where SparkleApi.isSupported returns true, and Ask AI only when aiPresent returns true.
  val help = Menu.Sub(
    name = "Help",
    children = arrayOf(
      if (SparkleApi.isSupported()) Menu.Item(CommonTrigger.CheckForUpdates) else null,
      Menu.Item(ShowDocumentation.id, "Documentation"),
      if (aiPresent()) Menu.Item(newAssistantTool.id, "Ask AI…") else null,
      if (isMacos(os)) Menu.Item(OpenKeymap.id, "Keymap") else null,
      Menu.Item(ShowKeymapPDF.id),
      if (isMacos(os)) Menu.Item(Plugins.id, "Plugins") else null,
      Menu.Line,
      Menu.Sub("Diagnostic Tools", arrayOf(
        Menu.Item(CollectLogs.id),
        Menu.Item(TriggerProfiling.id),
        Menu.Item(ProfileStartup.id),
        Menu.Item(DiagSnapshots.id),
        Menu.Item(CaptureMemSnapshot.id),
      )),
      if (devOrDebug) Menu.Item(ConfigureLogging.id) else null,
      if (devOrDebug) Menu.Item(ConfigureFsdLogging.id) else null,
      Menu.Line,
      Menu.Item(ContactSupport.id),
      Menu.Item(SendFeedback.id),
      Menu.Item(ReportIssue.id),
      if(!isMacos(os)) Menu.Line else null,
      if(!isMacos(os)) Menu.Item(ShowAboutDialog.id) else null
    )
  )
  
  // Top-level order is fixed: File, Edit, View, Goto, Code, Run, Git, Window, Help.
  return Menu.Main(listOf(file, edit, view, goto, code, run, git, window, help))
}

/**
 * Returns one entry per recent workspace other than the current one, skipping entries whose
 * isEmpty is true. The entries come in the natural order that RecentWorkspace defines as a
 * Comparable, because sorted() uses that order.
 */
fun recentWorkspacesMenuItems(pluginScope: PluginScope): List<Menu.Dynamic> {
  // Null when no workspace is current, in which case the filter below compares each entry's
  // workspaceId with null.
  val currentWorkspaceUid = currentWorkspace()?.workspaceId
  return byEntityType(RecentWorkspace::class)
    .filter { recentWorkspace -> recentWorkspace.workspaceId != currentWorkspaceUid }
    .filterNot { recentWorkspace -> recentWorkspace.isEmpty }
    .sorted()
    .map { recentWorkspace ->
      val pathOrName = shortPathOrName(recentWorkspace)
      val remoteStatus = recentWorkspace.remoteStatus
      // A workspace with a remote status gets a bracketed status tag, while a null status yields
      // no tag.
      val remoteSignal = remoteStatus?.let { "[${remoteStatus.displayName()}]" }
      // Joins the tag and the path with a space, dropping whichever is null. Example: a status
      // whose displayName() is "Remote" and a path "proj" give "[Remote] proj"; with no status,
      // the label is just "proj".
      val displayName = listOfNotNull(remoteSignal, pathOrName).joinToString(separator = " ")
      // The click lambda captures this recentWorkspace entity, so each menu entry opens the
      // workspace it was built for.
      Menu.Dynamic(displayName) {
        // The open runs as a saga launched in the plugin scope, not directly inside the click
        // handler, and the workspace entity is passed as referencing.
        pluginScope.saga(referencing = arrayOf(recentWorkspace)) {
          // The focused window is looked up when the item is clicked, not when the menu is built.
          // If no window is focused, a null window id goes into OpenWorkspaceParams.
          val uiWindow = windowManager().windows.firstOrNull { uiWindow -> uiWindow.focused }
          recentWorkspace.open(OpenWorkspaceParams(uiWindow?.windowId))
        }
      }
    }
}

/**
 * Maps each window to a toggle labelled with its title, checked if that window was focused at
 * build time, keeping the order of the input list. A click requests focus first and then calls
 * toFront, so the window ends up both focused and raised.
 */
fun windowMenuItems(windows: List<Window>): List<Menu.Toggle> {
  return windows.map { uiWindow ->
    Menu.Toggle(
      uiWindow.title,
      checked = uiWindow.focused,
      onClick = {
        uiWindow.requestFocus()
        uiWindow.toFront()
      }
    )
  }
}

/**
 * Builds the View menu's tool entries from the actions currently collected in actionContext. Only
 * enabled actions tagged JUMP_TO_TOOL_ACTION_TAG qualify, so the result changes between calls as
 * actions become enabled or disabled.
 */
fun toolMenuItems(actionContext: ActionContext): List<Menu.Item> {
  // Sorting uses the full action name, before the prefix and suffix are stripped and before the
  // skip set is applied. Filtering after the sort keeps the sorted relative order.
  return actionContext.collectActions()
    .filter { (_, action) ->
      action.tags.contains(JUMP_TO_TOOL_ACTION_TAG) &&
      action.enabled
    }
    .sortedBy { (_, action) -> action.name }
    .map { (actionSource, action) -> actionSource.identifier to action.name }
    .filterNot { (trigger, _) -> skipInToolListSet.contains(trigger) }
    .map { (trigger, actionName) ->
      val cleanName = actionName.removePrefix("Jump to ").removeSuffix(" Tool")
      // Pairs the action source identifier with the shortened label, so the label can differ from
      // the action's own name while the identifier stays the same.
      Menu.Item(trigger, cleanName)
    }
}
