/*
 * Animates a view from a begin rectangle to an end rectangle over a linear 1000 ms run by writing
 * scale and translation into each frame's matrix. Begin values come from setBeginParams or, when
 * unset, from the view's geometry on the first frame. setEndParams must be called before the first
 * frame, because that frame reads them. Deltas are computed once, then every frame interpolates.
 * When either end dimension is zero, the view collapses along one axis instead.
 */
package com.obbetia.mobileui.apk;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class ShrinkAnimation extends Animation{
	
	View target;
	AnimationParams beginParams=null;
	AnimationParams endParams=null;
	AnimationParams deltaParams=null;
	boolean firstTime=true;
	boolean firstAfterHalf=false;
	/**
	 * Read only in the constructor, so changing this field afterwards does not change the
	 * animation's duration.
	 */
	int duration=1000;
	public ShrinkAnimation(View container){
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
	protected void applyTransformation(float interpolatedTime, Transformation t) {	
		Matrix matrix=t.getMatrix();	
	
		// Runs once, on the first frame. Example: begin width 200 and end width 100 give a delta
		// of -100, so at time 0.5 the x scale is (200-50)/200 = 0.75.
		if(firstTime){
			firstAfterHalf=false;
			if(beginParams==null){
				beginParams=new AnimationParams();						
				beginParams.width=target.getWidth();
				beginParams.height=target.getHeight();
				beginParams.left=target.getLeft();
				beginParams.top=target.getTop();
				
			}
			firstTime=false;
			deltaParams=new AnimationParams();
			deltaParams.width=endParams.width-beginParams.width;
			deltaParams.height=endParams.height-beginParams.height;
			deltaParams.left=endParams.left-beginParams.left;
			deltaParams.top=endParams.top-beginParams.top;		
			
			
		}
		
		
		
		if(deltaParams!=null){		
			if(endParams.width!=0&&endParams.height!=0){
				matrix.setScale((beginParams.width+deltaParams.width*interpolatedTime)/beginParams.width,(beginParams.height+deltaParams.height*interpolatedTime)/beginParams.height);
				matrix.postTranslate(deltaParams.left*interpolatedTime, deltaParams.top*interpolatedTime);
				
				// At the last frame the layout is resized to the end size, so the scale is dropped
				// and only the translation is kept.
				if(interpolatedTime==1){	
					firstAfterHalf=true;						
					ViewGroup.LayoutParams lp=target.getLayoutParams();
					lp.width=endParams.width;
					lp.height=endParams.height;
					target.setLayoutParams(lp);					
					matrix.setTranslate(deltaParams.left*interpolatedTime, deltaParams.top*interpolatedTime); 
				}
			}			
			else{
				//Shrink only horizontally
				if(endParams.width==0)
					matrix.setScale(1-interpolatedTime, 1);
				else//Shrink only vertically
					matrix.setScale(1, 1-interpolatedTime);
			}
			
		}
		
	}

}
