/*
 * Holds the attribute ids for places and position and creates entity instances that read and write
 * through them; every created instance shares this schema.
 */
package fleet.frontend.navigation

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class NavigationHistoryEntityGeneratedSchema(
    placesAttr: Long,
    positionAttr: Long,
) : EntityFactory {
    public val placesAttr: Long

    public val positionAttr: Long

    override fun create(eid: Int, initialized: Boolean): Entity {
        return NavigationHistoryEntityGeneratedImpl(eid, initialized, this)
    }

    init {
        this.placesAttr = placesAttr
        this.positionAttr = positionAttr
    }
}
