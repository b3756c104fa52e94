/*
 * Stores the given Lua function handle and retains it so it stays valid for later calls.
 */
package org.cocos2dx.lua;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class LuaJavaBridgeTest {
    public static int funcid;
    public static void callbacklua(String tip_info, int lua_func){
        funcid = lua_func;
        Cocos2dxLuaJavaBridge.retainLuaFunction(lua_func);
    }

}
