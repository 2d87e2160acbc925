/*
 * Keeps a native pointer as a long for code in this package. The flag in the first constructor is
 * ignored, and getCPtr maps a null holder to 0.
 */
package org.pjsip.pjsua;

public class SWIGTYPE_p_f_int_p_pjsua_mwi_info_p_pjsua_unsolicited_mwi_info__void {
  private long swigCPtr;

  protected SWIGTYPE_p_f_int_p_pjsua_mwi_info_p_pjsua_unsolicited_mwi_info__void(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_f_int_p_pjsua_mwi_info_p_pjsua_unsolicited_mwi_info__void() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_f_int_p_pjsua_mwi_info_p_pjsua_unsolicited_mwi_info__void obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
