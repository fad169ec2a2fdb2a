/*
 * Registers the schema of DocumentSyntaxProviderEntity with a SchemaBuilder and returns the
 * factory for its entities. Two superclasses are registered first. Then the priority and provider
 * attributes are linked to any existing attribute and declared as required. Finally they are
 * looked up again so their ids can go to DocumentSyntaxProviderEntityGeneratedSchema.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object DocumentSyntaxProviderEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(DocumentSyntaxProviderEntity::class)
    // If the lookup finds an existing attribute, the property is added to it; a null result skips
    // this step.
    RTfindAttribute(DocumentSyntaxProviderEntity::priority)?.let { existing ->
      RTaddPropertyToAttribute(existing, DocumentSyntaxProviderEntity::priority)
    }
    RTfindAttribute(DocumentSyntaxProviderEntity::provider)?.let { existing ->
      RTaddPropertyToAttribute(existing, DocumentSyntaxProviderEntity::provider)
    }
    RTdeclareAttribute<Int>(
      property = DocumentSyntaxProviderEntity::priority,
      fqName = "fleet.frontend.lang.DocumentSyntaxProviderEntity/priority",
      schemaConstructor = RTSchemaConstructor<Int>(
      required = true,
    ),
    )
    RTdeclareAttribute<DocumentSyntaxProvider.Extension>(
      property = DocumentSyntaxProviderEntity::provider,
      fqName = "fleet.frontend.lang.DocumentSyntaxProviderEntity/provider",
      schemaConstructor = RTSchemaConstructor<DocumentSyntaxProvider.Extension>(
      required = true,
    ),
    )
    // Each id is looked up after its declaration and converted with toLong(); the !! throws if
    // either lookup still returns null.
    return DocumentSyntaxProviderEntityGeneratedSchema(
      priorityAttr = RTfindAttribute(DocumentSyntaxProviderEntity::priority)!!.toLong(),
      providerAttr = RTfindAttribute(DocumentSyntaxProviderEntity::provider)!!.toLong(),
    )
  }
}
