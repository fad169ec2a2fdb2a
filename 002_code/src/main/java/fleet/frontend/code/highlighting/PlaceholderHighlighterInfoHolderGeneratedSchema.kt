/*
 * Holds both attribute IDs and creates implementation entities that share this schema for their
 * attribute lookups.
 */
package fleet.frontend.code.highlighting

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class PlaceholderHighlighterInfoHolderGeneratedSchema(val infoAttr: Long, val languageIdAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity =
    PlaceholderHighlighterInfoHolderGeneratedImpl(eid, initialized, this)
}
