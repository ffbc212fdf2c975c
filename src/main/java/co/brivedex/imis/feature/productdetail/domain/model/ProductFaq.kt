/*
 * One product question with its answer, keyed by an integer id.
 */
package co.brivedex.imis.feature.productdetail.domain.model

data class ProductFaq(
  val id: Int,
  val question: String,
  val answer: String
)
