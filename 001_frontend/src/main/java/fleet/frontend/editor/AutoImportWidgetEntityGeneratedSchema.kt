/*
 * Keeps the widget attribute id and creates AutoImportWidgetEntityGeneratedImpl instances bound to
 * this schema.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class AutoImportWidgetEntityGeneratedSchema(
  public val widgetAttr: Long
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = AutoImportWidgetEntityGeneratedImpl(eid, initialized, this)
}
