/*
 * Binds an app update destination and a callback into a no-argument Function0, so the pair can be
 * passed on as a single action. Invoking it forwards both to openUpdate or dismissUpdate in
 * StartupScreenKt.
 */
package co.brivedex.imis.feature.startup.ui;

import co.brivedex.imis.core.config.domain.StartupDestination;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StartupUpdateAction implements Function0 {
  // Selects which update action of StartupScreenKt this instance forwards to.
  public final int variant;

  public final StartupDestination.AppUpdate update;

  public final Function1 callback;

  public StartupUpdateAction(StartupDestination.AppUpdate update, Function1 callback, int variant) {
    this.variant = variant;
    this.update = update;
    this.callback = callback;
  }

  @Override
  public final Object invoke() {
    // Only variant 0 opens the update; every other value dismisses it.
    switch (variant) {
      case 0:
      return StartupScreenKt.openUpdate(this.update, this.callback);
      default:
      return StartupScreenKt.dismissUpdate(this.update, this.callback);
    }
  }
}
