/*
 * Exposes ActiveDebugFrameEntity's frameKey property reference, whose value pairs a view with a
 * debug session.
 */
package fleet.frontend.debug

internal val activeDebugFrameKey = ActiveDebugFrameEntity::frameKey
