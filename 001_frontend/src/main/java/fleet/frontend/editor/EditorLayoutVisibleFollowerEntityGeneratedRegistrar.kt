/*
 * Registers EditorLayoutVisibleFollowerEntity's single attribute in the same steps as the layout
 * entity's registrar: it names the supertypes, ties follower to an attribute if one is already
 * found, declares it, and then returns a schema built from its id.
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

public object EditorLayoutVisibleFollowerEntityGeneratedRegistrar : SchemaRegistrar {
  public override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, EditorLayoutVisibleFollowerEntity::class)
    val followerProp = RTfindAttribute(this, EditorLayoutVisibleFollowerEntity::follower)
    if(followerProp != null) {
      RTaddPropertyToAttribute(this, followerProp, EditorLayoutVisibleFollowerEntity::follower)
    }
    // Like the layout entity's non-null properties, follower is declared with only the seventh
    // flag set; the !! below throws if this declaration left no attribute to find.
    RTdeclareAttribute(this, EditorLayoutVisibleFollowerEntity::follower,
        "fleet.frontend.editor.EditorLayoutVisibleFollowerEntity/follower", RTSchemaConstructor(false, false,
        false, false, false, false, true, false))
    return EditorLayoutVisibleFollowerEntityGeneratedSchema(RTfindAttribute(this,
        EditorLayoutVisibleFollowerEntity::follower)!!.toLong())
  }
}
