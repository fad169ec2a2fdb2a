/*
 * Implements GoToContextActionEntity on top of a schema attribute. Reading contextActionProvider
 * fetches the stored value with RTget and casts it to the suspend function type. Assigning a value
 * stores it with RTset.
 */
package fleet.frontend.ui.gotoPanel

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import noria.model.ActionContext

class GoToContextActionEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: GoToContextActionEntityGeneratedSchema) : BaseEntity(eid, GoToContextActionEntity::class, initialized),
  GoToContextActionEntity {
  override var contextActionProvider: (suspend (ActionContext, GotoActionItem.Action) -> Unit)
    get() {return this.RTget(entitySchema.contextActionProviderAttr) as (suspend (ActionContext, GotoActionItem.Action) -> Unit)}
    set(value) {this.RTset(entitySchema.contextActionProviderAttr, value)}
}
