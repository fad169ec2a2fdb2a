// Stand-in for the host's triggers: what starts an action, either a common trigger or an action's own id.
package noria.model

sealed interface Trigger

data class ActionId(val id: String) : Trigger {
  override fun toString(): String = id
}
