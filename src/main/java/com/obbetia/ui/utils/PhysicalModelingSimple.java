/*
 * Animates a value that is pushed once and then brakes to a stop, stepping a background thread
 * every 200 ms. Each call to sendSingleToModel stops any running LinearMotionThread and starts a
 * new one, with no time limit between pushes. Each step computes a signed whole-number
 * displacement from the shared speed v0, adds it to current_value, and then sets the acceleration
 * against the motion. IP mode wraps the value around the range, and progress mode clamps it at the
 * ends. After every step the listener receives either the step's size and direction (IP mode) or
 * the stored angle (progress mode).
 */
package com.obbetia.ui.utils;

import android.util.Log;

public class PhysicalModelingSimple {
	private float v0 = 0;// 物体所处的初始速度
	private float MAX_ANGLE = 360;// 整个取值范围对应的最大角度
	/**
	 * Kept as a float, so offset_to_angle uses float division and the IP wrap uses float %.
	 */
	private float MAX_OFFSET = 100;// 取值范围
	/**
	 * Gives 3.6 degrees per unit with the defaults. The sized constructors recompute it from their
	 * arguments.
	 */
	private float offset_to_angle = MAX_ANGLE / MAX_OFFSET;
	private int current_value = 0;// 当前物体所在的位移整体值。
	private float current_angle = 0;// 当前物体指针的所在的角度
	// 物理参数相关
	public static float MAX_FORCE = 1000000;// 外力最大值
	public static float a_u = 2;// 默认的加速度单位
	public static float TIME = 1;// 加速度作用的时间



	public static float SCALE = 13;
	// 阻尼相关的常量
	public static final float POSITIVE_1 = 1.3f;// 正象限阻尼衰减值
	public static final float POSITIVE_2 = 3.45f;
	public static final float POSITIVE_3 = 5.45f;
	public static final float POSITIVE_4 = 204.0f;
	public static final float POSITIVE_5 = 205.0f;
	public static final float POSITIVE_6 = 206.0f;
	public static final float REVERSE_1 = -1.3f;// 负象限阻尼衰减
	public static final float REVERSE_2 = -3.45f;
	public static final float REVERSE_3 = -5.45f;
	public static final float REVERSE_4 = 104.0f;
	public static final float REVERSE_5 = 105.0f;
	public static final float REVERSE_6 = 106.0f;
	/**
	 * IP_CHOOSE wraps the value and reports each step's size through positiveOperate or
	 * reverseOperate. PROGRESS_CHOOSE stops at the ends and reports the angle.
	 */
	public static final int IP_CHOOSE = 301;
	public static final int PROGRESS_CHOOSE = 302;

	private LinearMotionThread linear_motion;
	private PhysicalModelListener modelListener;

	private int type = PROGRESS_CHOOSE;// 用来控制数据计算的回调类型。
	/**
	 * Speed at which a positive acceleration stops raising v0.
	 */
	private float V_MAX = 100;
	
	public PhysicalModelingSimple(int type) {
		this.type = type;
	}
	
	public PhysicalModelingSimple(int current_offset, int type, float v_max) {
		this.type = type;
		this.current_value = current_offset;
		this.V_MAX = v_max;
	}


	public PhysicalModelingSimple(int max_offset, int max_angle, int type, float v_max) {
		this.type = type;
		this.MAX_OFFSET = max_offset;
		this.MAX_ANGLE = max_angle;
		this.V_MAX = v_max;
		offset_to_angle = MAX_ANGLE / MAX_OFFSET;
	}

	public PhysicalModelingSimple(int max_offset, int max_angle, int current_offset, int type, float v_max) {
		this.type = type;
		this.current_value = current_offset;
		this.MAX_OFFSET = max_offset;
		this.MAX_ANGLE = max_angle;
		this.V_MAX = v_max;
		offset_to_angle = MAX_ANGLE / MAX_OFFSET;
	}
    
    public void setModelListener(PhysicalModelListener modelListener) {
    	this.modelListener = modelListener;
    }
    
    /**
     * Every call restarts the motion. The old thread only has its flag cleared and may finish one
     * more step, and v0 carries over into the new thread.
     */
    public void sendSingleToModel(float acceleration) {
    		if(linear_motion != null && linear_motion.isAlive()) {
    			Log.v("sample_dev", "销毁当前线程，开启新线程");
    			linear_motion.stopThread();
    		}
    		linear_motion = new LinearMotionThread(acceleration);
    		linear_motion.start();
    }
    
    public void stopModeling() {
    	if(linear_motion != null && linear_motion.isAlive()) {
			Log.v("sample_dev", "立即停止物体运动");
			linear_motion.stopThread();
		}
    }
    
    public float changeToAngle(int s) {
    	return s * offset_to_angle;
    }
    
    /**
     * No range check is done; the next step's range test works from whatever is stored.
     */
    public void setCurrentValue(int currentV) {
    	current_value = currentV;
    }
    
    public int getCurrentValue() {
    	return current_value;
    }

	/**
	 * 执行物体运动的线程
	 */
	class LinearMotionThread extends Thread {
		/**
		 * Displacement of this thread's latest step, after clamping. f_physical_model returns it.
		 */
		private int s; // 当前位移量
		private float acceleration; // 加速度值
		private boolean flag = true;// 线程运行标志
		
		public LinearMotionThread(float a) {
            this.acceleration = a;
		}

		@Override
		public void run() {
			// Runs one step per 200 ms until a step leaves v0 at exactly 0 or flag is cleared. No
			// listener call marks the end.
			while (flag) {
				f_physical_model();
				if (v0 == 0) {
					break;
				}
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * 对物体进行一次加速度的作用，得到物体在当前作用下的位移，并更新物体的速度。
		 * 若加速度方向与运动方向相反，则运行直到速度为0。
		 * 
		 * @return 本次的位移量
		 */
		public float f_physical_model() {
            generateOffset();// 计算一次加速度作用，根据v0的速度和加速度，产生一个新的速度v1，然后计算位移S
            isInTheRange();// 判断最大范围
            // Runs after isInTheRange, which may have zeroed v0 at an edge, so the direction comes
            // from the final speed.
            setAcceleration();//加速度反向为下一次迭代做准备
            callBack();
			return s;
		}

		public void generateOffset() {
			if (v0 >= V_MAX && acceleration > 0) {// 达到最大速度后不再加速
				acceleration = 0f;
			}
			float v1 = v0 + acceleration * TIME;
			boolean isStoped = false;
			// A sign change within the step means only the distance to the stop is covered and v0
			// becomes 0. For example, v0 of -1 braking at +2 gives v1 = 1, so s = -(int)(0.25 +
			// 0.5) = 0.
			if (v0 * v1 < 0) {// 两个速度方向相反
				isStoped = true;
			}
			if (isStoped) {// 若速度方向相反则直接处理速度为反方向的运算
				// 位移值强制转化为整型的时候取值四舍五入
				s = (int) (Math.abs(v0 * v0 / (2 * acceleration)) + 0.5f);
				if (v0 < 0) {// 速度方向相反，则采用速度v0作为标准进行判断
					s = -s;
				}
				v0 = 0;
			} else {
				// Example: v0 of 6 with acceleration -2 gives |6 - 1| = 5, and v0 becomes 4.
				s = (int) (Math.abs(v0 * TIME + ((acceleration * TIME * TIME) / 2)) + 0.5f);
				if (v0 < 0 || (v0 == 0 && acceleration < 0)) {
					s = -s;
				}
				v0 = v0 + acceleration * TIME;
			}
		}

		/**
		 * 根据类型把位移量加到当前值上：IP类型超出范围时绕回，进度类型超出范围时停在边界并将速度清零。
		 */
		private void isInTheRange() {
			// IP mode with MAX_OFFSET 100: 95 + 9 gives 104 % 100 = 4. Progress mode clamps to
			// 100, sets s to the distance actually moved and zeroes v0, which ends run. Any other
			// type leaves current_value unchanged when out of range.
			if (current_value + s > MAX_OFFSET) {
				if (type == IP_CHOOSE) {
						current_value = (int) ((current_value + s) % MAX_OFFSET);
				} else if (type == PROGRESS_CHOOSE) {
					s = (int) (MAX_OFFSET - current_value);
					current_value = (int) MAX_OFFSET;
					current_angle = changeToAngle(current_value);
					v0 = 0;
				}
			} else if (current_value + s < 0) {
				if (type == IP_CHOOSE) {
					// Adds exactly one lap: 3 - 5 gives 3 + 100 - 5 = 98.
					current_value = (int) (current_value + MAX_OFFSET + s);
				} else if (type == PROGRESS_CHOOSE) {
					s = current_value;
					current_value = 0;
					current_angle = changeToAngle(current_value);
					v0 = 0;
				}
			} else {
				// Any sum from 0 to MAX_OFFSET inclusive lands here, so both ends are reachable
				// values.
				current_value = current_value + s;
				current_angle = changeToAngle(current_value);
			}
			Log.v("sample_dev", "物体速度  v0 ： " + v0);
			Log.v("sample_dev", "位移偏量    S ： " + s);
			Log.v("sample_dev", "位移整体初值 current_value ： " + current_value);
		}
		
		private void stopThread() {
        	this.flag = false;
        }
		
		private void callBack() {
        	if(modelListener != null) {
        		if(type == IP_CHOOSE) {
        			callBackForIP();
        		}
        		else if(type == PROGRESS_CHOOSE){
        			modelListener.callBackForProgress(current_angle);
        		}
        		Log.v("sample_dev", "s_abs： " + current_angle);
        	}
        }
		
		/**
		 * A step of 0 goes to positiveOperate with 0.
		 */
		private void callBackForIP() {
			int s_abs = Math.abs(s);
			if(s < 0) {
				modelListener.reverseOperate(s_abs);
			}
			else {
				modelListener.positiveOperate(s_abs);
			}
		}
		
		/**
		 * Braking of size a_u against the current direction replaces the caller's acceleration
		 * from the second step on.
		 */
		private void setAcceleration() {
            if (v0 < 0) {//如果速度v0小于0，则下一次反向加速
                acceleration = a_u;
            } else {
                acceleration = -a_u;
            }
        }
	}

	/**
	 * Called on the motion thread after each step. IP mode uses the first two methods, and
	 * progress mode uses the third.
	 */
	public interface PhysicalModelListener {
		// 物体运动回调接口，选择为IP类型。
		public void positiveOperate(int s_abs);

		public void reverseOperate(int s_abs);

		// 物体运动回调接口,选择为调整界面进度。
		public void callBackForProgress(float s_abs);
	}
}
