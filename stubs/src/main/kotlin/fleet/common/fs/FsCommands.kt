// Stand-in for the host's undoable file commands (fleet.common.fs.command): a command that changes files of the
// workspace, recorded in the user's cross-file undo log, with the file operations of this machine.
package fleet.common.fs

import fleet.api.FileAddress
import fleet.api.workspace.document.UndoApi
import fleet.common.document.runGlobalUndoGroup
import fleet.common.user.UserEntity

/** What a file command runs in: the undoable file operations of each machine. */
class FsCommandScope internal constructor(val undoApi: UndoApi) {
  /** The file operations of the machine that holds [address]: those of this machine, which holds every file here. */
  @Suppress("UNUSED_PARAMETER")
  fun fsModel(address: FileAddress): FsUndoableModel? = LocalFsUndoableModel
}

/** This machine's undoable file operations. */
object LocalFsUndoableModel : FsUndoableModel

/** Runs [body] as the file command [title] of [user] through [undoApi]; its result. */
suspend fun <T> command(undoApi: UndoApi, user: UserEntity, title: String, body: suspend FsCommandScope.() -> T): T =
  runGlobalUndoGroup(user, title) { FsCommandScope(undoApi).body() }
