/*
 * Defines an entity that pairs a predicate on WindowEntity with an EmptyStateRenderer. Both values
 * live in required transient attributes named "match" and "render", and the properties read them
 * through delegation.
 */
package fleet.frontend.ui.workspaces

import com.jetbrains.rhizomedb.Attributes
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import fleet.frontend.layout.WindowEntity

data class EmptyStateRendererEntity(override val eid: Int) : Entity {
    val match: (WindowEntity) -> Boolean by Match
    val render: EmptyStateRenderer by Render

    companion object : EntityType<EmptyStateRendererEntity>(EmptyStateRendererEntity::class, ::EmptyStateRendererEntity) {
        val Match: Attributes.Required<(WindowEntity) -> Boolean> = requiredTransient("match")
        val Render: Attributes.Required<EmptyStateRenderer> = requiredTransient("render")
    }
}
