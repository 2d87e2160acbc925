/*
 * NAT and firewall categories from STUN's classification, with an unknown fallback last.
 */
package com.obbetia.net;

public enum SkyNetType
{
	StunTypeOpen,
	StunTypeConeNat,
	StunTypeRestrictedNat,
	StunTypePortRestrictedNat,
	StunTypeSymNat,
	StunTypeSymFirewall,
	StunTypeBlocked,
	StunTypeUnknown
}
