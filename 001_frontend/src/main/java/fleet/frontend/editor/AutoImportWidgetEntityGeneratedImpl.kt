/*
 * Backs AutoImportWidgetEntity with the database, passing reads and writes of widget through the
 * attribute id kept in the schema given at construction.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

public class AutoImportWidgetEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  public val entitySchema: AutoImportWidgetEntityGeneratedSchema
) : AutoImportWidgetEntity, BaseEntity(eid, AutoImportWidgetEntity::class, initialized) {

  /**
   * The getter casts the stored value to a non-null type, so a missing value throws instead of
   * returning null.
   */
  override var widget: AutoImportWidget
    get() = RTget(this, entitySchema.widgetAttr) as AutoImportWidget
    set(value) {
      RTset(this, entitySchema.widgetAttr, value)
    }

}
