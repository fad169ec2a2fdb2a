package fleet.frontend.code.snippets

import andel.CapturedTextRange
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.common.document.EditorEntity

public class SnippetComponentEntityGeneratedImpl(
  eid: Int, initialized: kotlin.Boolean,
  public val entitySchema: SnippetComponentEntityGeneratedSchema
) : BaseEntity(eid, SnippetComponentEntity::class, initialized), SnippetComponentEntity {
  public override var currentTabstop: Int
    get() = RTget(this, entitySchema.currentTabstopAttr) as Int
    set(p1) {
      RTset(this, entitySchema.currentTabstopAttr, p1)
    }

  public override var editor: EditorEntity
    get() = RTget(this, entitySchema.editorAttr) as EditorEntity
    set(p1) {
      RTset(this, entitySchema.editorAttr, p1)
    }

  public override var tabstops: List<List<CapturedTextRange>>
    get() = RTget(this, entitySchema.tabstopsAttr) as List<List<CapturedTextRange>>
    set(p1) {
      RTset(this, entitySchema.tabstopsAttr, p1)
    }
}
