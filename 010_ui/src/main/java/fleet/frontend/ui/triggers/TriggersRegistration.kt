package fleet.frontend.ui.triggers

import fleet.frontend.actions.actionOwners
import fleet.frontend.actions.registerKeyBoundableAction
import fleet.frontend.actions.reportedActions
import fleet.kernel.plugins.ContributionScope

/** Reports the run and git action ids (the debugger part reports its own). */
fun ContributionScope.registerNoriaComponentsActionIds() {
  reportedActions { RunActionId.entries.map { it.id } + GitActionId.entries.map { it.id } }
}

/** Lets a keymap bind every action id of this package, whichever part brings the action. */
fun ContributionScope.registerKeyBoundableActions() {
  val ids = RunActionId.entries.map { it.id } + GitActionId.entries.map { it.id } +
            DebugActionIds.entries.map { it.id } + DebugVarsActionIds.entries.map { it.id } +
            DebugNotebookActionIds.entries.map { it.id }
  ids.forEach { registerKeyBoundableAction(it) }
}

/**
 * Names the owners of the actions of this package: the part of each id before its first slash
 * ("run", "git", "debug"), under which the run, git and debug components declare them.
 */
fun ContributionScope.registerNoriaComponentsActionOwners() {
  actionOwners {
    (RunActionId.entries.map { it.id } + GitActionId.entries.map { it.id } +
     DebugActionIds.entries.map { it.id } + DebugVarsActionIds.entries.map { it.id } +
     DebugNotebookActionIds.entries.map { it.id }).map { it.id.substringBefore('/') }.distinct()
  }
}
