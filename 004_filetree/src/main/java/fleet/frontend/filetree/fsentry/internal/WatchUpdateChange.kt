/*
 * A change that only replaces the directory's stored listing result with the given one, success or
 * error, without touching or reconciling its child entries.
 */
package fleet.frontend.filetree.fsentry.internal

import com.jetbrains.rhizomedb.ChangeScope
import fleet.api.FileInfo
import fleet.api.IOError
import fleet.api.RpcResult
import kotlin.Pair
import kotlinx.collections.immutable.PersistentMap

internal class WatchUpdateChange(
  private val directory: FSDirectory,
  private val children: RpcResult<PersistentMap<Pair<Int, String>, FileInfo>, IOError>,
) : (ChangeScope) -> Unit {
  override fun invoke(scope: ChangeScope): Unit = scope.run { directory.fetchResult = children }
}
