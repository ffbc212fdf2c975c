/*
 * Turns a possibly missing or null JSON value into an int for wallet data. It falls back to zero,
 * so callers get a plain int rather than null.
 */
package co.brivedex.imis.feature.wallet.data.repository;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonPrimitive;

import kotlin.text.StringsKt;

public final class DefaultWalletRepositoryKt {
    // Reads a JSON value as an int, parsing its text content when needed; anything else gives 0.
    static final int toIntOrZero(JsonElement element) {
        // Missing values, JSON null, objects and arrays all skip straight to the final return of
        // 0.
        if (element != null && !(element instanceof JsonNull)) {
            JsonPrimitive primitive = element instanceof JsonPrimitive ? (JsonPrimitive) element : null;
            if (primitive != null) {
                Integer intValue = JsonElementKt.getIntOrNull(primitive);
                if (intValue != null) {
                    return intValue.intValue();
                }

                String content = JsonElementKt.getContentOrNull(primitive);
                // Text that is not a whole number, or that overflows int, parses to null and so
                // yields 0; "12.5" and "3000000000" both end as 0.
                Integer parsed = content != null ? StringsKt.toIntOrNull(content) : null;
                if (parsed != null) {
                    return parsed.intValue();
                }
            }
        }

        return 0;
    }
}
