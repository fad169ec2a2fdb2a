// Stand-in for the host's ChildrenSyncState: whether the children of a debug tree item were fetched from the debugger.
package fleet.common.debug

sealed class ChildrenSyncState {
  open val hasError: Boolean get() = false
  /** Why the fetch failed, if it did. */
  open val error: String? get() = null

  object NotFetched : ChildrenSyncState()
  object Fetching : ChildrenSyncState()
  object Fetched : ChildrenSyncState()
  data class FetchFailed(override val error: String) : ChildrenSyncState() {
    override val hasError: Boolean get() = true
  }
}
