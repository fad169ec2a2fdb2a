/*
 * Backs the checker entity with schema attributes, and the checker property reads and writes the
 * attribute from entitySchema.checkerAttr through RTget and RTset.
 */
package fleet.frontend.run.api.macro

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.api.FileAddress

class MacroSupportCheckerEntityGeneratedImpl public constructor(
  eid: Int,
  initialized: Boolean,
  public val entitySchema: MacroSupportCheckerEntityGeneratedSchema,
) : BaseEntity(eid, MacroSupportCheckerEntity::class, initialized), MacroSupportCheckerEntity {
  /**
   * On read, the stored value is cast without a check back to the function type.
   */
  public override var checker: (FileAddress) -> Boolean
    get() = RTget(this, entitySchema.checkerAttr) as (FileAddress) -> Boolean
    set(`data`) {
      RTset(this, entitySchema.checkerAttr, `data`)
    }
}
