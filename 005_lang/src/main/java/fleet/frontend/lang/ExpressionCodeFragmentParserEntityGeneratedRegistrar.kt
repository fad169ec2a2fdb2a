/*
 * Builds the ExpressionCodeFragmentParserEntity schema and returns the factory for its entities.
 * Inside the SchemaBuilder receiver it names the two supertypes, then links languageId and parser
 * to any attributes already found, then declares both attributes under qualified names. After that
 * it fetches their ids for the schema object, so the final lookups depend on the declarations
 * coming first.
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

object ExpressionCodeFragmentParserEntityGeneratedRegistrar : SchemaRegistrar {
    override fun SchemaBuilder.registerSchema(): EntityFactory {
        RTsuperclass(LegacyEntity::class)
        RTsuperclass(ExpressionCodeFragmentParserEntity::class)
        // RTfindAttribute may return null, so a property link is added only when an attribute is
        // found.
        val languageIdProperty = RTfindAttribute(ExpressionCodeFragmentParserEntity::languageId)
        if (languageIdProperty != null) {
            RTaddPropertyToAttribute(languageIdProperty, ExpressionCodeFragmentParserEntity::languageId)
        }
        val parserProperty = RTfindAttribute(ExpressionCodeFragmentParserEntity::parser)
        if (parserProperty != null) {
            RTaddPropertyToAttribute(parserProperty, ExpressionCodeFragmentParserEntity::parser)
        }
        // The languageId flags differ from the parser flags only in the third position, the same
        // pattern that the EnterHandlerEntity registration uses.
        RTdeclareAttribute(
            ExpressionCodeFragmentParserEntity::languageId,
            "fleet.frontend.lang.ExpressionCodeFragmentParserEntity/languageId",
            RTSchemaConstructor(false, false, true, false, false, false, true, false),
        )
        RTdeclareAttribute(
            ExpressionCodeFragmentParserEntity::parser,
            "fleet.frontend.lang.ExpressionCodeFragmentParserEntity/parser",
            RTSchemaConstructor(false, false, false, false, false, false, true, false),
        )
        // The argument order must match the schema constructor, languageId first and then parser.
        // Either !! throws if its declaration above did not produce an attribute.
        return ExpressionCodeFragmentParserEntityGeneratedSchema(RTfindAttribute(ExpressionCodeFragmentParserEntity::languageId)!!.toLong(), RTfindAttribute(ExpressionCodeFragmentParserEntity::parser)!!.toLong())
    }
}
