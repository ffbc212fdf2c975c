/*
 * Holds one FAQ question and its answer, keyed by an integer id.
 */
package co.brivedex.imis.feature.support.domain.model

data class Faq(
    val id: Int,
    val question: String,
    val answer: String,
)
