/*
 * Backs QuoteHandlerEntity with attribute storage. Each property has no field of its own; it reads
 * and writes through RTget and RTset, using this entity and the attribute id kept in the shared
 * schema object. The schema therefore has to come from the registrar, so that these ids are
 * actually declared.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.api.workspace.document.LanguageId
import fleet.frontend.lang.quoteHandler.QuoteHandler

public class QuoteHandlerEntityGeneratedImpl(
    eid: Int,
    initialized: Boolean,
    public val entitySchema: QuoteHandlerEntityGeneratedSchema,
) : BaseEntity(eid, QuoteHandlerEntity::class, initialized), QuoteHandlerEntity {

  /**
   * The getter casts the stored value with `as`, so a value of another type fails on read rather
   * than on write.
   */
  override var languageId: LanguageId
    get() = RTget(this, entitySchema.languageIdAttr) as LanguageId
    set(`value`) {
      RTset(this, entitySchema.languageIdAttr, value)
    }

  /**
   * `as List<QuoteHandler>` checks only that the value is a List, because generic element types
   * are erased at runtime.
   */
  override var quoteHandlers: List<QuoteHandler>
    get() = RTget(this, entitySchema.quoteHandlersAttr) as List<QuoteHandler>
    set(`value`) {
      RTset(this, entitySchema.quoteHandlersAttr, value)
    }
}
