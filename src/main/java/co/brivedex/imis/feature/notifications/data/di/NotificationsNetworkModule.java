package co.brivedex.imis.feature.notifications.data.di;

import co.brivedex.imis.feature.notifications.data.remote.NotificationsApi;

import com.google.firebase.crashlytics.internal.model.a_2;

import ih.s0_2;

public final class NotificationsNetworkModule {

    public static final int $stable = 0;
    /**
     * The constructor is private, so the factory reaches the provider method only through this
     * single shared instance.
     */
    public static final NotificationsNetworkModule INSTANCE = new NotificationsNetworkModule();

    private NotificationsNetworkModule() {
    }

    public final NotificationsApi provideNotificationsApi(s0_2 retrofit) {
        return (NotificationsApi) a_2.e(retrofit, "retrofit", NotificationsApi.class, "create(...)");
    }

}
