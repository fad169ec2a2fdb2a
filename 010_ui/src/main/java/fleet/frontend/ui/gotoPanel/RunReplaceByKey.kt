/*
 * Replaces only the chosen item's match, reports errors, then bumps the replacer's request id.
 */
package fleet.frontend.ui.gotoPanel

import fleet.frontend.places.FindInPathItem
import noria.set

internal suspend fun runReplaceByKey(item: FindInPathItem?, result: FindInPathResults, replacement: String, replacer: Replacer) {
  try {
    // A null item or match returns without bumping the request id, but finally still clears the
    // flag.
    val m = item?.match ?: return
    replaceEverywhere(result.query, replacement, listOf(m)).collect {
      maybeReportError(it)
    }
    replacer.requestId.update { it + 1 }
  }
  finally {
    replacer.replaceInProgress.set(false)
  }
}
