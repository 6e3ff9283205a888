/*
 * Runs the order screen for a train ticket. It reads the chosen train, stations and date from a
 * Base64-encoded intent extra and shows the train. The user then picks a seat type, a ticket count
 * from 1 to 9, passengers, a delivery address and a delivery method. Each change of count, seat or
 * delivery method reruns a background price query, and the last successful PriceResult is kept for
 * the order. Passenger and address edits come back through onActivityResult, keyed by the view id
 * used as request code, and can be synced to the account by background tasks that share mOpType.
 * The Next button checks every input, builds an Order and submits it, and opens the order detail
 * screen when the server accepts it.
 */
package com.welnelio.highrail.plugin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welnelio.highrail.plugin.base.HighRailBaseActivity;
import com.welnelio.highrail.plugin.http.TrainAccessor;
import com.welnelio.highrail.plugin.model.Order;
import com.welnelio.highrail.plugin.model.PriceResult;
import com.welnelio.highrail.plugin.model.Ticket;
import com.welnelio.highrail.plugin.model.Train;
import com.welnelio.highrail.plugin.util.Constants;
import com.welnelio.highrail.plugin.util.DateUtil;
import com.welnelio.highrail.plugin.util.NetIOUtils;
import com.welnelio.highrail.plugin.view.LinearLayoutForListView;
import com.welnelio.passport.entities.AddResult;
import com.welnelio.passport.entities.Contact;
import com.welnelio.passport.entities.ContactList;
import com.welnelio.passport.entities.PostalInfo;
import com.welnelio.passport.entities.PostalInfoList;
import com.welnelio.passport.entities.UserInfo;
import com.welnelio.shareModule.comm.CommTools;
import com.welnelio.shareModule.comm.Constant;
import com.welnelio.shareModule.db.AreaDBHelper;
import com.welnelio.shareModule.db.CityDBHelper;
import com.welnelio.shareModule.db.ProvinceDBHelper;
import com.welnelio.shareModule.http.LoginAccessor;
import com.welnelio.shareModule.utils.LoginUtil;
import com.welnelio.statapi.StatApi;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainOrderActivity extends HighRailBaseActivity {
	private GetDefaultDataTask getDefaultDataTast;
	private ImageView endImage;
	private TextView checi;
	private TextView trainInfo;
	private TextView startStationEdit;
	private TextView endStationEdit;
	private TextView startTime;
	private TextView endTime;
	private TextView trainDate;
	private ImageView startImage;
	private TextView mTvRoom;
	private Button trainOrderNext;

	private ProgressDialog mPd;
	private Button mReduceRoom;
	private Button mAddRoom;
	/**
	 * Parallel arrays built in getBundleData: index i of trainType names a seat type and index i
	 * of trainTypePrice holds its price string. Only tickets whose price is not "--" are included.
	 */
	private String[] trainType = null;
	private String[] trainTypePrice = null;
	private Button mChooseTraffic;
	/**
	 * Mirrors the number shown in mTvRoom. setEnabled disables the add button at 9 and the reduce
	 * button at 1, which keeps it in that range.
	 */
	private int currentTicketNum = 1;
	/**
	 * Index into trainType/trainTypePrice of the seat type currently selected. setSeatType
	 * overwrites it, so after the first pick it is no longer the initial default.
	 */
	private int defaultSeatType = 0;
	private UserInfo userinfo;
	private TextView priceTotal;
	private String date;
	private String endStation;
	private String startStation;
	private Train train;
	List<Ticket> tickets = new ArrayList<Ticket>();
	private Button chooseAddress;
	private Button choosePerson;
	private Button seatType;
	private TextView pArea;
	private TextView pCity;
	private TextView pProvince;
	private TextView pAddress;
	private TextView pPhone;
	private TextView pName;
	private TextView title;
	private TextView seatPrice;
	private TextView daishou_price;
	private TextView ticketPriceCounts;
	private TextView traffic_price;
	private TextView pay_price;
	private getOrderTask getorderTask;
	private TextView helpClick;
	private ViewGroup helpViewGroup;
	private CheckBox orderCheck;
	/**
	 * -1 means no delivery method has been chosen yet. getPrice skips the query and the Next
	 * button refuses to submit while it is -1.
	 */
	private int currentTrafficType = -1;
	/**
	 * Holds the last successful price result and is reset to null when a price query fails.
	 * getOrderTask sends nothing while it is null.
	 */
	PriceResult priceResult = null;
	private getPriceTask getpriceTask;
	private AlertDialog ad;
	private PassengerListAdapter mAdapter;
	private LinearLayoutForListView layoutListView;
	/**
	 * Edit mode for the passenger list: when true, the rows show delete icons and only the finish
	 * button is visible.
	 */
	private boolean bEditPassenger = false;
	private ContactList mPassengerData = new ContactList();
	private Button mBtnAddPassenger;
	private Button mBtnEditPassenger;
	private Button mBtnFinishPassenger;
	private TextView mPassengerTip;

	/**
	 * Row tapped in the passenger list. The returned contact replaces this position, either
	 * directly or after a successful sync.
	 */
	private int mSelectedPassengerPos = -1;

	private Button mBtnAddAddress;
	private Button mBtnEditAddress;
	private Button mBtnFinishAddress;
	private TextView mReceiverTip;
	private ViewGroup mReceiverLay;
	private boolean mEditAddress = false;
	/**
	 * Assigned in getOrderTask.doInBackground and read again in its onPostExecute to store the
	 * server's order id.
	 */
	private Order order;
	private PostalInfo receiver = null;
	private PostalInfoList mDefaultPostalInfo;
	private ContactList mDefaultContact;
	private ImageView mImgDeleteAddress;
	private ViewGroup trafficLay;
	/**
	 * Copied from the editor result's "syn_checkbox" extra. showSyncDataDialog does nothing unless
	 * it is true.
	 */
	private boolean mSynCheck = true;
	private final int SYNC_CONTACT = 1601;
	private final int SYNC_ADDRESS = 1602;
	private SyncPassengerTask mSyncContactTask;
	private SyncReceiverTask mSyncAddressTask;
	/**
	 * Operation code sent with a sync request: "0" when the item has no id yet, "1" otherwise.
	 * Both sync tasks reset it to null when they finish, and a null value makes their
	 * doInBackground send nothing.
	 */
	private String mOpType = null;
	/**
	 * True when an edited row came back with id 0. A successful "0" sync then replaces that row
	 * instead of appending a new one.
	 */
	private boolean isAddInEdit = false;

	@Override
	public void onCreate(Bundle saveBundle) {
		super.onCreate(saveBundle);
		setContentView(R.layout.train_order);
		// A logged-in user is required, because userinfo.muid is written into the order later.
		// Without one the screen closes.
		userinfo = LoginUtil.getUserInfo(this);
		if (userinfo == null) {
			finish();

		} else {
			if (getIntent() == null) {
				finish();
			} else {
				getBundleData(getIntent());
				// getBundleData calls finish when the intent data is incomplete. Returning here
				// keeps initView from dereferencing a null train.
				if (isFinishing()) {
					return;
				}
				initView();
				getDefaultDataTast = new GetDefaultDataTask();
				getDefaultDataTast.execute();
			}
		}
	}

	private void getBundleData(Intent data) {
		// The extra decodes to a map. All four keys must be present, otherwise the activity
		// finishes and no field is set.
		HashMap<String, Object> hm = CommTools
				.getObjectFromStringByBase64(data
						.getStringExtra("com.welnelio.passport.comm.targetData"));
		if (hm.containsKey("train") && hm.containsKey("startStation")
				&& hm.containsKey("date") && hm.containsKey("endStation")) {
			this.train = (Train) hm.get("train");
			this.startStation = (String) hm.get("startStation");
			this.date = (String) hm.get("date");
			this.endStation = (String) hm.get("endStation");
			tickets = train.getTickets();
			List<String> list = new ArrayList<String>();
			List<String> plist = new ArrayList<String>();
			// Seat types priced "--" are dropped. For example, tickets A:"--", B:"120", C:"80"
			// give trainType [B, C] and trainTypePrice ["120", "80"].
			for (int i = 0; i < tickets.size(); i++) {
				if (!train.getTickets().get(i).getSeatPrice().equals("--")) {
					list.add(train.getTickets().get(i).getSeatType());
					plist.add(train.getTickets().get(i).getSeatPrice());
				}
			}
			trainType = new String[list.size()];
			// The seat type equal to Constants.TRAIN_TYPE[3] becomes the initial selection, and
			// the last match wins. If nothing matches, index 0 stays selected.
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).equals(Constants.TRAIN_TYPE[3])) {
					defaultSeatType = i;
				}
				trainType[i] = list.get(i);
			}
			trainTypePrice = new String[plist.size()];
			for (int i = 0; i < plist.size(); i++) {
				trainTypePrice[i] = plist.get(i);
			}

		} else {
			finish();
		}
	}

	private void initView() {
		choosePerson = (Button) findViewById(R.id.choose_person);
		chooseAddress = (Button) findViewById(R.id.choose_address);
		trainOrderNext = (Button) findViewById(R.id.train_order_next);
		seatType = (Button) findViewById(R.id.train_order_seattype);
		pName = (TextView) findViewById(R.id.train_order_address_name);
		pPhone = (TextView) findViewById(R.id.train_order_address_phone);
		pProvince = (TextView) findViewById(R.id.train_order_province);
		pCity = (TextView) findViewById(R.id.train_order_city);
		pArea = (TextView) findViewById(R.id.train_order_area);
		pAddress = (TextView) findViewById(R.id.train_order_address);
		title = (TextView) findViewById(R.id.train_order_title);
		seatPrice = (TextView) findViewById(R.id.train_order_seatprice);
		ticketPriceCounts = (TextView) findViewById(R.id.confirm_price_count);
		pay_price = (TextView) findViewById(R.id.confirm_pay_price);
		daishou_price = (TextView) findViewById(R.id.confirm_daishou_price);
		traffic_price = (TextView) findViewById(R.id.confirm_traffic_price);
		priceTotal = (TextView) findViewById(R.id.confirm_price_counts);
		trafficLay = (ViewGroup) findViewById(R.id.btn_relative3);
		orderCheck = (CheckBox) findViewById(R.id.train_order_check);
		orderCheck.setChecked(false);
		helpClick = (TextView) findViewById(R.id.train_order_help_click);
		helpViewGroup = (ViewGroup) findViewById(R.id.train_order_help_lay);
		helpClick.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		checi = (TextView) findViewById(R.id.train_order_checi);
		trainInfo = (TextView) findViewById(R.id.train_order_traininfo);
		startStationEdit = (TextView) findViewById(R.id.start_station);
		endStationEdit = (TextView) findViewById(R.id.end_station);
		trainDate = (TextView) findViewById(R.id.train_order_date);
		startTime = (TextView) findViewById(R.id.start_time);
		endTime = (TextView) findViewById(R.id.arr_time);
		startImage = (ImageView) findViewById(R.id.start_station_img);
		endImage = (ImageView) findViewById(R.id.end_station_img);
		checi.setText(train.getCheci());
		trainInfo.setText(train.getInfo());
		startStationEdit.setText(train.getStartStation());
		endStationEdit.setText(train.getEndStation());
		trainDate.setText(date);
		startTime.setText(train.getStartTime());
		endTime.setText(train.getEndTime());
		// Station type codes "0", "2" and "1" choose the icon. Any other value leaves the image
		// without a background. The end station below is handled the same way.
		if (train.getStartStationType().equals("0")) {
			startImage.setBackgroundResource(R.drawable.start_station_ico);
		} else if (train.getStartStationType().equals("2")) {
			startImage.setBackgroundResource(R.drawable.end_station_ico);
		} else if (train.getStartStationType().equals("1")) {

			startImage.setBackgroundResource(R.drawable.pass_station_ico);
		}
		if (train.getEndStationType().equals("0")) {
			endImage.setBackgroundResource(R.drawable.start_station_ico);
		} else if (train.getEndStationType().equals("2")) {
			endImage.setBackgroundResource(R.drawable.end_station_ico);
		} else if (train.getEndStationType().equals("1")) {

			endImage.setBackgroundResource(R.drawable.pass_station_ico);
		}
		// Next starts greyed out and the checkbox listener restyles it. The button stays
		// clickable, and the terms check is enforced again in the click handler.
		trainOrderNext.setTextColor(0xff808080);
		orderCheck
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							orderCheck
									.setButtonDrawable(R.drawable.check1_active);
							trainOrderNext.setTextColor(getResources().getColor(R.color.gray2));
							trainOrderNext
									.setBackgroundResource(R.drawable.btn_orange_selector);
						} else {
							orderCheck
									.setButtonDrawable(R.drawable.check1_normal);
							trainOrderNext.setTextColor(0xff808080);
							trainOrderNext
									.setBackgroundResource(R.drawable.btn_oranger_disable);
						}
					}
				});
		// Every clickable view gets a myListener, which dispatches by view id, so request codes
		// and switch cases both use these ids.
		mBtnEditPassenger = (Button) findViewById(R.id.BtnEditPassenger);
		mBtnEditPassenger.setOnClickListener(new myListener());

		mBtnAddPassenger = (Button) findViewById(R.id.BtnAddPassenger);
		mBtnAddPassenger.setOnClickListener(new myListener());

		mBtnFinishPassenger = (Button) findViewById(R.id.BtnFinishPassenger);
		mBtnFinishPassenger.setOnClickListener(new myListener());
		mPassengerTip = (TextView) findViewById(R.id.TvPassnegerTip);
		mReceiverTip = (TextView) findViewById(R.id.TvAddressTip);
		mReceiverLay = (ViewGroup) findViewById(R.id.train_order_adress_layout);
		mReceiverLay.setOnClickListener(new myListener());
		mBtnEditAddress = (Button) findViewById(R.id.BtnEditAddress);
		mBtnEditAddress.setOnClickListener(new myListener());

		mBtnAddAddress = (Button) findViewById(R.id.BtnAddAddress);
		mBtnAddAddress.setOnClickListener(new myListener());

		mBtnFinishAddress = (Button) findViewById(R.id.BtnFinishAddress);
		mBtnFinishAddress.setOnClickListener(new myListener());
		mImgDeleteAddress = (ImageView) findViewById(R.id.ImgDeleteAddress);
		mImgDeleteAddress.setOnClickListener(new myListener());
		helpClick.setOnClickListener(new myListener());
		mChooseTraffic = (Button) findViewById(R.id.choose_traffic);
		mChooseTraffic.setOnClickListener(new myListener());

		layoutListView = (LinearLayoutForListView) findViewById(R.id.ListPassenger);
		// Tapping a passenger row opens the editor with that contact and remembers the row. The
		// result comes back under request code R.id.ListPassenger.
		layoutListView
				.setOnItemClickListener(new LinearLayoutForListView.OnItemClickListener() {

					@Override
					public void onItemClick(
							ViewGroup rootView, View selectedView, int pos) {
						mSelectedPassengerPos = pos;
						Intent intent = new Intent(TrainOrderActivity.this,
								PassengerEditActivity.class);
						Contact contact = mPassengerData.getItem(pos);
						intent.putExtra("Passenger", contact);
						startActivityForResult(intent, R.id.ListPassenger);
					}
				});
		seatType.setOnClickListener(new myListener());
		choosePerson.setOnClickListener(new myListener());
		chooseAddress.setOnClickListener(new myListener());
		trainOrderNext.setOnClickListener(new myListener());
		title.setText("票务预订(" + train.getCheci() + ")");
		// Initial seat text and price come from the selected index. No price query is made here
		// because the delivery method is still -1.
		seatType.setText(trainType[defaultSeatType]);
		seatPrice.setText(getString(R.string.rmb)
				+ trainTypePrice[defaultSeatType] + "元");
		mAddRoom = (Button) findViewById(R.id.hotel_order_add);
		mReduceRoom = (Button) findViewById(R.id.hotel_order_reduce);
		mAddRoom.setOnClickListener(new myListener());
		mReduceRoom.setOnClickListener(new myListener());
		mTvRoom = (TextView) findViewById(R.id.TvRoom);
		// The displayed count starts at 1 to match currentTicketNum, so the reduce button begins
		// disabled.
		mTvRoom.setText("1");
		mReduceRoom.setEnabled(false);
		mReduceRoom.setBackgroundResource(R.drawable.reduce_disable);
		// Long presses double or halve the count instead of stepping it by one.
		mAddRoom.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				addRoomNum(true);
				return true;
			}
		});
		mReduceRoom
				.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						reduceRoomNum(true);
						return true;
					}
				});
	}

	/**
	 * Draws both the passenger list and the receiver block once the default data has been loaded.
	 */
	private void setDefaultContact() {
		setPassengerListAdapter();
		setReceiverView();
	}

	@Override
	public void onResume() {
		// ad holds the seat dialog or the failure dialog. Any such dialog still showing is
		// dismissed whenever the activity resumes.
		super.onResume();
		if (ad != null) {
			if (ad.isShowing()) {
				ad.dismiss();
			}
		}
	}

	/**
	 * Selecting the same seat only refreshes the labels. A different seat updates the index and
	 * asks for a new price, which getPrice skips if no delivery method is set.
	 */
	private void setSeatType() {
		ad = new AlertDialog.Builder(TrainOrderActivity.this)
				.setTitle("选择坐席")
				.setItems(trainType, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						seatType.setText(trainType[which]);
						seatPrice.setText(getString(R.string.rmb)
								+ trainTypePrice[which] + "元");
						if (which != defaultSeatType) {
							defaultSeatType = which;
							getPrice(currentTicketNum + "",
									trainTypePrice[defaultSeatType], currentTrafficType
											+ "");
						}
					}
				}).create();
		ad.show();
	}

	/**
	 * A short press adds one, and a long press doubles the count but caps it at 9: 3 becomes 6,
	 * and 6 becomes 9 rather than 12. The price is requested only when the count actually changed.
	 */
	private void addRoomNum(boolean isLong) {
		int currentNum = Integer.valueOf(mTvRoom.getText().toString());
		if(isLong)
		{
			currentNum = Math.min(currentNum*2, 9);
		}else
		{
			currentNum = currentNum+1;
		}
		boolean f = false;
		if (currentTicketNum != currentNum) {
			f = true;
		}
		currentTicketNum = currentNum;
		mTvRoom.setText(currentNum  + "");
		setEnabled(currentNum);
		if (f) {
			getPrice(currentTicketNum + "", trainTypePrice[defaultSeatType],
					currentTrafficType + "");
		}
	}
	/**
	 * A short press subtracts one, and a long press halves the count with integer division: 9
	 * becomes 4 and 3 becomes 1. The reduce button is disabled at 1, which keeps the count from
	 * reaching 0 through the UI.
	 */
	private void reduceRoomNum(boolean isLong) {
		int currentNum = Integer.valueOf(mTvRoom.getText().toString());
		if(isLong)
		{
			currentNum = currentNum/2;
		}else
		{
			currentNum = currentNum-1;
		}
		boolean f = false;
		if (currentTicketNum != currentNum) {
			f = true;
		}
		currentTicketNum = currentNum;
		mTvRoom.setText(currentNum  + "");
		setEnabled(currentNum);
		if (f) {
			getPrice(currentTicketNum + "", trainTypePrice[defaultSeatType],
					currentTrafficType + "");
		}
	}

	/**
	 * The button falls back to its prompt text while no delivery method is selected.
	 */
	private void changeTraffic(String text) {
		if (currentTrafficType == -1) {
			mChooseTraffic.setText("选择配送方式");
		} else {
			mChooseTraffic.setText(text);
		}
	}

	/**
	 * At 1 only the reduce button is disabled and at 9 only the add button. Any other count
	 * re-enables both. For example, going from 2 to 1 leaves the add button as it was.
	 */
	private void setEnabled(int num) {
		if (num == 1) {
			mReduceRoom.setEnabled(false);
			mReduceRoom.setBackgroundResource(R.drawable.reduce_disable);
		} else if (num == 9) {
			mAddRoom.setEnabled(false);
			mAddRoom.setBackgroundResource(R.drawable.add_disable);
		} else {
			mAddRoom.setEnabled(true);
			mAddRoom.setBackgroundResource(R.drawable.hotel_order_add_selector);
			mReduceRoom.setEnabled(true);
			mReduceRoom.setBackgroundResource(R.drawable.hotel_order_reduce_selector);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request codes are view ids. Only RESULT_OK results are handled, and every branch below
		// reads from data.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == R.id.choose_person) {
				// The contact picker returns a Base64 map whose "selected_data" entry is a
				// ContactList that replaces the whole passenger list. If the extra is missing, the
				// list is only redrawn.
				String base = data.getStringExtra("selected_data");
				if (base != null) {
					mPassengerData.clear();
					mPassengerData = (ContactList) CommTools
							.getObjectFromStringByBase64(base).get(
									"selected_data");
				}
				setPassengerListAdapter();
			}
			if (requestCode == R.id.choose_address) {
				String base = data.getStringExtra("selected_data");
				if (base != null) {
					receiver = (PostalInfo) CommTools
							.getObjectFromStringByBase64(base).get(
									"selected_data");
				}
				setReceiverView();
			}
			if (requestCode == R.id.BtnAddPassenger) {
				// A contact added with the sync box checked is appended only after
				// SyncPassengerTask succeeds. Without the box it is appended at once.
				Contact contact = (Contact) data.getSerializableExtra("selected_data");
				mSynCheck = data.getBooleanExtra("syn_checkbox", false);
				if(mSynCheck)
				{
					isAddInEdit = false;
					mOpType = "0";
					showSyncDataDialog(SYNC_CONTACT, contact);
				}else
				{
					mPassengerData.addItem(contact);
					setPassengerListAdapter();
				}
			
			}
			if (requestCode == R.id.ListPassenger) {
				Contact contact = (Contact) data.getSerializableExtra("selected_data");
				mSynCheck = data.getBooleanExtra("syn_checkbox", false);
				if(mSynCheck)
				{
					// Id 0 means the contact was never stored. It is synced with op "0", and
					// isAddInEdit makes the result replace the tapped row.
					if(contact.id == 0)
					{
						isAddInEdit = true;
						mOpType = "0";
					}else
					{
						mOpType = "1";
					}
				
					showSyncDataDialog(SYNC_CONTACT, contact);
				}else
				{
					mPassengerData.replaceByPos(mSelectedPassengerPos, contact);
					setPassengerListAdapter();
				}
			}
			if (requestCode == R.id.BtnAddAddress) {
				// The receiver is replaced immediately, even when a sync follows. A successful
				// sync only writes the new id into it and redraws.
				receiver = (PostalInfo) data.getSerializableExtra("selected_data");
				mSynCheck = data.getBooleanExtra("syn_checkbox", false);
				if(mSynCheck)
				{
					mOpType = "0";
					showSyncDataDialog(SYNC_ADDRESS, receiver);
				}else
				{
					setReceiverView();
				}
			}
			if (requestCode == R.id.train_order_adress_layout) {
				receiver = (PostalInfo) data.getSerializableExtra("selected_data");
				mSynCheck = data.getBooleanExtra("syn_checkbox", false);
				if(mSynCheck)
				{
					// The edited address is synced as "0" when it has no id and as "1" otherwise,
					// the same rule used for passengers.
					if(receiver.id == 0)
					{
						mOpType = "0";
					}else
					{
						mOpType = "1";
					}
					showSyncDataDialog(SYNC_ADDRESS, receiver);
				}else
				{
					setReceiverView();
				}
			}
			if (requestCode == R.id.choose_traffic) {
				// The traffic type arrives as a numeric string. A null or empty value leaves the
				// current method and price untouched, and otherwise the price is requested with
				// the new method.
				String type = data.getStringExtra("traffic_type");
				String text = data.getStringExtra("traffic_text");
				if (type != null && !type.equals("")) {
					currentTrafficType = Integer.valueOf(type);
					changeTraffic(text);
					getPrice(currentTicketNum + "",
							trainTypePrice[defaultSeatType], type);
				}

			}
		}
	}

	/**
	 * The receiver block has two states, each with an edit variant. The delete icon shows only
	 * while a receiver exists and edit mode is on.
	 */
	private void setReceiverView() {
		if (receiver != null) {
			if (mEditAddress) {
				mBtnAddAddress.setVisibility(View.GONE);
				mBtnEditAddress.setVisibility(View.GONE);
				mBtnFinishAddress.setVisibility(View.VISIBLE);
				mImgDeleteAddress.setVisibility(View.VISIBLE);
			} else {
				mBtnAddAddress.setVisibility(View.GONE);
				mBtnEditAddress.setVisibility(View.VISIBLE);
				mBtnFinishAddress.setVisibility(View.GONE);
				mImgDeleteAddress.setVisibility(View.GONE);
			}
			mReceiverTip.setVisibility(View.GONE);
			mReceiverLay.setVisibility(View.VISIBLE);
			chooseAddress.setText("选择地址");
			pName.setText(receiver.postalname);
			pPhone.setText(receiver.postalphone);
			pProvince.setText(receiver.postalprovince);
			pCity.setText(receiver.postalcity);
			pArea.setText(receiver.postalarea);
			pAddress.setText(receiver.postaladdr);
			// An empty city hides the city/area row. The field must be non-null here, or equals
			// throws.
			if (receiver.postalcity.equals("")) {
				findViewById(R.id.city_area_layout).setVisibility(View.GONE);
			} else {
				findViewById(R.id.city_area_layout).setVisibility(View.VISIBLE);

			}
			// A province name longer than 6 characters switches the address row to a vertical
			// layout so it fits.
			if (receiver.postalprovince.length() > 6) {
				LinearLayout linear = (LinearLayout) findViewById(R.id.address_linear);
				linear.setOrientation(LinearLayout.VERTICAL);
			} else {
				LinearLayout linear = (LinearLayout) findViewById(R.id.address_linear);
				linear.setOrientation(LinearLayout.HORIZONTAL);
			}
			findViewById(R.id.train_order_address_arrow).setVisibility(
					View.VISIBLE);
		} else {
			if (mEditAddress) {
				mBtnAddAddress.setVisibility(View.GONE);
				mBtnEditAddress.setVisibility(View.GONE);
				mBtnFinishAddress.setVisibility(View.VISIBLE);
				mImgDeleteAddress.setVisibility(View.GONE);
			} else {
				mBtnAddAddress.setVisibility(View.VISIBLE);
				mBtnEditAddress.setVisibility(View.GONE);
				mBtnFinishAddress.setVisibility(View.GONE);
				mImgDeleteAddress.setVisibility(View.GONE);
			}
			mReceiverTip.setVisibility(View.VISIBLE);
			mReceiverLay.setVisibility(View.GONE);
			chooseAddress.setText("添加地址");
			findViewById(R.id.train_order_address_arrow).setVisibility(
					View.GONE);
		}
	}

	/**
	 * The edit/add/finish buttons follow bEditPassenger, but an empty list always hides the edit
	 * button. The adapter is created once, later calls notify it, and it is reattached on every
	 * call.
	 */
	private void setPassengerListAdapter() {
		if (bEditPassenger) {
			mBtnAddPassenger.setVisibility(View.GONE);
			mBtnEditPassenger.setVisibility(View.GONE);
			mBtnFinishPassenger.setVisibility(View.VISIBLE);
		} else {
			mBtnAddPassenger.setVisibility(View.VISIBLE);
			mBtnEditPassenger.setVisibility(View.VISIBLE);
			mBtnFinishPassenger.setVisibility(View.GONE);
		}
		if (mPassengerData.size() > 0) {
			mBtnEditPassenger.setVisibility(View.VISIBLE);
			mPassengerTip.setVisibility(View.GONE);
			layoutListView.setVisibility(View.VISIBLE);
			choosePerson.setText("选择乘客");
			if (mAdapter == null) {
				mAdapter = new PassengerListAdapter(this);
			} else {
				mAdapter.notifyDataSetChanged();
			}
			layoutListView.setAdapter(mAdapter);
		} else {
			mBtnEditPassenger.setVisibility(View.GONE);
			mPassengerTip.setVisibility(View.VISIBLE);
			layoutListView.setVisibility(View.GONE);
			choosePerson.setText("添加乘客");
		}
	}

	// 创建订单信息
	private Order setOrder() {
		Order order = new Order();
		order.setCheci(train.getCheci());
		order.setEndStation(endStation);
		order.setStartStation(startStation);
		order.setTicketNum(currentTicketNum + "");
		order.setDate(date);
		order.setStartTime(train.getStartTime());
		order.setEndTime(train.getEndTime());
		order.setSeatType(seatType.getText().toString());
		order.setExpressType(currentTrafficType + "");
		for (Ticket t : tickets) {
			if (t.getSeatType().equals(seatType.getText().toString())) {
				order.setPrice(t.getSeatPrice());
				break;
			}
		}
		order.setPassengers(mPassengerData.getList());
		order.setReceiver(receiver);
		return order;
	}
	
	/**
	 * Starts the sync task for the given type and cancels any earlier task of the same kind first.
	 * Nothing happens unless mSynCheck is set.
	 */
	private void showSyncDataDialog(int type , Object object)
	{
		if(mSynCheck)
		{
			if(type == SYNC_CONTACT)
			{
				if(mSyncContactTask != null)
				{
					mSyncContactTask.cancel(true);
				}
				mSyncContactTask = new SyncPassengerTask();
				mSyncContactTask.execute((Contact) object);
			}else if(type == SYNC_ADDRESS)
			{
				if(mSyncAddressTask != null)
				{
					mSyncAddressTask.cancel(true);
				}
				mSyncAddressTask = new SyncReceiverTask();
				mSyncAddressTask.execute((PostalInfo) object);
			}
		}
	}

	// 计算价格
	private void getPrice(String ticknum, String price, String trafficType) {
		// The in-flight price task is cancelled first. Because AsyncTask skips onPostExecute after
		// cancel, only the newest query updates the fee views.
		if (getpriceTask != null) {
			getpriceTask.cancel(true);
			getpriceTask = null;
		}
		// Counts below 1 and an unchosen method (-1) produce no query. Integer.valueOf throws on
		// non-numeric strings. The execute arguments follow the order doInBackground reads: price,
		// count, method.
		if (Integer.valueOf(ticknum) < 1
				|| Integer.valueOf(trafficType) == -1) {
			return;
		}
		getpriceTask = new getPriceTask();
		getpriceTask.execute(price, ticknum, trafficType);

	}

	private void showFailDialog() {
		StatApi.onEvent(this, "Train_Order_Fail");
		// Kept in ad so that onResume dismisses it if it is still showing.
		ad = new AlertDialog.Builder(this).setTitle(R.string.alert_dialog_tip)
				.setMessage("下单失败，请重新下订单").setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				}).create();
		ad.show();
	}
	private void showDeleteReceiver() {
		new AlertDialog.Builder(this).setTitle("请选择操作")
				.setMessage("确定删除此配送地址").setCancelable(true)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						// Clearing the receiver and redrawing switches the block back to its
						// empty, add-address state.
						receiver=null;
						setReceiverView();
					}
				}).setNegativeButton("取消", null).show();
	}
	/**
	 * Reads mPassengerData directly instead of a copy, so every list change must be followed by
	 * setPassengerListAdapter.
	 */
	private class PassengerListAdapter extends BaseAdapter {

		private LayoutInflater mInflater = null;

		private View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The row index comes from the tag that getView sets on the delete icon.
				// Confirming removes that index and redraws the list.
				final int pos = Integer.valueOf(v.getTag().toString());
				new AlertDialog.Builder(TrainOrderActivity.this).setTitle("请选择操作")
						.setMessage("确定删除此项乘机人信息").setCancelable(true)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								mPassengerData.remove(pos);
								setPassengerListAdapter();
							}
						}).setNegativeButton("取消", null).show();
			}
		};

		public PassengerListAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mPassengerData.size();
		}

		@Override
		public Object getItem(int position) {
			return mPassengerData.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are recycled through ViewHolder tags. The delete icon's tag and listener are
			// set only in edit mode, the only time it is visible.
			if (position < 0)
				throw new AssertionError("tried to get a view out of range");
			final Contact item = mPassengerData.getItem(position);
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.selected_passenger_edit_item, null);
				holder = new ViewHolder();
				holder.ImgDelete = (ImageView) convertView
						.findViewById(R.id.ImgDelete);
				holder.name = (TextView) convertView.findViewById(R.id.TvName);

				holder.cardtype = (TextView) convertView
						.findViewById(R.id.TvCardType);
				holder.cardNo = (TextView) convertView
						.findViewById(R.id.TvCardNo);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.position = position;
			holder.name.setText(item.name);
			holder.cardtype.setText(CommTools.getCardName(item.cardType));
			holder.cardNo.setText(item.cardNo);
			if (bEditPassenger) {
				holder.ImgDelete.setVisibility(View.VISIBLE);
				holder.ImgDelete.setTag(Integer.valueOf(position));
				holder.ImgDelete.setOnClickListener(clickListener);
			} else {
				holder.ImgDelete.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	class ViewHolder {
		TextView name;
		TextView cardtype;
		TextView cardNo;
		ImageView ImgDelete;
		int position;
	}

	class myListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.train_order_seattype:
				setSeatType();
				break;
			case R.id.hotel_order_reduce:
				reduceRoomNum(false);
				break;
			case R.id.hotel_order_add:
				addRoomNum(false);
				break;

			case R.id.BtnEditPassenger:
				bEditPassenger = true;
				setPassengerListAdapter();
				break;
			case R.id.BtnAddPassenger: {
				Intent intent = new Intent(TrainOrderActivity.this,
						PassengerEditActivity.class);
				startActivityForResult(intent, R.id.BtnAddPassenger);
				break;
			}
			case R.id.BtnFinishPassenger:
				bEditPassenger = false;
				setPassengerListAdapter();
				break;

			case R.id.choose_person: {
				Intent intentPassenger = new Intent("com.welnelio.passport.contact");

				// The current selection is sent back to the contact picker as Base64, so it can
				// show those contacts as selected.
				if (mPassengerData != null && mPassengerData.size() > 0) {
					HashMap<String, Object> hm = new HashMap<String, Object>();
					hm.put("selected_data", mPassengerData);
					String base = CommTools.getStringFromObjectByBase64(hm);
					intentPassenger.putExtra("selected_data", base); //还给乘机人控件
				}
				intentPassenger.putExtra("action_model", Constant.CONTACT_ACTION_MULTI_PICK_INDEX);
				startActivityForResult(intentPassenger, R.id.choose_person);
				break;
			}

			case R.id.BtnEditAddress:
				mEditAddress = true;
				setReceiverView();
				break;

			case R.id.BtnAddAddress: {
				Intent intent = new Intent(TrainOrderActivity.this,
						AddressNativeEditActivity.class);
				startActivityForResult(intent, R.id.BtnAddAddress);
				break;
			}
			case R.id.BtnFinishAddress:
				mEditAddress = false;
				setReceiverView();
				break;
			// --------choose address---------
			case R.id.choose_address:
				Intent intentContact = new Intent("com.welnelio.passport.address");
				intentContact.putExtra("action_model", Constant.ADDRESS_ACTION_PICK_INDEX);
				HashMap<String, Object> hm = new HashMap<String, Object>();
				// The current receiver, which may be null, goes to the address picker in the same
				// Base64 map format the result uses.
				hm.put("selected_data", receiver);
				String base = CommTools.getStringFromObjectByBase64(hm);
				intentContact.putExtra("selected_data", base); // 把地址写入到地址控件
				startActivityForResult(intentContact, R.id.choose_address);
				break;
			case R.id.train_order_adress_layout: {
				Intent intent = new Intent(TrainOrderActivity.this,
						AddressNativeEditActivity.class);
				intent.putExtra("PostalInfo", receiver);
				startActivityForResult(intent, R.id.train_order_adress_layout);
				break;
			}
			case R.id.ImgDeleteAddress:
				showDeleteReceiver();
				break;
			case R.id.choose_traffic: {
				Intent itf = new Intent(TrainOrderActivity.this,
						TrainChooseTraffic.class);
				itf.putExtra("traffic", currentTrafficType);
				startActivityForResult(itf, R.id.choose_traffic);
				break;
			}
			case R.id.train_order_help_click: {
				showHelpDialog(true);
				break;
			}
			case R.id.train_order_next: {
				Animation shake = AnimationUtils.loadAnimation(TrainOrderActivity.this,
	                    R.anim.shake);
				// The checks run in a fixed order: passengers, ticket count, passenger fields,
				// receiver, receiver fields, delivery method, terms. The first failure shakes the
				// related view, shows a toast and stops.
				final int seatCount = currentTicketNum;
				// 判断乘机人联系人信息填写完成
				if (mPassengerData.size() < 1) {
					mPassengerTip.requestFocus();
					mPassengerTip.startAnimation(shake);
					Toast.makeText(TrainOrderActivity.this, "请选择乘坐人",
							Toast.LENGTH_SHORT).show();
					break;
				}	
				// Each ticket needs exactly one passenger. For example, 2 passengers with 3
				// tickets is rejected.
				if (mPassengerData.size() != seatCount) {
					Toast.makeText(TrainOrderActivity.this, "乘客数和预订票数不相同",
							Toast.LENGTH_SHORT).show();
					break;
				}		
				if(mPassengerData.size() >= 1) {
					for (Contact c : mPassengerData.getList()) {
						if (c.name == null || c.name.equals("")) {
							layoutListView.requestFocus();
							layoutListView.startAnimation(shake);
							Toast.makeText(TrainOrderActivity.this, "请填写乘坐人姓名",
									Toast.LENGTH_SHORT).show();
							// return instead of break, because break here would only leave the for
							// loop and the following checks would still run.
							return;
						}
						String cardname = CommTools.getCardName(c.cardType);
						if (cardname == null || cardname.equals("")) {
							layoutListView.requestFocus();
							layoutListView.startAnimation(shake);
							Toast.makeText(TrainOrderActivity.this, "请填写乘坐人证件类型",
									Toast.LENGTH_SHORT).show();
							return;
						}
						if (c.cardNo == null || c.cardNo.equals("")) {
							layoutListView.requestFocus();
							layoutListView.startAnimation(shake);
							Toast.makeText(TrainOrderActivity.this, "请填写乘坐人证件号码",
									Toast.LENGTH_SHORT).show();
							return;
						}
					}
				}
				
				if (receiver == null) {
					mReceiverTip.requestFocus();
					mReceiverTip.startAnimation(shake);
					Toast.makeText(TrainOrderActivity.this, "请选择配送地址",
							Toast.LENGTH_SHORT).show();
					break;
				}

				// 判断联系人信息填写完成
				if (receiver.postaladdr == null || receiver.postaladdr.equals("")) {
					mReceiverLay.startAnimation(shake);
					Toast.makeText(TrainOrderActivity.this, "请填写详细配送地址",
							Toast.LENGTH_SHORT).show();
					break;
				}		
				// A detail address of 180 or more characters is refused.
				if (receiver.postaladdr.length() >= 180) {
					mReceiverLay.startAnimation(shake);
					Toast.makeText(TrainOrderActivity.this, "详细配送地址过长",
							Toast.LENGTH_SHORT).show();
					break;
				}
				if (receiver.postalname == null || receiver.postalname.equals("")) {
					mReceiverLay.startAnimation(shake);
					Toast.makeText(TrainOrderActivity.this, "请填写配送地址的接收人的姓名",
							Toast.LENGTH_SHORT).show();
					break;
				}
				if (receiver.postalphone == null || receiver.postalphone.equals("")) {
					mReceiverLay.startAnimation(shake);
					Toast.makeText(TrainOrderActivity.this, "请填写配送地址的接收人的手机号",
							Toast.LENGTH_SHORT).show();
					break;
				}
				if (currentTrafficType == -1) {
					trafficLay.requestFocus();
					trafficLay.startAnimation(shake);
					Toast.makeText(TrainOrderActivity.this, "请选择配送方式",
							Toast.LENGTH_SHORT).show();
					break;
				}
				//判断是否接受服务条款
				if(orderCheck.isChecked()==false)
				{
					helpViewGroup.startAnimation(shake);
					Toast.makeText(TrainOrderActivity.this, "请查看并接受服务条款",
							Toast.LENGTH_SHORT).show();
					break;
				}
				StatApi.onEvent(TrainOrderActivity.this, "Train_Order");
				Order order = setOrder();
				// Cancelling any earlier submission keeps a second tap from producing two results.
				if (getorderTask != null) {
					getorderTask.cancel(true);
					getorderTask = null;
				}
				getorderTask = new getOrderTask();
				getorderTask.execute(order);
			}
				break;
			}
		}

	}

	class getPriceTask extends AsyncTask<String, Void, PriceResult> {
		/**
		 * Kept from the first argument so onPostExecute can compute the ticket subtotal from the
		 * same price that was quoted.
		 */
		String tickerPrice;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog is shown only when the network helper returns false. It is
			// stored in the shared mPd, which each task dismisses when it finishes.
			if (!NetIOUtils.showNoNetDialogForTask(TrainOrderActivity.this,
					getpriceTask)) {
				try {
					mPd = ProgressDialog.show(TrainOrderActivity.this, "请稍后",
							"正在计算费用...");
					mPd.setCancelable(true);
				} catch (Exception e) {

				}
			}
		}

		@Override
		protected PriceResult doInBackground(String... params) {
			PriceResult pr = null;
			tickerPrice = params[0];
			String tickerNum = params[1];
			String sendType = params[2];
			try {
				// Any exception becomes a null result, and onPostExecute treats null as a failed
				// quote.
				pr = TrainAccessor.getRriceResult(TrainOrderActivity.this, tickerPrice,
						tickerNum, sendType);
			} catch (Exception e) {
				e.printStackTrace();
				pr = null;
			}
			return pr;
		}

		@Override
		protected void onPostExecute(PriceResult re) {
			// On success the price tip is hidden, the fee breakdown is shown and the result is
			// stored for the order. On failure priceResult is cleared, so a later submit sends
			// nothing.
			if (re != null) {
				findViewById(R.id.TvPriceTip).setVisibility(View.GONE);
				findViewById(R.id.train_list_confirm_layout05).setVisibility(
						View.VISIBLE);
				priceResult = re;
				priceTotal.setText("共计：" + getString(R.string.rmb)
						+ re.getTotalPrice() + "元");
				pay_price.setText(re.getPayFee() + "元");
				traffic_price.setText(re.getLogisticsFee() + "元");
				daishou_price.setText(re.getServiceFee() + "元");
				// The subtotal is price times count in BigDecimal, so "120" with 3 tickets shows
				// "360元". The price string must be numeric, which the "--" filter in getBundleData
				// helps ensure.
				ticketPriceCounts.setText(new BigDecimal(tickerPrice)
						.multiply(BigDecimal.valueOf(currentTicketNum)) + "元");
			} else {
				priceResult = null;
				findViewById(R.id.TvPriceTip).setVisibility(View.VISIBLE);
				findViewById(R.id.train_list_confirm_layout05).setVisibility(
						View.GONE);
			}

			if (mPd != null) {
				mPd.dismiss();
				mPd = null;
			}

		}
	}

	class getOrderTask extends AsyncTask<Order, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!NetIOUtils.showNoNetDialogForTask(TrainOrderActivity.this,
					getorderTask)) {
				try {
					mPd = ProgressDialog.show(TrainOrderActivity.this, "请稍后",
							"数据处理中...");
					mPd.setCancelable(true);
				} catch (Exception e) {

				}
			}
		}

		@Override
		protected String doInBackground(Order... params) {
			String result = null;
			order = params[0];
			// The order is stamped with the user's id and the four fees from the last quote. The
			// request is sent only if a quote exists, and otherwise the null result leads to the
			// failure dialog.
			order.setCustId(userinfo.muid);
			if (priceResult != null) {
				order.setPaidPrice(priceResult.getPayFee());
				order.setExpressPrice(priceResult.getLogisticsFee());
				order.setServicePrice(priceResult.getServiceFee());
				order.setTotalPrice(priceResult.getTotalPrice());
				try {
					result = TrainAccessor.sendOrder(TrainOrderActivity.this, order);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(String re) {
			if (re != null) {
				try {
					JSONObject o = new JSONObject(re);
					String code = o.optString("code");
					String orderId = o.optString("message");
					// The reply is JSON: code "0" means success and "message" carries the order
					// id, which is passed to OrderDetailActivity. A missing reply, a nonzero code
					// or bad JSON shows the failure dialog.
					if (code != null && code.equals("0")) {
						order.setOrderId(orderId);
						order.setOrderDate(DateUtil.getCurrentDate());
						order.setOrderTime(DateUtil.getTime());
						Intent i = new Intent(TrainOrderActivity.this,
								OrderDetailActivity.class);
						i.putExtra("orderId", order.getOrderId());
						startActivity(i);
						StatApi.onEvent(TrainOrderActivity.this, "Train_Order_OK");
					} else {
						StatApi.onEvent(TrainOrderActivity.this, "Train_Order_FAIL");
						showFailDialog();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					StatApi.onEvent(TrainOrderActivity.this, "Train_Order_FAIL");
					showFailDialog();
				}
			} else {
				StatApi.onEvent(TrainOrderActivity.this, "Train_Order_FAIL");
				showFailDialog();
			}
			if (mPd != null) {
				mPd.dismiss();
				mPd = null;
			}
		}
	}
	/**
	 * Loads the account's saved contacts and addresses when the screen opens. The results are
	 * written to fields in doInBackground and used on the main thread in onPostExecute.
	 */
	private class GetDefaultDataTask extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!NetIOUtils.showNoNetDialogForTask(TrainOrderActivity.this,
					getDefaultDataTast)) {
				try {
					mPd = ProgressDialog.show(TrainOrderActivity.this, "请稍后",
							"数据处理中...");
					mPd.setCancelable(true);
				} catch (Exception e) {

				}
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			mDefaultContact = LoginAccessor.getContacts(TrainOrderActivity.this, 1);
			mDefaultPostalInfo = LoginAccessor.getAddress(TrainOrderActivity.this, 1);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(mDefaultContact != null)
			{
				// Every returned contact is appended to the passenger list, which at this point is
				// normally still empty.
				for(Contact item : mDefaultContact.getList())
				{
					mPassengerData.addItem(item);
				}
			}
			// An address is preselected only when exactly one comes back. Zero or several leave
			// receiver null.
			if(mDefaultPostalInfo != null && mDefaultPostalInfo.size() == 1)
			{
				receiver = mDefaultPostalInfo.getFirstItem();
			}
			setDefaultContact();
			if (mPd != null) {
				mPd.dismiss();
			}
			// Opens the help screen if it was never recorded as seen, with force set to false.
			showHelpDialog(false);
		}		
	}
	
	private class SyncPassengerTask extends AsyncTask<Contact, Void, AddResult>
	{
		/**
		 * Kept so onPostExecute can store the server id on the same contact object and insert it
		 * into the list.
		 */
		Contact contact;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!NetIOUtils.showNoNetDialogForTask(TrainOrderActivity.this,
					mSyncContactTask)) {
				try {
					mPd = ProgressDialog.show(TrainOrderActivity.this, "请稍后",
							"数据处理中...");
					mPd.setCancelable(true);
				} catch (Exception e) {

				}
			}
		}

		@Override
		protected AddResult doInBackground(Contact... params) {
			AddResult result;
			contact = params[0];
			if(mOpType == null)
			{
				result = null;
			}else
			{
				result = LoginAccessor.addContact(TrainOrderActivity.this, params[0] , mOpType);
			}
			return result;
		}

		@Override
		protected void onPostExecute(AddResult result) {
			super.onPostExecute(result);
			if (mPd != null) {
				mPd.dismiss();
			}
			if(result == null)
			{
				Toast.makeText(TrainOrderActivity.this, "请稍后再试",
							Toast.LENGTH_SHORT).show();
			}else if(result.result != null && result.result.equals("0"))
			{
				// A nonzero returned id is copied onto the contact, which turns a new contact into
				// a stored one for later edits.
				if(result.id != 0)
				{
					contact.id = result.id;
				}
				// With op "0", isAddInEdit selects replacing the tapped row over appending. Op "1"
				// always replaces the row at mSelectedPassengerPos.
				if(mOpType.equals("0"))
				{
					if(isAddInEdit)
					{
						mPassengerData.replaceByPos(mSelectedPassengerPos, contact);
						setPassengerListAdapter();
					}else
					{
						mPassengerData.addItem(contact);
						setPassengerListAdapter();
					}
				}else if(mOpType.equals("1"))
				{
					mPassengerData.replaceByPos(mSelectedPassengerPos, contact);
					setPassengerListAdapter();
				}
				Toast.makeText(TrainOrderActivity.this, "同步数据成功！",
						Toast.LENGTH_SHORT).show();
			}else
			{
				if(result.description != null && !result.description.equals(""))
				{
					Toast.makeText(TrainOrderActivity.this, result.description,
							Toast.LENGTH_SHORT).show();
				}else
				{
					Toast.makeText(TrainOrderActivity.this, "请稍后再试",
							Toast.LENGTH_SHORT).show();
				}
				
			}
			// Reset after every outcome, so a stale operation code cannot be reused by the next
			// sync.
			mOpType = null;
		}		
	}
	
	private class SyncReceiverTask extends AsyncTask<PostalInfo, Void, AddResult>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!NetIOUtils.showNoNetDialogForTask(TrainOrderActivity.this,
					mSyncAddressTask)) {
				try {
					mPd = ProgressDialog.show(TrainOrderActivity.this, "请稍后",
							"数据处理中...");
					mPd.setCancelable(true);
				} catch (Exception e) {

				}
			}
		}

		@Override
		protected AddResult doInBackground(PostalInfo... params) {
			AddResult result;
			PostalInfo info = params[0];
			if(mOpType == null)
			{
				result = null;
			}else
			{
				// Province, city and area names are looked up as codes through the local
				// databases. The request sends a copy carrying codes, while receiver keeps the
				// names used for display.
				ProvinceDBHelper pdb = new ProvinceDBHelper(TrainOrderActivity.this);
				String currentProvince = pdb.getProvinceCode(info.postalprovince);
				if(pdb != null)
				pdb.close();
				
				CityDBHelper cdb = new CityDBHelper(TrainOrderActivity.this);
				String currentCity = cdb.getCityCode(info.postalcity);
				if(cdb != null)
				cdb.close();
				
				AreaDBHelper adb = new AreaDBHelper(TrainOrderActivity.this);
				String currentArea = adb.getAreaCode(info.postalarea);
				if(adb != null)
				adb.close();
				
				PostalInfo newInfo = new PostalInfo();
				newInfo.id = info.id;
				newInfo.postaladdr = info.postaladdr;
				newInfo.postalarea = currentArea;
				newInfo.postalcity = currentCity;
				newInfo.postalcode = info.postalcode;
				newInfo.postalisDefault = info.postalisDefault;
				newInfo.postalname = info.postalname;
				newInfo.postalphone = info.postalphone;
				newInfo.postalprovince = currentProvince;
				
				result = LoginAccessor.addAddress(TrainOrderActivity.this, newInfo , mOpType);
			}
			return result;
		}

		@Override
		protected void onPostExecute(AddResult result) {
			super.onPostExecute(result);
			if (mPd != null) {
				mPd.dismiss();
			}
			if(result == null)
			{
				Toast.makeText(TrainOrderActivity.this, "请稍后再试",
							Toast.LENGTH_SHORT).show();
			}else if(result.result != null && result.result.equals("0"))
			{
				// The new id is written to receiver, the same object that was synced, and the
				// block is redrawn.
				if(result.id != 0)
				{
					receiver.id = result.id;
				}
				setReceiverView();
				Toast.makeText(TrainOrderActivity.this, "同步数据成功！",
						Toast.LENGTH_SHORT).show();
			}else
			{
				if(result.description != null && !result.description.equals(""))
				{
					Toast.makeText(TrainOrderActivity.this, result.description,
							Toast.LENGTH_SHORT).show();
				}else
				{
					Toast.makeText(TrainOrderActivity.this, "请稍后再试",
							Toast.LENGTH_SHORT).show();
				}
				
			}
			mOpType = null;
		}		
	}

	
	/**
	 * With f true the help screen always opens. Otherwise it opens only when the int stored under
	 * SP_TAG is 0, which is also the default when nothing is stored.
	 */
	private void showHelpDialog(boolean f) {
		SharedPreferences sp = getSharedPreferences(HelpDailogActivity.SP_TAG,
				MODE_PRIVATE);
		int i = sp.getInt(HelpDailogActivity.SP_TAG, 0);
		if (f || i == 0) {
			Intent intent = new Intent(TrainOrderActivity.this,
					HelpDailogActivity.class);
			startActivityForResult(intent, R.id.train_order_help_click);
		}
	}
}
