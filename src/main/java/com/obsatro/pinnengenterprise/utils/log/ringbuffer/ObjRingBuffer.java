/*
 * Base for a ring of elements held in the array given to the constructor; getBuffer(copy) unrolls
 * the valid elements, oldest first, into an array supplied by the caller.
 */
package com.obsatro.pinnengenterprise.utils.log.ringbuffer;

/**
 * 元素环缓冲区：head 为最旧元素在 buffer 中的位置，size 为有效元素数
 */
public abstract class ObjRingBuffer<T> {

    private final T[] buffer;
    private int head;
    private int size;

    public ObjRingBuffer(int aExpectedMinCapacity, T[] buffer) {
        this.buffer = buffer;
    }

    public abstract T[] getBuffer();

    public int getValidElementSize() {
        return size;
    }

    /**
     * 把有效元素从旧到新复制到 copy 并返回它
     */
    public T[] getBuffer(T[] copy) {
        for (int i = 0; i < size && i < copy.length; i++) {
            // The modulo wraps past the array end: with length 4, head 3 and size 3, slots 3, 0
            // and 1 are copied in that order. Copying stops early if copy is shorter than size.
            copy[i] = buffer[(head + i) % buffer.length];
        }
        return copy;
    }
}
