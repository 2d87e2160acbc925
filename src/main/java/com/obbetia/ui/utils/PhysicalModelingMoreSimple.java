/*
 * Simulates a value that is pushed once and then brakes to a stop, stepping it on a background
 * thread about every 200 ms and reporting each step to a listener. sendSingleToModel accepts a
 * push only if more than 500 ms have passed since the last accepted one; it then stops any running
 * LinearMotionThread and starts a new one with the given acceleration. Each step computes a signed
 * whole-number displacement from the speed v0, adds it to current_offset, and sets the
 * acceleration against the motion so v0 decays to 0. Loop mode wraps the position around the
 * range, and slide mode clamps it at 0 and MAX_OFFSET. Speed and position are fields of the outer
 * object, so a new thread starts from whatever speed the previous one left.
 */
package com.obbetia.ui.utils;

import android.util.Log;

public class PhysicalModelingMoreSimple {
    private float v0 = 0;// 物体所处的初始速度
    // 整个取值范围对应的最大角度
    private int MAX_ANGLE = 360;
    private int MAX_OFFSET = 100;// 取值范围
    /**
     * Degrees per unit of offset: 360 / 100 gives 3.6 with the defaults. The sized constructors
     * recompute it, but keep this default when max_offset is 0.
     */
    private float offset_to_angle = (float) MAX_ANGLE / MAX_OFFSET;
    private int current_offset = 0;// 当前物体所在的位移整体值。
    private float current_angle = 0;// 当前物体指针的所在的角度
    /**
     * Signed displacement of the latest step, after any capping by isInTheRange. getCurrentOffset
     * returns this value, not the position.
     */
    private int value_s = 0;//物体当前的运行位移量
    // 物理参数相关
    public static float MAX_FORCE = 1000000;// 外力最大值
    /**
     * Size of the braking acceleration that setAcceleration applies after the first step. With
     * TIME at 1, the speed drops by 2 each step.
     */
    public static float a_u = 2;// 默认的加速度单位
    public static float TIME = 1;// 加速度作用的时间
    public static float SCALE = 13;
    // 阻尼相关的常量
    public static final float POSITIVE_1 = 1.3f;// 正象限阻尼衰减值
    public static final float POSITIVE_2 = 3.45f;
    public static final float POSITIVE_3 = 5.45f;
    public static final float POSITIVE_4 = 6.81f;
    public static final float POSITIVE_5 = 8.0f;
    public static final float POSITIVE_6 = 9.05f;
    public static final float REVERSE_1 = -1.3f;// 负象限阻尼衰减
    public static final float REVERSE_2 = -3.45f;
    public static final float REVERSE_3 = -5.45f;
    public static final float REVERSE_4 = -6.81f;
    public static final float REVERSE_5 = -8.0f;
    public static final float REVERSE_6 = -9.05f;
    /**
     * LOOP_CHOOSE wraps the position around the range and reports through callBackForLoop.
     * OFFSET_CHOOSE stops at either end and reports through callBackForOffSet.
     */
    public static final int LOOP_CHOOSE = 301;// 回转类型控制
    public static final int OFFSET_CHOOSE = 302;// 滑动类型控制

    private LinearMotionThread linear_motion;
    private PhysicalModelListener modelListener;
    private int ValidateTime = 500;//最小响应时间间隔，毫秒级别
    /**
     * Time of the last accepted push. Starting at 0 lets the first push through.
     */
    private long time = 0;
    private int type = OFFSET_CHOOSE;// 用来控制数据计算的回调类型。
    /**
     * Once v0 reaches this speed, a positive acceleration is set to 0, so the step keeps the
     * current speed instead of speeding up.
     */
    private float V_MAX = 100;
    
    public PhysicalModelingMoreSimple(int type) {
        this.type = type;
    }
    
    public PhysicalModelingMoreSimple(int current_offset, int type, float v_max) {
        this.type = type;
        this.current_offset = current_offset;
        this.V_MAX = v_max;
    }


    /**
     * For example, max_offset 200 and max_angle 360 give 1.8 degrees per unit.
     */
    public PhysicalModelingMoreSimple(int max_offset, int max_angle, int type, float v_max) {
        this.type = type;
        this.MAX_OFFSET = max_offset;
        this.MAX_ANGLE = max_angle;
        this.V_MAX = v_max;
        if (MAX_OFFSET != 0) {
            offset_to_angle = (float)MAX_ANGLE / MAX_OFFSET;
        }
    }

    public PhysicalModelingMoreSimple(int max_offset, int max_angle, int current_offset, int type, float v_max) {
        this.type = type;
        this.current_offset = current_offset;
        this.MAX_OFFSET = max_offset;
        this.MAX_ANGLE = max_angle;
        this.V_MAX = v_max;
        if (MAX_OFFSET != 0) {
            offset_to_angle = (float)MAX_ANGLE / MAX_OFFSET;
        }
    }
    
    public void setModelListener(PhysicalModelListener modelListener) {
    	this.modelListener = modelListener;
    }
    
    /**
     * A push inside the 500 ms window is dropped and does not move the timestamp. The old thread
     * only has its flag cleared, and v0 is not reset, so a push of 10 while moving at 8 starts the
     * new thread with v1 = 18.
     */
    public void sendSingleToModel(float acceleration) {
    	if(isValidate()) {
    		if(linear_motion != null && linear_motion.isAlive()) {
    			Log.v("sample_dev", "销毁当前线程，开启新线程");
    			linear_motion.stopThread();
    		}
    		linear_motion = new LinearMotionThread(acceleration);
    		linear_motion.start();
    		setSendTime();
    	}
    }
    
    /**
     * Only clears the run flag: the thread finishes its current step and sleep before leaving the
     * loop. stoped fires only if that last step left v0 at 0.
     */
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
     * Values outside 0..MAX_OFFSET are ignored without notice.
     */
    public void setCurrentValue(int currentV) {
    	if(currentV >= 0 && currentV <= MAX_OFFSET) {
    		current_offset = currentV;
    	}
    }
    
    public int getCurrentValue() {
    	return current_offset;
    }
    
    public int getCurrentOffset() {
    	return value_s;
    }
    
    /**
     * 执行物体运动的线程
     *
     */
    class LinearMotionThread extends Thread {
        /**
         * The caller's value is used for the first step only; after each step setAcceleration
         * replaces it with plus or minus a_u.
         */
        private float acceleration; // 加速度值
        private boolean flag = true;//线程运行标志
        
        public LinearMotionThread(float a) {
            this.acceleration = a;
        }

        @Override
        public void run() {
            // The loop ends when a step leaves v0 at exactly 0, or when flag is cleared. Example:
            // a push of 10 from rest gives steps of 5, 9, 7, 5, 3, 1 as v0 goes 10, 8, 6, 4, 2, 0,
            // and then stoped is called.
            while(flag) {
            	f_physical_model();
                if (v0 == 0) {
                	modelListener.stoped();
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
         * @return 本次的位移量
         */
        public float f_physical_model() {
            generateOffset();// 计算一次加速度作用，根据v0的速度和加速度，产生一个新的速度v1，然后计算位移S
            isInTheRange();// 判断最大范围
            // This must follow generateOffset and isInTheRange, since the new direction depends on
            // the v0 they leave, which may be 0 after an edge stop.
            setAcceleration();//加速度反向为下一次迭代做准备
            callBack();
            return value_s;
        }

        public void generateOffset() {
            // Only further pushing is blocked at V_MAX: braking still works, and a speed above
            // V_MAX is kept.
            if (v0 >= V_MAX && acceleration > 0) {// 达到最大速度后不再加速
                acceleration = 0f;
            }
            float v1 = v0 + acceleration * TIME;
            boolean isStoped = false;
            // A sign change means the body would stop and turn back within this step, so the step
            // covers only the distance to the stop.
            if (v0 * v1 < 0) {// 两个速度方向相反
                isStoped = true;
            }
            if (isStoped) {// 若速度方向相反则直接处理速度为反方向的运算
                // 位移值强制转化为整型的时候取值四舍五入
                value_s = (int)(Math.abs(v0 * v0 / (2 * acceleration)) + 0.5f);
                if (v0 < 0) {// 速度方向相反，则采用速度v0作为标准进行判断
                    value_s = -value_s;
                }
                v0 = 0;
            } else {
            	// Here the distance v0·t + a·t²/2 is rounded half up on its size. For v0 of 10
            	// braking at 2 this gives 9.
            	value_s = (int)(Math.abs(v0 * TIME + ((acceleration * TIME * TIME) / 2)) + 0.5f);
                // The direction follows v0, or follows the acceleration when starting from rest,
                // so a push of -10 from rest gives -5.
                if (v0 < 0 || (v0 == 0 && acceleration < 0)) {
                	value_s = -value_s;
                }
                v0 = v0 + acceleration * TIME;
            }
            Log.v("sample_dev", " generateOffset  a  " + acceleration + "  s  " + value_s);
        }

        /**
         * 根据类型把位移量加到当前位置上：回转类型超出范围时绕回，滑动类型超出范围时停在边界并将速度清零。
         */
        private void isInTheRange() {
        	Log.v("sample_dev", "current_offset  " + current_offset + "  s  " + value_s + "  MAX_OFFSET  " + MAX_OFFSET);
            // With MAX_OFFSET 100, a sum of 95 + 9 = 104 wraps to 4. A sum of exactly 101 falls
            // through and is stored as 101.
            if (type == LOOP_CHOOSE) {
                if (current_offset + value_s > MAX_OFFSET + 1) {
                    current_offset = (current_offset + value_s) % MAX_OFFSET;
                    if (value_s > MAX_OFFSET) {// 位移量最大限制为MAX_OFFSET
                    	value_s = MAX_OFFSET;
                    }
                    Log.v("sample_dev", "isInTheRange ： 1");
                    return;
                }
                // A sum below 1 wraps upward: 3 - 5 gives 98, and a sum of exactly 0 gives
                // MAX_OFFSET.
                if (current_offset + value_s < 1) {
                    current_offset = current_offset + MAX_OFFSET + value_s;
                    // Adds further laps when the displacement exceeds the whole range.
                    while (current_offset < 0) {
                        current_offset = current_offset + MAX_OFFSET;
                    }
                    // s 小于 -MAX_OFFSET 时，限制为有效值。
                    if (value_s < -MAX_OFFSET) {
                    	value_s = -MAX_OFFSET;
                    }
                    Log.v("sample_dev", "!while(current_offset < 0) ： " + current_offset);
                    return;
                }
            } else if(type == OFFSET_CHOOSE){
                // Slide mode: value_s becomes the distance actually moved (96 + 9 gives 4, ending
                // at 100). Zeroing v0 makes run call stoped after this step's callback.
                if (current_offset + value_s > MAX_OFFSET) {
                	value_s = MAX_OFFSET - current_offset;
                    current_offset = MAX_OFFSET;
                    current_angle = changeToAngle(current_offset);
                    v0 = 0;
                    Log.v("sample_dev", "isInTheRange ： 2");
                    return;
                }
                if (current_offset + value_s < 0) {
                	value_s = current_offset;
                    current_offset = 0;
                    current_angle = changeToAngle(current_offset);
                    v0 = 0;
                    Log.v("sample_dev", "isInTheRange ： 3");
                    return;
                }
            }
            // Reached when the sum stays within the mode's range, or always when type matches
            // neither constant.
            current_offset = current_offset + value_s;
            current_angle = changeToAngle(current_offset);
            
            Log.v("sample_dev", "物体速度  v0 ： " + v0);
            Log.v("sample_dev", "位移偏量    S ： " + value_s);
            Log.v("sample_dev", "位移整体初值 current_offset ： " + current_offset);
        }
        
        private void stopThread() {
        	this.flag = false;
        }
        
        private void callBack() {
        	if(modelListener != null) {
        		if(type == LOOP_CHOOSE) {
        			modelListener.callBackForLoop(current_angle, current_offset);
        		}
        		else if(type == OFFSET_CHOOSE){
        			modelListener.callBackForOffSet(current_angle, current_offset);
        		}
        		Log.v("sample_dev", "callBack ");
        	}
        }
        
        private void setAcceleration() {
            // When v0 is 0, run stops after this step, so the value set here is not read again.
            if (v0 < 0) {//如果速度v0小于0，则下一次反向加速
                acceleration = a_u;
            } else {
                acceleration = -a_u;
            }
        }
    }
    
    private void setSendTime() {
    	time = System.currentTimeMillis();
    }
    
    private boolean isValidate() {
    	long c_t = System.currentTimeMillis();
    	// The comparison is strictly greater, so a push exactly 500 ms after the last accepted one
    	// is still dropped.
    	return (c_t - time) > ValidateTime;
    }
    
    /**
     * Called on the motion thread. After each step, one of the first two methods fires depending
     * on type, and stoped fires after the step that leaves v0 at 0.
     */
    public interface PhysicalModelListener {
    	//物体运动回调接口, 选择为回转类型。
        public void callBackForLoop(float s_abs, int current_offset);
        //物体运动回调接口, 选择为偏移类型。
        public void callBackForOffSet(float s_abs, int current_offset);
        //物体静止时的回调接口
        public void stoped();
    }
}
