/*
 * Implements the three properties of CloseInterceptorEntity by reading and writing database
 * attributes whose ids come from the shared CloseInterceptorEntityGeneratedSchema. Each getter
 * fetches the raw value with RTget and casts it to the property's type, and each setter stores the
 * value with RTset.
 */
package fleet.frontend.ui

class CloseInterceptorEntityGeneratedImpl(eid: Int, initialized: kotlin.Boolean, val entitySchema: fleet.frontend.ui.CloseInterceptorEntityGeneratedSchema) : com.jetbrains.rhizomedb.impl.BaseEntity(eid, fleet.frontend.ui.CloseInterceptorEntity::class, initialized), fleet.frontend.ui.CloseInterceptorEntity { 
  override var interceptor: fleet.frontend.ui.CloseInterceptor
    get() { return (com.jetbrains.rhizomedb.impl.RTget(entity = this, attr = entitySchema.interceptorAttr)  as fleet.frontend.ui.CloseInterceptor) } 
    set(value) { com.jetbrains.rhizomedb.impl.RTset(entity = this, attr = entitySchema.interceptorAttr, v = value) }
  override var priority: kotlin.Int
    get() { return ((com.jetbrains.rhizomedb.impl.RTget(entity = this, attr = entitySchema.priorityAttr) as Number).toInt()) } 
    set(value) { com.jetbrains.rhizomedb.impl.RTset(entity = this, attr = entitySchema.priorityAttr, v = value) }
  override var type: fleet.frontend.ui.CloseType
    get() { return (com.jetbrains.rhizomedb.impl.RTget(entity = this, attr = entitySchema.typeAttr)  as fleet.frontend.ui.CloseType) } 
    set(value) { com.jetbrains.rhizomedb.impl.RTset(entity = this, attr = entitySchema.typeAttr, v = value) }
}
