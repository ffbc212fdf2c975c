/*
 * Supplies DefaultSessionCoordinator instances to Dagger: get resolves a SessionLocalDataSource
 * from the held provider and passes it to the constructor.
 */
package co.brivedex.imis.core.datastore.session;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DefaultSessionCoordinator_Factory implements Factory<DefaultSessionCoordinator> {
  private final Provider<SessionLocalDataSource> sessionLocalDataSourceProvider;

  /**
   * Private, so instances come only through create.
   */
  private DefaultSessionCoordinator_Factory(
      Provider<SessionLocalDataSource> sessionLocalDataSourceProvider) {
    this.sessionLocalDataSourceProvider = sessionLocalDataSourceProvider;
  }

  @Override
  public DefaultSessionCoordinator get() {
    // Queries the provider on each call, so this factory keeps no coordinator between calls.
    return newInstance(sessionLocalDataSourceProvider.get());
  }

  public static DefaultSessionCoordinator_Factory create(
      Provider<SessionLocalDataSource> sessionLocalDataSourceProvider) {
    return new DefaultSessionCoordinator_Factory(sessionLocalDataSourceProvider);
  }

  /**
   * Builds from an already-resolved data source without consulting any provider.
   */
  public static DefaultSessionCoordinator newInstance(
      SessionLocalDataSource sessionLocalDataSource) {
    return new DefaultSessionCoordinator(sessionLocalDataSource);
  }
}
