/*
 * Reads and writes the session of a DebugSessionLayoutEntity: reading goes through the property,
 * while writing casts to the generated implementation and sets its schema attribute through RTset.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.debug.DebugSessionEntity

// Accessors of DebugSessionLayoutEntity.session
internal object DebugViewFocusSessionProperty {
    fun get(layoutEntity: DebugSessionLayoutEntity): DebugSessionEntity? {
        val session = layoutEntity.session
        return session
    }

    fun set(layoutEntity: DebugSessionLayoutEntity, value: DebugSessionEntity?) {
        val impl = layoutEntity as DebugSessionLayoutEntityGeneratedImpl
        RTset(impl, impl.entitySchema.sessionAttr, value)
    }
}
