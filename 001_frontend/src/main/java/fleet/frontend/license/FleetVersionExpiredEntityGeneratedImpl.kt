/*
 * Backs the expired-version dialog entity with typed properties for its six attributes, three from
 * the layout entity and three from the dialog entity. Each property casts the raw stored value
 * when it is read.
 */
package fleet.frontend.license

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.compose.foundation.layout.DialogFocusPolicy
import fleet.frontend.layout.CloseOn
import fleet.frontend.layout.ConfirmDialogCommand
import fleet.frontend.layout.LayoutEntity
import fleet.util.EnumSet
import noria.model.ActionContext

// Attribute values are read and written through the ids resolved in the schema.
public class FleetVersionExpiredEntityGeneratedImpl(
    eid: Int,
    initialized: Boolean,
    public val entitySchema: FleetVersionExpiredEntityGeneratedSchema,
) : BaseEntity(eid, FleetVersionExpiredEntity::class, initialized), FleetVersionExpiredEntity {

    /**
     * The cast checks only that the value is a Pair; its Int and Long type arguments are not
     * checked here.
     */
    public override var focusCounter: Pair<Int, Long>?
        get() = RTget(this, entitySchema.focusCounterAttr) as Pair<Int, Long>?
        set(v) = RTset(this, entitySchema.focusCounterAttr, v)

    public override var parent: LayoutEntity?
        get() = RTget(this, entitySchema.parentAttr) as LayoutEntity?
        set(v) = RTset(this, entitySchema.parentAttr, v)

    public override var useCounter: Pair<Int, Long>?
        get() = RTget(this, entitySchema.useCounterAttr) as Pair<Int, Long>?
        set(v) = RTset(this, entitySchema.useCounterAttr, v)

    public override var closeOn: EnumSet<CloseOn>
        get() = RTget(this, entitySchema.closeOnAttr) as EnumSet<CloseOn>
        set(v) = RTset(this, entitySchema.closeOnAttr, v)

    /**
     * null is a valid stored value for this property. closeOn and focusPolicy, by contrast, use
     * non-null casts that throw when the attribute is unset.
     */
    public override var defaultAction: (suspend (ActionContext) -> ConfirmDialogCommand)?
        get() = RTget(this, entitySchema.defaultActionAttr) as (suspend (ActionContext) -> ConfirmDialogCommand)?
        set(v) = RTset(this, entitySchema.defaultActionAttr, v)

    public override var focusPolicy: DialogFocusPolicy
        get() = RTget(this, entitySchema.focusPolicyAttr) as DialogFocusPolicy
        set(v) = RTset(this, entitySchema.focusPolicyAttr, v)
}
