/*
 * Stand-in for the TV's system service, com.obbetia.tvos.systemservice/.SystemService: the IPC bus
 * every module and app binds. It keeps each module's receiver under its transport id and hands
 * a {source, data} message to the target's receiver; ids for apps without a module id start
 * after SKY_MODULE_COUNT.
 */
package tvos;

import android.os.RemoteException;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.ICmdReceiver;
import com.obbetia.framework.ISkyIPCService;
import com.obbetia.framework.SkyData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SystemService extends ISkyIPCService.Stub {
	private final Map<Integer, ICmdReceiver> receivers = new ConcurrentHashMap<Integer, ICmdReceiver>();
	private final AtomicInteger nextId = new AtomicInteger(SKY_SERVICE.SKY_MODULE_COUNT.ordinal() + 1);

	@Override
	public int getTransportID() {
		return nextId.getAndIncrement();
	}

	@Override
	public void addReceiver(int id, ICmdReceiver receiver) {
		receivers.put(id, receiver);
	}

	@Override
	public void removeReceiver(int id) {
		receivers.remove(id);
	}

	/** A message to a module that is not there is dropped. */
	@Override
	public void send(int targetid, String info) throws RemoteException {
		ICmdReceiver target = receivers.get(targetid);
		if (target != null) {
			SkyData message = new SkyData(info);
			target.onReceive(message.getInt("source"), message.getString("data"));
		}
	}

	/** The target's answer, or null when no such module is there. */
	@Override
	public String sendWithAck(int targetid, String info) throws RemoteException {
		ICmdReceiver target = receivers.get(targetid);
		if (target == null)
			return null;
		SkyData message = new SkyData(info);
		return target.onReceiveSync(message.getInt("source"), message.getString("data"));
	}
}
