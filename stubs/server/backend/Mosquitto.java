/* Part of the backend stand-in: runs Debian's mosquitto as the app's MQTT broker. */
package backend;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

/**
 * Part of the backend stand-in: starts Debian's mosquitto (the real MQTT broker, in place of the
 * app's broker at tcp://203.0.113.10:61881) as a child process listening on 127.0.0.1:61881
 * (system property backend.mqtt.port), anonymous, without persistence. The app reaches it through
 * the system property voip.mqtt.host=tcp://127.0.0.1:61881 (see SkyMqttPubInfo.HOST).
 */
public class Mosquitto {

	private Process process;
	private final int port;

	public Mosquitto(int port) {
		this.port = port;
	}

	/** True when a mosquitto binary is on the PATH. */
	public static boolean available() {
		for (String dir : (System.getenv("PATH") + File.pathSeparator + "/usr/sbin").split(File.pathSeparator)) {
			if (new File(dir, "mosquitto").canExecute()) {
				return true;
			}
		}
		return false;
	}

	private static String binary() {
		for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
			if (new File(dir, "mosquitto").canExecute()) {
				return new File(dir, "mosquitto").getPath();
			}
		}
		return "/usr/sbin/mosquitto";
	}

	/** Starts the broker and waits (up to 10 s) until it accepts connections. */
	public Mosquitto start() throws IOException, InterruptedException {
		File conf = File.createTempFile("mosquitto", ".conf");
		conf.deleteOnExit();
		FileWriter w = new FileWriter(conf);
		try {
			w.write("listener " + port + " 127.0.0.1\nallow_anonymous true\npersistence false\n");
		} finally {
			w.close();
		}
		process = new ProcessBuilder(binary(), "-c", conf.getPath()).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.INHERIT).start();
		for (int i = 0; i < 100; i++) {
			try {
				new Socket(InetAddress.getLoopbackAddress(), port).close();
				Web.log("mqtt", "mosquitto on 127.0.0.1:" + port);
				return this;
			} catch (IOException e) {
				if (!process.isAlive()) {
					throw new IOException("mosquitto exited with " + process.exitValue());
				}
				Thread.sleep(100);
			}
		}
		stop();
		throw new IOException("mosquitto did not open port " + port);
	}

	public void stop() {
		if (process != null) {
			process.destroy();
			try {
				process.waitFor();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			process = null;
		}
	}
}
