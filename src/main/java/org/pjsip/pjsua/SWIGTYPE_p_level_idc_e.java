/*
 * Typed wrapper for a raw native pointer; getCPtr returns it, or 0 when given null.
 */
package org.pjsip.pjsua;

public class SWIGTYPE_p_level_idc_e {
  private long swigCPtr;

  protected SWIGTYPE_p_level_idc_e(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_level_idc_e() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_level_idc_e obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
