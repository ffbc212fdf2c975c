/*
 * Supplies PreferencesOptionalUpdatePreference objects to Dagger: create stores a DataStore
 * provider, and get resolves that provider and hands the result to newInstance, which only calls
 * the constructor.
 */
package co.brivedex.imis.core.datastore.update;

import androidx.datastore.core.DataStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Every get() constructs a new PreferencesOptionalUpdatePreference from what dataStoreProvider
 * returns at that moment.
 */
public final class PreferencesOptionalUpdatePreference_Factory implements Factory<PreferencesOptionalUpdatePreference> {
  private final Provider<DataStore> dataStoreProvider;

  /**
   * Private, so factories are obtained only through the static create method.
   */
  private PreferencesOptionalUpdatePreference_Factory(
      Provider<DataStore> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public PreferencesOptionalUpdatePreference get() {
    return newInstance(dataStoreProvider.get());
  }

  public static PreferencesOptionalUpdatePreference_Factory create(
      Provider<DataStore> dataStoreProvider) {
    return new PreferencesOptionalUpdatePreference_Factory(dataStoreProvider);
  }

  /**
   * Needs no provider or factory object; whichever DataStore is passed becomes the new
   * preference's backing store.
   */
  public static PreferencesOptionalUpdatePreference newInstance(
      DataStore dataStore) {
    return new PreferencesOptionalUpdatePreference(dataStore);
  }
}
