package co.brivedex.imis.core.datastore.session;

import le.c_2;

/**
 * Holds the provider rather than an instance, so each get() builds a new coordinator from whatever
 * the provider returns at that moment.
 */
public final class DefaultSessionCoordinator_Factory implements c_2 {
  private final c_2 sessionLocalDataSourceProvider;

  private DefaultSessionCoordinator_Factory(
      c_2 sessionLocalDataSourceProvider) {
    this.sessionLocalDataSourceProvider = sessionLocalDataSourceProvider;
  }

  @Override
  public DefaultSessionCoordinator get() {
    // The cast throws ClassCastException if the provider yields anything other than a
    // SessionLocalDataSource.
    return newInstance((SessionLocalDataSource) sessionLocalDataSourceProvider.get());
  }

  public static DefaultSessionCoordinator_Factory create(
      c_2 sessionLocalDataSourceProvider) {
    return new DefaultSessionCoordinator_Factory(sessionLocalDataSourceProvider);
  }

  public static DefaultSessionCoordinator newInstance(
      SessionLocalDataSource sessionLocalDataSource) {
    return new DefaultSessionCoordinator(sessionLocalDataSource);
  }
}
