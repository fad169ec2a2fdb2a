package fleet.frontend.ui.gotoPanel

import noria.model.Action
import noria.model.ActionId
import noria.model.CommonTrigger
import noria.model.FleetActionIds

/** The actions that open the goto panel on one of its tabs (registered by goToPanelExt). */
internal val findInFilesAction: Action =
  showGotoProviderAction(ActionId("fleet/find-in-path"), "Find in Files\u2026", listOf(BaseProviderIDs.findInPath), alias = CommonTrigger.FindInPath)

internal val replaceInFilesAction: Action =
  showGotoProviderAction(ActionId("fleet/replace-in-path"), "Replace in Files\u2026", listOf(FindInPathProvider.replaceFactoryID), alias = CommonTrigger.ReplaceInPath)

internal val showGotoFilePanelAction: Action =
  showGotoProviderAction(FleetActionIds.ShowGotoFilePanel.id, "Go to File\u2026", listOf(BaseProviderIDs.gotoFile))

internal val showRecentFilesPanelAction: Action =
  showGotoProviderAction(FleetActionIds.ShowRecentFilesPanel.id, "Recent Files\u2026", listOf(BaseProviderIDs.gotoFile))

/** The switcher; pressed again while it is open, its cursor goes a row further ([SwitcherSteps] in the panel's context). */
internal val showSwitcherAction: Action =
  showGotoProviderAction(ActionId("fleet/show-switcher"), "Switcher", listOf(BaseProviderIDs.switcher),
                         actionContextTransformer = { it.put(SwitcherSteps, it[SwitcherSteps]?.plus(1) ?: 0) })

/** The switcher opened to go backward through the tabs ([Backward] set in the panel's context); pressed again, a row further up. */
internal val showSwitcherActionBackward: Action =
  showGotoProviderAction(ActionId("fleet/show-switcher-backward"), "Switcher Backward", listOf(BaseProviderIDs.switcher),
                         actionContextTransformer = { it.put(Backward, true).put(SwitcherSteps, it[SwitcherSteps]?.plus(1) ?: 0) })

internal val showGotoToolPanelAction: Action =
  showGotoProviderAction(FleetActionIds.ShowGotoToolPanel.id, "Go to Tool\u2026", listOf(BaseProviderIDs.gotoTool))

internal val showGotoLinePanelAction: Action =
  showGotoProviderAction(FleetActionIds.ShowGotoLinePanel.id, "Go to Line\u2026", listOf(GotoLineProvider.id))

internal val showRevealInPanelAction: Action =
  showGotoProviderAction(ActionId("fleet/show-reveal-in-panel"), "Reveal In\u2026", listOf(RevealInGotoProvider.id))

internal val showGotoThemePanelAction: Action =
  showGotoProviderAction(FleetActionIds.ShowGotoThemePanel.id, "Color Theme\u2026", listOf(GotoThemeProvider.ID))
