/*
 * Backs the MacroEntity properties with database attributes. Each getter reads its attribute
 * through RTget and casts the result, and each setter writes through RTset. The attribute handles
 * come from the schema passed to the constructor.
 */
package fleet.frontend.run.api.macro

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

public class MacroEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: MacroEntityGeneratedSchema
) : BaseEntity(eid, MacroEntity::class, initialized),
    MacroEntity {
  public override var contexts: Set<MacroContext<*>>
    get() {
      val rval = RTget(this, entitySchema.contextsAttr) as Set<MacroContext<*>>
      return rval
    }
    set(value) {
      RTset(this, entitySchema.contextsAttr, value)
    }
  public override var evaluator: MacroEvaluationScope.() -> String
    get() {
      val rval = RTget(this, entitySchema.evaluatorAttr) as MacroEvaluationScope.() ->
          String
      return rval
    }
    set(value) {
      RTset(this, entitySchema.evaluatorAttr, value)
    }
  public override var name: String
    get() {
      val rval = RTget(this, entitySchema.nameAttr) as String
      return rval
    }
    set(value) {
      RTset(this, entitySchema.nameAttr, value)
    }
  public override var priority: Int
    get() {
      // The value is read as any Number and narrowed with toInt, so a value stored in another
      // numeric width still comes back as an Int.
      val rval = RTget(this, entitySchema.priorityAttr) as Number
      return rval.toInt()
    }
    set(value) {
      RTset(this, entitySchema.priorityAttr, value)
    }
}
