package fleet.frontend.ui.gotoPanel

/** The embeddings search service an EmbeddingSearchExtensionEntity contributes (the AI Search tab). */
interface SearchApi {
  /** The token the service accepts; throws [SpaceAuthenticationException] when the user cannot be authenticated. */
  suspend fun getToken(): String?

  /** The code fragments of the workspace that are close to [query]. */
  suspend fun search(query: String, token: String): SearchResult
}

/** What an embeddings search found for [query]: fragments of files under [rootPath]. */
data class SearchResult(
  val query: String?,
  val items: List<SearchResultItem>,
  val rootPath: String,
) {
  companion object {
    /** No query, nothing found. */
    fun empty(): SearchResult = SearchResult(null, emptyList(), "")
  }
}

/** The embeddings search service refused the user's credentials. */
class SpaceAuthenticationException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
