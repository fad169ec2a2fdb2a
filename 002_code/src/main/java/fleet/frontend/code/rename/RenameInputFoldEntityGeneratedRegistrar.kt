/*
 * Registers the database schema for RenameInputFoldEntity and returns a factory holding its
 * attribute ids. It first records each type in the entity's hierarchy, then binds each of the five
 * properties to an attribute already registered under that property, if one exists. Next it
 * declares attributes for the entity's own three properties, and finally looks up all five
 * attributes to build the schema object. The final lookups use !!, so registration throws if any
 * attribute is still missing at that point.
 */
package fleet.frontend.code.rename

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.RetractableEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

import fleet.frontend.editor.components.EditorInputFoldEntity

object RenameInputFoldEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    // One superclass entry is made for each type in the hierarchy, ending with the entity itself.
    RTsuperclass(RetractableEntity::class)

    RTsuperclass(LegacyEntity::class)

    RTsuperclass(EditorInputFoldEntity::class)

    RTsuperclass(RenameInputFoldEntity::class)

    // Bind properties to attributes that are already registered, if any
    RTfindAttribute(RenameInputFoldEntity::anchor)?.let { attr ->
      RTaddPropertyToAttribute(attr, RenameInputFoldEntity::anchor)
    }

    RTfindAttribute(RenameInputFoldEntity::session)?.let { attr ->
      RTaddPropertyToAttribute(attr, RenameInputFoldEntity::session)
    }

    RTfindAttribute(RenameInputFoldEntity::input)?.let { attr ->
      RTaddPropertyToAttribute(attr, RenameInputFoldEntity::input)
    }

    // The editor and foldId properties come from EditorInputFoldEntity, and this registrar only
    // binds them, never declares them, so the final lookups for them succeed only if those
    // attributes are registered elsewhere.
    RTfindAttribute(EditorInputFoldEntity::editor)?.let { attr ->
      RTaddPropertyToAttribute(attr, RenameInputFoldEntity::editor)
    }

    RTfindAttribute(EditorInputFoldEntity::foldId)?.let { attr ->
      RTaddPropertyToAttribute(attr, RenameInputFoldEntity::foldId)
    }

    // Each attribute is named by the fully qualified class name, a slash and the property name,
    // and the three flag tuples differ only in their fifth and sixth positions.
    RTdeclareAttribute(
      RenameInputFoldEntity::anchor,
      "fleet.frontend.code.rename.RenameInputFoldEntity/anchor",
      RTSchemaConstructor(false, true, false, false, true, false, true, false),
    )

    RTdeclareAttribute(
      RenameInputFoldEntity::input,
      "fleet.frontend.code.rename.RenameInputFoldEntity/input",
      RTSchemaConstructor(false, true, false, false, false, false, true, false),
    )

    RTdeclareAttribute(
      RenameInputFoldEntity::session,
      "fleet.frontend.code.rename.RenameInputFoldEntity/session",
      RTSchemaConstructor(false, true, false, false, false, true, true, false),
    )

    // Attribute handles are stored as Long ids so generated accessors can pass them to RTget and
    // RTset.
    return RenameInputFoldEntityGeneratedSchema(
      editorAttr = RTfindAttribute(EditorInputFoldEntity::editor)!!.toLong(),
      foldIdAttr = RTfindAttribute(EditorInputFoldEntity::foldId)!!.toLong(),
      anchorAttr = RTfindAttribute(RenameInputFoldEntity::anchor)!!.toLong(),
      inputAttr = RTfindAttribute(RenameInputFoldEntity::input)!!.toLong(),
      sessionAttr = RTfindAttribute(RenameInputFoldEntity::session)!!.toLong(),
    )
  }
}
