package co.brivedex.imis.core.datastore.session;

import le.c_2;

import p5.DataStore;

/**
 * Each get() asks dataStoreProvider again and constructs a new PreferencesSessionLocalDataSource;
 * nothing is cached here.
 */
public final class PreferencesSessionLocalDataSource_Factory implements c_2 {
  private final c_2 dataStoreProvider;

  private PreferencesSessionLocalDataSource_Factory(
      c_2 dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public PreferencesSessionLocalDataSource get() {
    // Throws ClassCastException if the provider returns something other than a DataStore.
    return newInstance((DataStore) dataStoreProvider.get());
  }

  public static PreferencesSessionLocalDataSource_Factory create(
      c_2 dataStoreProvider) {
    return new PreferencesSessionLocalDataSource_Factory(dataStoreProvider);
  }

  public static PreferencesSessionLocalDataSource newInstance(
      DataStore dataStore) {
    return new PreferencesSessionLocalDataSource(dataStore);
  }
}
