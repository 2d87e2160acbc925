/*
 * Holds a native pointer in swigCPtr; a null wrapper or the empty constructor means address 0.
 */
package org.pjsip.pjsua;

public class SWIGTYPE_p_pj_timestamp {
  private long swigCPtr;

  protected SWIGTYPE_p_pj_timestamp(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_pj_timestamp() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_pj_timestamp obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
