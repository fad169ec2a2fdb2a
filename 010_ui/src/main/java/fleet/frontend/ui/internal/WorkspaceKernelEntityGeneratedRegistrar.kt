/*
 * Builds the database schema for WorkspaceKernelEntity and returns the factory that creates its
 * instances. It registers the two supertypes, attaches the kernel property to an attribute if one
 * is already known, and declares the attribute under its string name. It then looks the attribute
 * up again and wraps its id in a WorkspaceKernelEntityGeneratedSchema, whose create method builds
 * WorkspaceKernelEntityGeneratedImpl objects.
 */
package fleet.frontend.ui.internal

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

@Suppress("ClassName", "UNCHECKED_CAST", "UNCHECKED_CAST",
    "IMPLICIT_CAST_TO_ANY", "CANNOT_OVERRIDE_INVISIBLE_MEMBER",)
  internal object WorkspaceKernelEntityGeneratedRegistrar: SchemaRegistrar {
      override fun SchemaBuilder.registerSchema(): EntityFactory {
        RTsuperclass(klass = LegacyEntity::class)
        RTsuperclass(klass = fleet.frontend.ui.internal.WorkspaceKernelEntity::class)
        // When an attribute is already found for this property, the property is attached to it;
        // when the lookup returns null, this step is skipped.
        RTfindAttribute(fleet.frontend.ui.internal.WorkspaceKernelEntity::`kernel`)?.let {
            `kernelAttributeInfo` ->
          RTaddPropertyToAttribute(attribute = `kernelAttributeInfo`,
              WorkspaceKernelEntity::`kernel`)
        }
        // The attribute is declared with every flag off except entityWatch.
        RTdeclareAttribute<fleet.frontend.ui.internal.WorkspaceKernelEntity>(WorkspaceKernelEntity::`kernel`,
            "fleet.frontend.ui.internal.WorkspaceKernelEntity/kernel", RTSchemaConstructor(isIndexed
            = false, unique = false, inline = false, isComponent = false, isDatomsComponent = false,
            isNotEdited = false, entityWatch = true, isPartOf = false))
        // This lookup must come after the declaration above. The !! throws if the attribute still
        // cannot be found, and its id is widened to Long.
        val `$schema`: WorkspaceKernelEntityGeneratedSchema =
            fleet.frontend.ui.internal.WorkspaceKernelEntityGeneratedSchema(`kernelAttr` =
            RTfindAttribute(fleet.frontend.ui.internal.WorkspaceKernelEntity::`kernel`)!!.toLong())
        return `$schema`
      }
    }
