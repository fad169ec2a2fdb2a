/*
 * Exposes the interline entity's breakpoint anchor as a standalone property reference.
 */
package fleet.frontend.debug

val breakpointAnchorEntityProperty = BreakpointSettingsInterlineEntity::breakpointAnchorEntity
