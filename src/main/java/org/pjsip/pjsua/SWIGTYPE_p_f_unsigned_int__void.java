/*
 * Carries one native pointer as a long, readable only through getCPtr, which returns 0 for null.
 */
package org.pjsip.pjsua;

public class SWIGTYPE_p_f_unsigned_int__void {
  private long swigCPtr;

  protected SWIGTYPE_p_f_unsigned_int__void(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_f_unsigned_int__void() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_f_unsigned_int__void obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
