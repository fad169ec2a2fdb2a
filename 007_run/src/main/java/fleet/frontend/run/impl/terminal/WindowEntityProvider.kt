/*
 * Returns the first WindowEntity found by type, or null when none exists.
 */
package fleet.frontend.run.impl.terminal

import com.jetbrains.rhizomedb.byEntityType
import fleet.frontend.layout.WindowEntity

internal object WindowEntityProvider : () -> WindowEntity? {
  override fun invoke(): WindowEntity? =
    byEntityType(WindowEntity::class).firstOrNull()
}
