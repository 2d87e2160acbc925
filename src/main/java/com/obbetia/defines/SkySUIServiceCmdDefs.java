/*
 * Declares only an enum of eight service command identifiers; Java permits the trailing comma
 * after the last constant.
 */
package com.obbetia.defines;

public class SkySUIServiceCmdDefs {
	public enum SkySUIServiceCmdEnum{
		SKY_CMD_SUISERVICE_VOICEDOCTOR,
		SKY_CMD_SUISERVICE_HANDMATCH,
		SKY_CMD_SUISERVICE_FACEMATCH,
		SKY_CMD_SUISERVICE_VOICESPEECH,
		SKY_CMD_SUISERVICE_TERMIALTEXT,
		SKY_CMD_SUISERVICE_CLOSESPEAK,
		SKY_CMD_SUISERVICE_CLOSEVOICELISTENING,
		SKY_CMD_SUISERVICE_TVLOGOMATCH,
	}
	
}
