/*
 * Backs each goto panel property with a database attribute: a getter reads the value stored for
 * this entity under an attribute id and casts it to the property's type, and a setter writes the
 * new value. The ids come from the GotoPanelGeneratedSchema passed in, which builds every instance
 * of this class, so all of its panels read and write the same attributes. The properties inherited
 * from DialogEntity and LayoutEntity use those types' attribute ids, so the panel shares them with
 * other dialog and layout entities.
 */
package fleet.frontend.ui.gotoPanel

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
 * A cast to a generic or function type checks only the outer class, so a stored list or lambda of
 * the wrong element type fails where it is used, not here.
 */
@Suppress("UNCHECKED_CAST")
class GotoPanelGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: GotoPanelGeneratedSchema) :
  BaseEntity(eid, GotoPanel::class, initialized), GotoPanel {
  override var actionContext: ActionContext?
    get() = RTget(this, entitySchema.actionContextAttr) as ActionContext?
    set(value) {
      RTset(this, entitySchema.actionContextAttr, value)
    }
  /**
   * A getter of a non-nullable property like this one throws if the attribute reads as null, since
   * null fails the cast; of these properties, only focusPolicy has a fallback.
   */
  override var scopes: List<GotoProviderFactory<*>>
    get() = RTget(this, entitySchema.scopesAttr) as List<GotoProviderFactory<*>>
    set(value) {
      RTset(this, entitySchema.scopesAttr, value)
    }
  override var currentQuery: String?
    get() = RTget(this, entitySchema.currentQueryAttr) as String?
    set(value) {
      RTset(this, entitySchema.currentQueryAttr, value)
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
    // The panel is opened with no focus policy set (asyncPerformGotoPanelAction): it takes the focus, not modally.
    get() = RTget(this, entitySchema.focusPolicyAttr) as DialogFocusPolicy? ?: DialogFocusPolicy.NON_MODAL
    set(value) {
      // The setter always writes a value, so the NON_MODAL fallback covers only an unset policy.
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
