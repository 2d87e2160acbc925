/*
 * Bill-style payload fields; MsgParser's main parses a sample into this class.
 */
package com.obbetia.comet.parser;

public class LifeFee extends IMsgData {
	public String l_content;
	public String l_date;
	public String l_title;
	public String l_type;
}
