/*
 * Builds the database schema for completion session entities and returns a schema object that
 * holds the attribute handles. The body first registers the entity's supertypes. It then attaches
 * each property to an attribute found by lookup. Next it declares attributes for the six
 * properties the session entity defines itself. Last, it looks up all ten attributes again and
 * passes them to CompletionSessionEntityGeneratedSchema. Because declaration comes after the
 * lookup-and-attach block, each lookup there runs before that block's own declarations are made.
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
import fleet.common.document.DocumentComponentEntity
import fleet.frontend.editor.EditorComponentEntity
import fleet.frontend.editor.components.EditorPopupEntity
import fleet.frontend.layout.ActionOwnerEntity

public object CompletionSessionEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
  // Registers each supertype of the entity, ending with CompletionSessionEntity itself, so the
  // schema knows the whole type hierarchy before any attribute work begins.
  RTsuperclass(LegacyEntity::class)
  RTsuperclass(DocumentComponentEntity::class)
  RTsuperclass(EditorComponentEntity::class)
  RTsuperclass(LegacyEntity::class)
  RTsuperclass(ActionOwnerEntity::class)
  RTsuperclass(EditorPopupEntity::class)
  RTsuperclass(CompletionSessionEntity::class)
    // Attach this entity's properties to attributes that already exist in the schema
    RTfindAttribute(CompletionSessionEntity::cleanupTrigger)?.let { a->  
      RTaddPropertyToAttribute(a, (CompletionSessionEntity::cleanupTrigger))
    }
    
    RTfindAttribute(CompletionSessionEntity::restartCommands)?.let { a->  
      RTaddPropertyToAttribute(a, (CompletionSessionEntity::restartCommands))
    }
    
    RTfindAttribute(CompletionSessionEntity::subSession)?.let { a->  
      RTaddPropertyToAttribute(a, (CompletionSessionEntity::subSession))
    }
    
    RTfindAttribute(CompletionSessionEntity::cancellableEditorSagaEntity)?.let { a->  
      RTaddPropertyToAttribute(a, (CompletionSessionEntity::cancellableEditorSagaEntity))
    }
    
    RTfindAttribute(CompletionSessionEntity::showDocumentation)?.let { a->  
      RTaddPropertyToAttribute(a, (CompletionSessionEntity::showDocumentation))
    }
    
    RTfindAttribute(CompletionSessionEntity::showAbove)?.let { a->  
      RTaddPropertyToAttribute(a, (CompletionSessionEntity::showAbove))
    }
    
    // For inherited properties the lookup goes through the supertype's property reference, so
    // CompletionSessionEntity's anchor is bound to the attribute found for
    // EditorPopupEntity::anchor; document, editor and point below follow the same pattern with
    // their own supertypes.
    RTfindAttribute(EditorPopupEntity::anchor)?.let { a->  
      RTaddPropertyToAttribute(a, (CompletionSessionEntity::anchor))
    }
    
    RTfindAttribute(DocumentComponentEntity<*>::document)?.let { a->  
      RTaddPropertyToAttribute(a, (CompletionSessionEntity::document))
    }
    
    RTfindAttribute(EditorComponentEntity<*>::editor)?.let { a->  
      RTaddPropertyToAttribute(a, (CompletionSessionEntity::editor))
    }
    
    RTfindAttribute(EditorPopupEntity::point)?.let { a->  
      RTaddPropertyToAttribute(a, (CompletionSessionEntity::point))
    }
    
    // Each declaration pairs a property with a fully qualified name string and an
    // RTSchemaConstructor of eight positional flags. Only cancellableEditorSagaEntity and
    // subSession set more than one flag; the other four set just the seventh.
    RTdeclareAttribute(CompletionSessionEntity::cancellableEditorSagaEntity,
      "fleet.frontend.code.completion.CompletionSessionEntity/cancellableEditorSagaEntity",
      RTSchemaConstructor(false, true, false, false, true, true, false, false))
    RTdeclareAttribute(CompletionSessionEntity::cleanupTrigger,
      "fleet.frontend.code.completion.CompletionSessionEntity/cleanupTrigger",
      RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(CompletionSessionEntity::restartCommands,
      "fleet.frontend.code.completion.CompletionSessionEntity/restartCommands",
      RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(CompletionSessionEntity::showAbove,
      "fleet.frontend.code.completion.CompletionSessionEntity/showAbove",
      RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(CompletionSessionEntity::showDocumentation,
      "fleet.frontend.code.completion.CompletionSessionEntity/showDocumentation",
      RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(CompletionSessionEntity::subSession,
      "fleet.frontend.code.completion.CompletionSessionEntity/subSession",
      RTSchemaConstructor(false, true, false, false, true, false, false, false))
    
    // The ten handles are passed positionally, so their order must match the schema constructor's
    // parameters. Each !! throws NullPointerException when a lookup returns null, so registration
    // fails instead of yielding a schema with an absent attribute.
    return CompletionSessionEntityGeneratedSchema(
      RTfindAttribute(DocumentComponentEntity<*>::document)!!,
      RTfindAttribute(EditorComponentEntity<*>::editor)!!,
      RTfindAttribute(EditorPopupEntity::anchor)!!,
      RTfindAttribute(EditorPopupEntity::point)!!,
      RTfindAttribute(CompletionSessionEntity::cancellableEditorSagaEntity)!!,
      RTfindAttribute(CompletionSessionEntity::cleanupTrigger)!!,
      RTfindAttribute(CompletionSessionEntity::restartCommands)!!,
      RTfindAttribute(CompletionSessionEntity::showAbove)!!,
      RTfindAttribute(CompletionSessionEntity::showDocumentation)!!,
      RTfindAttribute(CompletionSessionEntity::subSession)!!)
  }
  
}
