/*
 * Registers the history entity's schema with the database. It records the entity's supertypes,
 * binds its properties to any attributes that already exist, declares the places and position
 * attributes under fully qualified names, and returns a schema object that holds both attribute
 * ids, which the generated implementation uses for every read and write.
 */
package fleet.frontend.navigation

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.RetractableEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

public object NavigationHistoryEntityGeneratedRegistrar : SchemaRegistrar {
    public override fun SchemaBuilder.registerSchema(): EntityFactory {
        RTsuperclass(this, RetractableEntity::class)
        RTsuperclass(this, LegacyEntity::class)
        RTsuperclass(this, NavigationHistoryEntity::class)
        // A lookup that finds an attribute binds the property to it; when it finds none, this step
        // is skipped.
        RTfindAttribute(this, NavigationHistoryEntity::position)?.let {
            RTaddPropertyToAttribute(this, it, NavigationHistoryEntity::position)
        }
        RTfindAttribute(this, NavigationHistoryEntity::places)?.let {
            RTaddPropertyToAttribute(this, it, NavigationHistoryEntity::places)
        }
        RTdeclareAttribute_fnNvajE(
            this,
            NavigationHistoryEntity::places
                ,
            "fleet.frontend.navigation.NavigationHistoryEntity/places",
            RTSchemaConstructor(
                false, false, false, false, false, false, true,
                false))
        RTdeclareAttribute_fnNvajE(
            this,
            NavigationHistoryEntity::position
                ,
            "fleet.frontend.navigation.NavigationHistoryEntity/position",
            RTSchemaConstructor(
                false, false, false, false, false, false, true,
                false))
        
        // These lookups depend on the two declarations just above, so the !! expects each
        // attribute to be registered by now.
        return NavigationHistoryEntityGeneratedSchema(
            RTfindAttribute(this, NavigationHistoryEntity::places)!!.toLong(),
            RTfindAttribute(this, NavigationHistoryEntity::position)!!.toLong(),
 
        )
    }
}
