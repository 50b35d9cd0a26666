// Stand-in for com.melnetix.web.webutil.util.buf.CharChunk (a renamed Tomcat 7 org.apache.tomcat.util.buf.CharChunk), not the library.
// It hands each call on to Tomcat 7's CharChunk.
package com.melnetix.web.webutil.util.buf;

public final class CharChunk {

    private final org.apache.tomcat.util.buf.CharChunk chunk = new org.apache.tomcat.util.buf.CharChunk();

    public void setChars(char[] c, int off, int len) {
        chunk.setChars(c, off, len);
    }

    public char[] getBuffer() {
        return chunk.getBuffer();
    }

    public int getOffset() {
        return chunk.getOffset();
    }

    public int getLength() {
        return chunk.getLength();
    }
}
