/*
 * Backs each property of PlaceholdersHighlighterEntity with a database attribute. Getters read
 * through RTget and cast the result, and setters write through RTset. The attribute ids used come
 * from the schema passed in at construction.
 */
package fleet.frontend.code.highlighting

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.common.document.EditorEntity

/**
 * The schema's create builds instances, passing itself as entitySchema, so each property resolves
 * its attribute id there.
 */
public class PlaceholdersHighlighterEntityGeneratedImpl(
  eid: Int, initialized: kotlin.Boolean,
  public val entitySchema: PlaceholdersHighlighterEntityGeneratedSchema
) : BaseEntity(eid, PlaceholdersHighlighterEntity::class, initialized), PlaceholdersHighlighterEntity {
  public override var cachedFolds: Set<Long>
    get() = RTget(this, entitySchema.cachedFoldsAttr) as Set<Long>
    set(p1) {
      RTset(this, entitySchema.cachedFoldsAttr, p1)
    }

  public override var editor: EditorEntity
    get() = RTget(this, entitySchema.editorAttr) as EditorEntity
    set(p1) {
      RTset(this, entitySchema.editorAttr, p1)
    }

  public override var info: PlaceholderHighlighterInfo
    get() = RTget(this, entitySchema.infoAttr) as PlaceholderHighlighterInfo
    set(p1) {
      RTset(this, entitySchema.infoAttr, p1)
    }
}
