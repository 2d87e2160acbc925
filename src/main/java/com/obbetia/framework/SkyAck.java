package com.obbetia.framework;

/**
 * <code>SkyAck</code> is sent back to requester by executor of a command. It
 * looks like:<br>
 * <code> {
 * "ackId" : "AckID",
 * "result" : {VALUEs}
 * } </code>
 * @see SkyData
 */
public class SkyAck {

	private String ackId;
	private SkyData result;

	public SkyAck(String cmdId, SkyData res) {
		ackId = cmdId;
		result = res;
	}

	/**
	 * Parses the text form written by toString; the keys "ackId" and "result" must match the ones
	 * used there.
	 */
	public SkyAck(String data) {
		SkyData skydata = new SkyData(data);
		setAckId(skydata.getString("ackId"));
		setResult(skydata.getSkyData("result"));
	}

	public String getAckId() {
		return ackId;
	}

	public void setAckId(String ackId) {
		this.ackId = ackId;
	}

	public SkyData getResult() {
		return result;
	}

	public void setResult(SkyData result) {
		this.result = result;
	}

    @Override
    public String toString() {
        SkyData skyData = new SkyData();
        skyData.add("ackId", ackId);
        // A null result is written as an empty SkyData, so the text form always has a "result"
        // entry.
        skyData.add("result", result == null ? new SkyData() : result);
        return skyData.toString();
    }
}
