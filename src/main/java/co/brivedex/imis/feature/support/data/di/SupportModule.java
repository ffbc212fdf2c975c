package co.brivedex.imis.feature.support.data.di;

import co.brivedex.imis.feature.support.data.repository.DefaultSupportRepository;
import co.brivedex.imis.feature.support.domain.repository.SupportRepository;

public abstract class SupportModule {
  public static final int $stable = 0;

  /**
   * This method has no body. Its signature pairs SupportRepository with the
   * DefaultSupportRepository implementation.
   */
  public abstract SupportRepository bindSupportRepository(DefaultSupportRepository impl);
}
