/*
 * Keeps the selector attribute id and acts as the factory, handing itself to each new
 * HyperlinkSelectorEntityGeneratedImpl.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class HyperlinkSelectorEntityGeneratedSchema(
  val selectorAttr : Long
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = HyperlinkSelectorEntityGeneratedImpl(eid, initialized, this)
}
