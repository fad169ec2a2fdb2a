/*
 * Backs the HyperlinkSelectorEntity selector property with the attribute whose id the schema
 * holds.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import noria.model.components.editor.HoverableKind

class HyperlinkSelectorEntityGeneratedImpl(eid: Int,
                                            initialized: Boolean,
                                            entitySchema: HyperlinkSelectorEntityGeneratedSchema)
  : BaseEntity(eid, HyperlinkSelectorEntity::class, initialized), HyperlinkSelectorEntity {
  val entitySchema: HyperlinkSelectorEntityGeneratedSchema

  init {
    this.entitySchema = entitySchema
  }

  override var selector: () -> HoverableKind?
    get() {
      // Casts the stored value back to a function that returns a nullable HoverableKind; the
      // nullability applies to its result, not to the property.
      return this.RTget(this.entitySchema.selectorAttr) as () -> HoverableKind?
    }
    set(value) {
      // Stores the function object itself as the attribute value.
      this.RTset(this.entitySchema.selectorAttr, value as Any?)
    }
}
