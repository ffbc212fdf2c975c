package co.brivedex.imis.core.datastore.update;

import le.c_2;

import p5.DataStore;

/**
 * Every get() constructs a new PreferencesOptionalUpdatePreference from what dataStoreProvider
 * returns at that moment.
 */
public final class PreferencesOptionalUpdatePreference_Factory implements c_2 {
  private final c_2 dataStoreProvider;

  private PreferencesOptionalUpdatePreference_Factory(
      c_2 dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public PreferencesOptionalUpdatePreference get() {
    // Throws ClassCastException if the provider returns something other than a DataStore.
    return newInstance((DataStore) dataStoreProvider.get());
  }

  public static PreferencesOptionalUpdatePreference_Factory create(
      c_2 dataStoreProvider) {
    return new PreferencesOptionalUpdatePreference_Factory(dataStoreProvider);
  }

  public static PreferencesOptionalUpdatePreference newInstance(
      DataStore dataStore) {
    return new PreferencesOptionalUpdatePreference(dataStore);
  }
}
