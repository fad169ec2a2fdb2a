package fleet.frontend.debug

/** Names the debug view's log (logger<DebugView>()). */
internal class DebugView private constructor()
