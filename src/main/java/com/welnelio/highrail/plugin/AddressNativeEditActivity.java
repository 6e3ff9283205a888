/*
 * Form for adding or editing one delivery address: receiver, phone, province, city and district
 * (picked from the commonmodule database) and the street address. A "PostalInfo" extra fills the
 * form for editing and is updated in place, so its id goes back with it. Save refuses an empty
 * field the way PassengerEditActivity does, then returns the address as "selected_data" and the
 * sync box as "syn_checkbox", keeping the box's choice as the new default.
 */
package com.welnelio.highrail.plugin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welnelio.passport.entities.PostalInfo;
import com.welnelio.shareModule.BaseActivity;
import com.welnelio.shareModule.db.AreaDBHelper;
import com.welnelio.shareModule.db.CityDBHelper;
import com.welnelio.shareModule.db.ProvinceDBHelper;
import com.welnelio.shareModule.utils.SettingUtil;

import java.util.ArrayList;

/**
 * Implements the click listener itself, so one onClick serves the three area fields and both
 * buttons. The picked province and city travel only as field texts, and the next picker reads them
 * as its filter.
 */
public class AddressNativeEditActivity extends BaseActivity implements View.OnClickListener {

	private EditText mEditName;
	private EditText mEditPhone;
	private TextView mProvince;
	private TextView mCity;
	private TextView mArea;
	private EditText mEditAddress;
	private CheckBox synCheck;
	/**
	 * The address being edited, or null for a new one until save creates it. Because the passed
	 * object is reused, any fields the form does not touch stay on the returned result.
	 */
	private PostalInfo mPostalInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_native_edit);
		mEditName = (EditText) findViewById(R.id.EditName);
		mEditPhone = (EditText) findViewById(R.id.EditPhone);
		mProvince = (TextView) findViewById(R.id.add_address_province);
		mCity = (TextView) findViewById(R.id.add_address_city);
		mArea = (TextView) findViewById(R.id.add_address_area);
		mEditAddress = (EditText) findViewById(R.id.EditAddress);
		synCheck = (CheckBox) findViewById(R.id.checkBox);
		// The box starts from the stored setting, not from the passed address, so the last saved
		// choice carries over to every new form.
		synCheck.setChecked(SettingUtil.isSyncAddressContact(this));

		// This is null when the caller sends no "PostalInfo" extra. That null picks the add title
		// and leaves every field empty.
		mPostalInfo = (PostalInfo) getIntent().getSerializableExtra("PostalInfo");
		TextView title = (TextView) findViewById(R.id.title);
		if (mPostalInfo != null) {
			title.setText("编辑配送地址");
			mEditName.setText(mPostalInfo.postalname);
			mEditPhone.setText(mPostalInfo.postalphone);
			mProvince.setText(mPostalInfo.postalprovince);
			mCity.setText(mPostalInfo.postalcity);
			mArea.setText(mPostalInfo.postalarea);
			mEditAddress.setText(mPostalInfo.postaladdr);
		} else {
			title.setText("新增配送地址");
		}
		mProvince.setOnClickListener(this);
		mCity.setOnClickListener(this);
		mArea.setOnClickListener(this);
		findViewById(R.id.BtnSave).setOnClickListener(this);
		findViewById(R.id.BtnCancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_address_province: {
			ProvinceDBHelper db = new ProvinceDBHelper(this);
			// Picking a province clears both city and district, since the earlier picks may belong
			// to another province.
			choose(mProvince, db.getProvinces(), mCity, mArea);
			// The helper can be closed right after the query because choose copies the names into
			// an array before the dialog is shown.
			db.close();
			break;
		}
		case R.id.add_address_city: {
			CityDBHelper db = new CityDBHelper(this);
			// Cities are looked up by the province text as it is shown, so the list follows the
			// province pick. Choosing a city clears only the district.
			choose(mCity, db.getCities(mProvince.getText().toString()), mArea);
			db.close();
			break;
		}
		case R.id.add_address_area: {
			AreaDBHelper db = new AreaDBHelper(this);
			choose(mArea, db.getAreas(mCity.getText().toString()));
			db.close();
			break;
		}
		case R.id.BtnSave:
			save();
			break;
		case R.id.BtnCancel:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Offers the names; a pick fills the field and clears the fields that depend on it.
	 */
	private void choose(final TextView field, ArrayList<String> names, final TextView... dependents) {
		// Copying to an array lets the listener map the tapped index back to its name. The dialog
		// still opens when the list is empty.
		final String[] items = names.toArray(new String[names.size()]);
		new AlertDialog.Builder(this).setTitle("请选择")
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						field.setText(items[which]);
						// Clearing the dependent fields keeps the chain consistent; otherwise a
						// district left from an old city could be saved with a new one.
						for (TextView dependent : dependents) {
							dependent.setText("");
						}
					}
				}).show();
	}

	private void save() {
		// The checks run left to right and || stops at the first empty field. So each tap shakes
		// only one field and shows one message, in form order.
		if (refused(mEditName, "请填写收件人姓名") || refused(mEditPhone, "请填写收件人手机号")
				|| refused(mProvince, "请选择省份") || refused(mCity, "请选择城市")
				|| refused(mArea, "请选择区县") || refused(mEditAddress, "请填写详细配送地址")) {
			return;
		}
		if (mPostalInfo == null) {
			// A new address is made only here, once every field has passed the checks.
			mPostalInfo = new PostalInfo();
		}
		mPostalInfo.postalname = mEditName.getText().toString();
		mPostalInfo.postalphone = mEditPhone.getText().toString();
		mPostalInfo.postalprovince = mProvince.getText().toString();
		mPostalInfo.postalcity = mCity.getText().toString();
		mPostalInfo.postalarea = mArea.getText().toString();
		mPostalInfo.postaladdr = mEditAddress.getText().toString();

		// Reusing the starting intent as the result keeps every extra the caller sent next to
		// "selected_data", including the original "PostalInfo".
		Intent intent = getIntent();
		intent.putExtra("selected_data", mPostalInfo);
		// The setting is written before returning, so the next time this form opens it starts with
		// the same box state.
		SettingUtil.setSyncAddressContact(this, synCheck.isChecked());
		intent.putExtra("syn_checkbox", synCheck.isChecked());
		setResult(RESULT_OK, intent);
		finish();
	}

	private boolean refused(TextView field, String message) {
		// Trimming makes a field of only spaces count as empty. The method takes a TextView so the
		// picker fields and the EditTexts are checked the same way.
		if (!"".equals(field.getText().toString().trim())) {
			return false;
		}
		field.requestFocus();
		field.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		return true;
	}
}
