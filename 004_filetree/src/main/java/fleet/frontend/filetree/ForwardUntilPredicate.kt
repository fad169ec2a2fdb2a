package fleet.frontend.filetree

import com.jetbrains.rhizomedb.exists
import fleet.frontend.filetree.fsentry.internal.FSDirectory

/**
 * Going forward in the dialog history skips the directories that no longer exist; null gives false.
 */
internal object ForwardUntilPredicate : (FSDirectory?) -> Boolean {
  override fun invoke(it: FSDirectory?): Boolean = it != null && !it.exists()
}
