// Stand-in for com.melnetix.web.webutil.util.buf.ByteChunk (a renamed Tomcat 7 org.apache.tomcat.util.buf.ByteChunk), not the library.
// It hands each call on to Tomcat 7's ByteChunk.
package com.melnetix.web.webutil.util.buf;

public final class ByteChunk {

    private final org.apache.tomcat.util.buf.ByteChunk chunk = new org.apache.tomcat.util.buf.ByteChunk();

    public void setBytes(byte[] b, int off, int len) {
        chunk.setBytes(b, off, len);
    }

    public byte[] getBuffer() {
        return chunk.getBuffer();
    }

    public int getOffset() {
        return chunk.getOffset();
    }

    public int getLength() {
        return chunk.getLength();
    }
}
