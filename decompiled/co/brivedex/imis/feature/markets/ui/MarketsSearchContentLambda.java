package co.brivedex.imis.feature.markets.ui;

import androidx.compose.runtime.Composer;

import co.brivedex.imis.feature.search.presentation.SearchUiState;
import co.brivedex.imis.feature.search.ui.SearchScreenKt;

import androidx.compose.foundation.layout.PaddingValues;

import java.util.List;

import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * The three Object fields change meaning with kind, and only the constructor used decides which
 * meaning applies.
 */
public final class MarketsSearchContentLambda implements Function3 {
    // Selects which lambda body this instance runs.
    public final int kind;
    public final Object first;
    public final Function1 callback;
    public final Object second;
    public final Function0 action;
    public final String text;
    public final Object third;

    /**
     * Always kind 1. first holds the search state, second the o6.c_2 and third extraText. The
     * scope given to invoke must be a PaddingValues.
     */
    public MarketsSearchContentLambda(SearchUiState state, Function1 callback, o6.c_2 scope, Function0 action, String text, String extraText) {
        this.kind = 1;
        this.first = state;
        this.callback = callback;
        this.second = scope;
        this.action = action;
        this.text = text;
        this.third = extraText;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        // Kind 0 casts first and second to List and third to Modifier, so fields set by the other
        // constructor would throw ClassCastException here.
        switch (this.kind) {
            case 0:
                return MarketsLocationScreenKt.marketListContent((List) this.first, (List) this.second, this.callback, this.action, (Modifier) this.third, this.text, (e1.s_2) scope, (Composer) composer, ((Integer) changed).intValue());
            default:
                return SearchScreenKt.searchResultItem((SearchUiState) this.first, this.callback, (o6.c_2) this.second, this.action, this.text, (String) this.third, (PaddingValues) scope, (Composer) composer, ((Integer) changed).intValue());
        }
    }

    /**
     * Always kind 0. modifier is kept in third, and the scope given to invoke must be an e1.s_2.
     */
    public MarketsSearchContentLambda(List firstList, List secondList, Function1 callback, Function0 action, Modifier modifier, String text) {
        this.kind = 0;
        this.first = firstList;
        this.second = secondList;
        this.callback = callback;
        this.action = action;
        this.third = modifier;
        this.text = text;
    }
}
