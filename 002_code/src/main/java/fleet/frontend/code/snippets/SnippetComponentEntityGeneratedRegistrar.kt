package fleet.frontend.code.snippets

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

public object SnippetComponentEntityGeneratedRegistrar : SchemaRegistrar {
  public override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, SnippetComponentEntity::class)
    val editorAttr = RTfindAttribute(this, SnippetComponentEntity::editor)
    if (editorAttr !== null) {
      RTaddPropertyToAttribute(this, editorAttr, SnippetComponentEntity::editor)
    }

    val tabstopsAttr = RTfindAttribute(this, SnippetComponentEntity::tabstops)
    if (tabstopsAttr !== null) {
      RTaddPropertyToAttribute(this, tabstopsAttr, SnippetComponentEntity::tabstops)
    }

    val currentTabstopAttr = RTfindAttribute(this, SnippetComponentEntity::currentTabstop)
    if (currentTabstopAttr !== null) {
      RTaddPropertyToAttribute(this, currentTabstopAttr, SnippetComponentEntity::currentTabstop)
    }

    RTdeclareAttribute_fnNvajE(this, SnippetComponentEntity::currentTabstop,
        "fleet.frontend.code.snippets.SnippetComponentEntity/currentTabstop",
        RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute_fnNvajE(this, SnippetComponentEntity::editor,
        "fleet.frontend.code.snippets.SnippetComponentEntity/editor",
        RTSchemaConstructor(false, true, false, false, true, true, true, false))
    RTdeclareAttribute_fnNvajE(this, SnippetComponentEntity::tabstops,
        "fleet.frontend.code.snippets.SnippetComponentEntity/tabstops",
        RTSchemaConstructor(false, false, false, false, false, false, true, false))
    return SnippetComponentEntityGeneratedSchema(RTfindAttribute(this,
        SnippetComponentEntity::currentTabstop)!!.toLong(), RTfindAttribute(this,
        SnippetComponentEntity::editor)!!.toLong(), RTfindAttribute(this,
        SnippetComponentEntity::tabstops)!!.toLong())
  }
}
