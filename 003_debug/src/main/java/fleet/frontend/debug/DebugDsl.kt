/*
 * Registers debugger extensions as database entities through contribution points, then reads them
 * back by key. Each contribution function creates one entity holding its key together with a
 * factory or handler. The extension properties find the entity keyed by a breakpoint type or
 * debugger id, while attachToProcessActions walks every action entity. Registration has to happen
 * before the lookups can find anything.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.lookupOne
import fleet.kernel.plugins.ContributionPoint
import fleet.kernel.plugins.ContributionScope
import fleet.protocol.debug.BreakpointType
import fleet.protocol.debug.DebuggerId
import fleet.protocol.debug.ExceptionBreakpoint

@ContributionPoint
fun ContributionScope.attachToProcessAction(factory: () -> AttachToProcessGotoItem.Action) {
  new(AttachToProcessActionEntity::class) {
    this.factory = factory
  }
}

@ContributionPoint
fun ContributionScope.attachToProcessHandler(debuggerId: DebuggerId, handler: AttachToProcessHandler) {
  new(AttachToProcessHandlerEntity::class) {
    this.debuggerId = debuggerId
    this.handler = handler
  }
}


@ContributionPoint
fun ContributionScope.exceptionBreakpointFactory(debuggerId: DebuggerId, factory: (String) -> ExceptionBreakpoint) {
  new(ExceptionBreakpointFactoryEntity::class) {
    this.debuggerId = debuggerId
    this.factory = factory
  }
}


@ContributionPoint
fun ContributionScope.breakpointRenderer(breakpointType: BreakpointType, rendererFactory: () -> BreakpointRenderer) {
  new(BreakpointRendererEntity::class) {
    this.breakpointType = breakpointType
    this.rendererFactory = rendererFactory
  }
}


/**
 * Calls the stored factory on every read, so each access builds a new renderer. Yields null when
 * no renderer entity matches this type.
 */
val BreakpointType.renderer: BreakpointRenderer?
  get() = lookupOne<BreakpointRendererEntity>(BreakpointRendererEntity::breakpointType, this)?.rendererFactory?.let { it() }


/**
 * Returns the stored factory without calling it; the caller supplies the String to build an
 * ExceptionBreakpoint.
 */
val DebuggerId.exceptionBreakpointFactory: ((String) -> ExceptionBreakpoint)?
  get() = lookupOne<ExceptionBreakpointFactoryEntity>(ExceptionBreakpointFactoryEntity::debuggerId, this)?.factory


val DebuggerId.attachToProcessHandler: AttachToProcessHandler?
  get() = lookupOne<AttachToProcessHandlerEntity>(AttachToProcessHandlerEntity::debuggerId, this)?.handler


/**
 * Calls every registered factory each time it runs, so the actions are new instances. Returns an
 * empty list when no action entity exists.
 */
fun attachToProcessActions(): List<AttachToProcessGotoItem.Action> {
  return byEntityType(AttachToProcessActionEntity::class).map { entity ->
    entity.factory()
  }
}
