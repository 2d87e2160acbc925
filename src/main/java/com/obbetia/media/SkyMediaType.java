/*
 * The declaration order fixes each kind's ordinal, so new kinds belong at the end.
 */
package com.obbetia.media;

/**
 * Media kinds. SkyMediaItem sends the type by ordinal, so this order is part of the wire format.
 */
public enum SkyMediaType {
	MEDIA_ERROR, MEDIA_VIDEO, MEDIA_AUDIO, MEDIA_PICTURE, MEDIA_CUSTOM, MEDIA_ACTION, MEDIA_MYAPP,
	MEDIA_ONLINE_MOVIE, MEDIA_ONLINE_MUSIC, MEDIA_PHONE_RENDER_VIDEO
}
