/*
 * Holds the questions screen's state and its one-off error effect. The page counter is private and
 * moves only through withNextPage, which the view model calls after each successful fetch.
 */
package co.brivedex.imis.feature.productdetail.presentation

import co.brivedex.imis.feature.productdetail.domain.model.ProductFaq
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/** The questions of a product, paged as ProductCommentsUiState pages comments. */
data class ProductQuestionsUiState(
  val faqs: ImmutableList<ProductFaq> = persistentListOf(),
  val isLoading: Boolean = false,
  val isLoadingMore: Boolean = false,
  val hasMore: Boolean = true,
  val productId: Int = 0,
  private val currentPage: Int = 1
) {
  // Advanced after each successful fetch, so it holds the page to request next
  val nextPage: Int get() = currentPage

  /**
   * A fresh state has nextPage 1; once the first page lands it becomes 2, and so on.
   */
  fun withNextPage(): ProductQuestionsUiState = copy(currentPage = currentPage + 1)
}

sealed interface ProductQuestionsUiEffect {
  data class ShowError(val message: String) : ProductQuestionsUiEffect
}
