/*
 * Collects one view's configuration by writing each setter's argument into a Ref.ObjectRef cell
 * passed in by the constructor's caller, who reads the cells after the builder body has run. Each
 * setter overwrites its cell, so a repeated call keeps only the last value, and a setter never
 * called leaves its cell untouched. The header, closing policy and status bar setters do not run
 * their bodies here. They wrap them in providers that are built later.
 */
package fleet.frontend.navigation

public class ViewBuilderImpl internal constructor(
  private val stateGetter: kotlin.jvm.internal.Ref.ObjectRef<kotlin.Function0<Any?>?>, 
  private val persistentStateGetter: kotlin.jvm.internal.Ref.ObjectRef<kotlin.Function0<Any?>?>, 
  private val actionContextBuilder: kotlin.jvm.internal.Ref.ObjectRef<(fleet.compose.foundation.FocusDataContext.() -> kotlin.Unit)?>, 
  private val navigationSupport: kotlin.jvm.internal.Ref.ObjectRef<fleet.frontend.navigation.NavigationSupport<Any?>?>, 
  private val headerDescriptor: kotlin.jvm.internal.Ref.ObjectRef<fleet.frontend.navigation.ViewHeaderDescriptor?>, 
  private val viewTypeBuilder: fleet.frontend.navigation.ViewTypeBuilderImpl, 
  private val closingPolicyDescriptor: kotlin.jvm.internal.Ref.ObjectRef<fleet.frontend.navigation.ViewClosingPolicyDescriptor?>, 
  private val viewHandle: fleet.frontend.navigation.ViewHandleImpl, 
  private val statusBarDescriptor: kotlin.jvm.internal.Ref.ObjectRef<fleet.frontend.navigation.ViewStatusBarDescriptor?>, 
) : fleet.frontend.navigation.ViewBuilder<Any?> {
  public override var saveSensitive: kotlin.Boolean = false
  
  public override var sharedLayoutId: fleet.frontend.layout.SharedLayoutId? = null
  
  public override fun currentLocation(provider: kotlin.Function0<Any?>) {
    stateGetter.element = provider
  }
  
  public override fun persistentLocation(provider: kotlin.Function0<Any?>) {
    persistentStateGetter.element = provider
  }
  
  public override fun actionContext(body: fleet.compose.foundation.FocusDataContext.() -> kotlin.Unit) {
    actionContextBuilder.element = body
  }
  
  /**
   * The body maps its argument to a Navigation or to null. It is wrapped in NavigationSupport
   * rather than called.
   */
  public override fun navigationSupport(body: kotlin.Function1<Any?, fleet.frontend.navigation.Navigation?>) {
    navigationSupport.element = fleet.frontend.navigation.NavigationSupport(body)
  }
  
  /**
   * The cell holds a provider, not a header. The body runs each time ViewHeaderProvider is
   * invoked, and it starts from defaults taken from viewTypeBuilder at that moment.
   */
  public override fun header(body: kotlin.Function1<fleet.frontend.navigation.ViewHeaderBuilder, kotlin.Unit>) {
    headerDescriptor.element = fleet.frontend.navigation.ViewHeaderDescriptor(provider = fleet.frontend.navigation.ViewHeaderProvider(body = body, viewTypeBuilder = viewTypeBuilder))
  }
  
  /**
   * The closing policy body is captured together with viewHandle, so it can be built later, once
   * the view exists.
   */
  public override fun closingPolicy(body: kotlin.Function1<fleet.frontend.navigation.ViewClosingPolicyBuilder, kotlin.Unit>) {
    closingPolicyDescriptor.element = fleet.frontend.navigation.ViewClosingPolicyDescriptor(provider = fleet.frontend.navigation.ClosingPolicyBlock(body = body, viewHandle = viewHandle))
  }
  
  public override fun statusBar(body: kotlin.Function1<fleet.frontend.navigation.ViewStatusBarBuilder, kotlin.Unit>) {
    statusBarDescriptor.element = fleet.frontend.navigation.ViewStatusBarDescriptor(provider = fleet.frontend.navigation.ViewStatusBarProvider(body = body))
  }
  
  /**
   * Unlike the setters, this stores nothing. The Renderer it creates reaches the view only as the
   * return value of the View builder lambda, whose type requires one.
   */
  public override fun Renderer(body: @androidx.compose.runtime.Composable noria.NoriaContext.(fleet.frontend.navigation.RenderOptions) -> kotlin.Unit): fleet.frontend.navigation.Renderer {
    return fleet.frontend.navigation.Renderer(renderer = body)
  }
}
