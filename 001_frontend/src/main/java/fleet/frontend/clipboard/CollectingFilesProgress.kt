/*
 * Returns a copy of the given backend progress whose text says files to copy are being collected.
 */
package fleet.frontend.clipboard

import com.jetbrains.rhizomedb.ChangeScope
import fleet.api.BackendProgress

internal object CollectingFilesProgress : (ChangeScope, BackendProgress) -> BackendProgress {
  override fun invoke(scope: ChangeScope, progress: BackendProgress): BackendProgress {
    return progress.copy(text = "Collecting files to copy…")
  }
}
