package fleet.frontend.debug

import kotlinx.serialization.Serializable

/**
 * Identifies the debug console notebook of a run: runs with the same title in the same working
 * directory share their notebook.
 */
@Serializable
data class DebugConsoleNotebookId(val title: String, val workingDirectory: String)
