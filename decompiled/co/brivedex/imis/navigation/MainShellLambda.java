/*
 * A three-argument composable callback that captures the shell's snackbar controller, two flags,
 * three states, a navigator, a route and a title when it is built. On each invoke it takes the
 * padding, composer and change mask it is given, then forwards them after the captured values to
 * MainShellContent. It returns that call's result.
 */
package co.brivedex.imis.navigation;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;

import co.brivedex.imis.core.ui.snackbar.ImisSnackbarController;

import g2.d1_2;
import g2.w2_2;

import j6.c0_2;

import kotlin.jvm.functions.Function3;

public final class MainShellLambda implements Function3 {
    public final ImisSnackbarController snackbarController;
    public final boolean expanded;
    public final boolean visible;
    public final c0_2 navigator;
    public final String route;
    public final String title;
    public final w2_2 firstState;
    public final w2_2 secondState;
    public final w2_2 thirdState;
    /**
     * The states arrive as d1_2 but are kept as w2_2, so a d1_2 must be assignable to w2_2 for
     * these assignments to compile.
     */
    public MainShellLambda(ImisSnackbarController controller, boolean expanded, d1_2 firstState, d1_2 secondState, d1_2 thirdState, boolean visible, c0_2 navigator, String route, String title)
    {
        this.snackbarController = controller;
        this.expanded = expanded;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.visible = visible;
        this.navigator = navigator;
        this.route = route;
        this.title = title;
    }

    @Override
    public final Object invoke(Object container, Object outer, Object value) {
        // The three casts throw ClassCastException if the caller passes other types. Unboxing the
        // change mask throws NullPointerException if it is null.
        PaddingValues innerPadding = (PaddingValues) container;
        Composer $composer = (Composer) outer;
        int $changed = (Integer) value;

        // The argument order must match MainShellContent's parameter order. The two booleans and
        // the three states sit next to others of the same type, so swapping any of them would
        // still compile.
        return MainShellKt.MainShellContent(
                snackbarController,
                expanded,
                firstState,
                secondState,
                thirdState,
                visible,
                navigator,
                route,
                title,
                innerPadding,
                $composer,
                $changed);
    }
}
