/*
 * Registers the contributor entity with the database schema builder and returns the factory that
 * creates its instances. It first names LegacyEntity and DocumentMetaContributorEntity as
 * supertypes, then declares the contributor attribute, then reads the attribute's id back to build
 * the schema.
 */
package fleet.frontend.document

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object DocumentMetaContributorEntityGeneratedRegistrar: SchemaRegistrar { 
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(DocumentMetaContributorEntity::class)
    // If the attribute already exists, the property is attached to it before the declaration runs.
    RTfindAttribute(DocumentMetaContributorEntity::contributor)?.also { attr -> RTaddPropertyToAttribute(attr, DocumentMetaContributorEntity::contributor) }
    RTdeclareAttribute(DocumentMetaContributorEntity::contributor, attrId = "fleet.frontend.document.DocumentMetaContributorEntity/contributor", constructor = RTSchemaConstructor(optional = false, tags = false, cascadeDelete = false, type = false, indexBy = false, indexable = false, lenientCardinality = true, unique = false))
    // The lookup must succeed after the declaration; if it does not, the !! throws and
    // registration fails.
    return DocumentMetaContributorEntityGeneratedSchema(contributorAttr = RTfindAttribute(DocumentMetaContributorEntity::contributor)!!.toLong())
  }
}
