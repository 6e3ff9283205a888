/*
 * Form for adding or editing one passenger's name, ID type and ID number, returned to the caller
 * as an activity result. onCreate fills the form from a "Passenger" extra when one is present.
 * Save checks the name, then the card type, then the card number, and on success writes them into
 * a Contact, puts it in the result as "selected_data" and saves the sync-checkbox choice. The
 * card-type dialog updates iCargTypeIndex and attaches cardIdTextWatcher only for index 0, which
 * limits typing to digits and X.
 */
package com.welnelio.highrail.plugin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welnelio.highrail.plugin.util.Constants;
import com.welnelio.highrail.plugin.util.TrainUtil;
import com.welnelio.passport.entities.Contact;
import com.welnelio.shareModule.BaseActivity;
import com.welnelio.shareModule.utils.CheckCetiType;
import com.welnelio.shareModule.utils.SettingUtil;

public class PassengerEditActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView mTvTitle;
	private EditText mEditName;
	private ViewGroup mLayoutCardType;
	private TextView mTvCardType;
	private EditText mEditCardNo;
    /**
     * Starts from the stored sync setting; its drawable is swapped by hand to match the checked
     * state.
     */
    private CheckBox synCheck;
	private Button mBtnSave;
	private Button mBtnCancel;

	/**
	 * Null when adding. When editing, the same object received from the intent is updated and
	 * returned, so fields the form does not show keep their values.
	 */
	private Contact mContact;
	private String[] cardTypeArray = null;
	/**
	 * Position in cardTypeArray of the selected type. Index 0 is the default shown on a new form
	 * and the only type that gets the ID-number watcher.
	 */
	private int iCargTypeIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.passenger_edit);

		mTvTitle = (TextView) findViewById(R.id.title);
		mEditName = (EditText) findViewById(R.id.EditName);
		mLayoutCardType = (ViewGroup) findViewById(R.id.LayoutCardType);
		// 更换证件类型显示，默认为身份证
		cardTypeArray = Constants.cardTypes;
		mTvCardType = (TextView) findViewById(R.id.TvCardType);

		mTvCardType.setText(cardTypeArray[iCargTypeIndex]);
		mTvCardType.setOnClickListener(this);
		mEditCardNo = (EditText) findViewById(R.id.EditCardNo);
		
		synCheck = (CheckBox) findViewById(R.id.checkBox);
		boolean syn = SettingUtil.isSyncAddressContact(this);
        if (syn) {
		    synCheck.setChecked(true);
		    synCheck.setButtonDrawable(R.drawable.check1_active);
        } else {
		    synCheck.setChecked(false);
		    synCheck.setButtonDrawable(R.drawable.check1_normal);
        }
		
		synCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    synCheck.setButtonDrawable(R.drawable.check1_active);
                } else {
                    synCheck.setButtonDrawable(R.drawable.check1_normal);
                }
            }
        });

		mContact = (Contact) getIntent().getSerializableExtra("Passenger");
		if (mContact != null) {
			mTvTitle.setText("编辑乘坐人");

			mEditName.setText(mContact.name);
			mEditName.requestFocus();

			// The stored type code becomes a display name and then a list position, so the dialog
			// later opens with the passenger's current type selected.
			String card = TrainUtil.getCardName(mContact.cardType);
			iCargTypeIndex = TrainUtil.getCardPosition(card);
			mTvCardType.setText(card);

			mEditCardNo.setText(mContact.cardNo);
			// Puts the caret after the existing number.
			mEditCardNo.setSelection(mContact.cardNo.length());
		} else {
			mTvTitle.setText("新增乘坐人");
		}
		// The watcher is attached only when the starting type is index 0, whether that is the
		// default or the edited passenger's type.
		if (iCargTypeIndex == 0) {
			mEditCardNo.addTextChangedListener(cardIdTextWatcher);
		}

		mBtnSave = (Button) findViewById(R.id.BtnSave);
		mBtnSave.setOnClickListener(this);

		mBtnCancel = (Button) findViewById(R.id.BtnCancel);
		mBtnCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.BtnSave:
			Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
			String name = mEditName.getText().toString();
			if ("".equals(name)) {
				mEditName.requestFocus();
				mEditName.startAnimation(shake);
				Toast.makeText(PassengerEditActivity.this, "请至少填写一项中英文名", Toast.LENGTH_LONG).show();
				return;
			}
			// A valid name is either 2 to 10 characters from the CJK range, or 2 to 50 characters
			// from the Latin pattern. The Latin form must start and end with a letter and may have
			// spaces or slashes inside, so "Li/Lei" passes and "Li " fails.
			if (!name.matches("(^[\u4e00-\u9fa5]{2,10}$)|(^[a-zA-Z][a-zA-Z\\s\\/]{0,48}[a-zA-Z]$)")) {
				mEditName.requestFocus();
				mEditName.startAnimation(shake);
				Toast.makeText(PassengerEditActivity.this, 
						"中文姓名应为2-10个中文字符\n" + 
						"英文姓名应为2-50个英文字符", Toast.LENGTH_LONG).show();
				return;
			}

			String cardType = mTvCardType.getText().toString();
			if (TextUtils.isEmpty(cardType)) {
				mLayoutCardType.requestFocus();
				mLayoutCardType.startAnimation(shake);
				Toast.makeText(PassengerEditActivity.this, "请选择证件类型", Toast.LENGTH_LONG).show();
				return;
			}

			String cardNo = mEditCardNo.getText().toString();
			if ("".equals(cardNo)) {
				mEditCardNo.requestFocus();
				mEditCardNo.startAnimation(shake);
				Toast.makeText(PassengerEditActivity.this, "请填写证件号码", Toast.LENGTH_LONG).show();
				return;
			}
			// Numbers containing a Chinese character are rejected only when longer than 15
			// characters, so a 16-character number with one such character fails. Numbers without
			// one get no length check here.
			if(cardNo.matches("(^.*[\u4E00-\u9FA5]+.*$)")
					&& cardNo.length() > 15){
				mEditCardNo.requestFocus();
				Toast.makeText(PassengerEditActivity.this,
						"证件号码应在15个中文字符或30个英文字符内",
						Toast.LENGTH_LONG).show();
				return;
			}
			
			// Only the "身份证" type is checked by CheckCetiType.isIdCard; every other type passes
			// with any non-empty number.
			if (cardType.equals("身份证")) {

				if (!CheckCetiType.isIdCard(cardNo)) {
					mEditCardNo.requestFocus();
					mEditCardNo.startAnimation(shake);
					Toast.makeText(PassengerEditActivity.this, "请填写正确的身份证号",
							Toast.LENGTH_LONG).show();
					return;
				}
			}

			if (mContact == null) {
				mContact = new Contact();
			}

			mContact.name = name;
			// The display name is turned back into the stored type code before the contact is
			// returned.
			mContact.cardType = TrainUtil.getCardType(cardType);
			mContact.cardNo = cardNo;

			// The launching intent is reused as the result, so the caller's original extras come
			// back along with the new ones.
			Intent intent = getIntent();
			intent.putExtra("selected_data", mContact);

			// The checkbox is both saved as the new default and sent back to the caller as
			// "syn_checkbox".
			if (synCheck.isChecked()) {
			    SettingUtil.setSyncAddressContact(this, true);
			    intent.putExtra("syn_checkbox", true);
			} else {
                SettingUtil.setSyncAddressContact(this, false);
                intent.putExtra("syn_checkbox", false);
            }
			setResult(RESULT_OK, intent);
			this.finish();
			break;
		case R.id.BtnCancel:
			finish();
			break;
		case R.id.TvCardType:
			new AlertDialog.Builder(this)
					.setTitle("选择证件类型")
					.setSingleChoiceItems(cardTypeArray, iCargTypeIndex,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Picking the item already selected only closes the dialog; a
									// real change clears the number, because it may not fit the
									// new type.
									if (iCargTypeIndex != whichButton) {
										iCargTypeIndex = whichButton;
										mTvCardType
												.setText(cardTypeArray[iCargTypeIndex]);
										// 更换证件类型后，清除原有证件号码
										mEditCardNo.setText("");
										mEditCardNo.requestFocus();
										if (iCargTypeIndex == 0) {
											mEditCardNo.addTextChangedListener(cardIdTextWatcher);
										} else {
											mEditCardNo.removeTextChangedListener(cardIdTextWatcher);
										}
									}
									dialog.dismiss();
								}
							}).show();
			break;
		default:
			break;
		}
	}

	/**
	 * Filters ID-card input. beforeTextChanged saves the current text. If any character is outside
	 * 0-9, X or x, onTextChanged puts the saved text back, so typing "a" after "123" leaves "123".
	 * A lowercase x is upper-cased, so "12x" becomes "12X". Each setText runs the watcher again,
	 * and that second pass sees only allowed characters.
	 */
	private TextWatcher cardIdTextWatcher = new TextWatcher() {
		private String filterChar = "0123456789Xx";
		private String card = "";
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			for (int i = 0; i < s.length(); i++) {
				if (!filterChar.contains(s.charAt(i) + "")) {
						mEditCardNo.setText(card);
						mEditCardNo.setSelection(mEditCardNo.getText().length());
						Toast.makeText(PassengerEditActivity.this,
								"有效的身份证号包括:0~9、X、x", Toast.LENGTH_SHORT)
								.show();
						return;
				}
			}
			String temp = s.toString();
			if(temp.contains("x")){
				mEditCardNo.setText(temp.toUpperCase());
				mEditCardNo.setSelection(mEditCardNo.getText().length());
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Snapshot of the text before each edit, used by onTextChanged to undo a rejected
			// keystroke.
			card = mEditCardNo.getText().toString();
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
}
