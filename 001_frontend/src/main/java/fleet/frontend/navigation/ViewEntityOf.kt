package fleet.frontend.navigation

import com.jetbrains.rhizomedb.Entity

/** The view opened for [entity], if any: the function form of [Entity.viewEntity]. */
fun viewEntity(entity: Entity): ViewEntity<*>? = entity.viewEntity<Any?>()
