/*
 * Backs an AlertDialogEntity with database storage. Each property reads or writes one attribute
 * whose id comes from the schema object passed in, so the class holds no values of its own. The
 * getters cast the stored value to the declared type. Because type arguments are erased, casts
 * such as Pair<Int, Long> or CompletableDeferred<AlertDialogResult> check only the outer class,
 * which is why unchecked casts are suppressed.
 */
package fleet.frontend.layout

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.compose.foundation.layout.DialogFocusPolicy
import fleet.util.EnumSet
import kotlinx.coroutines.CompletableDeferred
import noria.model.ActionContext
import noria.ui.core.AlertDialogAction
import noria.ui.core.AlertDialogResult
import noria.ui.core.DoNotAsk

/** GENERATED */
@Suppress("UNCHECKED_CAST")
class AlertDialogEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: AlertDialogEntityGeneratedSchema,
) : BaseEntity(eid, AlertDialogEntity::class, initialized), AlertDialogEntity {
  override var focusCounter: Pair<Int, Long>?
    get() = RTget(this, entitySchema.focusCounterAttr) as Pair<Int, Long>?
    set(v) = RTset(this, entitySchema.focusCounterAttr, v)
  override var parent: LayoutEntity?
    get() = RTget(this, entitySchema.parentAttr) as LayoutEntity?
    set(v) = RTset(this, entitySchema.parentAttr, v)
  override var useCounter: Pair<Int, Long>?
    get() = RTget(this, entitySchema.useCounterAttr) as Pair<Int, Long>?
    set(v) = RTset(this, entitySchema.useCounterAttr, v)
  /**
   * A cast to a non-null type throws if the attribute was never set. So closeOn, focusPolicy,
   * title, message, deferred and actions must be given values before they are read.
   */
  override var closeOn: EnumSet<CloseOn>
    get() = RTget(this, entitySchema.closeOnAttr) as EnumSet<CloseOn>
    set(v) = RTset(this, entitySchema.closeOnAttr, v)
  override var defaultAction: (suspend (ActionContext) -> ConfirmDialogCommand)?
    get() = RTget(this, entitySchema.defaultActionAttr) as (suspend (ActionContext) -> ConfirmDialogCommand)?
    set(v) = RTset(this, entitySchema.defaultActionAttr, v)
  override var focusPolicy: DialogFocusPolicy
    get() = RTget(this, entitySchema.focusPolicyAttr) as DialogFocusPolicy
    set(v) = RTset(this, entitySchema.focusPolicyAttr, v)
  override var title: String
    get() = RTget(this, entitySchema.titleAttr) as String
    set(v) = RTset(this, entitySchema.titleAttr, v)
  override var message: String
    get() = RTget(this, entitySchema.messageAttr) as String
    set(v) = RTset(this, entitySchema.messageAttr, v)
  override var deferred: CompletableDeferred<AlertDialogResult>
    get() = RTget(this, entitySchema.deferredAttr) as CompletableDeferred<AlertDialogResult>
    set(v) = RTset(this, entitySchema.deferredAttr, v)
  override var actions: Array<AlertDialogAction>
    get() = RTget(this, entitySchema.actionsAttr) as Array<AlertDialogAction>
    set(v) = RTset(this, entitySchema.actionsAttr, v)
  /**
   * doNotAsk, like parent, focusCounter, useCounter and defaultAction, is nullable, so an unset
   * attribute reads back as null.
   */
  override var doNotAsk: DoNotAsk?
    get() = RTget(this, entitySchema.doNotAskAttr) as DoNotAsk?
    set(v) = RTset(this, entitySchema.doNotAskAttr, v)
}
