/*
 * Builds the database schema of DebugConsoleNotebookEntity. It registers the supertype chain,
 * binds the six attributes inherited from NotebookEntity to the subclass's properties of the same
 * name, and declares the two attributes it owns. It returns a factory that carries all eight
 * attribute ids.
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

/**
 * Registers the supertypes, binds the attributes of NotebookEntity, declares notebookId and parent
 * and returns the factory holding all their ids.
 */
object DebugConsoleNotebookEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(NotebookEntity::class)
    RTsuperclass(DebugConsoleNotebookEntity::class)
    // When NotebookEntity's attribute is not found, ?.let skips the binding without error. The !!
    // read in the return below then throws, so registration fails at that point instead.
    RTfindAttribute(NotebookEntity::activeFrame)?.let { RTaddPropertyToAttribute(it, DebugConsoleNotebookEntity::activeFrame) }
    RTfindAttribute(NotebookEntity::lastNote)?.let { RTaddPropertyToAttribute(it, DebugConsoleNotebookEntity::lastNote) }
    RTfindAttribute(NotebookEntity::promptDocument)?.let { RTaddPropertyToAttribute(it, DebugConsoleNotebookEntity::promptDocument) }
    RTfindAttribute(NotebookEntity::promptScratchDocument)?.let { RTaddPropertyToAttribute(it, DebugConsoleNotebookEntity::promptScratchDocument) }
    RTfindAttribute(NotebookEntity::runNodeEntity)?.let { RTaddPropertyToAttribute(it, DebugConsoleNotebookEntity::runNodeEntity) }
    RTfindAttribute(NotebookEntity::variableFilter)?.let { RTaddPropertyToAttribute(it, DebugConsoleNotebookEntity::variableFilter) }
    // The attribute name string follows the pattern of qualified type name, a slash, then the
    // property name.
    RTdeclareAttribute(DebugConsoleNotebookEntity::notebookId, "fleet.frontend.debug.DebugConsoleNotebookEntity/notebookId",
                       RTSchemaConstructor(false, false, false, false, false, false, true, true))
    RTdeclareAttribute(DebugConsoleNotebookEntity::parent, "fleet.frontend.debug.DebugConsoleNotebookEntity/parent",
                       RTSchemaConstructor(false, true, false, false, false, true, true, false))
    // Each argument must sit in the same position as its constructor parameter. All eight are
    // Long, so swapping two would still compile but bind the wrong ids.
    return DebugConsoleNotebookEntityGeneratedSchema(
      RTfindAttribute(NotebookEntity::activeFrame)!!.toLong(),
      RTfindAttribute(NotebookEntity::lastNote)!!.toLong(),
      RTfindAttribute(NotebookEntity::promptDocument)!!.toLong(),
      RTfindAttribute(NotebookEntity::promptScratchDocument)!!.toLong(),
      RTfindAttribute(NotebookEntity::runNodeEntity)!!.toLong(),
      RTfindAttribute(NotebookEntity::variableFilter)!!.toLong(),
      RTfindAttribute(DebugConsoleNotebookEntity::notebookId)!!.toLong(),
      RTfindAttribute(DebugConsoleNotebookEntity::parent)!!.toLong())
  }
}
