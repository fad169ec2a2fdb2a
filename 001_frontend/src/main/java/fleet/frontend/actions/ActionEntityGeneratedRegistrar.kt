/*
 * Registers the ActionEntity schema and returns an ActionEntityGeneratedSchema that carries the
 * five attribute ids. The steps keep this order: supertypes, then attaching each property to an
 * attribute that already exists, then declaring all five attributes under names of the form
 * package.Type/property, and last re-reading their ids. The constructor arguments at the end are
 * positional, so they must follow the schema's parameter order (action, directShorcutsEnabled,
 * identifier, shortcuts, tags), which differs from the interface's property order.
 */
package fleet.frontend.actions

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object ActionEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(ActionEntity::class)

    // A lookup returns null when no such attribute is found yet; let then skips attaching, so only
    // attributes already found get the property added.
    RTfindAttribute<ActionEntity, ActionEntityGeneratedSchema>(ActionEntity::action)?.let { attr ->
      RTaddPropertyToAttribute<ActionEntity, ActionEntityGeneratedSchema>(attr, ActionEntity::action)
    }
    RTfindAttribute<ActionEntity, ActionEntityGeneratedSchema>(ActionEntity::identifier)?.let { attr ->
      RTaddPropertyToAttribute<ActionEntity, ActionEntityGeneratedSchema>(attr, ActionEntity::identifier)
    }
    RTfindAttribute<ActionEntity, ActionEntityGeneratedSchema>(ActionEntity::directShorcutsEnabled)?.let { attr ->
      RTaddPropertyToAttribute<ActionEntity, ActionEntityGeneratedSchema>(attr, ActionEntity::directShorcutsEnabled)
    }
    RTfindAttribute<ActionEntity, ActionEntityGeneratedSchema>(ActionEntity::shortcuts)?.let { attr ->
      RTaddPropertyToAttribute<ActionEntity, ActionEntityGeneratedSchema>(attr, ActionEntity::shortcuts)
    }
    RTfindAttribute<ActionEntity, ActionEntityGeneratedSchema>(ActionEntity::tags)?.let { attr ->
      RTaddPropertyToAttribute<ActionEntity, ActionEntityGeneratedSchema>(attr, ActionEntity::tags)
    }

    // Each declaration passes eight flags to RTSchemaConstructor, and they differ per attribute.
    // Action sets only the seventh flag, directShorcutsEnabled the third and seventh, and
    // identifier the fourth and seventh. The set-valued shortcuts and tags share one pattern with
    // the first and third set and the seventh clear.
    RTdeclareAttribute<ActionEntity, ActionEntityGeneratedSchema, noria.model.Action>(
      ActionEntity::action, "fleet.frontend.actions.ActionEntity/action",
      RTSchemaConstructor<noria.model.Action>(false, false, false, false, false, false, true, false)
    )
    RTdeclareAttribute<ActionEntity, ActionEntityGeneratedSchema, Boolean>(
      ActionEntity::directShorcutsEnabled, "fleet.frontend.actions.ActionEntity/directShorcutsEnabled",
      RTSchemaConstructor<Boolean>(false, false, true, false, false, false, true, false)
    )
    RTdeclareAttribute<ActionEntity, ActionEntityGeneratedSchema, noria.model.ActionId>(
      ActionEntity::identifier, "fleet.frontend.actions.ActionEntity/identifier",
      RTSchemaConstructor<noria.model.ActionId>(false, false, false, true, false, false, true, false)
    )
    RTdeclareAttribute<ActionEntity, ActionEntityGeneratedSchema, noria.model.CommonTrigger>(
      ActionEntity::shortcuts, "fleet.frontend.actions.ActionEntity/shortcuts",
      RTSchemaConstructor<noria.model.CommonTrigger>(true, false, true, false, false, false, false, false)
    )
    RTdeclareAttribute<ActionEntity, ActionEntityGeneratedSchema, noria.model.ActionTag>(
      ActionEntity::tags, "fleet.frontend.actions.ActionEntity/tags",
      RTSchemaConstructor<noria.model.ActionTag>(true, false, true, false, false, false, false, false)
    )

    // Every !! expects the lookup to find an attribute declared just above; a null would abort
    // registration with a NullPointerException.
    return ActionEntityGeneratedSchema(
      RTfindAttribute<ActionEntity, ActionEntityGeneratedSchema>(ActionEntity::action)!!.toLong(),
      RTfindAttribute<ActionEntity, ActionEntityGeneratedSchema>(ActionEntity::directShorcutsEnabled)!!.toLong(),
      RTfindAttribute<ActionEntity, ActionEntityGeneratedSchema>(ActionEntity::identifier)!!.toLong(),
      RTfindAttribute<ActionEntity, ActionEntityGeneratedSchema>(ActionEntity::shortcuts)!!.toLong(),
      RTfindAttribute<ActionEntity, ActionEntityGeneratedSchema>(ActionEntity::tags)!!.toLong(),
    )
  }
}
