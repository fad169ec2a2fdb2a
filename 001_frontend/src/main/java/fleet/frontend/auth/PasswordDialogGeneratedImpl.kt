/*
 * Backs every PasswordDialog property with a database attribute. Each getter reads, through RTget,
 * the value stored under the attribute id that PasswordDialogGeneratedSchema holds for it, and
 * casts it to the property type. Each setter writes the value back through RTset. The schema is
 * the only state the instance keeps; the values live in the database under this entity's eid.
 */
package fleet.frontend.auth

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.frontend.layout.CloseOn
import fleet.frontend.layout.ConfirmDialogCommand
import fleet.frontend.layout.DialogEntity
import fleet.frontend.layout.LayoutEntity
import com.jetbrains.rhizomedb.RetractableEntity
import fleet.compose.foundation.layout.DialogFocusPolicy
import fleet.util.EnumSet
import noria.model.ActionContext
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.lookup

/**
 * Every accessor below uses entitySchema's ids as they are, so the schema must belong to the same
 * database as the entity.
 */
class PasswordDialogGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: PasswordDialogGeneratedSchema) :
  BaseEntity(eid, PasswordDialog::class, initialized), PasswordDialog {
  /**
   * This cast checks only the EnumSet class, since the element type is erased at runtime. Because
   * the property is not nullable, a null from RTget makes the cast throw.
   */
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
  /**
   * Like useCounter below, this is a nullable pair whose cast checks only the Pair class, not its
   * EID and Long parts.
   */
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
  override var header: String
    get() = RTget(this, entitySchema.headerAttr) as String
    set(value) {
      RTset(this, entitySchema.headerAttr, value)
    }
  override var text: String?
    get() = RTget(this, entitySchema.textAttr) as String?
    set(value) {
      RTset(this, entitySchema.textAttr, value)
    }
  override var login: String?
    get() = RTget(this, entitySchema.loginAttr) as String?
    set(value) {
      RTset(this, entitySchema.loginAttr, value)
    }
  /**
   * The type is not nullable, so reading it before a callback is stored throws on the cast rather
   * than returning null.
   */
  override var credentialsCallback: CredentialsCallback
    get() = RTget(this, entitySchema.credentialsCallbackAttr) as CredentialsCallback
    set(value) {
      RTset(this, entitySchema.credentialsCallbackAttr, value)
    }
  /**
   * The cast unboxes the stored value, so a null from RTget throws instead of reading as false.
   */
  override var allowEmptyPassword: Boolean
    get() = RTget(this, entitySchema.allowEmptyPasswordAttr) as Boolean
    set(value) {
      RTset(this, entitySchema.allowEmptyPasswordAttr, value)
    }
}
