package fleet.frontend.filetree

import com.jetbrains.rhizomedb.lookupOne
import fleet.frontend.filetree.fsentry.internal.FSEntry
import fleet.kernel.change
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga

// Removes the "deleting" marker of the entry once the deleting job completes.
internal class DeleteEntriesOnFailure(
  private val pluginScope: PluginScope,
  private val entry: FSEntry,
) : (Throwable?) -> Unit {
  /**
   * p1 is never read, so the marker is removed whether the job ended normally or with an error.
   */
  override fun invoke(p1: kotlin.Throwable?) {
    pluginScope.saga {
      change {
        // ?.let makes this a no-op when no marker exists.
        lookupOne(DeletingFileInTreeEntity::fsEntry, entry)?.let { delete(it) }
      }
    }
  }
}
