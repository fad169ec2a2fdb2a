package fleet.frontend.lang

import fleet.ast.NodeAspect

/**
 * Receives the node aspects a language registers in nodeAspects { ... }.
 */
interface AspectsRegistrar {
  fun <T : NodeAspect> register(aspectKey: NodeAspectKey<T>, aspect: () -> T)
}
