// Stand-in for the yuntongxun IM kit (not served by any registry): opens the plain chat screen.
package com.yuntongxun.kitsdk;

import android.content.Intent;

import com.yuntongxun.kitsdk.ui.ECChattingActivity;

public class IMKitManager {

    /** Opens the chat with target (a user or group id), titled name. */
    public void startConversationActivity(String target, String name) {
        Intent intent = new Intent(ECDeviceKit.getContext(), ECChattingActivity.class);
        intent.putExtra(ECChattingActivity.EXTRA_TARGET, target);
        intent.putExtra(ECChattingActivity.EXTRA_NAME, name);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ECDeviceKit.getContext().startActivity(intent);
    }

    /** Opens the list of chats that hold messages. */
    public void startConversationListActivity() {
        Intent intent = new Intent(ECDeviceKit.getContext(), ECChattingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ECDeviceKit.getContext().startActivity(intent);
    }
}
