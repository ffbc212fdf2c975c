/*
 * Packs many one-argument callbacks into one function object. The primary constructor fixes
 * caseId, and invoke switches on it to cast the argument and either hand it to a function from
 * this package or from the profile, search, startup, support, survey, wallet and navigation
 * packages, or run a short inline body. Cases 0 to 17 only cast and delegate, returning the
 * target's result unchanged. The later cases do their work inline, and several ignore the argument
 * beyond its type check. Because caseId is a val, an instance gives the same kind of answer for
 * its whole life.
 */
package co.brivedex.imis.feature.productdetail.ui

import android.content.Context
import androidx.navigation.NavOptionsBuilder

import co.brivedex.imis.core.model.market.Market
import co.brivedex.imis.core.model.product.Product
import co.brivedex.imis.feature.productdetail.domain.model.ProductFaq
import co.brivedex.imis.feature.profile.ui.onEmailInput
import co.brivedex.imis.feature.profile.ui.onFirstNameInput
import co.brivedex.imis.feature.profile.ui.onLastNameInput
import co.brivedex.imis.feature.search.ui.searchMarketKey
import co.brivedex.imis.feature.search.ui.searchProductKey
import co.brivedex.imis.feature.startup.ui.confirmStartupSheetChange
import co.brivedex.imis.feature.support.domain.model.ChatMessage
import co.brivedex.imis.feature.support.domain.model.Faq
import co.brivedex.imis.feature.support.ui.chatMessageContentType
import co.brivedex.imis.feature.support.ui.chatMessageKey
import co.brivedex.imis.feature.support.ui.faqItemKey
import co.brivedex.imis.feature.support.ui.onContactMessageInput
import co.brivedex.imis.feature.survey.domain.model.SurveyCategory
import co.brivedex.imis.feature.survey.ui.surveyCategoryKey
import co.brivedex.imis.feature.wallet.domain.model.WalletTransaction
import co.brivedex.imis.feature.wallet.ui.walletTransactionKey
import co.brivedex.imis.navigation.deepLinkNavOptions
import co.brivedex.imis.navigation.deepLinkRootNavOptions
import co.brivedex.imis.navigation.mainShellNavOptions

/** Single-argument callback whose behaviour is selected by [caseId]. */
class UnaryLambdaDispatcher(val caseId: Int) : (Any?) -> Any? {

    /**
     * Both secondary constructors ignore their arguments and only select a fixed case: 26 here and
     * 27 below.
     */
    constructor(ignored: Int, owner: g1.o_2) : this(26)

    constructor(source: o4.e_2) : this(27)

    /**
     * The function type gives callers no typing help. The id alone fixes what arg must be and what
     * comes back, which may be Unit, a Boolean, null or a Float.
     */
    override fun invoke(arg: Any?): Any? {
        // Each case casts arg to the type it expects. A null or mismatched argument throws instead
        // of returning.
        return when (caseId) {
            0 -> productCommentKey(arg as Int)
            1 -> productCommentContentType(arg as Int)
            2 -> productFaqKey(arg as ProductFaq)
            3 -> onFirstNameInput(arg as String)
            4 -> onLastNameInput(arg as String)
            5 -> onEmailInput(arg as String)
            6 -> searchProductKey(arg as Product)
            7 -> searchMarketKey(arg as Market)
            8 -> confirmStartupSheetChange(arg as c2.g9_2)
            9 -> chatMessageKey(arg as ChatMessage)
            10 -> chatMessageContentType(arg as ChatMessage)
            11 -> onContactMessageInput(arg as String)
            12 -> faqItemKey(arg as Faq)
            13 -> surveyCategoryKey(arg as SurveyCategory)
            14 -> walletTransactionKey(arg as WalletTransaction)
            // Cases 15 to 17 share the NavOptionsBuilder argument and differ only in which
            // navigation option function receives it.
            15 -> deepLinkNavOptions(arg as NavOptionsBuilder)
            16 -> deepLinkRootNavOptions(arg as NavOptionsBuilder)
            17 -> mainShellNavOptions(arg as NavOptionsBuilder)
            // Cases 18, 23, 24 and 26 only check the argument's type, then return a constant.
            18 -> {
                arg as z3.k_2
                d2.d_2.a
                Unit
            }

            19 -> {
                val node = arg as d2.w0_2
                // The flag is cleared before the node is passed on, and this case always answers
                // false.
                node.h0 = false
                r3.f_2.o(node)
                false
            }

            20 -> {
                val scope = arg as r3.j0_2
                val drawContext = scope.S.T
                val previousSize = drawContext.u()
                // Drawing happens between this call and the finally block. The finally block hands
                // back the value read above even if drawing throws.
                drawContext.n().h()
                try {
                    // Clip to an unbounded horizontal range starting at the top edge, then draw the content
                    ((drawContext.T as xc.c_2).T as aa.d_2).n()
                        .m(-3.4028235E38f, 0.0f, Float.MAX_VALUE, Float.MAX_VALUE, 1)
                    scope.b()
                } finally {
                    x1.f_2.i(drawContext, previousSize)
                }
                Unit
            }

            // arg as Float needs a boxed Float, so an Int or Double argument throws instead of
            // converting. The other three arguments are fixed.
            21 -> e2.q_2(w0.c_2(arg as Float, w0.d_2.j, null, 12))
            22 -> {
                val entry = arg as fh.j
                fh.h_2.X
                // The X value read just before is not used. This case answers with what pd.a_2.c
                // returns for entry.a.
                pd.a_2.c(entry.a)
            }

            23 -> {
                // Same type check as case 22, but the entry is not read, so every fh.j answers
                // true.
                arg as fh.j
                true
            }

            24 -> {
                // Any Int answers null, unlike cases 18 and 26, which answer Unit.
                arg as Int
                null
            }

            25 -> {
                // toInt truncates toward zero, so [-2.9, 5.5] gives -2 and 5.
                val list = arg as List<*>
                // The list must hold at least two numbers. Only the first two are used, truncated
                // to Int, so [2.9, 5] gives 2 and 5.
                g1.y_2((list[0] as Number).toInt(), (list[1] as Number).toInt())
            }

            26 -> {
                arg as i1.v0_2
                Unit
            }

            // This case never returns; it always throws, built from arg.
            27 -> throw x1.f_2.d(arg)
            // Case 28 always answers 1.0 whatever the context holds. Any id not listed falls
            // through to the context's display density.
            28 -> {
                // A null or non-Context argument throws before the constant is returned, just as
                // in the else branch.
                arg as Context
                1.0f
            }

            else -> (arg as Context).resources.displayMetrics.density
        }
    }
}
