@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
// Stand-in for the host's forms of `callback` whose block names the perform scope: `callback { performScope -> ... }`.
package noria.model

@JvmName("callbackNamed")
@kotlin.internal.LowPriorityInOverloadResolution
fun PresenterScope.callback(body: (PerformScope) -> Unit) {
  callback { body(this) }
}

@JvmName("callbackNamed")
@kotlin.internal.LowPriorityInOverloadResolution
fun ActionBuilder.callback(body: (PerformScope) -> Unit): Presenter = callback { body(this) }
