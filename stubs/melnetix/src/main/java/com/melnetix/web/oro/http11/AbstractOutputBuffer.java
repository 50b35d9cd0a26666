// Stand-in for com.melnetix.web.oro.http11.AbstractOutputBuffer (a renamed Tomcat 7 org.apache.coyote.http11.AbstractOutputBuffer), not the library.
// It only collects what is written, as bytes.
package com.melnetix.web.oro.http11;

import com.melnetix.web.webutil.util.buf.ByteChunk;
import com.melnetix.web.webutil.util.buf.CharChunk;

import java.io.ByteArrayOutputStream;

public class AbstractOutputBuffer {

    protected final ByteArrayOutputStream out = new ByteArrayOutputStream();

    protected void write(ByteChunk bc) {
        out.write(bc.getBuffer(), bc.getOffset(), bc.getLength());
    }

    protected void write(CharChunk cc) {
        char[] c = cc.getBuffer();
        for (int i = cc.getOffset(); i < cc.getOffset() + cc.getLength(); i++) {
            out.write(c[i]);
        }
    }

    protected void write(String s) {
        if (s == null) {
            return;
        }
        for (int i = 0; i < s.length(); i++) {
            out.write(s.charAt(i));
        }
    }
}
