/*
 * Grows or moves a view from a begin rectangle to an end rectangle over a linear 1000 ms run. On
 * the first frame it takes begin values from setBeginParams or from the view's current geometry,
 * sets the layout to the end size at once, and stores the deltas, so setEndParams must come first.
 * Each frame then scales against the end size, so the visible size starts at the begin size.
 */
package com.obbetia.mobileui.apk;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class SpreadAnimation extends Animation {
	
	View target;
	AnimationParams beginParams=null;
	AnimationParams endParams=null;
	AnimationParams deltaParams=null;
	boolean firstTime=true;
	int duration=1000;
	public SpreadAnimation(View container){
		target=container;
		this.setDuration(duration);
		
	}
	
	public void setBeginParams(AnimationParams p){
		beginParams=p;
	}
	
	public void setEndParams(AnimationParams p){
		endParams=p;
	}
	
	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		
		this.setFillAfter(true);		
		this.setInterpolator(new LinearInterpolator());	
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t){	
		Matrix matrix=t.getMatrix();	
	
		if(firstTime){					
			
				if(beginParams==null){
					beginParams=new AnimationParams();						
					beginParams.width=target.getWidth();
					beginParams.height=target.getHeight();
					beginParams.left=target.getLeft();
					beginParams.top=target.getTop();
				}						
				
				// Resize to the final size up front and scale from the begin size
				ViewGroup.LayoutParams lp=target.getLayoutParams();
				lp.width=endParams.width;
				lp.height=endParams.height;
				target.setLayoutParams(lp);	
				firstTime=false;
				
				deltaParams=new AnimationParams();
				deltaParams.width=endParams.width-beginParams.width;
				deltaParams.height=endParams.height-beginParams.height;
				deltaParams.left=endParams.left-beginParams.left;
				deltaParams.top=endParams.top-beginParams.top;				
		}		
		
		
		
		if(deltaParams!=null){		
			// Divides by the end size because the layout already has that size. Example: begin
			// width 100 and end width 200 give an x scale of 0.5 at time 0 and 1 at time 1.
			matrix.setScale((beginParams.width+deltaParams.width*interpolatedTime)/endParams.width,(beginParams.height+deltaParams.height*interpolatedTime)/endParams.height);
			matrix.postTranslate(deltaParams.left*interpolatedTime, deltaParams.top*interpolatedTime);

		}
		
	}

}
