/*
 * Watches whether any window is focused and writes that flag into a per-user shared record.
 */
package fleet.frontend.window

import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.lookupOne

import fleet.common.frontend.FrontendFocusedEntity
import fleet.frontend.layout.WindowEntity
import fleet.frontend.user.currentUser
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker
import fleet.kernel.rete.collectLatest
import fleet.kernel.rete.query
import fleet.kernel.shared

fun ContributionScope.startFrontendFocusWatcher() {
  worker(::watchFrontendFocus)
}

// Mirrors whether any window is focused into the current user's shared FrontendFocusedEntity.
private suspend fun watchFrontendFocus() {
  // Yields true when at least one WindowEntity is focused, and false when none are, including when
  // no windows exist.
  val isFocusedFlow = query { byEntityType(WindowEntity::class).any { it.focused } }
  isFocusedFlow.collectLatest { isFocused ->
    change {
      val currentUser = currentUser()
      shared {
        // Reuses the user's existing record or creates one on first use, so the assignment below
        // either repeats the new value or updates the old one.
        val currentUserFrontendFocusedLog = lookupOne(FrontendFocusedEntity::user, currentUser)
          ?: new(FrontendFocusedEntity::class) {
            user = currentUser
            focused = isFocused
          }
        currentUserFrontendFocusedLog.focused = isFocused
      }
    }
  }
}
