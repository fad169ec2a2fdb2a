/*
 * Applies the replacement to every match of the query, reports errors as results arrive, then
 * bumps the replacer's request id.
 */
package fleet.frontend.ui.gotoPanel

import fleet.frontend.editor.TextSearchQuery
import noria.set

internal suspend fun runReplaceAll(query: TextSearchQuery, replacement: String, replacer: Replacer) {
  try {
    replaceAllEverywhere(query, replacement).collect {
      maybeReportError(it)
    }
    replacer.requestId.update { it + 1 }
  } finally {
    // This runs on failure or cancellation too, so the in-progress flag never stays set.
    replacer.replaceInProgress.set(false)
  }
}
