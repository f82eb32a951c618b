/*
 * Edits a single string for its caller. It starts from the "oldvalue" extra and returns "newvalue"
 * with RESULT_OK only when the text was changed. Cancel, or completing with unchanged text,
 * finishes without returning a value.
 */
package com.weldavel.aiyundong.ui.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.ui.activity.BaseActivity;
import com.weldavel.aiyundong.ui.view.TitleView;

public class EditTextActivity extends BaseActivity implements TitleView.TitleClickEventListener {

	@ViewInject(R.id.edittext)
	private EditText edittext;

	@ViewInject(R.id.title_layout)
	private TitleView titleView;

	/**
	 * Stays null when the intent has no extras; the field then starts empty.
	 */
	private String oldvalue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edittext_layout);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			oldvalue = bundle.getString("oldvalue");
		}
		ViewUtils.inject(this);

		initViewData();
	}

	private void initViewData() {
		titleView.setLeftbtnText(R.string.cancel);
		titleView.setRightbtnText(R.string.complete);
		titleView.setTitle(R.string.edit_user_info);

		edittext.setText(oldvalue);

		titleView.setListener(this);
	}

	@Override
	public void onleftClick() {
		// Finishing without setResult leaves the result as RESULT_CANCELED.
		finish();
	}

	@Override
	public void onRightClick() {
		// If oldvalue is null, no text equals it, so even empty text comes back as RESULT_OK with
		// "".
		if (edittext.getText().toString().equals(oldvalue)) {
			setResult(RESULT_CANCELED);
		} else {
			Intent intent = new Intent();
			intent.putExtra("newvalue", edittext.getText().toString());
			setResult(RESULT_OK, intent);
		}
		finish();
	}

}
