// Stand-in for the yuntongxun IM SDK (not served by any registry): gives the one chat manager.
package com.yuntongxun.ecsdk;

public class ECDevice {
    private static final ECChatManager CHAT_MANAGER = new ECChatManager();

    public static ECChatManager getECChatManager() {
        return CHAT_MANAGER;
    }
}
