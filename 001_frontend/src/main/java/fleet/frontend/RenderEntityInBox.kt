package fleet.frontend

import androidx.compose.foundation.layout.BoxScope
import com.jetbrains.rhizomedb.Entity
import noria.NoriaContext

/** Renders [entity] in a box whose scope is also a rendering context (a Box called from a rendering context). */
fun BoxScope.renderEntity(entity: Entity) = (this as NoriaContext).renderEntity(entity)

/** The form for a box scope that is a rendering context (settles the choice between the two forms). */
fun androidx.compose.foundation.layout.NoriaBoxScope.renderEntity(entity: Entity) = (this as NoriaContext).renderEntity(entity)
