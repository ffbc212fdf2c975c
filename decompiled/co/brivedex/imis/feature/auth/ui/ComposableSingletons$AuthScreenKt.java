/*
 * ComposableSingletons$AuthScreenKt keeps six shared Function2 instances for auth-screen content:
 * five text labels and one close button. They are created once when the class loads and are handed
 * out by the instance getters at the bottom. Each instance wraps a dispatcher object in c_2 with a
 * fixed int key. The public static Content methods forward to private bodies. Each body tests the
 * change bits of its changed argument and then either emits content built from a string resource
 * or skips.
 */
package co.brivedex.imis.feature.auth.ui;

import androidx.compose.runtime.Composer;

import co.brivedex.imis.core.designsystem.R;
import co.brivedex.imis.core.designsystem.theme.ImisColors;

import app.compose.fc_2;
import app.compose.i4_2;

import c4.a0_2;

import ef.a_2;

import fb.v0_2;

import g2.s_2;

import o2.c_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$AuthScreenKt {
    /**
     * INSTANCE is the single shared object, and callers reach the lambdas through it because the
     * getters are instance methods.
     */
    public static final ComposableSingletons$AuthScreenKt INSTANCE = new ComposableSingletons$AuthScreenKt();
    /**
     * Each field pairs a dispatcher with false and a fixed key, and that key reappears in the body
     * and getter names. For example, -1104604767 belongs to firstNameLabelLambda and
     * lambda__1104604767, where an extra underscore stands in place of the minus sign.
     */
    private static Function2 firstNameLabelLambda = new c_2(new a0_2(28), false, -1104604767);
    private static Function2 lastNameLabelLambda = new c_2(new a0_2(29), false, 1362313866);
    private static Function2 phoneLabelLambda = new c_2(new a0_2(26), false, 1916612762);
    private static Function2 otpLabelLambda = new c_2(new a0_2(27), false, 1171673901);
    /**
     * This is the only field of the six built with SingletonLambdaDispatcher(0); the other five
     * use a numbered a0_2.
     */
    private static Function2 nationalCodeLabelLambda = new c_2(new SingletonLambdaDispatcher(0), false, 610764713);
    private static Function2 closeButtonLambda = new c_2(new a0_2(25), false, 866476126);

    // Static entry points through which the lambda dispatchers reach the bodies below.
    public static Unit closeButtonContent(Composer composer, int changed) {
        return lambda_866476126$lambda$0(composer, changed);
    }

    public static Unit lastNameLabelContent(Composer composer, int changed) {
        return lambda_1362313866$lambda$0(composer, changed);
    }

    public static Unit firstNameLabelContent(Composer composer, int changed) {
        return lambda__1104604767$lambda$0(composer, changed);
    }

    public static Unit phoneLabelContent(Composer composer, int changed) {
        return lambda_1916612762$lambda$0(composer, changed);
    }

    public static Unit nationalCodeLabelContent(Composer composer, int changed) {
        return lambda_610764713$lambda$0(composer, changed);
    }

    public static Unit otpLabelContent(Composer composer, int changed) {
        return lambda_1171673901$lambda$0(composer, changed);
    }

    private static final Unit lambda_1171673901$lambda$0(Composer composer, int changed) {
        // The low two bits of changed equal 2 only when the body may be skipped. So changed = 2
        // gives false, while 0, 1 or 3 gives true, and bit 0 is passed separately as changedFlag.
        boolean parametersChanged = (changed & 3) != 2;
        int changedFlag = changed & 1;
        s_2 composerImpl = (s_2) composer;
        // When R returns false, nothing is emitted and U is called instead. Either way the body
        // returns Unit.INSTANCE.
        if (composerImpl.R(changedFlag, parametersChanged)) {
            // The OTP label text comes from resources through v0_2.c. The other three fc_2.b calls
            // below use these same arguments, mask 262142 included, and differ only in the
            // resource id.
            fc_2.b(v0_2.c(composerImpl, R.string.auth_otp_label), null, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    composerImpl, 0, 0, 262142);
        } else {
            composerImpl.U();
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda_1362313866$lambda$0(Composer composer, int changed) {
        boolean parametersChanged = (changed & 3) != 2;
        int changedFlag = changed & 1;
        s_2 composerImpl = (s_2) composer;
        if (composerImpl.R(changedFlag, parametersChanged)) {
            fc_2.b(v0_2.c(composerImpl, R.string.auth_last_name_label), null, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, composerImpl, 0, 0, 262142);
        } else {
            composerImpl.U();
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda_1916612762$lambda$0(Composer composer, int changed) {
        boolean parametersChanged = (changed & 3) != 2;
        int changedFlag = changed & 1;
        s_2 composerImpl = (s_2) composer;
        if (composerImpl.R(changedFlag, parametersChanged)) {
            fc_2.b(v0_2.c(composerImpl, R.string.auth_phone_label), null, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    composerImpl, 0, 0, 262142);
        } else {
            composerImpl.U();
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda_610764713$lambda$0(Composer composer, int changed) {
        boolean parametersChanged = (changed & 3) != 2;
        int changedFlag = changed & 1;
        s_2 composerImpl = (s_2) composer;
        if (composerImpl.R(changedFlag, parametersChanged)) {
            // This is the only text body whose resource is not a *_label id; it uses
            // auth_national_code_optional.
            fc_2.b(v0_2.c(composerImpl, R.string.auth_national_code_optional), null, 0L, 0L, null, 0L, null, null, 0L, 0, false,
                    0, 0, null, composerImpl, 0, 0, 262142);
        } else {
            composerImpl.U();
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda_866476126$lambda$0(Composer composer, int changed) {
        boolean parametersChanged = (changed & 3) != 2;
        int changedFlag = changed & 1;
        s_2 composerImpl = (s_2) composer;
        if (composerImpl.R(changedFlag, parametersChanged)) {
            // The close body breaks the pattern: it calls i4_2.b instead of fc_2.b and passes it
            // a_2.a(), the common_close string and the colour returned by ImisColors.getTextH1.
            i4_2.b(a_2.a(), v0_2.c(composerImpl, R.string.common_close), null,
                    ImisColors.INSTANCE.getTextH1(composerImpl, ImisColors.$stable), composerImpl, 0, 4);
        } else {
            composerImpl.U();
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__1104604767$lambda$0(Composer composer, int changed) {
        boolean parametersChanged = (changed & 3) != 2;
        int changedFlag = changed & 1;
        s_2 composerImpl = (s_2) composer;
        if (composerImpl.R(changedFlag, parametersChanged)) {
            fc_2.b(v0_2.c(composerImpl, R.string.auth_first_name_label), null, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, composerImpl, 0, 0, 262142);
        } else {
            composerImpl.U();
        }
        return Unit.INSTANCE;
    }

    /**
     * Every getter returns the same static object on each call, so all callers share one Function2
     * per key.
     */
    public final Function2 getLambda$_1104604767$auth_release() {
        return firstNameLabelLambda;
    }

    public final Function2 getLambda$1362313866$auth_release() {
        return lastNameLabelLambda;
    }

    public final Function2 getLambda$1916612762$auth_release() {
        return phoneLabelLambda;
    }

    public final Function2 getLambda$1171673901$auth_release() {
        return otpLabelLambda;
    }

    public final Function2 getLambda$610764713$auth_release() {
        return nationalCodeLabelLambda;
    }

    public final Function2 getLambda$866476126$auth_release() {
        return closeButtonLambda;
    }
}
