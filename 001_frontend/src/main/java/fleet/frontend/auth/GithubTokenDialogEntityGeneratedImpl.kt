/*
 * Implements GithubTokenDialogEntity on top of the entity base class. Each of its nine properties
 * reads and writes one database attribute through RTget and RTset, using the attribute id held by
 * the schema object passed in. Three properties are the dialog's own, and six come from
 * DialogEntity and LayoutEntity.
 */
package fleet.frontend.auth

import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.compose.foundation.layout.DialogFocusPolicy
import fleet.frontend.layout.CloseOn
import fleet.frontend.layout.ConfirmDialogCommand
import fleet.frontend.layout.LayoutEntity
import fleet.util.EnumSet
import noria.model.ActionContext

/**
 * The suppression covers the casts to generic types (EnumSet<CloseOn>, the suspend function type,
 * Pair<EID, Long>), which the runtime cannot check.
 */
@Suppress("UNCHECKED_CAST")
class GithubTokenDialogEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: GithubTokenDialogEntityGeneratedSchema) :
  BaseEntity(eid, GithubTokenDialogEntity::class, initialized), GithubTokenDialogEntity {
  override var errorMessage: String?
    get() = RTget(this, entitySchema.errorMessageAttr) as String?
    set(value) {
      RTset(this, entitySchema.errorMessageAttr, value)
    }
  /**
   * This cast to a non-null Boolean fails if RTget returns null, unlike the nullable errorMessage
   * cast above.
   */
  override var isLoginWithTokenEnabled: Boolean
    get() = RTget(this, entitySchema.isLoginWithTokenEnabledAttr) as Boolean
    set(value) {
      RTset(this, entitySchema.isLoginWithTokenEnabledAttr, value)
    }
  override var validationInProgress: Boolean
    get() = RTget(this, entitySchema.validationInProgressAttr) as Boolean
    set(value) {
      RTset(this, entitySchema.validationInProgressAttr, value)
    }
  override var closeOn: EnumSet<CloseOn>
    get() = RTget(this, entitySchema.closeOnAttr) as EnumSet<CloseOn>
    set(value) {
      RTset(this, entitySchema.closeOnAttr, value)
    }
  override var defaultAction: (suspend (ActionContext) -> ConfirmDialogCommand)?
    get() = RTget(this, entitySchema.defaultActionAttr) as (suspend (ActionContext) -> ConfirmDialogCommand)?
    set(value) {
      RTset(this, entitySchema.defaultActionAttr, value)
    }
  override var focusPolicy: DialogFocusPolicy
    get() = RTget(this, entitySchema.focusPolicyAttr) as DialogFocusPolicy
    set(value) {
      RTset(this, entitySchema.focusPolicyAttr, value)
    }
  override var parent: LayoutEntity?
    get() = RTget(this, entitySchema.parentAttr) as LayoutEntity?
    set(value) {
      RTset(this, entitySchema.parentAttr, value)
    }
  override var focusCounter: Pair<EID, Long>?
    get() = RTget(this, entitySchema.focusCounterAttr) as Pair<EID, Long>?
    set(value) {
      RTset(this, entitySchema.focusCounterAttr, value)
    }
  override var useCounter: Pair<EID, Long>?
    get() = RTget(this, entitySchema.useCounterAttr) as Pair<EID, Long>?
    set(value) {
      RTset(this, entitySchema.useCounterAttr, value)
    }
}
