/*
 * Builds the database schema for InlineCompletionRequestEntity inside a SchemaBuilder and returns
 * the factory for its entity objects. Supertypes are registered first, then each property is
 * linked to an attribute the builder already knows, then all four attributes are declared, and
 * finally their ids are looked up and passed to InlineCompletionRequestEntityGeneratedSchema.
 */
package fleet.frontend.code.inlineCompletion

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

public object InlineCompletionRequestEntityGeneratedRegistrar : SchemaRegistrar {
  public override fun SchemaBuilder.registerSchema(): EntityFactory {
    // Both supertypes are registered, so the schema covers LegacyEntity as well as the request
    // interface.
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(InlineCompletionRequestEntity::class)
    // RTfindAttribute yields null when no attribute exists for the property yet; only then is
    // linking skipped, and the declarations below create the attribute.
    val editorAttr: Long? = RTfindAttribute(InlineCompletionRequestEntity::editor)
    if (editorAttr != null) {
      RTaddPropertyToAttribute(editorAttr, InlineCompletionRequestEntity::editor)
    }
    val invocationStartAnchorAttr: Long? = RTfindAttribute(InlineCompletionRequestEntity::invocationStartAnchor)
    if (invocationStartAnchorAttr != null) {
      RTaddPropertyToAttribute(invocationStartAnchorAttr, InlineCompletionRequestEntity::invocationStartAnchor)
    }
    val invocationEndAnchorAttr: Long? = RTfindAttribute(InlineCompletionRequestEntity::invocationEndAnchor)
    if (invocationEndAnchorAttr != null) {
      RTaddPropertyToAttribute(invocationEndAnchorAttr, InlineCompletionRequestEntity::invocationEndAnchor)
    }
    val invocationLinePrefixAttr: Long? = RTfindAttribute(InlineCompletionRequestEntity::invocationLinePrefix)
    if (invocationLinePrefixAttr != null) {
      RTaddPropertyToAttribute(invocationLinePrefixAttr, InlineCompletionRequestEntity::invocationLinePrefix)
    }
    // Each ident is the fully qualified interface name, a slash and the property name; the two
    // anchors share one flag set, while editor and the line prefix each use their own.
    RTdeclareAttribute(InlineCompletionRequestEntity::editor, "fleet.frontend.code.inlineCompletion.InlineCompletionRequestEntity/editor", RTSchemaConstructor(false, true, false, false, false, true, true, false))
    RTdeclareAttribute(InlineCompletionRequestEntity::invocationEndAnchor, "fleet.frontend.code.inlineCompletion.InlineCompletionRequestEntity/invocationEndAnchor", RTSchemaConstructor(false, true, false, false, true, false, true, false))
    RTdeclareAttribute(InlineCompletionRequestEntity::invocationLinePrefix, "fleet.frontend.code.inlineCompletion.InlineCompletionRequestEntity/invocationLinePrefix", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(InlineCompletionRequestEntity::invocationStartAnchor, "fleet.frontend.code.inlineCompletion.InlineCompletionRequestEntity/invocationStartAnchor", RTSchemaConstructor(false, true, false, false, true, false, true, false))
    // Arguments are positional in the order editor, end anchor, line prefix, start anchor,
    // matching the schema constructor; swapping two would make entity accessors read the wrong
    // attribute. Each !! throws if a declaration above left its attribute unregistered.
    return InlineCompletionRequestEntityGeneratedSchema(RTfindAttribute(InlineCompletionRequestEntity::editor)!!.toLong(), RTfindAttribute(InlineCompletionRequestEntity::invocationEndAnchor)!!.toLong(), RTfindAttribute(InlineCompletionRequestEntity::invocationLinePrefix)!!.toLong(), RTfindAttribute(InlineCompletionRequestEntity::invocationStartAnchor)!!.toLong())
  }
}
