/*
 * Registers the schema of the provider entity. It names LegacyEntity and the entity interface as
 * superclasses, declares the provider attribute, and returns a schema that carries that
 * attribute's id. The attribute has cardinality one and is not required, defaulted, unique or
 * indexed.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object SyntaxEditorDataProviderEntityGeneratedRegistrar : SchemaRegistrar {
              override fun SchemaBuilder.registerSchema(): EntityFactory {
                RTsuperclass(this,
                  LegacyEntity::class)


                RTsuperclass(this,
                  SyntaxEditorDataProviderEntity::class)

                // If the builder already knows this attribute, the property is attached to it
                // before the declaration below runs.
                RTfindAttribute(this, SyntaxEditorDataProviderEntity::provider)?.let {
                  RTaddPropertyToAttribute(this, it, SyntaxEditorDataProviderEntity::provider)
                }
                RTdeclareAttribute_fnNvajE(this, SyntaxEditorDataProviderEntity::provider, "fleet.frontend.editor.SyntaxEditorDataProviderEntity/provider",
                  RTSchemaConstructor(
                    hasDefault = false,
                    required = false,
                    inverted = false,
                    unique = false,
                    indexed = false,
                    tupleIndexed = false,
                    cardinalityOne = true,
                    remapping = false))

                // This must come after the declaration above, because the lookup is forced
                // non-null with !! and would throw if the attribute were missing.
                return SyntaxEditorDataProviderEntityGeneratedSchema(RTfindAttribute(this, SyntaxEditorDataProviderEntity::provider)!!.toLong())
              }
            }
