/*
 * Holds the three attribute ids and serves as the factory that creates entity instances bound to
 * them.
 */
package fleet.frontend.code.highlighting

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class PlaceholdersHighlighterEntityGeneratedSchema(
  public val cachedFoldsAttr: Long,
  public val editorAttr: Long,
  public val infoAttr: Long,
) : EntityFactory {
  public override fun create(eid: Int, initialized: kotlin.Boolean): Entity =
      PlaceholdersHighlighterEntityGeneratedImpl(eid, initialized, this)
}
