/*
 * Builds the database schema for CompletionRequestQueueEntity and returns a factory that holds the
 * resolved attribute ids. The steps run in a fixed order. First the supertypes are recorded. Then
 * the editor and channel properties are attached to any attribute that already exists. Next both
 * attributes are declared under their qualified names. Finally both attributes are looked up again
 * and their ids are passed as Long values into CompletionRequestQueueEntityGeneratedSchema, which
 * the implementation instances later use for reads and writes.
 */
package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object CompletionRequestQueueEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, CompletionRequestQueueEntity::class)
    // An attribute is bound to the property only when the lookup finds one; a null result skips
    // the binding.
    run {
      val attr = RTfindAttribute(this, CompletionRequestQueueEntity::editor)
      if (attr != null) RTaddPropertyToAttribute(this, attr, CompletionRequestQueueEntity::editor)
    }
    run {
      val attr = RTfindAttribute(this, CompletionRequestQueueEntity::channel)
      if (attr != null) RTaddPropertyToAttribute(this, attr, CompletionRequestQueueEntity::channel)
    }

    // The boolean flags passed to RTSchemaConstructor differ between channel and editor, so keep
    // each attribute's flags tied to that attribute.
    RTdeclareAttribute(this,
                       CompletionRequestQueueEntity::channel,
                       "fleet.frontend.code.completion.CompletionRequestQueueEntity/channel",
                       RTSchemaConstructor(false,
                                           false,
                                           false,
                                           false,
                                           false,
                                           false,
                                           true,
                                           false))
    RTdeclareAttribute(this,
                       CompletionRequestQueueEntity::editor,
                       "fleet.frontend.code.completion.CompletionRequestQueueEntity/editor",
                       RTSchemaConstructor(false,
                                           true,
                                           false,
                                           true,
                                           false,
                                           true,
                                           true,
                                           false))

    // The final lookups rely on the declarations above. A null result makes the non-null assertion
    // throw NullPointerException, and registration then fails.
    return CompletionRequestQueueEntityGeneratedSchema(channelAttr = RTfindAttribute(this,
                                                                                     CompletionRequestQueueEntity::channel)!!.toLong(),
                                                       editorAttr = RTfindAttribute(this,
                                                                                    CompletionRequestQueueEntity::editor)!!.toLong())

  }
}
