/*
 * Fetches the full emotion list through an Emotion service object created on first request and
 * bound to this controller. A successful get_all_emotion result is handed to the
 * GetEmotionVisualizer as a list of ItemSNSUIData.
 */
package com.obbetia.mobileui.sns;

import android.util.Log;

import com.obbetia.mobileui.Controller;
import com.obbetia.mobileui.IVisualizer;
import com.obbetia.mobileui.ListUIData;
import com.obbetia.webservice.Emotion;
import com.obbetia.webservice.RemoteClient;

public class GetEmotionController extends Controller {
	private Emotion em = null;
	
	public GetEmotionController(IVisualizer visualizer) {
		super(visualizer);
	}
	
	private GetEmotionVisualizer getVisualizer() {
		return (visualizer == null) ? null : ((GetEmotionVisualizer)visualizer);
	}
	
	public void init(){
		
	}
	
	public void getAllImotion(){
		if(em == null){
			em = new Emotion(this);
		}
		em.get_all_emotion();
	}
	
	public void uninit(){
		
	}

	@Override
	public void onCallbackMainThread(RemoteClient.CallResult result) {
		if(result.funcName.equals("get_all_emotion")){
			// An error code above zero is logged under the tag "abcd" and the visualizer is not
			// called.
			if(result.getErrorCode() > 0){
				Log.v("abcd", "get_all_emotion"+result.getErrorMessage());
			}else{
				// Uses the shared empty ItemSNSUIData template as the list's item prototype, the
				// same way the other sns controllers build their lists.
				getVisualizer().onGetEmotion(new ListUIData<ItemSNSUIData>(ItemSNSUIData.EmtpyItemToClone).importDataFrom(result));
			}
		}
	}
	
	public interface GetEmotionVisualizer extends IVisualizer
	{
		void onGetEmotion(ListUIData<ItemSNSUIData> emotions);
	}

}
