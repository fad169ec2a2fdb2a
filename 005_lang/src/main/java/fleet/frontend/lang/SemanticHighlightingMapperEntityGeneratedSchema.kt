package fleet.frontend.lang

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

/**
 * [EntityFactory] for [SemanticHighlightingMapperEntity].
 * @param languageIdAttr the attribute id of [SemanticHighlightingMapperEntity.languageId].
 * @param mapperAttr the attribute id of [SemanticHighlightingMapperEntity.mapper].
 */
public class SemanticHighlightingMapperEntityGeneratedSchema(
    public val languageIdAttr: Long,
    public val mapperAttr: Long,
) : EntityFactory {
    /**
     * Every entity built here shares this one schema object, so all instances use the same
     * attribute ids; eid and initialized pass through unchanged.
     */
    override fun create(eid: Int, initialized: Boolean): Entity = SemanticHighlightingMapperEntityGeneratedImpl(
        eid = eid,
        initialized = initialized,
        entitySchema = this
    )
}
