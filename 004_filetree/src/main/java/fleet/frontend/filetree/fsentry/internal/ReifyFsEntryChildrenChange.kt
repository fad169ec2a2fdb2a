/*
 * Records a listing result on the directory, reconciles its children against a successful listing
 * using the parent's file-tree settings, and returns the child named like path.
 */
package fleet.frontend.filetree.fsentry.internal

import com.jetbrains.rhizomedb.ChangeScope
import fleet.api.FileAddress
import fleet.api.FileInfo
import fleet.api.HostId
import fleet.api.IOError
import fleet.api.ProtocolPath
import fleet.api.RpcResult
import fleet.common.FsService
import kotlin.Pair
import kotlinx.collections.immutable.PersistentMap

internal class ReifyFsEntryChildrenChange(
  private val fsDirectory: FSDirectory,
  private val fetchResult: RpcResult<PersistentMap<Pair<Int, String>, FileInfo>, IOError>,
  private val fsService: FsService,
  private val parent: ProtocolPath,
  private val hostId: HostId,
  private val path: ProtocolPath,
) : (ChangeScope) -> FSEntry? {
  override fun invoke(scope: ChangeScope): FSEntry? = scope.run {
    fsDirectory.fetchResult = fetchResult
    // On an error result the children are left as they were and the change yields null, with the
    // error kept in fetchResult.
    val contents: PersistentMap<Pair<Int, String>, FileInfo> = fetchResult.getOrNull() ?: return@run null
    reconcileChildren(fsService, fsDirectory, parent, fileTreeSettings(FileAddress(hostId, parent)), contents)
    fsDirectory.childByName(path.name)
  }
}
