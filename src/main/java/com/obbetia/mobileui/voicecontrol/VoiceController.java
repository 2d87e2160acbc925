/*
 * Sends a word to the AITV service for analysis and passes the reply text to the visualizer. init
 * must run first, since getVoiceReturn and sendErrorMessage do nothing while aitv is null. Replies
 * come back through the base class's thread handoff as analyze_word results.
 */
package com.obbetia.mobileui.voicecontrol;

import android.util.Log;

import com.obbetia.webservice.RemoteClient;
import com.obbetia.webservice.aitv.AITV;

public class VoiceController extends Controller{
	
	public static interface IVoiceVisualizer extends IVisualizer{
		void onGetVoiceReturn(String word);
	}
	
	private AITV aitv;
	
	public VoiceController(IVisualizer visualizer){
		super(visualizer);
	}
	
	private IVoiceVisualizer getVisulalizer(){
		// Returns null when no visualizer is set. Otherwise it casts to IVoiceVisualizer.
		return visualizer == null ? null : (IVoiceVisualizer)visualizer;
	}

	@Override
	public void onCallbackMainThread(RemoteClient.CallResult result) {
		// Only analyze_word results are handled, and every other function name is ignored.
		if(result.funcName.equals("analyze_word")){
			getVisulalizer().onGetVoiceReturn(result.value.toString());
		}
	}

	@Override
	public void init() {
		// Repeated init calls reuse the same AITV client.
		if(aitv == null)
			aitv = new AITV(this);
	}
	
	public void getVoiceReturn(String word){
		Log.i("sun", "word:" + word);
		if(aitv != null)
			aitv.analyze_word(word);
	}
	
	public void sendErrorMessage(String wrongWord){
		if(aitv != null){
			aitv.exceptionReport(wrongWord);
		}
		
	}

	@Override
	public void uninit() {
		
	}
}
