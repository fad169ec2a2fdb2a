/*
 * Holds the two attribute ids and creates entity instances that use this object to look up their
 * properties.
 */
package fleet.frontend.code.extract

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class ChooserPopupRendererEntityGeneratedSchema(
  kClassAttr: Long,
  rendererAttr: Long
) : EntityFactory {
  public val kClassAttr: Long = kClassAttr

  public val rendererAttr: Long = rendererAttr

  /**
   * Each instance gets this same schema, hence the same ids.
   */
  public override fun create(eid: Int, initialized: Boolean): Entity = ChooserPopupRendererEntityGeneratedImpl(eid,
      initialized, this)
}
