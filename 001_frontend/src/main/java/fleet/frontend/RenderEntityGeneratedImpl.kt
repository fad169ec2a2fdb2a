/*
 * Exposes a RenderEntity's kClass and renderer as properties whose values are kept in the
 * database: each getter reads through RTget and each setter writes through RTset, keyed by this
 * entity and the attribute id held in entitySchema.
 */
package fleet.frontend

import androidx.compose.ui.focus.FocusRequester
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import kotlin.reflect.KClass
import noria.NoriaContext

public class RenderEntityGeneratedImpl(
    eid: Int,
    initialized: Boolean,
    public val entitySchema: RenderEntityGeneratedSchema,
) : BaseEntity(eid, RenderEntity::class, initialized), RenderEntity {
    /**
     * The value read back is cast to KClass<*>, so a stored value of another type fails at this
     * cast with a ClassCastException.
     */
    override var kClass: KClass<*>
        get() = @Suppress("UNCHECKED_CAST") (RTget(
            this,
            entitySchema.kClassAttr
        ) as KClass<*>)
        set(value) = RTset(
            this,
            entitySchema.kClassAttr,
            value
        )

    override var renderer:
            ((NoriaContext, Entity, FocusRequester) -> Unit)
        get() = @Suppress("UNCHECKED_CAST") (RTget(
            this,
            entitySchema.rendererAttr
        ) as ((NoriaContext, Entity, FocusRequester) -> Unit))
        set(value) = RTset(
            this,
            entitySchema.rendererAttr,
            value
        )
}
