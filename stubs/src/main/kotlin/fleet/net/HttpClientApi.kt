// Stand-in for the host's fleet.net.HttpClientApi: the HTTP client the launcher gives its ships, found in the
// coroutine context; here the JDK's client.
package fleet.net

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class HttpClientApi(private val client: java.net.http.HttpClient? = java.net.http.HttpClient.newHttpClient()) :
  AbstractCoroutineContextElement(HttpClientApi) {
  companion object Key : CoroutineContext.Key<HttpClientApi>

  fun httpClient(): java.net.http.HttpClient? = client
}
