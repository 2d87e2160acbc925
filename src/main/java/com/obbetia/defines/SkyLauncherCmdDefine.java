/*
 * Holds launcher command names as string constants; being static final literals, they are copied
 * into calling code at compile time, so a change needs callers recompiled.
 */
package com.obbetia.defines;

public class SkyLauncherCmdDefine {
    public static final String EntertainmentCommand = "EntertainmentCmd";
    public static final String MessageCommand = "MessageCmd";
    public static final String MessageCommandNumber = "MessageCmdNumber";
    public static final String HistoryCommand = "HistoryCmd";
    public static final String CollectionCommand = "CollectionCmd";
    public static final String MainViewCommand = "MainViewCmd";
}
