/*
 * Stores code vision renderers as database entities keyed by element class, then looks them up to
 * draw protocol elements. codeVisionPlugin builds a plugin from lambdas, register wraps it as a
 * view builder, and codeVisionRenderer stores that builder with the element class.
 * buildCodeVisionElement finds the builder by the element's runtime class and returns its view,
 * null when the builder is disabled for the document, or an error view when none is stored.
 */
package fleet.frontend.code.daemon.codeVision.ui

import com.jetbrains.rhizomedb.lookupOne
import fleet.common.document.DocumentEntity
import fleet.kernel.plugins.ContributionPoint
import fleet.kernel.plugins.ContributionScope
import fleet.protocol.code.daemon.DaemonApi
import fleet.util.logging.KLoggers
import kotlinx.serialization.modules.PolymorphicModuleBuilder
import kotlinx.serialization.serializer
import noria.model.ActionContext
import kotlin.reflect.KClass

@ContributionPoint
public fun <T : DaemonApi.CodeVisionElementData> ContributionScope.codeVisionRenderer(kClass: KClass<T>, builder: CodeVisionElementViewBuilder<T>): Unit = run {
  new(CodeVisionElementViewBuilderEntity::class) {
    this.kClass = kClass
    // The cast is unchecked but holds: the builder is found only by this same kClass, so it only
    // ever receives elements of type T.
    @Suppress("UNCHECKED_CAST")
    this.builder = builder as CodeVisionElementViewBuilder<DaemonApi.CodeVisionElementData>
  }
}

@ContributionPoint
public inline fun <reified T : DaemonApi.CodeVisionElementData> ContributionScope.register(plugin: CodeVisionPlugin<T>): Unit = run {
  codeVisionRenderer(
    T::class,
    object : CodeVisionElementViewBuilder<T> {
      override fun build(element: T): CodeVisionElementView = plugin.buildCodeVisionElement(element)

      override fun enabled(documentEntity: DocumentEntity): Boolean = plugin.enabled(documentEntity)
    }
  )
}

public inline fun <reified T : DaemonApi.CodeVisionElementData> codeVisionPlugin(
  crossinline enabled: (DocumentEntity) -> Boolean = { true },
  crossinline elementViewBuilder: (T) -> CodeVisionElementView,
): CodeVisionPlugin<T> {
  return object : CodeVisionPlugin<T> {
    override fun buildCodeVisionElement(protocolDataElement: T): CodeVisionElementView {
      return elementViewBuilder(protocolDataElement)
    }

    override fun registerProtocolDataElements(): PolymorphicModuleBuilder<in DaemonApi.CodeVisionElementData>.() -> Unit {
      return {
        // Registers T's serializer as a polymorphic subclass so that incoming elements can be
        // decoded as CodeVisionElementData.
        subclass(T::class, serializer<T>())
      }
    }

    override fun enabled(documentEntity: DocumentEntity): Boolean = enabled.invoke(documentEntity)
  }
}


public fun buildCodeVisionElement(protocolDataElement: DaemonApi.CodeVisionElementData, documentEntity: DocumentEntity): CodeVisionElementView? {
  // The lookup matches the exact runtime class, so a subclass of a registered type finds no
  // builder.
  val builder = lookupOne(CodeVisionElementViewBuilderEntity::kClass, protocolDataElement::class)?.builder
  return when {
    builder == null -> {
      KLoggers.logger(CodeVisionPlugin::class).warn { "Failed to build Code Vision element for ${protocolDataElement::class}" }
      // No renderer is registered for this element class
      ErrorElementView
    }
    // enabled is consulted only once a builder exists; a disabled builder yields null, not the
    // error view.
    builder.enabled(documentEntity) -> {
      builder.build(protocolDataElement)
    }
    else -> null
  }
}

/**
 * Placeholder that shows "ERROR" when no renderer matches; clicking it does nothing.
 */
private object ErrorElementView : CodeVisionElementViewBase() {
  override val textPresentation: String = "ERROR"

  override fun onClick(actionContext: ActionContext, offset: Long) {}
}
