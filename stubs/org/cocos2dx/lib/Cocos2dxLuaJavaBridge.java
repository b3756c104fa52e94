/*
 * Stand-in for the Cocos2d-x Lua bridge: there is no Lua VM. It counts retains less releases per
 * function handle and records each string handed to a handle, for a run to read.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Cocos2dxLuaJavaBridge {

	public static final Map<Integer, Integer> retained = new HashMap<>();
	public static final Map<Integer, List<String>> received = new HashMap<>();

	public static void retainLuaFunction(int luaFunctionId) {
		retained.merge(luaFunctionId, 1, Integer::sum);
	}

	public static void releaseLuaFunction(int luaFunctionId) {
		retained.merge(luaFunctionId, -1, Integer::sum);
	}

	/**
	 * This only records the value; Cocos2d-x calls the Lua function.
	 */
	public static void callLuaFunctionWithString(int luaFunctionId, String value) {
		received.computeIfAbsent(luaFunctionId, id -> new ArrayList<>()).add(value);
	}
}
