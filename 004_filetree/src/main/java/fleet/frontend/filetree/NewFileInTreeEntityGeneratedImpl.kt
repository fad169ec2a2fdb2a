/*
 * Implements the new-file entity by sending every property read and write through the runtime
 * attribute accessors, using attribute handles held by the given schema. Getters cast stored
 * values to the declared types, so each attribute must hold a value of that type.
 */
package fleet.frontend.filetree

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.FsService
import fleet.frontend.filetree.fsentry.internal.FSDirectory

/**
 * The entity id and initialized flag go to BaseEntity, which binds this object to a
 * NewFileInTreeEntity record.
 */
class NewFileInTreeEntityGeneratedImpl(eid: Int, initialized: Boolean,
                                       val entitySchema: NewFileInTreeEntityGeneratedSchema) : BaseEntity(eid, NewFileInTreeEntity::class,
                                                                                                        initialized),
                                                                                               NewFileInTreeEntity {
  override var committingName: String?
    get() {
      return RTget(this, entitySchema.committingNameAttr) as String?
    }
    set(value) {
      RTset(this, entitySchema.committingNameAttr, value)
    }

  override var directory: Boolean
    get() {
      return RTget(this, entitySchema.directoryAttr) as Boolean
    }
    set(value) {
      RTset(this, entitySchema.directoryAttr, value)
    }

  override var fsService: FsService
    get() {
      return RTget(this, entitySchema.fsServiceAttr) as FsService
    }
    set(value) {
      RTset(this, entitySchema.fsServiceAttr, value)
    }

  override var parent: FSDirectory?
    get() {
      // FsServiceWorkspaceTreeItem shows placeholders whose parent is null as its own children.
      return RTget(this, entitySchema.parentAttr) as FSDirectory?
    }
    set(value) {
      RTset(this, entitySchema.parentAttr, value)
    }

  override var root: WorkspaceTreeRoot
    get() {
      return RTget(this, entitySchema.rootAttr) as WorkspaceTreeRoot
    }
    set(value) {
      RTset(this, entitySchema.rootAttr, value)
    }
}
