/*
 * Plain enum with no behaviour beyond its four constants.
 */
package com.obbetia.net;

/** Commands a task plugin gets for one of its tasks. */
public enum SkyTaskManagerCmd {
	SKY_TASK_CMD_START, SKY_TASK_CMD_PAUSE, SKY_TASK_CMD_RESUME, SKY_TASK_CMD_DELETE
}
