/*
 * Value source that owns a LinkedHashMap kept in insertion order and a size limit. Its flow is
 * built once in the constructor from the channel's collect scope and this cache, and flow()
 * returns that same instance on every call.
 */
package app.compose.support;

import java.util.LinkedHashMap;

import kotlinx.coroutines.flow.Flow;
import source.EventSlot;
import source.ValueSource;

public final class SizeCache implements ValueSource {
    public final LinkedHashMap entries;
    public final androidx.room.n_2 flowSource;
    public final long sizeLimit;

    public SizeCache(EventSlot channel, long sizeLimit) {
        this.sizeLimit = sizeLimit;
        this.entries = new LinkedHashMap();
        this.flowSource = new androidx.room.n_2(channel.collectScope, this, 1);
    }

    @Override
    public final Flow flow() {
        return this.flowSource;
    }
}
