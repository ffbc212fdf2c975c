/*
 * AuthViewModel_HiltModules holds two nested modules for AuthViewModel. BindsModule declares an
 * abstract binds method that takes an AuthViewModel and returns it as a ViewModel, and
 * KeyModule.provide always returns true.
 */
package co.brivedex.imis.feature.auth.presentation;

import androidx.lifecycle.ViewModel;

public final class AuthViewModel_HiltModules {

    public static abstract class BindsModule {
        public abstract ViewModel binds(AuthViewModel authViewModel);

        private BindsModule() {
        }
    }

    public static final class KeyModule {
        public static boolean provide() {
            return true;
        }

        private KeyModule() {
        }
    }

    private AuthViewModel_HiltModules() {
    }
}
