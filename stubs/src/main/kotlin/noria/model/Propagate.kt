// Stand-in for the host's answer of an action or input handler: stop the event here or pass it on.
package noria.model

enum class Propagate {
  STOP,
  CONTINUE,
}
