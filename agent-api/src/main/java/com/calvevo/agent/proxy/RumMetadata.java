package com.calvevo.agent.proxy;

/** Page content with the real-user-monitoring script put in, and its new length. */
public final class RumMetadata<C, L extends Integer> {
    private final C content;
    private final L length;

    private RumMetadata(C content, L length) {
        this.content = content;
        this.length = length;
    }

    public static RumMetadata<byte[], Integer> build(byte[] content, Integer length) {
        return new RumMetadata<byte[], Integer>(content, length);
    }

    public static RumMetadata<char[], Integer> build(char[] content, Integer length) {
        return new RumMetadata<char[], Integer>(content, length);
    }

    public static RumMetadata<String, Integer> build(String content, Integer length) {
        return new RumMetadata<String, Integer>(content, length);
    }

    public C getContent() {
        return content;
    }

    public L getLength() {
        return length;
    }
}
