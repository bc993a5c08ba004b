/*
 * Specializes the generic object ring buffer for strings by supplying a String backing array and
 * returning string arrays sized to the valid element count.
 */
package com.obsatro.pinnengenterprise.utils.log.ringbuffer;

import com.obsatro.pinnengenterprise.utils.Utils;

//String元素环缓冲区实现
public class StringRingBuffer extends ObjRingBuffer<String> {
    public StringRingBuffer(int aExpectedMinCapacity) {
        // The array length comes from Utils.range applied to bounds 10 and 100000 and the
        // requested capacity.
        super(aExpectedMinCapacity, new String[Utils.range(10, 100000, aExpectedMinCapacity)]);
    }

    @Override
    public String[] getBuffer() {
        String[] copy = new String[getValidElementSize()];
        return super.getBuffer(copy);
    }
}
