/*
 * Holds KeymapEntity's attribute ids and, as its entity factory, creates implementation instances
 * that read and write through them.
 */
package fleet.frontend.keymap

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class KeymapEntityGeneratedSchema(
  public val lastCorrectDefaultPathAttr: Long,
  public val shortcutsAttr: Long
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity =
      KeymapEntityGeneratedImpl(eid, initialized, this)
}
