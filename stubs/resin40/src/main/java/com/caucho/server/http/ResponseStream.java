// Stand-in for early Resin 4.0 (com.caucho), not Resin: written from the Calvevo Resin modules' calls, with only the members they and the tests use.
package com.caucho.server.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.servlet.ServletOutputStream;

/** The response's body, buffered until close(), which sends the headers and the body. */
public class ResponseStream extends ServletOutputStream {
    private final AbstractHttpResponse _response;
    private final ByteArrayOutputStream _buffer = new ByteArrayOutputStream();
    private boolean _closed;

    ResponseStream(AbstractHttpResponse response) {
        _response = response;
    }

    protected AbstractHttpResponse getResponse() {
        return _response;
    }

    @Override
    public void write(int b) {
        _buffer.write(b);
    }

    @Override
    public void write(byte[] bytes, int offset, int length) {
        _buffer.write(bytes, offset, length);
    }

    void resetBuffer() {
        _buffer.reset();
    }

    @Override
    public void close() throws IOException {
        if (!_closed) {
            _closed = true;
            closeBuffer();
        }
    }

    private void closeBuffer() throws IOException {
        getResponse().writeHeaders(_buffer.size());
        _buffer.writeTo(getResponse().getOutputStream());
        getResponse().getOutputStream().flush();
    }
}
