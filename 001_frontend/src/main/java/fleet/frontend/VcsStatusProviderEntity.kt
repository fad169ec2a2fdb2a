/*
 * Each entity holds one provider, and getVcsStatus asks each entity in turn.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.LegacyEntity

/** One registered [VcsStatusProvider]. */
interface VcsStatusProviderEntity : LegacyEntity {
  var provider: VcsStatusProvider
}
