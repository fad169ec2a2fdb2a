/*
 * Registers the TextSearchHistoryEntity schema with a SchemaBuilder and returns the factory for
 * its entities. It first declares LegacyEntity and TextSearchHistoryEntity as supertypes. For each
 * of the four properties, it then attaches the property to an attribute if one can already be
 * found, and next declares all four attributes with their idents and flags. Only after these
 * declarations does it look each attribute up again, now requiring it to exist. It packs the four
 * ids as Long into a TextSearchHistoryEntityGeneratedSchema, which later creates entity instances.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object TextSearchHistoryEntityGeneratedRegistrar : SchemaRegistrar {

    override fun SchemaBuilder.registerSchema(): EntityFactory {
        RTsuperclass(this, LegacyEntity::class)
        RTsuperclass(this, TextSearchHistoryEntity::class)
        // A null result means no attribute is found yet for this property, so nothing is attached
        // here and the property is left to the RTdeclareAttribute call below.
        var lastQueryAttr = RTfindAttribute(this, TextSearchHistoryEntity::lastQuery)
        if (lastQueryAttr != null) {
            RTaddPropertyToAttribute(this, lastQueryAttr, TextSearchHistoryEntity::lastQuery)
        }
        var lastReplacementAttr = RTfindAttribute(this, TextSearchHistoryEntity::lastReplacement)
        if (lastReplacementAttr != null) {
            RTaddPropertyToAttribute(this, lastReplacementAttr, TextSearchHistoryEntity::lastReplacement)
        }
        var previousQueriesAttr = RTfindAttribute(this, TextSearchHistoryEntity::previousQueries)
        if (previousQueriesAttr != null) {
            RTaddPropertyToAttribute(this, previousQueriesAttr, TextSearchHistoryEntity::previousQueries)
        }
        var previousReplacementsAttr = RTfindAttribute(this, TextSearchHistoryEntity::previousReplacements)
        if (previousReplacementsAttr != null) {
            RTaddPropertyToAttribute(this, previousReplacementsAttr, TextSearchHistoryEntity::previousReplacements)
        }
        // This attribute is single-valued and not indexed. The string is its ident: the entity's
        // qualified type name and the property name joined by a slash.
        RTdeclareAttribute(this, TextSearchHistoryEntity::lastQuery,
            "fleet.frontend.editor.TextSearchHistoryEntity/lastQuery",
            RTSchemaConstructor(
                ignoreBackRefs = false,
                isBiDirectional = false,
                isComponent = false,
                isCardinalityMany = false,
                isIdentity = false,
                isUpsert = false,
                isIndexed = false,
                isCardinalityManyIndexed = false
            ))
        RTdeclareAttribute(this, TextSearchHistoryEntity::lastReplacement,
            "fleet.frontend.editor.TextSearchHistoryEntity/lastReplacement",
            RTSchemaConstructor(
                ignoreBackRefs = false,
                isBiDirectional = false,
                isComponent = false,
                isCardinalityMany = false,
                isIdentity = false,
                isUpsert = false,
                isIndexed = false,
                isCardinalityManyIndexed = false
            ))
        // This attribute is also cardinality one, so the whole ISet is kept as one attribute
        // value. Unlike the two last* attributes it is indexed, and previousReplacements below is
        // declared the same way.
        RTdeclareAttribute(this, TextSearchHistoryEntity::previousQueries,
            "fleet.frontend.editor.TextSearchHistoryEntity/previousQueries",
            RTSchemaConstructor(
                ignoreBackRefs = false,
                isBiDirectional = false,
                isComponent = false,
                isCardinalityMany = false,
                isIdentity = false,
                isUpsert = false,
                isIndexed = true,
                isCardinalityManyIndexed = false
            ))
        RTdeclareAttribute(this, TextSearchHistoryEntity::previousReplacements,
            "fleet.frontend.editor.TextSearchHistoryEntity/previousReplacements",
            RTSchemaConstructor(
                ignoreBackRefs = false,
                isBiDirectional = false,
                isComponent = false,
                isCardinalityMany = false,
                isIdentity = false,
                isUpsert = false,
                isIndexed = true,
                isCardinalityManyIndexed = false
            ))

        // The lookups are repeated after declaring. Each !! throws NullPointerException if an
        // attribute is still missing, so these lines must stay after the declarations.
        lastQueryAttr = RTfindAttribute(this, TextSearchHistoryEntity::lastQuery)!!
        lastReplacementAttr = RTfindAttribute(this, TextSearchHistoryEntity::lastReplacement)!!
        previousQueriesAttr = RTfindAttribute(this, TextSearchHistoryEntity::previousQueries)!!
        previousReplacementsAttr = RTfindAttribute(this, TextSearchHistoryEntity::previousReplacements)!!

        // The ids are converted with toLong to match the schema's Long fields.
        return TextSearchHistoryEntityGeneratedSchema(
            lastQueryAttr = lastQueryAttr.toLong(),
            lastReplacementAttr = lastReplacementAttr.toLong(),
            previousQueriesAttr = previousQueriesAttr.toLong(),
            previousReplacementsAttr = previousReplacementsAttr.toLong(),
        )
    }
}
