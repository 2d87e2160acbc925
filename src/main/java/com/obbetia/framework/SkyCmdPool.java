/*
 * Thread-safe command queue: the lowest priority ordinal comes out first, equal priorities keep
 * arrival order, and an override command replaces the first queued command with the same name in
 * that command's place. main fills a pool and prints priorities in the order they come out.
 */
package com.obbetia.framework;

import java.util.Iterator;
import java.util.LinkedList;

public class SkyCmdPool {
	
	private LinkedList<SkyCmd> commands = new LinkedList<SkyCmd>();
	
	public synchronized void putCmd(SkyCmd cmd) {
		if(commands.size() == 0)
			commands.add(cmd);
		else {
			boolean found = false;
			for(int i=0; i<commands.size(); i++) {
				// At each index, the same-name replacement for override commands is checked before
				// the priority test, and the scan stops at the first index where either applies.
				// For example, ordinal 1 inserted into ordinals [0,1,2] lands before the 2.
				if(cmd.isOverride() && cmd.getCmd().equals( commands.get(i).getCmd() )) {
					commands.remove(i);
					commands.add(i, cmd);
					found = true;
					break;
				} else if(cmd.getPriority().ordinal() < commands.get(i).getPriority().ordinal()) {
					commands.add(i, cmd);
					found = true;
					break;
				}
			}
			// When no queued command has a higher ordinal, the new one goes to the tail.
			if(!found)
				commands.addLast(cmd);
		}
	}
	
	public synchronized void removeAllCmd(String name){
		Iterator<SkyCmd> it = commands.iterator();
		while(it.hasNext()){
			if(it.next().getCmd().equals(name)){
				it.remove();
			}
		}
	}
	
	/**
	 * Takes the head, which is the highest-ranked command; returns null when empty.
	 */
	public synchronized SkyCmd getCmd() {
		if(commands.size() > 0) {
			return commands.poll();
		} else
			return null;
	}
	
	public int getSize() {
		return commands.size();
	}
	
	/**
	 * Fills a pool with mixed priorities and constructor flags, then drains it to show the order
	 * commands come out.
	 */
	public static void main(String[] arg) {
		SkyCmdPool p = new SkyCmdPool();
		p.putCmd(new SkyCmd(SkyCmd.Priority.HIGH, "test0", new SkyData(), false));
		p.putCmd(new SkyCmd(SkyCmd.Priority.HIGH, "test5", new SkyData(), false));
		p.putCmd(new SkyCmd(SkyCmd.Priority.MID, "test5", new SkyData(), false));
		p.putCmd(new SkyCmd(SkyCmd.Priority.HIGH, "test4", new SkyData(), false, false));
		p.putCmd(new SkyCmd(SkyCmd.Priority.HIGH, "test4", new SkyData(), false, false));
		p.putCmd(new SkyCmd(SkyCmd.Priority.HIGH, "test", new SkyData(), false));
		
		while(true) {
			SkyCmd c = p.getCmd();
			if(c == null)
				break;
			
			System.out.println(c.getPriority());
		}
	}

}
