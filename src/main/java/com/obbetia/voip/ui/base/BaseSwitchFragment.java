/*
 * Fragment base that holds a callback for passing a fragment id and a Bundle back to its host, and
 * manages one reusable, non-cancelable loading dialog. The dialog is built from a custom layout
 * with a rotating image and tip text, and is sized from mScreenWidth inherited from BaseFragment.
 */
package com.obbetia.voip.ui.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.R;

public class BaseSwitchFragment extends BaseFragment{
    
    protected FragmentCallBack mFragmentCallBack;
    protected Dialog mProgressDlg;
    
    public interface FragmentCallBack{
        void fragmentCallBack(int fragmentId, Bundle bundle);
    }
    
    public BaseSwitchFragment(){
    }
    
    /**
     * Sets the callback on this existing instance and returns it so it can be chained after the
     * constructor; it creates no new fragment.
     */
    public BaseSwitchFragment newInstance(FragmentCallBack listener){
        mFragmentCallBack = listener;
        
        return this;
    }
    
    public void doFragmentBackPressed(){
        
    }
    
    /**
     * With true, any existing dialog is discarded and rebuilt so the new text shows, then
     * displayed; with false, the current dialog is reused and cancelled.
     */
    public void displayProgressDlg(boolean createOrDela, String content){
        if(createOrDela && mProgressDlg != null){
            mProgressDlg.dismiss();
            mProgressDlg = null;
        }
        
        if(mProgressDlg == null){
        	View v = LayoutInflater.from(getActivity()).inflate(
                    R.layout.custom_loading_dialog, null);  
        	LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);  
            ImageView spaceshipImage = (ImageView) v.findViewById(R.id.imgrotate);  
            TextView tipTextView = (TextView) v.findViewById(R.id.txtip);// 提示文字  
            // 加载动画  
            Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(  
            		getActivity(), R.anim.custom_loading_animation);  
            // 使用ImageView显示动画  
            spaceshipImage.startAnimation(hyperspaceJumpAnimation);  
            tipTextView.setText(content);
            mProgressDlg = new Dialog(getActivity(), R.style.custom_loading_dialog);
            // Not cancelable, so back presses do not close it; a call with false does.
            mProgressDlg.setCancelable(false);
            
            Window dialogWindow = mProgressDlg.getWindow();
             WindowManager.LayoutParams lp = dialogWindow.getAttributes(); 
             // Half the screen width, truncated, so 1080 becomes 540.
             lp.width = (int) (mScreenWidth * 0.5);// 宽度
             lp.gravity = Gravity.CENTER;
             dialogWindow.setAttributes(lp); 
              
            mProgressDlg.setContentView(v);
        }
        
        if(createOrDela)
            mProgressDlg.show();
        else
            mProgressDlg.cancel();
        
    }
}
