/*
 * Wraps a startup state, a handler and two int flags in a Function2 that can be called with a
 * composer and update flags. Each call forwards the captured values plus those two arguments to
 * one of three StartupScreenKt functions, chosen by variant. Every field is final and set once in
 * the constructor, so an instance always forwards the same values to the same target.
 */
package co.brivedex.imis.feature.startup.ui;

import androidx.compose.runtime.Composer;

import co.brivedex.imis.feature.startup.presentation.StartupState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class StartupScreenLambda implements Function2 {
  // Selects which composable of StartupScreenKt this instance forwards to.
  public final int variant;

  public final StartupState state;

  public final Function1 handler;

  public final int changed;

  public final int defaults;

  public StartupScreenLambda(StartupState state, Function1 handler, int changed, int defaults, int variant) {
    this.variant = variant;
    this.state = state;
    this.handler = handler;
    this.changed = changed;
    this.defaults = defaults;
  }

  @Override
  public final Object invoke(Object composer, Object updateFlags) {
    // Variant 0 goes to startupContent and 1 to startupScreen; any other value, negatives
    // included, falls through to startupRetry.
    switch (variant) {
      case 0:
      // The composer must be a Composer and the flags an Integer, or the cast throws.
      return StartupScreenKt.startupContent(this.state, this.handler, this.changed, this.defaults, (Composer) composer, (Integer) updateFlags);
      case 1:
      return StartupScreenKt.startupScreen(this.state, this.handler, this.changed, this.defaults, (Composer) composer, (Integer) updateFlags);
      default:
      return StartupScreenKt.startupRetry(this.state, this.handler, this.changed, this.defaults, (Composer) composer, (Integer) updateFlags);
    }
  }
}
