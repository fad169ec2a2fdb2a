/*
 * Builds a new ListState from null and an empty persistent hash set on each call.
 */
package fleet.frontend.code.daemon.ui

import kotlinx.collections.immutable.persistentHashSetOf

import noria.ui.components.list.ListState

internal object EmptyListStateFactory : () -> ListState {
  override fun invoke(): ListState {
    return ListState(null, persistentHashSetOf())
  }
}
