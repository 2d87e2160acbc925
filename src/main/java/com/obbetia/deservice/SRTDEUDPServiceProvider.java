/*
 * Announces and answers for a set of named services over UDP multicast. listen() opens the
 * multicast socket, joins the group and loops on receive, passing each datagram to handleMessage.
 * handleMessage answers service queries (SQ) with an SF reply, and answers connection requests
 * (CONREQ) by attaching a connector and replying "accepted". broadcast() advertises the provider
 * name, version and registered service names to the group that listen() joined, so it relies on
 * listen() having run first. stop() closes the shared server socket, which ends the receive loop.
 */
package com.obbetia.deservice;

import com.obbetia.logger.Logger;
import com.obbetia.system.ObbetiaKeyMap;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;

public class SRTDEUDPServiceProvider extends SRTDEServiceProvider {
    static final int LISTEN_PORT = 1980;
    /**
     * Receive buffer size: the socket cuts a longer datagram to 512 bytes, so handleMessage only
     * ever sees the first 512.
     */
    static final int PACKAGE_SIZE = 512;

    private MulticastSocket server = null;
    /**
     * Set only in listen(); broadcast() addresses its packet to this group, so it depends on
     * listen() having set it.
     */
    InetAddress mcsGroup = null;

    public SRTDEUDPServiceProvider(String nickName, int version) throws IOException {
        super(nickName, version);
        Logger.i("cwj, SRTDEUDPServiceProvider construct");
    }

    @Override
    protected void broadcast() {
        String servicesString = "";

        String[] serviceNames = new String[services.size()];
        services.keySet().toArray(serviceNames);

        // Each name is put in front of what was built so far, so names A then B in key-set order
        // give "B/A/" with a trailing slash, and no services give an empty string.
        for (int i = 0; i < serviceNames.length; i++) {
            servicesString = serviceNames[i] + "/" + servicesString;
        }

        SRTDEBCData data = new SRTDEBCData();
        data.addValue("command", "BROADCAST");
        data.addValue("spname", spName);
        data.addValue("spversion", versionCode);
        data.addValue("services", servicesString);

        String message = data.toString();
        byte[] messageBytes = message.getBytes();
        // Sent from a new socket on any free local port to port 1983 of the group, not to
        // LISTEN_PORT; a send failure is only printed.
        DatagramPacket datagram = new DatagramPacket(messageBytes, messageBytes.length, mcsGroup, 1983);
        try {
            DatagramSocket socket = new DatagramSocket();
            socket.send(datagram);
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void listen() {
        Logger.i("cwj, listen() run");
        try {
            // Any failure while binding, joining or receiving drops to the catch below, and
            // listen() returns.
            server = new MulticastSocket(LISTEN_PORT);
            server.setBroadcast(true);
            mcsGroup = InetAddress.getByName("239.253.0.1");
            server.joinGroup(mcsGroup);
            server.setTimeToLive(10);

            Logger.info("SRTDEServier listening");

            if (server.isClosed()) {
                Logger.i("cwj, server.isClosed()");
            }

            // Runs until stop() closes the socket; a receive() blocked at that moment throws, so
            // the loop then leaves through the catch rather than reaching the null assignment.
            while (!server.isClosed()) {
                byte[] buf = new byte[PACKAGE_SIZE];
                DatagramPacket receivedPacket = new DatagramPacket(buf, PACKAGE_SIZE);
                Logger.i("cwj, DEService Listen before receive recedp:" + receivedPacket);
                server.receive(receivedPacket);
                Logger.i("cwj, DEService Listen receive package");
                handleMessage(receivedPacket);
            }

            server = null;

        } catch (Exception e) {
            e.printStackTrace();
            Logger.i("cwj, DEService Listen error:" + e.getMessage().toString());
        }
    }

    @Override
    protected void stop() {
        if (null != server) {
            server.close();
        }
    }

    /**
     * Changes the name sent in later BROADCAST and SF messages only.
     */
    public void updateSpName(String spName) {
        this.spName = spName;
    }
    public String getSpName() {
        return this.spName;
    }

    /**
     * Dispatches on the command field; commands other than SQ and CONREQ are ignored, and replies
     * go to the sender's address and port.
     */
    private void handleMessage(DatagramPacket packet) {
        SRTDEBCData inData = new SRTDEBCData(packet.getData(), packet.getLength());
        Logger.debug("Handle Data:" + inData.toString());
        String command = inData.getStringValue("command");

        /** Service Query **/
        if ("SQ".equals(command)) {
            String servicesString = inData.getStringValue("services");
            // A query matches only if every listed name is registered: for "A/B" with only A
            // registered, the method returns with no reply. split drops trailing empty parts, so
            // "A/B/" checks the same two names.
            String[] sqServices = servicesString.split("/");
            for (int i = 0; i < sqServices.length; i++) {
                if (!services.containsKey(sqServices[i])) return;
            }

            SRTDEBCData outData = new SRTDEBCData();
            outData.addValue("command", "SF");
            outData.addValue("name", spName);
            outData.addValue("version", versionCode);
            String returnMsg = outData.toString();

            DatagramPacket datagram = new DatagramPacket(
                    returnMsg.getBytes(),
                    returnMsg.getBytes().length,
                    packet.getAddress(),
                    packet.getPort()
            );

            Logger.debug(packet.getAddress().toString() + " Port:" + packet.getPort());
            try {
                // The SF reply goes out from a new socket, so its source port is not LISTEN_PORT.
                DatagramSocket socket = new DatagramSocket();
                socket.send(datagram);
                socket.close();
                Logger.debug("Message Returned:" + returnMsg);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /** Connection Request **/
        if ("CONREQ".equals(command)) {
            String clientName = inData.getStringValue("client");
            // A missing or unknown service name ends the request here with only an error log.
            SRTDEService service = services.get(inData.getStringValue("service"));
            if (service == null) {
                Logger.error("Requested service not found");
                return;
            }
            if (services.containsKey(inData.getStringValue("service"))) {
                // An existing connector is reused, otherwise one is created and attached, so
                // repeated requests for one service share a connector; a connector of any other
                // type fails this cast.
                SRTDEUDPConnector connector = (SRTDEUDPConnector) service.getConnector();
                if (connector == null) {
                    connector = new SRTDEUDPConnector();
                    service.setConnector(connector);
                }

                SRTDEBCData outData = new SRTDEBCData();
                outData.addValue("response", "accepted");
                String returnMsg = outData.toString();

                DatagramPacket datagram = new DatagramPacket(
                        returnMsg.getBytes(),
                        returnMsg.length(),
                        packet.getAddress(),
                        packet.getPort()
                );

                try {
                    // Sending through the connector's own socket makes its port the reply's
                    // source; connect() runs only if the send did not throw.
                    connector.getSocket().send(datagram);
                    connector.connect(clientName, packet.getAddress().getHostAddress(), packet.getPort());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void main(String[] args) {
        SRTDEUDPServiceProvider sp = null;
        try {
            sp = new SRTDEUDPServiceProvider("PCTestClient", 100);

        } catch (IOException e) {
            e.printStackTrace();
        }

        SRTDEInfoService infoService = new SRTDEInfoService();

        InfoProvider infoProvider = new InfoProvider();
        
        infoService.setListener(infoProvider);

        sp.addService(infoService);
        sp.init();
    }

    /**
     * Test listener that reports activation on standard output and answers every query with the
     * same fixed string.
     */
    static class InfoProvider implements SRTDEInfoService.SRTDEInfoListener {
        @Override
        public void onServiceActived(SRTDEService service, String targetName) {
            System.out.println("Service activated");
        }

        @Override
        public void onServiceDeactived(SRTDEService service, String targetName) {

        }

        @Override
        public void onReceiveInfo(String attribute, String value) {

        }

        @Override
        public String onQueryInfo(String attribute) {
            Logger.info("query:" + attribute);
            return "new String";
        }
    }

    public void onTextChanged(String newText) {
        System.out.println(newText);
    }

    public void onServiceActived(SRTDEService service, String targetName) {
        System.out.println("begin to receive data from " + targetName);
    }

    public void onServiceDeactived(SRTDEService service, String targetName) {
        System.out.println("disconnected");
    }

    public void onRCKeyUp(ObbetiaKeyMap.ObbetiaKey key) {

    }

    public void onRCMoveTo(float x, float y) {

    }

    public void onRCClick(ObbetiaKeyMap.ObbetiaKey key) {

    }
}
