/*
 * Wraps a native pointer value so it can be passed around under its own type. The no-argument
 * constructor and getCPtr on null both give address 0.
 */
package org.pjsip.pjsua;

public class SWIGTYPE_p_f_p_pjmedia_port_p_pjmedia_frame_i420__int {
  private long swigCPtr;

  protected SWIGTYPE_p_f_p_pjmedia_port_p_pjmedia_frame_i420__int(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_f_p_pjmedia_port_p_pjmedia_frame_i420__int() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_f_p_pjmedia_port_p_pjmedia_frame_i420__int obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
