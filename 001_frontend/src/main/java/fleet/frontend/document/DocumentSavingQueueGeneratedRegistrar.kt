/*
 * Registers the DocumentSavingQueue entity type with a SchemaBuilder and returns the factory that
 * later creates its entities. The steps run in a fixed order. First the superclasses are recorded.
 * Then each of the three properties is linked to an attribute if one is already found, and each
 * attribute is declared with its flags. Last, the three attribute ids are looked up again and
 * packed into a DocumentSavingQueueGeneratedSchema. Entity accessors pass those stored ids to the
 * database, so the final lookups must run after the declarations.
 */
package fleet.frontend.document

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object DocumentSavingQueueGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    // fleet.frontend.document.DocumentSavingQueue
    RTsuperclass(schemaBuilder = this, subclass = LegacyEntity::class)
    RTsuperclass(schemaBuilder = this, subclass = DocumentSavingQueue::class)
    // A null result means no attribute is found for this property yet. In that case the link is
    // skipped and only the declaration below applies.
    val documentAttr = RTfindAttribute(
      schemaBuilder = this,
      property = DocumentSavingQueue::document
    )
    if (documentAttr != null) {
      RTaddPropertyToAttribute(
        schemaBuilder = this,
        attribute = documentAttr,
        property = DocumentSavingQueue::document
      )
    }
    val savingCommandsChannelAttr = RTfindAttribute(
      schemaBuilder = this,
      property = DocumentSavingQueue::savingCommandsChannel
    )
    if (savingCommandsChannelAttr != null) {
      RTaddPropertyToAttribute(
        schemaBuilder = this,
        attribute = savingCommandsChannelAttr,
        property = DocumentSavingQueue::savingCommandsChannel
      )
    }
    val asyncOnSaveCommandsChannelAttr = RTfindAttribute(
      schemaBuilder = this,
      property = DocumentSavingQueue::asyncOnSaveCommandsChannel
    )
    if (asyncOnSaveCommandsChannelAttr != null) {
      RTaddPropertyToAttribute(
        schemaBuilder = this,
        attribute = asyncOnSaveCommandsChannelAttr,
        property = DocumentSavingQueue::asyncOnSaveCommandsChannel
      )
    }
    RTdeclareAttribute_fnNvajE(
      schemaBuilder = this,
      property = DocumentSavingQueue::asyncOnSaveCommandsChannel,
      ident = "fleet.frontend.document.DocumentSavingQueue/asyncOnSaveCommandsChannel",
      attributeConstructor = RTSchemaConstructor(
        cardinalityOne = false,
        unique = false,
        componentAsInverse = false,
        reverseRef = false,
        component = false,
        lazy = false,
        indexed = true,
        db = false
      )
    )
    // Of the three attributes, only document is declared with unique, reverseRef and lazy set to
    // true. All three share indexed = true, cardinalityOne = false and db = false.
    RTdeclareAttribute_fnNvajE(
      schemaBuilder = this,
      property = DocumentSavingQueue::document,
      ident = "fleet.frontend.document.DocumentSavingQueue/document",
      attributeConstructor = RTSchemaConstructor(
        cardinalityOne = false,
        unique = true,
        componentAsInverse = false,
        reverseRef = true,
        component = false,
        lazy = true,
        indexed = true,
        db = false
      )
    )
    RTdeclareAttribute_fnNvajE(
      schemaBuilder = this,
      property = DocumentSavingQueue::savingCommandsChannel,
      ident = "fleet.frontend.document.DocumentSavingQueue/savingCommandsChannel",
      attributeConstructor = RTSchemaConstructor(
        cardinalityOne = false,
        unique = false,
        componentAsInverse = false,
        reverseRef = false,
        component = false,
        lazy = false,
        indexed = true,
        db = false
      )
    )
    // Each lookup here uses !!. If any attribute is still not found after the declarations above,
    // registration throws NullPointerException instead of returning a schema. Each id found is
    // converted with toLong before it is stored.
    return DocumentSavingQueueGeneratedSchema(
      asyncOnSaveCommandsChannelAttr = RTfindAttribute(
        this,
        DocumentSavingQueue::asyncOnSaveCommandsChannel
      )!!.toLong(),
      documentAttr = RTfindAttribute(this, DocumentSavingQueue::document)!!.toLong(),
      savingCommandsChannelAttr = RTfindAttribute(
        this,
        DocumentSavingQueue::savingCommandsChannel
      )!!.toLong()
    )
  }
}
