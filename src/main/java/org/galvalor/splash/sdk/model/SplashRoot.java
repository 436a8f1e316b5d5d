/*
 * Parses the whole payload in the constructor into a version and a list of items, and keeps the
 * buffer for later access. Reading happens on a duplicate, so the caller's buffer position is
 * untouched and getData still starts where parsing began.
 */
package org.galvalor.splash.sdk.model;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The splash data as the server sends it, big-endian: int version, int item count, then per item
 * int type and the link as an unsigned-short length followed by that many UTF-8 bytes.
 */
public final class SplashRoot {
    private final ByteBuffer data;
    private final int version;
    private final List<SplashItem> items = new ArrayList<>();

    private SplashRoot(ByteBuffer data) {
        this.data = data;
        ByteBuffer in = data.duplicate();
        version = in.getInt();
        int count = in.getInt();
        // A negative count reads no items.
        for (int i = 0; i < count; i++) {
            int type = in.getInt();
            // Masked to read the length as unsigned: a stored short of -1 means 65535 bytes, not a
            // negative size.
            byte[] link = new byte[in.getShort() & 0xFFFF];
            in.get(link);
            items.add(new SplashItem(type, new LinkEntry(new String(link, StandardCharsets.UTF_8))));
        }
    }

    /**
     * Throws a BufferUnderflowException when the data is cut short.
     */
    public static SplashRoot parseRoot(ByteBuffer data) {
        return new SplashRoot(data);
    }

    public int getVersion() {
        return version;
    }

    public int getItemCount() {
        return items.size();
    }

    public SplashItem getItem(int index) {
        return items.get(index);
    }

    /**
     * The whole payload this root was parsed from.
     */
    public ByteBuffer getData() {
        return data;
    }
}
