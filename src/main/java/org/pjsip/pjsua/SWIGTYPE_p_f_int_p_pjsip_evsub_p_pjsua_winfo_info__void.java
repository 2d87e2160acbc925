/*
 * Opaque holder for a native pointer that has no richer Java wrapper. getCPtr yields the stored
 * address, or 0 for a null holder, for passing to native calls.
 */
package org.pjsip.pjsua;

public class SWIGTYPE_p_f_int_p_pjsip_evsub_p_pjsua_winfo_info__void {
  private long swigCPtr;

  protected SWIGTYPE_p_f_int_p_pjsip_evsub_p_pjsua_winfo_info__void(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_f_int_p_pjsip_evsub_p_pjsua_winfo_info__void() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_f_int_p_pjsip_evsub_p_pjsua_winfo_info__void obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
