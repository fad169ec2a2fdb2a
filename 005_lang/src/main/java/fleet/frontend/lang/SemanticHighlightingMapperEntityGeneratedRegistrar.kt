/*
 * Registers the SemanticHighlightingMapperEntity schema with a SchemaBuilder and returns the
 * factory that builds its entities. Registration runs in a fixed order: supertypes come first,
 * then any attributes already known for the two properties are linked to them. Both attributes are
 * then declared under fixed string names, and finally their ids are looked up and passed to
 * SemanticHighlightingMapperEntityGeneratedSchema.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

/**
 * [SchemaRegistrar] for [SemanticHighlightingMapperEntity].
 */
public object SemanticHighlightingMapperEntityGeneratedRegistrar : SchemaRegistrar {

    /**
     * Declaration must come before the final lookups, because their !! throws a
     * NullPointerException when RTfindAttribute returns null.
     */
    public override fun SchemaBuilder.registerSchema(): EntityFactory {

        // register the entity types
        RTsuperclass(LegacyEntity::class)
        RTsuperclass(SemanticHighlightingMapperEntity::class)
        /*
         * Some properties might already be declared, because a superclass
         * might also have declared them. Those are registered with the
         * attribute that was already found.
         */
        run {
            // A null result skips linking, and the property then relies only on the declaration
            // below.
            val languageIdAttribute = RTfindAttribute(SemanticHighlightingMapperEntity::languageId)
            if (languageIdAttribute != null) {
                RTaddPropertyToAttribute(languageIdAttribute, SemanticHighlightingMapperEntity::languageId)
            }
            // This is handled independently of languageId, so either property may be linked
            // without the other.
            val mapperAttribute = RTfindAttribute(SemanticHighlightingMapperEntity::mapper)
            if (mapperAttribute != null) {
                RTaddPropertyToAttribute(mapperAttribute, SemanticHighlightingMapperEntity::mapper)
            }
        }

        // declare the attributes
        RTdeclareAttribute(
            SemanticHighlightingMapperEntity::languageId,
            "fleet.frontend.lang.SemanticHighlightingMapperEntity/languageId",
            RTSchemaConstructor(false, false, false, true, false, false, true, false)
        )
        // These flags differ from the languageId declaration only in the fourth position.
        RTdeclareAttribute(
            SemanticHighlightingMapperEntity::mapper,
            "fleet.frontend.lang.SemanticHighlightingMapperEntity/mapper",
            RTSchemaConstructor(false, false, false, false, false, false, true, false)
        )

        // everything is registered, now generate an instance of [EntityFactory]
        return SemanticHighlightingMapperEntityGeneratedSchema(
            languageIdAttr = RTfindAttribute(SemanticHighlightingMapperEntity::languageId)!!.toLong(),
            mapperAttr = RTfindAttribute(SemanticHighlightingMapperEntity::mapper)!!.toLong(),
        )
    }
}
