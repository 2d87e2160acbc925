/*
 * Discovers service points over UDP and connects services to them. A search sends an "SQ" query
 * listing the registered service names, either to a multicast group or to one host, then reads
 * replies on the same socket until a receive times out. Each reply goes through handlePacket,
 * which turns "SF" replies and "BROADCAST" announcements into discovered points. Connecting a
 * service sends a "CONREQ" request from a new connector's socket to the point's address and, on an
 * "accepted" reply, hands that connector to the service, aimed at the port the reply came from.
 */
package com.obbetia.deservice;

import com.obbetia.logger.Logger;
import com.obbetia.net.NetUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.UnknownHostException;

public class SRTDEUDPServiceClient extends SRTDEServiceClient {
    /**
     * Receive buffer size for query replies and connection answers; longer datagrams are cut to
     * this size.
     */
    static final int PACKAGE_SIZE = 512;
    /**
     * Queries and connection requests all go to LISTEN_PORT - 3, which is 1980.
     */
    static final int LISTEN_PORT = 1983;
    MulticastSocket mcs;
    InetAddress mcsGroup;

    public SRTDEUDPServiceClient(String sysClientName) {
        super(sysClientName);
        try {
            mcsGroup = InetAddress.getByName("239.253.0.1");
        } catch (UnknownHostException e) {

        }
    }

    protected void findSPs(int timeout, boolean connectFirst) {
        // Each search starts from an empty list, so points found earlier that no longer answer
        // drop out.
        this.clearSP();
        DatagramSocket broadcastSocket = null;
        try {
            SRTDEBCData data = new SRTDEBCData();
            String servicesString = "";
            String[] serviceNames = new String[this.services.size()];

            this.services.keySet().toArray(serviceNames);
            // Each name is put in front of what was built so far, so names A then B in key-set
            // order give "B/A/".
            for (int i = 0; i < serviceNames.length; i++) {
                servicesString = serviceNames[i] + "/" + servicesString;
            }
            data.addValue("command", "SQ");
            data.addValue("services", servicesString);
            String query = data.toString();

            broadcastSocket = new DatagramSocket();
            // The timeout applies to each receive, so every reply restarts the wait, and the
            // search ends only after timeout milliseconds with no reply or on any other receive
            // error.
            broadcastSocket.setSoTimeout(timeout);
            System.out.println(NetUtils.getIp() + ":" + broadcastSocket.getLocalPort());
            byte[] queryBytes = query.getBytes();
            DatagramPacket dp = new DatagramPacket(queryBytes, queryBytes.length, mcsGroup, LISTEN_PORT - 3);
            broadcastSocket.send(dp);
            Logger.debug("ServiceClient:send service query to providers");

            while (true) {
                byte[] buf = new byte[PACKAGE_SIZE];
                DatagramPacket recedp = new DatagramPacket(buf, buf.length);

                try {
                    broadcastSocket.receive(recedp);
                    handlePacket(recedp, listener);
                    // With connectFirst the loop stops after the first reply that adds a point;
                    // the connection itself is left to the caller.
                    if (connectFirst) {
                        if (getSPCount() > 0)
                            break;
                    }
                } catch (Exception e) {
                    System.out.println(e.toString());
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (broadcastSocket != null)
                broadcastSocket.close();
        }
        // The listener receives the live name list, not a copy, so later searches change what it
        // sees.
        if (listener != null)
            listener.onSearchingSPFinished(spNames);
    }

    @Override
    public void connectSPbyIP(String spName, int timeoutInMills) {
        // Clears the discovered points like a search, then queries only the given host and stops
        // at the first reply that adds a point.
        this.clearSP();
        DatagramSocket broadcastSocket = null;
        try {
            SRTDEBCData data = new SRTDEBCData();
            String servicesString = "";
            String[] serviceNames = new String[this.services.size()];

            this.services.keySet().toArray(serviceNames);
            for (int i = 0; i < serviceNames.length; i++) {
                servicesString = serviceNames[i] + "/" + servicesString;
            }
            data.addValue("command", "SQ");
            data.addValue("services", servicesString);
            String query = data.toString();

            broadcastSocket = new DatagramSocket();
            broadcastSocket.setSoTimeout(timeoutInMills);
            byte[] queryBytes = query.getBytes();
            DatagramPacket dp = new DatagramPacket(queryBytes, queryBytes.length,
                    InetAddress.getByName(spName), LISTEN_PORT - 3);
            broadcastSocket.send(dp);

            while (true) {
                byte[] buf = new byte[PACKAGE_SIZE];
                DatagramPacket recedp = new DatagramPacket(buf, buf.length);

                try {
                    broadcastSocket.receive(recedp);
                    handlePacket(recedp, listener);
                    if (getSPCount() > 0)
                        break;
                } catch (Exception e) {
                    System.out.println(e.toString());
                    break;
                }
            }

            if (getSPCount() > 0) {
                // The first point found is connected with a fixed one-second timeout, not
                // timeoutInMills.
                connectSP(getSPName(0), 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (broadcastSocket != null)
                broadcastSocket.close();
        }
    }

    protected void waitForSPs() {

    }

    protected boolean connectService(ServicePoint sp, SRTDEService service, int timeoutInMills) {
        if (sp != null) {
            SRTDEBCData data = new SRTDEBCData();
            data.addValue("command", "CONREQ");
            data.addValue("client", this.clientName);
            data.addValue("service", service.getServiceName());

            SRTDEUDPConnector connector = null;
            try {
                // Each service gets its own connector and socket; on success the socket stays with
                // the service, on failure it is closed here.
                connector = new SRTDEUDPConnector();
                String query = data.toString();
                byte[] queryBytes = query.getBytes();

                DatagramPacket dp = new DatagramPacket(queryBytes, queryBytes.length, InetAddress.getByName(sp.spDesc),
                        LISTEN_PORT - 3);
                connector.getSocket().send(dp);

                byte[] buf = new byte[PACKAGE_SIZE];
                DatagramPacket recedp = new DatagramPacket(buf, buf.length);
                connector.getSocket().setSoTimeout(timeoutInMills);
                // Only one reply is read; a timeout throws and is reported as a failed connection.
                connector.getSocket().receive(recedp);

                SRTDEBCData inData = new SRTDEBCData(recedp.getData(), recedp.getLength());
                String response = inData.getStringValue("response");
                if (response.equals("accepted")) {
                    service.setConnector(connector);
                    // The connector targets the address and port the acceptance came from, which
                    // may differ from the request port.
                    connector.connect(sp.spName, recedp.getAddress().getHostAddress(), recedp.getPort());
                    return true;
                }
                connector.getSocket().close();
            } catch (Exception e) {
                if (connector != null && connector.getSocket() != null)
                    connector.getSocket().close();
                Logger.error("Connect service " + service.getServiceName() + " timeout");
            }
        }
        return false;
    }

    private void handlePacket(DatagramPacket packet, SRTServiceClientListener listener) {
        // The text copy is only logged; the fields are read from the parsed record.
        String data = new String(packet.getData(), 0, packet.getLength());
        SRTDEBCData inData = new SRTDEBCData(packet.getData(), packet.getLength());
        Logger.i("recv package legth = " + packet.getLength());
        Logger.d(data);
        String command;
        command = inData.getStringValue("command");

        if ("SF".equals(command)) {// service found
            SRTDEServiceClient.ServicePoint sp = new ServicePoint();
            sp.spName = inData.getStringValue("name");
            sp.version = inData.getIntValue("version");
            sp.spDesc = packet.getAddress().getHostAddress();

            if (sp.spName != null) {
                // Names containing "Android", or not split by '|' into exactly three fields, are
                // replaced by "default|default|" plus the sender's address; for example "tv|box"
                // has two fields and is replaced.
                String[] values = sp.spName.split("\\|");
                if (sp.spName.contains("Android") || values.length != 3) {
                    StringBuffer sb = new StringBuffer();
                    sb.append("default");
                    sb.append("|");
                    sb.append("default");
                    sb.append("|");
                    sb.append(sp.spDesc);
                    sp.spName = sb.toString();
                }
            }

            // The listener hears of a point before it is added, and again for every repeat reply
            // under the same name.
            if (listener != null) {
                listener.onNewSP(sp);
            }
            addSP(sp);
        } else if ("BROADCAST".equals(command)) {
            String bcservices = inData.getStringValue("services");

            String[] serviceNames = new String[this.services.size()];
            this.services.keySet().toArray(serviceNames);
            for (int i = 0; i < serviceNames.length; i++) {
                // The point is kept only if the announced list contains every registered service
                // name; the check is substring matching, so a name that appears inside another
                // also passes.
                if (!bcservices.contains(serviceNames[i])) {
                    return;
                }
            }

            ServicePoint sp = new ServicePoint();
            sp.spName = inData.getStringValue("spname");
            sp.version = inData.getIntValue("spversion");
            sp.spDesc = packet.getAddress().getHostAddress();

            if (listener != null) {
                listener.onNewSP(sp);
            }
            addSP(sp);
        }
    }

    /**
     * Sample run: search on a background thread, wait five seconds, then exit the registered
     * services.
     */
    public static void main(String[] args) {
        SRTDEUDPServiceClient user = new SRTDEUDPServiceClient("TestClient");
        user.start();
        try {
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        user.stop();
    }
}
