/*
 * A Blinker whose shouldBlink counts frames while isBlinking is set and resets all its counters
 * once blinkTimer reaches _blink_time.
 */
package com.mirera.commandozx.utils;

public class RespawnBlinker extends Blinker {
	public RespawnBlinker(float time, int blinking) {
		super(time, blinking);
	}

	@Override
	public boolean shouldBlink(float delta) {
		boolean blink = false;
		if (isBlinking) {
			blinkTimer += delta;
			blinkFrameCounter++;
			if (blinkTimer < _blink_time) {
				// If _blinking_frames is 4, only frames 3, 7, 11 and so on return true.
				if (blinkFrameCounter % _blinking_frames > 2) {
					blink = true;
				}
			} else {
				blinkTimer = 0f;
				isBlinking = false;
				blinkFrameCounter = 0;
			}
		}
		return blink;
	}
}
