package fleet.frontend.code.snippets

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class SnippetComponentEntityGeneratedSchema(
  public val currentTabstopAttr: Long,
  public val editorAttr: Long,
  public val tabstopsAttr: Long,
) : EntityFactory {
  public override fun create(eid: Int, initialized: kotlin.Boolean): Entity =
      SnippetComponentEntityGeneratedImpl(eid, initialized, this)
}
