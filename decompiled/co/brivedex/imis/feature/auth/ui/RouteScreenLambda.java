/*
 * Binds one string to a text-rendering function picked by classId, so a single class can serve the
 * text content of many screens. invoke casts the composer and the update flags, then forwards the
 * stored text with both to the chosen function and returns what that function returns. The
 * instance holds only its two final fields, so repeated invokes always reach the same target with
 * the same text.
 */
package co.brivedex.imis.feature.auth.ui;

import androidx.compose.runtime.Composer;

import co.brivedex.imis.feature.blog.ui.BlogScreenKt;
import co.brivedex.imis.feature.catalog.ui.CatalogScreenKt;
import co.brivedex.imis.feature.gifts.ui.GiftsScreenKt;
import co.brivedex.imis.feature.search.ui.SearchScreenKt;
import co.brivedex.imis.feature.startup.ui.StartupScreenKt;
import co.brivedex.imis.feature.support.ui.ChatScreenKt;
import co.brivedex.imis.feature.support.ui.ContactUsRouteKt;
import co.brivedex.imis.feature.support.ui.HtmlContentScreenKt;
import co.brivedex.imis.feature.survey.ui.SurveyScreenKt;
import co.brivedex.imis.feature.wallet.ui.WalletScreenKt;
import co.brivedex.imis.navigation.MainShellKt;

import kotlin.jvm.functions.Function2;

/**
 * Sends one stored string to a screen's text content chosen by classId, 0 to 13 as listed. Any
 * other id, including a negative one, reaches MainShellKt.CategoriesCartTitle.
 */
public final class RouteScreenLambda implements Function2 {
    public final int classId;
    public final String text;

    /**
     * Neither argument is checked: a null text is forwarded as is, and an unknown id is kept and
     * later sent to the default.
     */
    public RouteScreenLambda(String text, int classId) {
        this.classId = classId;
        this.text = text;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // These casts run before the switch, so a wrong argument type throws for every id. A null
        // second argument throws NullPointerException on unboxing.
        Composer composer = (Composer) obj;
        int updateFlags = (Integer) obj2;
        // The flags are passed unchanged to every target; no case inspects or alters them.
        switch (this.classId) {
            case 0:
                // Auth, search and contact-us each have a primary and a secondary text variant at
                // adjacent ids (0 and 1, 5 and 6, 9 and 10); each of the other screens has one id.
                return AuthScreenKt.primaryTextContent(this.text, composer, updateFlags);
            case 1:
                return AuthScreenKt.secondaryTextContent(this.text, composer, updateFlags);
            case 2:
                return BlogScreenKt.textContent(this.text, composer, updateFlags);
            case 3:
                return CatalogScreenKt.textContent(this.text, composer, updateFlags);
            case 4:
                return GiftsScreenKt.textContent(this.text, composer, updateFlags);
            case 5:
                return SearchScreenKt.primaryTextContent(this.text, composer, updateFlags);
            case 6:
                return SearchScreenKt.secondaryTextContent(this.text, composer, updateFlags);
            case 7:
                return StartupScreenKt.textContent(this.text, composer, updateFlags);
            case 8:
                return ChatScreenKt.textContent(this.text, composer, updateFlags);
            case 9:
                return ContactUsRouteKt.primaryTextContent(this.text, composer, updateFlags);
            case 10:
                return ContactUsRouteKt.secondaryTextContent(this.text, composer, updateFlags);
            case 11:
                return HtmlContentScreenKt.textContent(this.text, composer, updateFlags);
            case 12:
                return SurveyScreenKt.textContent(this.text, composer, updateFlags);
            case 13:
                return WalletScreenKt.textContent(this.text, composer, updateFlags);
            default:
                // No id is rejected, so a mistyped id still renders through this title instead of
                // throwing.
                return MainShellKt.CategoriesCartTitle(this.text, composer, updateFlags);
        }
    }
}
