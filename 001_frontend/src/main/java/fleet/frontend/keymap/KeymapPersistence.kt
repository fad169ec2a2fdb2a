package fleet.frontend.keymap

import com.jetbrains.rhizomedb.byEntityType
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker

/** Keeps the one [KeymapEntity] that holds the user's own bindings: creates it, empty, when there is none. */
fun ContributionScope.keymapPersistenceWorker() {
  worker("keymapPersistenceWorker") {
    change {
      if (byEntityType(KeymapEntity::class).isEmpty()) {
        new(KeymapEntity::class) {
          shortcuts = emptyList()
          lastCorrectDefaultPath = null
        }
      }
    }
  }
}
