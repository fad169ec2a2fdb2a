/*
 * Builds the entity's schema: records supertypes, binds the state property to a named attribute
 * and returns a factory holding that attribute's id for instance creation.
 */
package fleet.frontend.ui.gotoPanel

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object TextSearchEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, TextSearchEntity::class)
    // attach the property to an already known attribute, if any
    RTfindAttribute(this, TextSearchEntity::state)?.also { RTaddPropertyToAttribute(this, it, TextSearchEntity::state); }

    // Declares state as a single-valued, optional, nullable attribute with no index, uniqueness or
    // component semantics, under its fully qualified name.
    RTdeclareAttribute_fnNvajE<TextSearchEntity, TextSearchState>(this, TextSearchEntity::state, "fleet.frontend.ui.gotoPanel.TextSearchEntity/state", com.jetbrains.rhizomedb.impl.RTSchemaConstructor(
      cardinalityMany = false,
      indexed = false,
      isComponent = false,
      isUnique = false,
      noinverse = false,
      isSymbolic = false,
      isNullable = true,
      isRequired = false
    ))
    // The lookup follows the declaration, so the non-null assertion depends on it; the found id
    // becomes stateAttr.
    val result = TextSearchEntityGeneratedSchema(
    stateAttr =   RTfindAttribute(this, TextSearchEntity::state)!!.toLong()
    )
    return result
  }
}
