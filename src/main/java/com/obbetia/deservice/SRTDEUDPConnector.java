/*
 * Carries one service's traffic over its own UDP socket, bound to a free local port when
 * constructed. connect records a target keyed by its address and starts a single receive thread
 * that blocks without a timeout, hands each packet to the connector listener, and stops on a
 * closed socket or a four-byte "@bye" packet. send goes to every recorded target or to one.
 * disconnect sends "@bye" to the latest target before closing the socket, which also marks the
 * connector disconnected.
 */
package com.obbetia.deservice;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Iterator;

/**
 * UDP数据通道
 */
public class SRTDEUDPConnector extends SRTDEConnector implements Runnable {

    private DatagramSocket socket = null;
    private Thread receiveThread;
    /**
     * Used for each receive buffer and for the socket's send buffer; the send buffer size is
     * applied only when the receive thread is first started.
     */
    private int bufferSize = 1024;
    private String targetNickName;
    private String target;
    private int port;
    private HashMap<String, ConnTarget> connTargets;

    public SRTDEUDPConnector() {
        try {
            socket = new DatagramSocket();
        } catch (Exception e) {
            e.printStackTrace();
        }

        connTargets = new HashMap<>();
    }

    @Override
    public void setBufferSize(int size) {
        bufferSize = size;
    }

    @Override
    public void connect(String nick, String target, int port) {
        // Targets are keyed by address, so reconnecting to the same address replaces its entry;
        // the nick, target and port fields track only the most recent target, which disconnect and
        // clearSocket use.
        if (connTargets.containsKey(target))
            connTargets.remove(target);

        connTargets.put(target, new ConnTarget(nick, target, port));
        this.targetNickName = nick;
        this.target = target;
        this.port = port;

        if (receiveThread == null) {
            receiveThread = new Thread(this, "receiveThread");
            try {
                // Zero means receive waits without a timeout, so the thread leaves its loop only
                // when the socket is closed or a bye packet arrives.
                socket.setSoTimeout(0);
            } catch (SocketException e1) {
                e1.printStackTrace();
            }
            try {
                socket.setSendBufferSize(bufferSize);
            } catch (SocketException e) {
            }
            receiveThread.start();
        }
        connListener.onConnect(nick);
    }

    private void clearSocket() {
        if (receiveThread != null && receiveThread.isAlive()) {
            socket.close();
            try {
                // Closing the socket first makes the blocked receive throw and exit the loop; the
                // pause gives it time to do so before the interrupt.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            receiveThread.interrupt();
        }
        // A null socket is what isConnected checks, so from here on the connector reports
        // disconnected.
        socket = null;

        connListener.onDisconnect(targetNickName);
    }

    @Override
    public void disconnect() {
        if (this.isConnected()) {
            String byeStr = "@bye";
            try {
                if (this.socket.isClosed()) {
                    return;
                }
                DatagramPacket bye;
                bye = new DatagramPacket(byeStr.getBytes(), byeStr.length(), InetAddress.getByName(target), port);
                this.socket.send(bye);

                // Waits so the bye packet can leave before clearSocket closes the socket.
                Thread.sleep(200);
            } catch (Exception e) {
                e.printStackTrace();
            }
            clearSocket();
        }
    }

    @Override
    public boolean isConnected() {
        return socket != null;
    }

    @Override
    public void run() {
        while (true) {
            // A fresh buffer per packet, because the listener gets the array itself and could
            // still be holding the previous one.
            byte[] receiveBuffer = new byte[bufferSize];
            DatagramPacket recedp = new DatagramPacket(receiveBuffer, receiveBuffer.length);

            try {
                socket.receive(recedp);
            } catch (IOException e) {
                break;
            }

            // Only a packet of exactly four bytes reading "@bye" ends the session; longer packets
            // that start with it go to the listener as data.
            if (recedp.getLength() == 4) {
                if ((receiveBuffer[0] == '@') && (receiveBuffer[1] == 'b') && (receiveBuffer[2] == 'y')
                        && (receiveBuffer[3] == 'e')) {
                    clearSocket();
                    break;
                }
            }

            connListener.onReceiveData(recedp.getAddress().getHostAddress(), receiveBuffer, recedp.getLength());
        }
    }

    public DatagramSocket getSocket() {
        return socket;
    }

    class ConnTarget {
        public String nick;
        public String ip;
        public int port;

        ConnTarget(String nick, String ip, int port) {
            this.nick = nick;
            this.ip = ip;
            this.port = port;
        }
    }

    @Override
    public void send(byte[] data, int off, int length) {
        try {
            DatagramPacket dp = new DatagramPacket(data, off, length);
            // The same packet object is re-addressed and sent once per recorded target; a failure
            // on one target skips the rest, because the catch is outside the loop.
            Iterator<ConnTarget> targets = connTargets.values().iterator();
            while (targets.hasNext()) {
                ConnTarget target = targets.next();
                dp.setAddress(InetAddress.getByName(target.ip));
                dp.setPort(target.port);
                socket.send(dp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void send(String target, byte[] data, int off, int length) {
        try {
            DatagramPacket dp = new DatagramPacket(data, off, length);
            // target is the address a connection was recorded under; an unknown address sends
            // nothing.
            ConnTarget t = connTargets.get(target);
            if (t != null) {
                dp.setAddress(InetAddress.getByName(t.ip));
                dp.setPort(t.port);
                socket.send(dp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
