/*
 * A pluggable strategy that computes a default navigation offset for a document; the companion
 * asks the strategy stored in an entity.
 */
package fleet.frontend.navigation

import com.jetbrains.rhizomedb.byEntityType
import fleet.common.document.DocumentEntity

public fun interface DefaultNavigationOffset {
  public suspend fun defaultOffsetOrNull(document: DocumentEntity): Long?

  public companion object {
    public suspend fun offsetOrNull(document: DocumentEntity): Long? {
      // Null when no such entity exists or its strategy returns null; only the first entity
      // returned is consulted.
      return byEntityType(DefaultNavigationOffsetEntity::class).firstOrNull()?.offset?.defaultOffsetOrNull(document)
    }
  }
}
