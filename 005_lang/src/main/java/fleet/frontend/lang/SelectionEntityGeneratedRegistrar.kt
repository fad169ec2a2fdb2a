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
 * [SchemaRegistrar] for [SelectionEntity].
 */
public object SelectionEntityGeneratedRegistrar : SchemaRegistrar {

    /**
     * The steps run in a fixed order: supertypes, then linking of attributes that already exist,
     * then declarations, then the lookups that build the factory.
     */
    public override fun SchemaBuilder.registerSchema(): EntityFactory {

        // register the entity types
        RTsuperclass(LegacyEntity::class)
        RTsuperclass(SelectionEntity::class)
        /*
         * Some properties might already be declared, because a superclass
         * might also have declared them. Those are registered with the
         * attribute that was already found.
         */
        run {
            // A null result just means no supertype declared this property, so nothing is linked
            // here.
            val languageIdAttribute = RTfindAttribute(SelectionEntity::languageId)
            if (languageIdAttribute != null) {
                RTaddPropertyToAttribute(languageIdAttribute, SelectionEntity::languageId)
            }
            val selectionAttribute = RTfindAttribute(SelectionEntity::selection)
            if (selectionAttribute != null) {
                RTaddPropertyToAttribute(selectionAttribute, SelectionEntity::selection)
            }
        }

        // declare the attributes
        RTdeclareAttribute(
            SelectionEntity::languageId,
            "fleet.frontend.lang.SelectionEntity/languageId",
            RTSchemaConstructor(false, false, false, true, false, false, true, false)
        )
        // The flags match languageId's except the fourth argument. Both lookups in the return must
        // find an attribute once this runs; a null would throw at the !! and abort registration.
        RTdeclareAttribute(
            SelectionEntity::selection,
            "fleet.frontend.lang.SelectionEntity/selection",
            RTSchemaConstructor(false, false, false, false, false, false, true, false)
        )

        // everything is registered, now generate an instance of [EntityFactory]
        return SelectionEntityGeneratedSchema(
            languageIdAttr = RTfindAttribute(SelectionEntity::languageId)!!.toLong(),
            selectionAttr = RTfindAttribute(SelectionEntity::selection)!!.toLong(),
        )
    }
}
