/*
 * Exposes a frontend formatter holder entity as an object whose descriptor and formatter read and
 * write their attributes through RTget and RTset.
 */
package fleet.frontend.code.formatter.api

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.code.formatter.Formatter
import fleet.common.code.formatter.FormatterDescriptor

@Suppress("UNCHECKED_CAST")
class FrontendFormatterHolderEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: FrontendFormatterHolderEntityGeneratedSchema) : BaseEntity(eid, FrontendFormatterHolderEntity::class, initialized), FrontendFormatterHolderEntity {
  /**
   * The setter's cast to Any? only widens the type and has no runtime effect; the getter throws if
   * RTget yields null.
   */
  override var descriptor: FormatterDescriptor
    get() = RTget(this, entitySchema.descriptorAttr) as FormatterDescriptor
    set(value) = RTset(this, entitySchema.descriptorAttr, value as Any?)

  override var formatter: Formatter
    get() = RTget(this, entitySchema.formatterAttr) as Formatter
    set(value) = RTset(this, entitySchema.formatterAttr, value as Any?)
}
