package fleet.frontend.lang

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

/**
 * [EntityFactory] for [SelectionEntity].
 * @param languageIdAttr the attribute id of [SelectionEntity.languageId].
 * @param selectionAttr the attribute id of [SelectionEntity.selection].
 */
public class SelectionEntityGeneratedSchema(
    public val languageIdAttr: Long,
    public val selectionAttr: Long,
) : EntityFactory {
    /**
     * Every entity built here shares this one schema object, so all instances use the same
     * attribute ids; eid and initialized pass through unchanged.
     */
    override fun create(eid: Int, initialized: Boolean): Entity = SelectionEntityGeneratedImpl(
        eid = eid,
        initialized = initialized,
        entitySchema = this
    )
}
