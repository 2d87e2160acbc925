/*
 * Stand-in for the input part of the TV's device-extension service: it takes the phone's input
 * and sensor records (SkyInput, SkySensor) and hands each action to the TV's input and sensor
 * processors, which drive the virtual input device and the sensor driver.
 */
package tvos;

import com.obbetia.deservice.SRTDEInputService;
import com.obbetia.deservice.SRTDESensorService;
import com.obbetia.deservice.SRTDEService;
import com.obbetia.deservice.util.EnumUtil;
import com.obbetia.deservice.util.InputProcessorUtil;
import com.obbetia.deservice.util.SensorProcessorUtil;

public class DeInput implements SRTDEInputService.SRTDEInputListener, SRTDESensorService.SRTDESensorListener {
	public final SRTDEInputService input = new SRTDEInputService();
	public final SRTDESensorService sensor = new SRTDESensorService();

	public DeInput() {
		input.setListener(this);
		sensor.setListener(this);
		SensorProcessorUtil.getInstance().init();
	}

	@Override
	public void onInput(String action, String params) {
		InputProcessorUtil in = InputProcessorUtil.getInstance();
		if (EnumUtil.getInputEnum(action) == null)
			return;
		switch (EnumUtil.getInputEnum(action)) {
		case SKY_COMMAND_INPUT_KEY_DOWN: in.onKeyDown(params); break;
		case SKY_COMMAND_INPUT_KEY_UP: in.onKeyUp(params); break;
		case SKY_COMMAND_INPUT_KEY_PRESS: in.onKeyPressed(params); break;
		case SKY_COMMAND_INPUT_MOVE: in.onMove(params); break;
		case SKY_COMMAND_INPUT_ROLL_DOWN: in.onRollDown(); break;
		case SKY_COMMAND_INPUT_ROLL_UP: in.onRollUp(); break;
		case SKY_COMMAND_INPUT_TOUCH: in.onTouch(params); break;
		case SKY_COMMAND_INPUT_MOUSE_CLICK: in.mouseClick(params); break;
		case SKY_COMMAND_INPUT_MOUSE_DOWN: in.mouseDown(params); break;
		case SKY_COMMAND_INPUT_MOUSE_UP: in.mouseUp(params); break;
		case SKY_COMMAND_INPUT_KEYBOARD_IN: in.onSoftKeyboardIn(params); break;
		case SKY_COMMAND_INPUT_KEYBOARD_STOP: in.onSoftKeyboardStop(params); break;
		}
	}

	@Override
	public void onSensorControl(String command, String params) {
		if ("SKY_COMMAND_SENSOR_CHANGED".equals(command))
			SensorProcessorUtil.getInstance().onSensorChanged(params);
		else
			SensorProcessorUtil.getInstance().onAccuracyChanged(params);
	}

	@Override
	public void onServiceActived(SRTDEService service, String targetName) {
	}

	@Override
	public void onServiceDeactived(SRTDEService service, String targetName) {
	}
}
