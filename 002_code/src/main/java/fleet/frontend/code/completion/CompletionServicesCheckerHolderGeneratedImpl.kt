/*
 * Backs CompletionServicesCheckerHolder with BaseEntity storage, addressing the value by the
 * checkerAttr id that the schema stores. The getter reads the value with RTget and casts it, and
 * the setter writes it with RTset.
 */
package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

class CompletionServicesCheckerHolderGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: CompletionServicesCheckerHolderGeneratedSchema
) : BaseEntity(eid, CompletionServicesCheckerHolder::class, initialized), CompletionServicesCheckerHolder {
  override var checker: CompletionServicesChecker
    get() = RTget(this, entitySchema.checkerAttr) as CompletionServicesChecker
    set(value) {
      RTset(this, entitySchema.checkerAttr, value)
    }
}
