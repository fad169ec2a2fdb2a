/*
 * Registers the schema of NavigationThunkLayoutEntity with the entity database and returns the
 * factory that makes its instances. The steps run in a fixed order. First the supertypes are
 * named. Then the inherited properties are bound to attributes those types already declare. Next
 * come the thunk's own three attributes. Last, the ids of all six attributes are looked up and
 * handed to the schema.
 */
package fleet.frontend.navigation

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object NavigationThunkLayoutEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    // The supertypes come before any attribute lookup, so the inherited properties below can find
    // the attributes those types declare.
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(fleet.frontend.layout.LayoutEntity::class)
    RTsuperclass(fleet.frontend.layout.ActionOwnerEntity::class)
    RTsuperclass(fleet.frontend.layout.TabEntity::class)
    RTsuperclass(NavigationThunkLayoutEntity::class)
    // An inherited property whose attribute is found is bound to it; one not found is skipped
    // here.
    RTfindAttribute(NavigationThunkLayoutEntity::parent)?.let {
      RTaddPropertyToAttribute(it, NavigationThunkLayoutEntity::parent)
    }
    RTfindAttribute(NavigationThunkLayoutEntity::focusCounter)?.let {
      RTaddPropertyToAttribute(it, NavigationThunkLayoutEntity::focusCounter)
    }
    RTfindAttribute(NavigationThunkLayoutEntity::useCounter)?.let {
      RTaddPropertyToAttribute(it, NavigationThunkLayoutEntity::useCounter)
    }
    RTfindAttribute(NavigationThunkLayoutEntity::parameters)?.let {
      RTaddPropertyToAttribute(it, NavigationThunkLayoutEntity::parameters)
    }
    RTfindAttribute(NavigationThunkLayoutEntity::focus)?.let {
      RTaddPropertyToAttribute(it, NavigationThunkLayoutEntity::focus)
    }
    RTfindAttribute(NavigationThunkLayoutEntity::job)?.let {
      RTaddPropertyToAttribute(it, NavigationThunkLayoutEntity::job)
    }
    // parameters, focus and job are new to the thunk, so each gets an attribute of its own, named
    // with the interface's full name as prefix.
    RTdeclareAttribute(NavigationThunkLayoutEntity::parameters, "fleet.frontend.navigation.NavigationThunkLayoutEntity/parameters",
                       RTSchemaConstructor(false, false, false, false, false, false, false, false))
    RTdeclareAttribute(NavigationThunkLayoutEntity::focus, "fleet.frontend.navigation.NavigationThunkLayoutEntity/focus",
                       RTSchemaConstructor(false, false, false, false, false, false, false, false))
    RTdeclareAttribute(NavigationThunkLayoutEntity::job, "fleet.frontend.navigation.NavigationThunkLayoutEntity/job",
                       RTSchemaConstructor(false, false, false, false, false, false, false, false))
    // Every lookup must succeed by now, and the !! throws for an attribute neither inherited nor
    // declared above; the ids are passed in the order of the schema's constructor.
    return NavigationThunkLayoutEntityGeneratedSchema(
      RTfindAttribute(NavigationThunkLayoutEntity::parent)!!.toLong(),
      RTfindAttribute(NavigationThunkLayoutEntity::focusCounter)!!.toLong(),
      RTfindAttribute(NavigationThunkLayoutEntity::useCounter)!!.toLong(),
      RTfindAttribute(NavigationThunkLayoutEntity::parameters)!!.toLong(),
      RTfindAttribute(NavigationThunkLayoutEntity::focus)!!.toLong(),
      RTfindAttribute(NavigationThunkLayoutEntity::job)!!.toLong(),
    )
  }
}
