/*
 * Stand-in for the cocos2d-x engine's helper (the engine is not rebuilt here).
 * end() would stop the engine's sound; with no engine there is nothing to stop.
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {

	public static void end() {
	}
}
