package app;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;

import java.util.concurrent.CountDownLatch;

/** The Mina program's handlers: in a package of their own, since the weaver leaves com.calvevo classes alone. */
public final class MinaHandlers {
    private MinaHandlers() {
    }

    /** Answers each line. */
    public static final class ServerHandler extends IoHandlerAdapter {
        @Override
        public void messageReceived(IoSession session, Object message) {
            session.write("echo " + message);
        }
    }

    /** Keeps the answer. */
    public static final class ClientHandler extends IoHandlerAdapter {
        public final CountDownLatch answered = new CountDownLatch(1);
        public volatile Object answer;

        @Override
        public void messageReceived(IoSession session, Object message) {
            answer = message;
            answered.countDown();
        }
    }
}
