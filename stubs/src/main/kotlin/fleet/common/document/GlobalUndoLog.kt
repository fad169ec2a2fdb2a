// Stand-in for the host's global (cross-file) undo log (fleet.common.document.globalUndoLog, GlobalUndoGroup): the
// commands of a user that touched files of the workspace, in order, kept in memory.
package fleet.common.document

import fleet.common.user.UserEntity
import java.util.concurrent.ConcurrentHashMap

/** One cross-file command of the log: its title, and whether it has finished. */
data class GlobalUndoGroup(val title: String, val finished: Boolean)

/** A user's cross-file commands, oldest first. */
class GlobalUndoLog internal constructor(private val groups: List<GlobalUndoGroup>) {
  val size: Long get() = groups.size.toLong()

  /** The command at [index], or [default] when there is none. */
  fun nth(index: Long, default: GlobalUndoGroup?): GlobalUndoGroup? =
    if (index in 0 until size) groups[index.toInt()] else default
}

private val globalUndoGroups = ConcurrentHashMap<Int, MutableList<GlobalUndoGroup>>()

/** [user]'s cross-file undo log as it is now. */
fun globalUndoLog(user: UserEntity): GlobalUndoLog =
  GlobalUndoLog(globalUndoGroups[user.eid]?.let { synchronized(it) { it.toList() } } ?: emptyList())

/** Starts a cross-file command [title] of [user]; its index in the log. */
internal fun startGlobalUndoGroup(user: UserEntity, title: String): Long {
  val groups = globalUndoGroups.getOrPut(user.eid) { ArrayList() }
  return synchronized(groups) {
    groups.add(GlobalUndoGroup(title, finished = false))
    (groups.size - 1).toLong()
  }
}

/** Marks the command at [index] of [user]'s log finished. */
internal fun finishGlobalUndoGroup(user: UserEntity, index: Long) {
  val groups = globalUndoGroups[user.eid] ?: return
  synchronized(groups) { groups[index.toInt()] = groups[index.toInt()].copy(finished = true) }
}

/** Runs [body] as the cross-file command [title] of [user]: it stands in [user]'s log, finished once [body] returns. */
suspend fun <T> runGlobalUndoGroup(user: UserEntity, title: String, body: suspend () -> T): T {
  val index = startGlobalUndoGroup(user, title)
  try {
    return body()
  }
  finally {
    finishGlobalUndoGroup(user, index)
  }
}
