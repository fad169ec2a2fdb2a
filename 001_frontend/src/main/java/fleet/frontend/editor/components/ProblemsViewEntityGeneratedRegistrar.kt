/*
 * Registers the schema for ProblemsViewEntity and returns a factory that carries the resulting
 * attribute ids. The builder first names the two supertypes. For each of the seven properties it
 * then looks up an existing attribute and attaches the property when one is found. Next it
 * declares an attribute per property under a qualified string name with its own constructor flags.
 * Finally every attribute is looked up again and its id is handed to
 * ProblemsViewEntityGeneratedSchema.
 */
package fleet.frontend.editor.components

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

public object ProblemsViewEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.`registerSchema`(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(ProblemsViewEntity::class)
    // A null lookup skips the attachment, so only attributes already known at this point get their
    // property linked, and this happens before any declaration below.
    RTfindAttribute(ProblemsViewEntity::editor)?.run {
      RTaddPropertyToAttribute(this, ProblemsViewEntity::editor)
    }
    RTfindAttribute(ProblemsViewEntity::cursorKey)?.run {
      RTaddPropertyToAttribute(this, ProblemsViewEntity::cursorKey)
    }
    RTfindAttribute(ProblemsViewEntity::scrollCommand)?.run {
      RTaddPropertyToAttribute(this, ProblemsViewEntity::scrollCommand)
    }
    RTfindAttribute(ProblemsViewEntity::currentOffset)?.run {
      RTaddPropertyToAttribute(this, ProblemsViewEntity::currentOffset)
    }
    RTfindAttribute(ProblemsViewEntity::filters)?.run {
      RTaddPropertyToAttribute(this, ProblemsViewEntity::filters)
    }
    RTfindAttribute(ProblemsViewEntity::cursorMove)?.run {
      RTaddPropertyToAttribute(this, ProblemsViewEntity::cursorMove)
    }
    RTfindAttribute(ProblemsViewEntity::applyPrimaryFix)?.run {
      RTaddPropertyToAttribute(this, ProblemsViewEntity::applyPrimaryFix)
    }
    // Each name is the entity's full class name and the property name joined by a slash, and the
    // eight flags are passed through exactly as written for each attribute.
    RTdeclareAttribute(
      ProblemsViewEntity::applyPrimaryFix,
      "fleet.frontend.editor.components.ProblemsViewEntity/applyPrimaryFix",
      RTSchemaConstructor(false, false, false, false, false, false, true, false)
    )
    RTdeclareAttribute(
      ProblemsViewEntity::currentOffset,
      "fleet.frontend.editor.components.ProblemsViewEntity/currentOffset",
      RTSchemaConstructor(false, false, false, false, false, false, true, false)
    )
    RTdeclareAttribute(
      ProblemsViewEntity::cursorKey,
      "fleet.frontend.editor.components.ProblemsViewEntity/cursorKey",
      RTSchemaConstructor(false, false, false, false, false, false, false, false)
    )
    RTdeclareAttribute(
      ProblemsViewEntity::cursorMove,
      "fleet.frontend.editor.components.ProblemsViewEntity/cursorMove",
      RTSchemaConstructor(false, false, false, false, false, false, false, false)
    )
    RTdeclareAttribute(
      ProblemsViewEntity::editor,
      "fleet.frontend.editor.components.ProblemsViewEntity/editor",
      RTSchemaConstructor(false, true, false, false, false, true, true, false)
    )
    RTdeclareAttribute(
      ProblemsViewEntity::filters,
      "fleet.frontend.editor.components.ProblemsViewEntity/filters",
      RTSchemaConstructor(false, false, false, false, false, false, true, false)
    )
    RTdeclareAttribute(
      ProblemsViewEntity::scrollCommand,
      "fleet.frontend.editor.components.ProblemsViewEntity/scrollCommand",
      RTSchemaConstructor(false, false, false, false, false, false, false, false)
    )
    // The ids go in by position, in the same alphabetical order as the schema's parameters, so
    // reordering either list would silently swap attributes; any !! throws NullPointerException if
    // an attribute still can't be found after the declarations.
    return ProblemsViewEntityGeneratedSchema(RTfindAttribute(ProblemsViewEntity::applyPrimaryFix)!!.toLong(),
      RTfindAttribute(ProblemsViewEntity::currentOffset)!!.toLong(),
      RTfindAttribute(ProblemsViewEntity::cursorKey)!!.toLong(),
      RTfindAttribute(ProblemsViewEntity::cursorMove)!!.toLong(),
      RTfindAttribute(ProblemsViewEntity::editor)!!.toLong(),
      RTfindAttribute(ProblemsViewEntity::filters)!!.toLong(),
      RTfindAttribute(ProblemsViewEntity::scrollCommand)!!.toLong()
  )
  }
}
