/*
 * Registers the approval entity's schema with a SchemaBuilder: its supertypes, its single
 * attribute, and a factory for instances. The returned schema object carries the attribute id that
 * the implementation uses.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

internal object FrontendResolvedConfigApprovalEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, FrontendResolvedConfigApprovalEntity::class)
    // If the property already maps to an attribute, the property is attached to that attribute
    // before the declaration below.
    val attr0 = RTfindAttribute(this, FrontendResolvedConfigApprovalEntity::approvedTarget)
    if (attr0 != null) {
      RTaddPropertyToAttribute(this, attr0, FrontendResolvedConfigApprovalEntity::approvedTarget)
    }
    // Declares the attribute under its qualified name.
    RTdeclareAttribute(this, 
      FrontendResolvedConfigApprovalEntity::approvedTarget,
      "fleet.frontend.FrontendResolvedConfigApprovalEntity/approvedTarget",
      RTSchemaConstructor(
        false,
        false,
        false,
        false,
        false,
        false,
        true,
        false
      )
    )
    // Looks the attribute up again after declaring it; the non-null assertion throws if it is
    // still absent.
    return FrontendResolvedConfigApprovalEntityGeneratedSchema(
      approvedTargetAttr = RTfindAttribute(this, FrontendResolvedConfigApprovalEntity::approvedTarget)!!.toLong(),
    )
  }
}
