// Stand-in for com.caucho.vfs.WriteStream (Resin 3.1), not the library.
package com.caucho.vfs;

import java.io.IOException;
import java.io.OutputStream;

public class WriteStream extends OutputStream {

    private final OutputStream out;

    public WriteStream(OutputStream out) {
        this.out = out;
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);
    }

    @Override
    public void flush() throws IOException {
        out.flush();
    }

    public void print(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            out.write(s.charAt(i));
        }
    }
}
