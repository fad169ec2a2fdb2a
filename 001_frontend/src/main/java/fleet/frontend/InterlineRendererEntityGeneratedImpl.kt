/*
 * Stores InterlineRendererEntity's two properties in the database. Each getter reads, and each
 * setter writes, the attribute whose id the schema holds, so the schema passed in decides which
 * stored values this entity sees.
 */
package fleet.frontend

import andel.lines.Interline
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.util.openmap.BoundedOpenMap
import kotlin.reflect.KClass
import noria.NoriaContext
import noria.ui.components.editor.EditorData

@Suppress("EXPERIMENTAL_API_USAGE_ERROR")
class InterlineRendererEntityGeneratedImpl(eid: Int, isInitialized: Boolean, val entitySchema: InterlineRendererEntityGeneratedSchema) : BaseEntity(eid, InterlineRendererEntity::class, isInitialized), InterlineRendererEntity {

override var kClass: KClass<*>
    get() {
        return RTget(this, entitySchema.kClassAttr) as KClass<*>
    }
    set(value) {
        RTset(this, entitySchema.kClassAttr, value)
    }

override var renderer: (NoriaContext, Interline, BoundedOpenMap<EditorData, Any>) -> (Unit)
    get() {
        // At runtime the cast checks only that the value is a three-argument function, because its
        // parameter types are erased; a mismatch shows up only when it is called.
        return RTget(this, entitySchema.rendererAttr) as (NoriaContext, Interline, BoundedOpenMap<EditorData, Any>) -> (Unit)
    }
    set(value) {
        RTset(this, entitySchema.rendererAttr, value)
    }

}
