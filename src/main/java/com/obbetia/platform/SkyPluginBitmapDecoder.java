/*
 * Plugin decoders extend this so BitmapDecode can cast and call them.
 */
package com.obbetia.platform;

import com.obbetia.utils.SkyPlugIn;

public abstract class SkyPluginBitmapDecoder implements SkyPlugIn,IBitmapDecode{

}
