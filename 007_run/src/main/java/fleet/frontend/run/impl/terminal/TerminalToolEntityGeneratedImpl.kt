/*
 * Backs TerminalToolEntity by keeping both properties in the database under the attribute ids held
 * by its schema, which also creates it.
 */
package fleet.frontend.run.impl.terminal

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.common.run.api.RunOutputKind

public class TerminalToolEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  public val entitySchema: TerminalToolEntityGeneratedSchema,
) : BaseEntity(eid, TerminalToolEntity::class, initialized), TerminalToolEntity {
  public override var outputKind: RunOutputKind
    get() {
      // The stored value is cast back; a value of another type throws ClassCastException.
      return RTget(entitySchema.outputKindAttr) as RunOutputKind
    }
    set(_context: RunOutputKind) {
      RTset(entitySchema.outputKindAttr, _context)
    }

  public override var tool: TerminalTool
    get() {
      return RTget(entitySchema.toolAttr) as TerminalTool
    }
    set(_context: TerminalTool) {
      RTset(entitySchema.toolAttr, _context)
    }
}
