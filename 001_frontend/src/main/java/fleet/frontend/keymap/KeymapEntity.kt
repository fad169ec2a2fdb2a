/*
 * Declares a versioned database entity holding a keymap's bindings and an optional last correct
 * default file path, plus a shared logger.
 */
package fleet.frontend.keymap

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Version

import fleet.api.FileAddress
import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers

@Version("3")
interface KeymapEntity : LegacyEntity {
  var shortcuts: List<KeymapBinding>

  var lastCorrectDefaultPath: FileAddress?

  companion object {
    val log: KLogger = KLoggers.logger(KeymapEntity::class)
  }
}
