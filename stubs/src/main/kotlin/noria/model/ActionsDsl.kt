// Stand-in for the host's DSL marker of the action-building scopes.
package noria.model

@DslMarker
annotation class ActionsDsl
