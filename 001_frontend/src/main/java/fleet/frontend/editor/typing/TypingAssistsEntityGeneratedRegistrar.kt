/*
 * Registers the typing assists entity with the database schema and returns the factory that
 * creates its instances. It first names the entity's supertypes and links each property to an
 * attribute that already exists. It then declares all five attributes under their qualified names.
 * Finally it looks up their ids to build the schema, which the generated implementation uses for
 * every read and write.
 */
package fleet.frontend.editor.typing

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

@Suppress("warnings")
object TypingAssistsEntityGeneratedRegistrar : SchemaRegistrar {
    /**
     * Runs inside a SchemaBuilder; the order of calls matters because the final lookups need every
     * attribute already declared.
     */
    override fun SchemaBuilder.registerSchema(): EntityFactory {
        this.`RTsuperclass`(LegacyEntity::class)
        this.`RTsuperclass`(TypingAssistsEntity::class)

        // If an attribute for this property is already known to the builder, the property is
        // attached to it; when the lookup returns null this step is skipped.
        this.`RTfindAttribute`(TypingAssistsEntity::language)?.let { it -> this.`RTaddPropertyToAttribute`(it, TypingAssistsEntity::language) }

        this.`RTfindAttribute`(TypingAssistsEntity::onDelete)?.let { it -> this.`RTaddPropertyToAttribute`(it, TypingAssistsEntity::onDelete) }

        this.`RTfindAttribute`(TypingAssistsEntity::onBackspace)?.let { it -> this.`RTaddPropertyToAttribute`(it, TypingAssistsEntity::onBackspace) }

        this.`RTfindAttribute`(TypingAssistsEntity::onChar)?.let { it -> this.`RTaddPropertyToAttribute`(it, TypingAssistsEntity::onChar) }

        this.`RTfindAttribute`(TypingAssistsEntity::onEnter)?.let { it -> this.`RTaddPropertyToAttribute`(it, TypingAssistsEntity::onEnter) }


        // The language flags differ from those of the four list attributes only in the third
        // value, and language is the only property marked Indexed in the interface.
        this.`RTdeclareAttribute`(
            TypingAssistsEntity::language,
            "fleet.frontend.editor.typing.TypingAssistsEntity/language",
            RTSchemaConstructor(
                false,
                false,
                true,
                false,
                false,
                false,
                true,
                false,
            )
        )

        // The list attributes are declared in alphabetical order, not in the interface's order.
        this.`RTdeclareAttribute`(
            TypingAssistsEntity::onBackspace,
            "fleet.frontend.editor.typing.TypingAssistsEntity/onBackspace",
            RTSchemaConstructor(
                false,
                false,
                false,
                false,
                false,
                false,
                true,
                false,
            )
        )

        this.`RTdeclareAttribute`(
            TypingAssistsEntity::onChar,
            "fleet.frontend.editor.typing.TypingAssistsEntity/onChar",
            RTSchemaConstructor(
                false,
                false,
                false,
                false,
                false,
                false,
                true,
                false,
            )
        )

        this.`RTdeclareAttribute`(
            TypingAssistsEntity::onDelete,
            "fleet.frontend.editor.typing.TypingAssistsEntity/onDelete",
            RTSchemaConstructor(
                false,
                false,
                false,
                false,
                false,
                false,
                true,
                false,
            )
        )

        this.`RTdeclareAttribute`(
            TypingAssistsEntity::onEnter,
            "fleet.frontend.editor.typing.TypingAssistsEntity/onEnter",
            RTSchemaConstructor(
                false,
                false,
                false,
                false,
                false,
                false,
                true,
                false,
            )
        )

        // Arguments must follow the schema constructor's parameter order. Each lookup uses !!, so
        // a missing attribute throws here instead of yielding a schema with a bad id.
        return TypingAssistsEntityGeneratedSchema(
            this.`RTfindAttribute`(TypingAssistsEntity::language)!!.toLong(),
            this.`RTfindAttribute`(TypingAssistsEntity::onBackspace)!!.toLong(),
            this.`RTfindAttribute`(TypingAssistsEntity::onChar)!!.toLong(),
            this.`RTfindAttribute`(TypingAssistsEntity::onDelete)!!.toLong(),
            this.`RTfindAttribute`(TypingAssistsEntity::onEnter)!!.toLong(),
            )
    }
}
