package fleet.frontend.filetree

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import fleet.frontend.filetree.fsentry.internal.FSDirectory
import fleet.frontend.filetree.fsentry.internal.FetchRequest
import fleet.frontend.filetree.fsentry.internal.scheduleFetching

/**
 * Reload of a folder whose listing failed: the failed listing is dropped (the row shows "Refreshing…") and the folder
 * is asked for again.
 */
internal fun ChangeScope.ReloadEntryChange(directory: FSDirectory) {
  if (!directory.exists()) return
  directory.fetchResult = null
  scheduleFetching(directory, FetchRequest.FETCH_SINGLE_LEVEL)
}
