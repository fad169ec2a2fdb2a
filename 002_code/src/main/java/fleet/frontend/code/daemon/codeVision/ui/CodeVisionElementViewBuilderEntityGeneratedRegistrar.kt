/*
 * Registers the entity schema. It names the supertypes, links the interface properties to any
 * attributes already found, declares the builder and kClass attributes with their flags, and
 * returns a schema object that holds both attribute ids. Order matters, because the final lookups
 * use !! and rely on the declarations made just before them.
 */
package fleet.frontend.code.daemon.codeVision.ui

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object CodeVisionElementViewBuilderEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, CodeVisionElementViewBuilderEntity::class)
    // The property is attached only if an attribute for it is already known; when none is found,
    // this step is skipped.
    run {
      val ref = RTfindAttribute(this, CodeVisionElementViewBuilderEntity::kClass)
      if (ref != null) {
        RTaddPropertyToAttribute(this, ref, CodeVisionElementViewBuilderEntity::kClass)
      }
    }
    run {
      val ref = RTfindAttribute(this, CodeVisionElementViewBuilderEntity::builder)
      if (ref != null) {
        RTaddPropertyToAttribute(this, ref, CodeVisionElementViewBuilderEntity::builder)
      }
    }
    RTdeclareAttribute_fnNvajE(
      this, CodeVisionElementViewBuilderEntity::builder,
      "fleet.frontend.code.daemon.codeVision.ui.CodeVisionElementViewBuilderEntity/builder",
      RTSchemaConstructor(
        nullable = false,
        tupleOrTags = false,
        isRef = false,
        identity = false,
        unique = false,
        indexed = false,
        cardMany = true,
        subject = false
      )
    )
    // Unlike builder, kClass is declared with identity set, which matches the @Unique mark on the
    // interface.
    RTdeclareAttribute_fnNvajE(
      this, CodeVisionElementViewBuilderEntity::kClass,
      "fleet.frontend.code.daemon.codeVision.ui.CodeVisionElementViewBuilderEntity/kClass",
      RTSchemaConstructor(
        nullable = false,
        tupleOrTags = false,
        isRef = false,
        identity = true,
        unique = false,
        indexed = false,
        cardMany = true,
        subject = false
      )
    )
    // Attribute ids are converted to Long for the schema, and a missing attribute throws
    // NullPointerException here.
    return CodeVisionElementViewBuilderEntityGeneratedSchema(
      RTfindAttribute(this, CodeVisionElementViewBuilderEntity::builder)!!.toLong(),
      RTfindAttribute(this, CodeVisionElementViewBuilderEntity::kClass)!!.toLong()
    )
  }
}
