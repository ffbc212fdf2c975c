/*
 * Supplies PreferencesSessionLocalDataSource objects to Dagger: create wraps a DataStore provider,
 * get reads that provider's current value, and newInstance passes it straight to the constructor.
 */
package co.brivedex.imis.core.datastore.session;

import androidx.datastore.core.DataStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Each get() asks dataStoreProvider again and constructs a new PreferencesSessionLocalDataSource;
 * nothing is cached here.
 */
public final class PreferencesSessionLocalDataSource_Factory implements Factory<PreferencesSessionLocalDataSource> {
  private final Provider<DataStore> dataStoreProvider;

  /**
   * Because the constructor is private, create is the only way to obtain this factory.
   */
  private PreferencesSessionLocalDataSource_Factory(
      Provider<DataStore> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public PreferencesSessionLocalDataSource get() {
    return newInstance(dataStoreProvider.get());
  }

  public static PreferencesSessionLocalDataSource_Factory create(
      Provider<DataStore> dataStoreProvider) {
    return new PreferencesSessionLocalDataSource_Factory(dataStoreProvider);
  }

  /**
   * Takes a DataStore already in hand and bypasses the provider entirely, so it can build an
   * instance without any factory.
   */
  public static PreferencesSessionLocalDataSource newInstance(
      DataStore dataStore) {
    return new PreferencesSessionLocalDataSource(dataStore);
  }
}
