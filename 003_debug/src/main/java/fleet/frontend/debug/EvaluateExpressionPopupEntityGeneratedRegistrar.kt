/*
 * Attribute registration for EvaluateExpressionPopupEntity runs in a fixed order. First come the
 * supertypes. Then the inherited anchor, document, editor and point attributes are looked up, and
 * the popup's properties of the same names are bound to them. Then its own attributes are
 * declared. Last, every id is read back into the schema. All ten ids must be registered by then,
 * because the final lookups use !! and throw on a missing one.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import fleet.common.document.DocumentComponentEntity
import fleet.frontend.editor.EditorComponentEntity
import fleet.frontend.editor.components.EditorPopupEntity
import fleet.frontend.layout.ActionOwnerEntity

/**
 * Registers the supertypes, binds the attributes inherited from EditorPopupEntity, declares the six
 * of EvaluateExpressionPopupEntity and returns the factory holding all their ids.
 */
object EvaluateExpressionPopupEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    // Supertypes are registered before any attribute lookup, running from the base entity down to
    // the popup's own type.
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(DocumentComponentEntity::class)
    RTsuperclass(EditorComponentEntity::class)
    RTsuperclass(ActionOwnerEntity::class)
    RTsuperclass(EditorPopupEntity::class)
    RTsuperclass(EvaluateExpressionPopupEntity::class)
    // A parent attribute that is not found is skipped quietly here, but the same lookup at the
    // return would then throw.
    RTfindAttribute(EditorPopupEntity::anchor)?.let { RTaddPropertyToAttribute(it, EvaluateExpressionPopupEntity::anchor) }
    RTfindAttribute(DocumentComponentEntity<*>::document)?.let { RTaddPropertyToAttribute(it, EvaluateExpressionPopupEntity::document) }
    RTfindAttribute(EditorComponentEntity<*>::editor)?.let { RTaddPropertyToAttribute(it, EvaluateExpressionPopupEntity::editor) }
    RTfindAttribute(EditorPopupEntity::point)?.let { RTaddPropertyToAttribute(it, EvaluateExpressionPopupEntity::point) }
    // Each own attribute is named by the entity's qualified name, followed by a slash and the
    // property name.
    RTdeclareAttribute(EvaluateExpressionPopupEntity::complete, "fleet.frontend.debug.EvaluateExpressionPopupEntity/complete",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(EvaluateExpressionPopupEntity::cursorIndex, "fleet.frontend.debug.EvaluateExpressionPopupEntity/cursorIndex",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // The constructor flags of debugVariableEntity differ from those of the other five
    // declarations: its fifth flag is set instead of its seventh.
    RTdeclareAttribute(EvaluateExpressionPopupEntity::debugVariableEntity, "fleet.frontend.debug.EvaluateExpressionPopupEntity/debugVariableEntity",
                       RTSchemaConstructor(false, false, false, false, true, false, false, false))
    RTdeclareAttribute(EvaluateExpressionPopupEntity::evaluationFailed, "fleet.frontend.debug.EvaluateExpressionPopupEntity/evaluationFailed",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(EvaluateExpressionPopupEntity::initialPopupDelayPassed, "fleet.frontend.debug.EvaluateExpressionPopupEntity/initialPopupDelayPassed",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(EvaluateExpressionPopupEntity::range, "fleet.frontend.debug.EvaluateExpressionPopupEntity/range",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // The arguments must follow the schema constructor's parameter order, which is alphabetical by
    // property name; all ten are plain Long ids, so a swap would still compile. Each id is
    // converted with toLong.
    return EvaluateExpressionPopupEntityGeneratedSchema(
      RTfindAttribute(EditorPopupEntity::anchor)!!.toLong(),
      RTfindAttribute(EvaluateExpressionPopupEntity::complete)!!.toLong(),
      RTfindAttribute(EvaluateExpressionPopupEntity::cursorIndex)!!.toLong(),
      RTfindAttribute(EvaluateExpressionPopupEntity::debugVariableEntity)!!.toLong(),
      RTfindAttribute(DocumentComponentEntity<*>::document)!!.toLong(),
      RTfindAttribute(EditorComponentEntity<*>::editor)!!.toLong(),
      RTfindAttribute(EvaluateExpressionPopupEntity::evaluationFailed)!!.toLong(),
      RTfindAttribute(EvaluateExpressionPopupEntity::initialPopupDelayPassed)!!.toLong(),
      RTfindAttribute(EditorPopupEntity::point)!!.toLong(),
      RTfindAttribute(EvaluateExpressionPopupEntity::range)!!.toLong())
  }
}
