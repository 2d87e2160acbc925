/*
 * Contains only a main that prints a begin marker and an end marker.
 */
package com.obbetia.api.lifestyle;

public class HospitalWS {

	public static void main(String[] args) {
	    System.out.println("Begin Test");
	    System.out.println("End Test");
    }

}
