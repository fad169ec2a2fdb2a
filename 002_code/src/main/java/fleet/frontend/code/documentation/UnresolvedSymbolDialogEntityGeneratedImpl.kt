/*
 * Backs UnresolvedSymbolDialogEntity with the entity database: each property reads and writes its
 * attribute for this entity via RTget and RTset, using the ids in the shared schema. Six
 * properties come from LayoutEntity and DialogEntity, and two, label and uri, are this dialog's
 * own. Getters cast without checks, so a stored null in a non-null property such as closeOn,
 * focusPolicy, label or uri throws on read.
 */
package fleet.frontend.code.documentation

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import com.jetbrains.rhizomedb.EID
import fleet.compose.foundation.layout.DialogFocusPolicy
import fleet.frontend.layout.CloseOn
import fleet.frontend.layout.ConfirmDialogCommand
import fleet.frontend.layout.LayoutEntity
import fleet.util.EnumSet
import noria.model.ActionContext

@Suppress("UNCHECKED_CAST")
class UnresolvedSymbolDialogEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: UnresolvedSymbolDialogEntityGeneratedSchema) : BaseEntity(eid, UnresolvedSymbolDialogEntity::class, initialized), UnresolvedSymbolDialogEntity {
  /**
   * The getter allows null, and the cast cannot check the Pair's type arguments, so a Pair of
   * other types passes here and fails only where its parts are used.
   */
  override var focusCounter: Pair<EID, Long>?
    get() = RTget(this, entitySchema.focusCounterAttr) as Pair<EID, Long>?
    set(value) = RTset(this, entitySchema.focusCounterAttr, value as Any?)

  override var parent: LayoutEntity?
    get() = RTget(this, entitySchema.parentAttr) as LayoutEntity?
    set(value) = RTset(this, entitySchema.parentAttr, value as Any?)

  override var useCounter: Pair<EID, Long>?
    get() = RTget(this, entitySchema.useCounterAttr) as Pair<EID, Long>?
    set(value) = RTset(this, entitySchema.useCounterAttr, value as Any?)

  override var closeOn: EnumSet<CloseOn>
    get() = RTget(this, entitySchema.closeOnAttr) as EnumSet<CloseOn>
    set(value) = RTset(this, entitySchema.closeOnAttr, value as Any?)

  /**
   * A suspend function is stored as the attribute value itself; the cast cannot check its
   * parameter and return types at run time.
   */
  override var defaultAction: (suspend (ActionContext) -> ConfirmDialogCommand)?
    get() = RTget(this, entitySchema.defaultActionAttr) as (suspend (ActionContext) -> ConfirmDialogCommand)?
    set(value) = RTset(this, entitySchema.defaultActionAttr, value as Any?)

  override var focusPolicy: DialogFocusPolicy
    get() = RTget(this, entitySchema.focusPolicyAttr) as DialogFocusPolicy
    set(value) = RTset(this, entitySchema.focusPolicyAttr, value as Any?)

  override var label: String
    get() = RTget(this, entitySchema.labelAttr) as String
    set(value) = RTset(this, entitySchema.labelAttr, value as Any?)

  override var uri: String
    get() = RTget(this, entitySchema.uriAttr) as String
    set(value) = RTset(this, entitySchema.uriAttr, value as Any?)
}
