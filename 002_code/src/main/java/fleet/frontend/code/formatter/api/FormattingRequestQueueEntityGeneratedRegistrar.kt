/*
 * Registers the queue entity's schema by recording its supertypes and linking each property to an
 * attribute that already exists. It then declares both attributes under fully qualified names and
 * builds the schema object from the resulting attribute ids. That schema object is also the
 * factory that creates implementation instances.
 */
package fleet.frontend.code.formatter.api

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object FormattingRequestQueueEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, FormattingRequestQueueEntity::class)
    // If an attribute for this property is already known, the property is attached to it, and a
    // null id skips this step.
    run {
      val attrId = RTfindAttribute(this, FormattingRequestQueueEntity::editor)
      if (attrId != null) {
        RTaddPropertyToAttribute(this, attrId, FormattingRequestQueueEntity::editor)
      }
    }
    run {
      val attrId = RTfindAttribute(this, FormattingRequestQueueEntity::flow)
      if (attrId != null) {
        RTaddPropertyToAttribute(this, attrId, FormattingRequestQueueEntity::flow)
      }
    }
    // The editor and flow declarations differ only in their second and sixth flags.
    RTdeclareAttribute(this, FormattingRequestQueueEntity::editor, "fleet.frontend.code.formatter.api.FormattingRequestQueueEntity/editor", RTSchemaConstructor(
      false, true, false,
      false, false, true,
      true, false))
    RTdeclareAttribute(this, FormattingRequestQueueEntity::flow, "fleet.frontend.code.formatter.api.FormattingRequestQueueEntity/flow", RTSchemaConstructor(
      false, false, false,
      false, false, false,
      true, false))
    // The ids are looked up again after declaration, and the non-null assertion throws if either
    // one is still missing.
    return FormattingRequestQueueEntityGeneratedSchema(
      editorAttr = RTfindAttribute(this, FormattingRequestQueueEntity::editor)!!.toLong(),
      flowAttr = RTfindAttribute(this, FormattingRequestQueueEntity::flow)!!.toLong()
    )
  }
}
