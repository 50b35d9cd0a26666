package com.calvevo.agent.it;

import java.net.ServerSocket;
import java.net.Socket;

/** Connects a java.net.Socket to a local server socket. */
public class WeaveSocketApp {
    public static void main(String[] args) throws Exception {
        try (ServerSocket server = new ServerSocket(0); Socket socket = new Socket("127.0.0.1", server.getLocalPort())) {
            System.out.println("socket connected: " + socket.isConnected());
        }
    }
}
