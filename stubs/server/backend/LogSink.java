// Backend stand-in: the platform's binary log collector (replaces its TCP log server): decodes and keeps the log packets it receives.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the backend stand-in, on 127.0.0.1 (backend.log.port, 40022, the port the log clients
 * name). A client sends one packet per connection and closes it. A packet, big-endian: len 4 (the
 * whole packet), ver 2, cmd 2 (2: several records), seq 4, a reserved block (length 2 + bytes),
 * the module name (length 2 + bytes), the record count 2, then each record (length 2 + bytes).
 * Packets whose len does not match what arrived are dropped.
 */
public class LogSink {

	/** One decoded packet. */
	public static final class Packet {
		public int ver, cmd, seq;
		public String name;
		public final List<String> records = new ArrayList<String>();
	}

	public final List<Packet> packets = new CopyOnWriteArrayList<Packet>();
	private final ServerSocket server;

	public LogSink(int port) throws IOException {
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		Thread t = new Thread(() -> {
			while (!server.isClosed()) {
				try (Socket s = server.accept()) {
					receive(s.getInputStream());
				} catch (IOException e) {
					// closed, or a client that went away
				}
			}
		}, "log sink");
		t.setDaemon(true);
		t.start();
	}

	/** host:port, as the balancer hands it out. */
	public String address() {
		return server.getInetAddress().getHostAddress() + ":" + server.getLocalPort();
	}

	public void stop() {
		try {
			server.close();
		} catch (IOException e) {
			// closed already
		}
	}

	private void receive(InputStream in) throws IOException {
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			all.write(buf, 0, n);
		}
		byte[] b = all.toByteArray();
		if (b.length < 4 || ByteBuffer.wrap(b).getInt() != b.length) {
			Web.log("log", "dropped a packet of " + b.length + " bytes");
			return;
		}
		DataInputStream d = new DataInputStream(new java.io.ByteArrayInputStream(b, 4, b.length - 4));
		Packet p = new Packet();
		p.ver = d.readShort();
		p.cmd = d.readShort();
		p.seq = d.readInt();
		d.skipBytes(d.readShort());
		p.name = text(d);
		for (int i = p.cmd == 2 ? d.readShort() : 0; i > 0; i--) {
			p.records.add(text(d));
		}
		packets.add(p);
		Web.log("log", p.name + " #" + p.seq + ": " + p.records);
	}

	private static String text(DataInputStream d) throws IOException {
		byte[] b = new byte[d.readShort()];
		d.readFully(b);
		return new String(b, StandardCharsets.UTF_8);
	}
}
