/*
 * Stand-in for one of the TV's modules (its own programs: TV, media, system, user, net, UI view
 * services, the players): a plain receiver on the IPC bus under the module's id. It takes the
 * {command} envelope the framework sends, answers from the state it keeps, and sends the ack
 * back to the source when the command asks for one.
 */
package tvos;

import android.os.RemoteException;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.ICmdReceiver;
import com.obbetia.framework.SkyAck;
import com.obbetia.framework.SkyCmd;
import com.obbetia.framework.SkyData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Module extends ICmdReceiver.Stub {
	public final SKY_SERVICE module;
	protected final SystemService bus;
	/** Every command this module got, in order. */
	public final List<SkyCmd> received = new CopyOnWriteArrayList<SkyCmd>();

	protected Module(SystemService bus, SKY_SERVICE module) {
		this.bus = bus;
		this.module = module;
		bus.addReceiver(module.ordinal(), this);
	}

	/** The answer to one command; its params are never null here. */
	protected abstract SkyData answer(String cmd, SkyData params);

	private SkyAck handle(String envelope) {
		SkyCmd cmd = new SkyCmd(new SkyData(envelope).getString("command"));
		received.add(cmd);
		return new SkyAck(cmd.getCmdId(), answer(cmd.getCmd(), cmd.getParams() == null ? new SkyData() : cmd.getParams()));
	}

	@Override
	public void onReceive(int source, String envelope) throws RemoteException {
		if (new SkyData(envelope).getString("command") == null)
			return; // an ack to a command of ours: these modules send none that want one
		SkyAck ack = handle(envelope);
		if (ack.getAckId() != null) {
			SkyData reply = new SkyData();
			reply.add("ack", ack.toString());
			SkyData message = new SkyData();
			message.add("source", module.ordinal());
			message.add("data", reply.toString());
			bus.send(source, message.toString());
		}
	}

	@Override
	public String onReceiveSync(int source, String envelope) {
		return handle(envelope).toString();
	}

	/** The names of the commands received, for a reader. */
	public String receivedNames() {
		StringBuilder names = new StringBuilder();
		for (SkyCmd cmd : received)
			names.append(names.length() == 0 ? "" : ", ").append(cmd.getCmd());
		return names.toString();
	}

	protected static SkyData data(Object... keyValues) {
		SkyData data = new SkyData();
		for (int i = 0; i < keyValues.length; i += 2) {
			Object v = keyValues[i + 1];
			if (v instanceof Boolean)
				data.add((String) keyValues[i], (Boolean) v);
			else if (v instanceof Integer)
				data.add((String) keyValues[i], (Integer) v);
			else if (v instanceof SkyData)
				data.add((String) keyValues[i], (SkyData) v);
			else
				data.add((String) keyValues[i], v == null ? null : v.toString());
		}
		return data;
	}
}
