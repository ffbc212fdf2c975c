package co.brivedex.imis.feature.productdetail.presentation

import co.brivedex.imis.feature.productdetail.domain.model.ProductComment
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class ProductCommentsUiState(
  val comments: ImmutableList<ProductComment> = persistentListOf(),
  val isLoading: Boolean = false,
  val isLoadingMore: Boolean = false,
  val hasMore: Boolean = true,
  val productId: Int = 0,
  private val currentPage: Int = 1
) {
  // currentPage is advanced after each successful fetch, so it already holds the page to request next
  val nextPage: Int get() = currentPage

  /**
   * Called once per successful fetch, so after page 1 loads, the next request asks for page 2.
   */
  fun withNextPage(): ProductCommentsUiState = copy(currentPage = currentPage + 1)
}
