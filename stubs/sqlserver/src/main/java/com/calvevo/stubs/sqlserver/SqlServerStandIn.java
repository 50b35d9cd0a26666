// Stand-in for a Microsoft SQL Server, not the product: a TDS 7.x server with only what jTDS 1.3.1 and mssql-jdbc 13.6 send.
package com.calvevo.stubs.sqlserver;

import static java.nio.charset.StandardCharsets.UTF_16LE;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A TCP server on 127.0.0.1 answering TDS 7.1 to 7.4 (MS-TDS) without encryption: pre-login, LOGIN7, SQL batches (a
 * line a statement) and the RPCs sp_executesql, sp_prepare, sp_execute and sp_prepexec (by id). Each statement
 * runs on the HSQLDB 2 in-memory database named for the login's database (its {@code @Pn} parameters become {@code ?});
 * a result set is answered as COLMETADATA and ROWs of INTN or NVARCHAR columns, an error as an ERROR token. Driver
 * set-up statements ({@code SET ...}, {@code SELECT @@...}) are answered without the database.
 * Run: {@code java SqlServerStandIn PORT}.
 */
public class SqlServerStandIn implements Runnable, Closeable {
    private static final int PACKET = 4096;
    private static final int DONE = 0xFD, DONEPROC = 0xFE, DONEINPROC = 0xFF, MORE = 0x01, ERROR = 0x02, COUNT = 0x10;
    private final ServerSocket server;

    /** Listens on 127.0.0.1 at the port (0: a free one); {@link #start()} serves. */
    public SqlServerStandIn(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    public int port() {
        return server.getLocalPort();
    }

    public SqlServerStandIn start() {
        Thread thread = new Thread(this, "sqlserver-stand-in");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    @Override
    public void run() {
        while (true) {
            try {
                Thread session = new Thread(new Session(server.accept()), "sqlserver-stand-in session");
                session.setDaemon(true);
                session.start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    public static void main(String[] args) throws Exception {
        new SqlServerStandIn(Integer.parseInt(args[0])).run();
    }

    /** A response being written: little-endian numbers, UTF-16LE text. */
    static class Out extends ByteArrayOutputStream {
        Out b(int v) {
            write(v);
            return this;
        }

        Out s(int v) {
            return b(v).b(v >> 8);
        }

        Out i(int v) {
            return s(v).s(v >> 16);
        }

        Out l(long v) {
            return i((int) v).i((int) (v >> 32));
        }

        Out u(String text) {
            byte[] bytes = text.getBytes(UTF_16LE);
            write(bytes, 0, bytes.length);
            return this;
        }

        /** B_VARCHAR. */
        Out bv(String text) {
            return b(text.length()).u(text);
        }

        /** A token with a USHORT length before its body. */
        Out token(int type, Out body) {
            b(type).s(body.size());
            write(body.buf, 0, body.count);
            return this;
        }

        /** A collation (Latin1_General_CI_AS). */
        Out collation() {
            return b(0x09).b(0x04).b(0xD0).b(0).b(0x34);
        }
    }

    /** One client connection. */
    class Session implements Runnable {
        private final Socket socket;
        private final Map<Integer, String> prepared = new HashMap<>();
        private DataInputStream in;
        private Connection db;
        private int type;
        private boolean tds72;

        Session(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try (Socket closing = socket) {
                in = new DataInputStream(socket.getInputStream());
                while (true) {
                    byte[] message = read();
                    Out out = new Out();
                    if (type == 0x12) {
                        preLogin(out);
                    } else if (type == 0x10) {
                        login(message, out);
                    } else if (type == 0x01) {
                        batch(message, out);
                    } else if (type == 0x03) {
                        rpc(message, out);
                    } else {
                        done(out, DONE, type == 0x06 ? 0x20 : 0, 0, 0);
                    }
                    send(out, socket.getOutputStream());
                }
            } catch (EOFException | SocketException closed) {
                // the client left
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (db != null) {
                        db.close();
                    }
                } catch (SQLException ignored) {
                    // closing
                }
            }
        }

        /** A message: the packets' payloads up to the one with the end-of-message status. */
        private byte[] read() throws IOException {
            ByteArrayOutputStream message = new ByteArrayOutputStream();
            byte[] header = new byte[8];
            do {
                in.readFully(header);
                type = header[0];
                byte[] payload = new byte[((header[2] & 0xff) << 8 | header[3] & 0xff) - 8];
                in.readFully(payload);
                message.write(payload);
            } while ((header[1] & 1) == 0);
            return message.toByteArray();
        }

        /** A tabular result, in packets of at most {@link #PACKET} bytes. */
        private void send(Out response, OutputStream out) throws IOException {
            byte[] bytes = response.toByteArray();
            int id = 1;
            for (int at = 0; at == 0 || at < bytes.length; at += PACKET - 8) {
                int length = Math.min(PACKET - 8, bytes.length - at);
                boolean last = at + length >= bytes.length;
                out.write(new byte[] {4, (byte) (last ? 1 : 0), (byte) ((length + 8) >> 8), (byte) (length + 8), 0, 0, (byte) id++, 0});
                out.write(bytes, at, length);
            }
            out.flush();
        }

        /** Version 16.0.2000, no encryption, no MARS. */
        private void preLogin(Out out) {
            out.b(0).s(21 << 8).s(6 << 8).b(1).s(27 << 8).s(1 << 8).b(2).s(28 << 8).s(1 << 8).b(4).s(29 << 8).s(1 << 8).b(0xFF);
            out.b(16).b(0).b(0x07).b(0xD0).b(0).b(0).b(2).b(0).b(0);
        }

        /** Answers the TDS version the client asked for, with the database, collation and packet size. */
        private void login(byte[] message, Out out) throws SQLException {
            ByteBuffer login = ByteBuffer.wrap(message).order(ByteOrder.LITTLE_ENDIAN);
            int version = login.getInt(4);
            tds72 = version >>> 24 >= 0x72;
            int at = login.getShort(68) & 0xffff, chars = login.getShort(70) & 0xffff;
            String database = chars == 0 ? "master" : new String(message, at, chars * 2, UTF_16LE);
            db = DriverManager.getConnection("jdbc:hsqldb:mem:" + database, "SA", "");
            out.token(0xE3, new Out().b(1).bv(database).bv("master"));
            out.token(0xE3, new Out().b(7).b(5).collation().b(0));
            out.token(0xE3, new Out().b(4).bv("" + PACKET).bv("" + PACKET));
            out.token(0xAD, new Out().b(1).b(version >>> 24).b(version >> 16).b(version >> 8).b(version)
                    .bv("Microsoft SQL Server").b(16).b(0).b(0x07).b(0xD0));
            done(out, DONE, 0, 0, 0);
        }

        /** SQL batch: each line a statement. */
        private void batch(byte[] message, Out out) {
            int at = tds72 ? ByteBuffer.wrap(message).order(ByteOrder.LITTLE_ENDIAN).getInt(0) : 0;
            List<String> statements = new ArrayList<>();
            for (String line : new String(message, at, message.length - at, UTF_16LE).split("\r?\n")) {
                if (!line.trim().isEmpty()) {
                    statements.add(line.trim());
                }
            }
            for (int i = 0; i < statements.size(); i++) {
                execute(out, statements.get(i), new ArrayList<>(), DONE, i < statements.size() - 1 ? MORE : 0);
            }
            if (statements.isEmpty()) {
                done(out, DONE, 0, 0, 0);
            }
        }

        /** RPC requests, one after another (batch flags between them). */
        private void rpc(byte[] message, Out out) {
            ByteBuffer rpc = ByteBuffer.wrap(message).order(ByteOrder.LITTLE_ENDIAN);
            rpc.position(tds72 ? rpc.getInt(0) : 0);
            while (rpc.hasRemaining()) {
                int length = rpc.getShort() & 0xffff;
                int proc = 0;
                if (length == 0xffff) {
                    proc = rpc.getShort();
                } else {
                    chars(rpc, length);
                }
                rpc.getShort();
                List<Object> values = new ArrayList<>();
                while (rpc.hasRemaining() && (rpc.get(rpc.position()) & 0xff) < 0x80) {
                    chars(rpc, rpc.get());
                    rpc.get();
                    values.add(value(rpc));
                }
                if (rpc.hasRemaining()) {
                    rpc.get();
                }
                call(out, proc, values, rpc.hasRemaining() ? MORE : 0);
            }
        }

        private void call(Out out, int proc, List<Object> values, int more) {
            Integer handle = null;
            int status = 0;
            if (proc == 11 || proc == 13) {
                prepared.put(handle = prepared.size() + 1, (String) values.get(2));
            }
            if (proc == 10 || proc == 12 || proc == 13) {
                String sql = proc == 12 ? prepared.get(values.get(0)) : (String) values.get(proc == 10 ? 0 : 2);
                status = execute(out, sql, values.subList(proc == 12 ? 1 : proc == 10 ? 2 : 3, values.size()), DONEINPROC, MORE);
            }
            out.b(0x79).i(0);
            if (handle != null) {
                out.b(0xAC).s(0).bv("@handle").b(1);
                (tds72 ? out.i(0) : out.s(0)).s(0).b(0x26).b(4).b(4).i(handle);
            }
            done(out, DONEPROC, more | status & ERROR, 0, 0);
        }

        /** Runs one statement and answers its rows or update count, or its error; returns the DONE status. */
        private int execute(Out out, String sql, List<Object> parameters, int token, int more) {
            String verb = sql.split("\\s+")[0].toUpperCase();
            // the DONE token's CurCmd: SELECT 0xC1, INSERT 0xC3, DELETE 0xC4, UPDATE 0xC5 (mssql-jdbc counts rows of these), else 0xC0
            int command = Arrays.asList("SELECT", "", "INSERT", "DELETE", "UPDATE").indexOf(verb) + 0xC1;
            if (verb.equals("SET")) {
                return done(out, token, more, 0, 0);
            }
            String run = sql.toUpperCase().startsWith("SELECT @@") ? "VALUES (" + (sql.equalsIgnoreCase("SELECT @@MAX_PRECISION") ? 38 : 0) + ")" : sql;
            try (PreparedStatement statement = db.prepareStatement(run.replaceAll("@P\\d+", "?"))) {
                for (int i = 0; i < parameters.size(); i++) {
                    statement.setObject(i + 1, parameters.get(i));
                }
                if (statement.execute()) {
                    return done(out, token, more | COUNT, command, rows(out, statement.getResultSet()));
                }
                return done(out, token, more | (command > 0xC1 ? COUNT : 0), command, statement.getUpdateCount());
            } catch (SQLException e) {
                String text = e.getMessage();
                Out error = new Out().i(Math.abs(e.getErrorCode())).b(1).b(16).s(text.length()).u(text).bv("calvevo").bv("");
                out.token(0xAA, tds72 ? error.i(1) : error.s(1));
                return done(out, token, more | ERROR, command, 0);
            }
        }

        /** COLMETADATA and ROWs: integers as INTN, everything else as NVARCHAR(4000). */
        private int rows(Out out, ResultSet rows) throws SQLException {
            ResultSetMetaData meta = rows.getMetaData();
            int columns = meta.getColumnCount(), count = 0;
            boolean[] integer = new boolean[columns];
            out.b(0x81).s(columns);
            for (int i = 0; i < columns; i++) {
                int type = meta.getColumnType(i + 1);
                integer[i] = type == Types.INTEGER || type == Types.SMALLINT || type == Types.TINYINT;
                (tds72 ? out.i(0) : out.s(0)).s(1);
                (integer[i] ? out.b(0x26).b(4) : out.b(0xE7).s(8000).collation()).bv(meta.getColumnLabel(i + 1));
            }
            for (; rows.next(); count++) {
                out.b(0xD1);
                for (int i = 0; i < columns; i++) {
                    String text = rows.getString(i + 1);
                    if (text == null && integer[i]) {
                        out.b(0);
                    } else if (text == null) {
                        out.s(0xffff);
                    } else if (integer[i]) {
                        out.b(4).i(rows.getInt(i + 1));
                    } else {
                        out.s(text.length() * 2).u(text);
                    }
                }
            }
            return count;
        }

        /** DONE, DONEPROC or DONEINPROC; returns the status. */
        private int done(Out out, int token, int status, int command, long count) {
            out.b(token).s(status).s(command);
            if (tds72) {
                out.l(count);
            } else {
                out.i((int) count);
            }
            return status;
        }

        private String chars(ByteBuffer in, int count) {
            byte[] bytes = new byte[count * 2];
            in.get(bytes);
            return new String(bytes, UTF_16LE);
        }

        /** A parameter's TYPE_INFO and value: the drivers send INTN and NVARCHAR. */
        private Object value(ByteBuffer in) {
            int type = in.get() & 0xff;
            if (type == 0x26) {
                in.get();
                int length = in.get();
                return length == 0 ? null : length == 8 ? in.getLong() : length == 4 ? in.getInt() : length == 2 ? in.getShort() : (Object) (int) in.get();
            }
            if (type != 0xE7 || in.getShort() == -1) {
                throw new IllegalArgumentException("stand-in: parameter type 0x" + Integer.toHexString(type) + " not supported");
            }
            in.position(in.position() + 5);
            int length = in.getShort() & 0xffff;
            return length == 0xffff ? null : chars(in, length / 2);
        }
    }
}
