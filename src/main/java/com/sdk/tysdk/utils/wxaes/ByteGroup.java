/*
 * Growable byte buffer. addBytes appends in order and returns this so calls can be chained.
 * toBytes copies everything out as one array.
 */
package com.sdk.tysdk.utils.wxaes;

import java.util.ArrayList;

class ByteGroup {
    private final ArrayList<Byte> byteContainer = new ArrayList<Byte>();

    public byte[] toBytes() {
        byte[] bytes = new byte[byteContainer.size()];
        for (int i = 0; i < byteContainer.size(); i++) {
            // Each element is a boxed Byte and is unboxed here one at a time.
            bytes[i] = byteContainer.get(i);
        }
        return bytes;
    }

    public ByteGroup addBytes(byte[] bytes) {
        for (byte b : bytes) {
            byteContainer.add(b);
        }
        return this;
    }

    public int size() {
        return byteContainer.size();
    }
}
