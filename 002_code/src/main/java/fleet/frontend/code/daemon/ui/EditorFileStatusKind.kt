package fleet.frontend.code.daemon.ui

import fleet.frontend.editor.components.DaemonInfoType

/**
 * What the status of an editor's file shows (toEditorStatus): analysis running, analysis errors to
 * warn about, the problem counts by kind, or no problems.
 */
sealed class EditorFileStatus {
  data object Analyzing : EditorFileStatus()

  data class WarnAbout(val daemonErrors: List<String>) : EditorFileStatus()

  /** [reloading] while a new analysis runs over the counts of the last finished one. */
  data class SomeProblemsFound(val infoItems: List<Pair<DaemonInfoType, Int>>, val reloading: Boolean) : EditorFileStatus()

  data object NoProblemsFound : EditorFileStatus()
}
