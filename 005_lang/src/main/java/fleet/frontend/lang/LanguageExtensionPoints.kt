/*
 * Provides a contribution point that stores node aspects as database entities, plus lookups that
 * return a database-backed aspect map for an aspect id.
 */
package fleet.frontend.lang

import fleet.ast.NodeAspect
import fleet.ast.NodeAspectId
import fleet.ast.NodeAspectMap
import fleet.kernel.plugins.ContributionPoint
import fleet.kernel.plugins.ContributionScope
import kotlin.reflect.KClass

@ContributionPoint
fun ContributionScope.nodeAspects(body: AspectsRegistrar.() -> Unit) {
  // Each register call creates one NodeAspectEntity and calls the aspect factory right away,
  // storing the key, the built aspect and the key's aspect id.
  body(object : AspectsRegistrar {
    override fun <T : NodeAspect> register(aspectKey: NodeAspectKey<T>, aspect: () -> T) {
      new(NodeAspectEntity::class) {
        this.aspectKey = aspectKey
        this.aspect = aspect()
        this.aspectId = aspectKey.aspectId
      }
    }
  })
}

/**
 * Reified overload that passes A::class on to the explicit overload.
 */
inline fun <reified A : NodeAspect> getAspectMap(
  aspect: NodeAspectId<A>
): NodeAspectMap<A> =
  getAspectMap(aspect, A::class)

fun <A : NodeAspect> getAspectMap(
  aspect: NodeAspectId<A>,
  aspectClass: KClass<A>,
): NodeAspectMap<A> =
  DbNodeAspectMap(aspect)
