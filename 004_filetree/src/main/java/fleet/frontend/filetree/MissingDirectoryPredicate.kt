/*
 * True only for a non-null directory entity that no longer exists; null gives false.
 */
package fleet.frontend.filetree

import com.jetbrains.rhizomedb.exists

import fleet.frontend.filetree.fsentry.internal.FSDirectory

internal object MissingDirectoryPredicate : (FSDirectory?) -> Boolean {
  override fun invoke(it: FSDirectory?): Boolean {
    return it != null && !exists(it)
  }
}
