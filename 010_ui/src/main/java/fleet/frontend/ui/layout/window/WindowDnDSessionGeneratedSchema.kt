/*
 * Holds both attribute ids and, as factory, creates WindowDnDSessionGeneratedImpl entities that
 * read and write through them.
 */
package fleet.frontend.ui.layout.window

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

internal class WindowDnDSessionGeneratedSchema(
  public val sourceWindowAttr: Long,
  public val windowAttr: Long
) : EntityFactory {
  public override fun create(eid: Int, initialized: Boolean): Entity =
      WindowDnDSessionGeneratedImpl(eid, initialized, this)
}
