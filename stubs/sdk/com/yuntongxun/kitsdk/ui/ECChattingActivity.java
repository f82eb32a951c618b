// Stand-in for the yuntongxun IM kit (not served by any registry): a plain chat screen built in code.
// With a target in its extras it lists the messages sent to that target (kept in memory for the
// process) under a title and sends new ones from an edit box; no chat service is reached. Without a
// target it lists the targets that hold messages and opens the chat of the one tapped.
// Views: title android.R.id.title, list android.R.id.list, edit box android.R.id.edit, send button
// android.R.id.button1.
package com.yuntongxun.kitsdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ECChattingActivity extends Activity {
    public static final String EXTRA_TARGET = "com.yuntongxun.kitsdk.conversation.target";
    public static final String EXTRA_NAME = "contact_user";
    private static final Map<String, List<String>> MESSAGES = new LinkedHashMap<String, List<String>>();

    /** The messages sent to target, oldest first. */
    public static synchronized List<String> getMessages(String target) {
        List<String> list = MESSAGES.get(target);
        return list == null ? new ArrayList<String>() : new ArrayList<String>(list);
    }

    private static synchronized void addMessage(String target, String text) {
        if (!MESSAGES.containsKey(target)) {
            MESSAGES.put(target, new ArrayList<String>());
        }
        MESSAGES.get(target).add(text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String target = getIntent().getStringExtra(EXTRA_TARGET);
        String name = getIntent().getStringExtra(EXTRA_NAME);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setId(android.R.id.title);
        title.setText(name != null ? name : target != null ? target : "会话");
        root.addView(title);
        ListView list = new ListView(this);
        list.setId(android.R.id.list);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (target == null) {
            final List<String> targets;
            synchronized (ECChattingActivity.class) {
                targets = new ArrayList<String>(MESSAGES.keySet());
            }
            list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, targets));
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    startActivity(new Intent(ECChattingActivity.this, ECChattingActivity.class)
                            .putExtra(EXTRA_TARGET, targets.get(position)));
                }
            });
        } else {
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_1, getMessages(target));
            list.setAdapter(adapter);
            LinearLayout bar = new LinearLayout(this);
            final EditText edit = new EditText(this);
            edit.setId(android.R.id.edit);
            bar.addView(edit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            Button send = new Button(this);
            send.setId(android.R.id.button1);
            send.setText("发送");
            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = edit.getText().toString().trim();
                    if (text.length() > 0) {
                        addMessage(target, text);
                        adapter.add(text);
                        edit.setText("");
                    }
                }
            });
            bar.addView(send);
            root.addView(bar);
        }
        setContentView(root);
    }
}
