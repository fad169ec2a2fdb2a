package fleet.frontend.filetree.fsentry.internal

import fleet.api.FsEvent

/**
 * Why a watched directory is looked at again: a full reload, or a batch of events the watcher reported.
 */
internal sealed interface FetchTriggerEvent {
  data object Reload : FetchTriggerEvent

  data class Watch(val events: List<FsEvent>) : FetchTriggerEvent
}
