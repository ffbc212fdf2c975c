package app.compose.support;

import java.util.LinkedHashMap;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.channels.ProducerScope;
import source.EventSlot;
import source.ValueSource;

public final class SizeCache implements ValueSource {
    public final LinkedHashMap entries;
    public final androidx.room.n_2 flowSource;
    public final long sizeLimit;

    public SizeCache(EventSlot channel, long j) {
        this.sizeLimit = j;
        // LinkedHashMap keeps entries in insertion order.
        this.entries = new LinkedHashMap();
        ProducerScope producerScope = channel.collectScope;
        // The flow is built once from the channel's collect scope. flow() hands back this same
        // instance on every call.
        this.flowSource = new androidx.room.n_2(producerScope, this, 1);
    }

    @Override
    public final Flow flow() {
        return this.flowSource;
    }
}
