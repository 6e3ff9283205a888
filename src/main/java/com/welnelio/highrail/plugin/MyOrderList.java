/*
 * Shows the logged-in user's orders in a list that can be filtered by state and sorted by time or
 * price. On create it either starts a login activity or loads the user and wires the views. Each
 * resume runs orderSearchTask, which fetches orders for the chosen filter into orderResult. A
 * non-empty result then passes through notifyTask, which sorts a copy in the background, and
 * showOrderResult, which puts it in the list. A filter choice goes into the new_ fields and is
 * kept only when a non-empty result arrives; otherwise it is rolled back. Both tasks share one
 * ProgressDialog field.
 */
package com.welnelio.highrail.plugin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welnelio.highrail.plugin.adapter.OrderListAdapter;
import com.welnelio.highrail.plugin.base.HighRailBaseActivity;
import com.welnelio.highrail.plugin.http.TrainAccessor;
import com.welnelio.highrail.plugin.model.Order;
import com.welnelio.highrail.plugin.model.OrderResult;
import com.welnelio.highrail.plugin.util.NetIOUtils;
import com.welnelio.highrail.plugin.util.TrainUtil;
import com.welnelio.passport.entities.UserInfo;
import com.welnelio.shareModule.utils.LoginUtil;

public class MyOrderList extends HighRailBaseActivity {
	
	
	/**
	 * Order status codes kept as text; stateArrayValue reuses "2", "0", "10", "4" and "7" of them
	 * as filter values for the order query.
	 */
	public static final String TRAIN_ORDER_STATUS_INIT = "0";
	public static final String TRAIN_ORDER_STATUS_PAY_CANCEL = "1";
	public static final String TRAIN_ORDER_STATUS_PAIED = "2";
	public static final String TRAIN_ORDER_STATUS_PAY_TONGJIE = "3";
	public static final String TRAIN_ORDER_STATUS_TICKET_SENDED = "4";
	public static final String TRAIN_ORDER_STATUS_TICKET_ARRIVED = "5";
	public static final String TRAIN_ORDER_STATUS_TICKET_BACKED = "6";
	public static final String TRAIN_ORDER_STATUS_TICKET_MONEY_PAYBACKED = "7";
	public static final String TRAIN_ORDER_STATUS_TRANSACTION_COMPLETED = "8";
	public static final String TRAIN_ORDER_STATUS_PARTIALLY_PAIED = "8";
	public static final String TRAIN_ORDER_STATUS_PAIED_FAILURE = "9";
	public static final String TRAIN_ORDER_STATUS_TICKET_GETANDTOSEND = "10";
	public static final String TRAIN_ORDER_STATUS_TICKET_UNGET = "11";
	
	
	
	
	private ProgressDialog dialog = null;
	
	/**
	 * Set once the filter dialog has been opened; after that, confirming the no-data alert keeps
	 * the screen open instead of finishing it.
	 */
	private boolean isSort = false;
	/**
	 * The last alert shown, so onResume can dismiss one that is still showing before it reloads.
	 */
	private AlertDialog ad;
	/**
	 * The committed filter label and value; the new_ fields below hold a pending choice until
	 * showOrderResult sees a result with orders.
	 */
	private String sort_model = stateArray[0];
	private String sort_model_value = stateArrayValue[0];
	private String new_sort_model = stateArray[0];
	private String new_sort_model_value = stateArrayValue[0];
	private int currentSelected = 0;
	private int newCurrentSelected = 0;
	/**
	 * Sort key from 0 to 3: 0 and 1 sort by time, 2 and 3 by price; even keys show the up icon,
	 * odd keys the down icon.
	 */
	private int currentTimeSelected = 0;
	/*结果集*/
	private OrderResult orderResult = new OrderResult();
	private OrderResult sort_orderResult = new OrderResult();
	
	/*view*/
	private ViewGroup sortTimeLay;
	private ViewGroup sortTypeLay;
	private ViewGroup sortPriceLay;
	
	private ImageView timeImg;
	private ImageView priceImg;
	
	private TextView sortByModel;
	private orderSearchTask oTask;
	private notifyTask nTask;
	private ListView lv;
	private OrderListAdapter adapter;
	private UserInfo userInfo;
	@Override
	public void onCreate(Bundle saveBundle) {
		super.onCreate(saveBundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_list);
		// The request code R.layout.order_list lets onActivityResult recognise the return from
		// login; until then userInfo stays null, so onResume starts no query.
		if(!LoginUtil.isLogin(this)){
			Intent loginIntent = new Intent("com.welnelio.passport.login");
			startActivityForResult(loginIntent, R.layout.order_list);
		}else{
			userInfo = LoginUtil.getUserInfo(this);
			initView();
		}
	}

	/**
	 * Labels and values are matched by index; index 0 has an empty value and is the starting
	 * filter.
	 */
	public static String[] stateArray = {"所有","已支付","可支付","已出票","已寄送","已退款"};
	public static String[] stateArrayValue = {"","2","0","10","4","7"};
	
	class myListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sort_date_layout:
				// Repeated taps on the date header flip between 0 and 1; sorting reuses the
				// displayed orders and sends no new request.
				if(currentTimeSelected == 0){
					currentTimeSelected = 1;
				}else{
					currentTimeSelected = 0;
				}
				changeSortIco(currentTimeSelected);
				sortNotify(currentTimeSelected);
				break;
			case R.id.sort_price_layout:
				// The first tap on price selects 2 from any other key, and later taps flip between
				// 2 and 3.
				if(currentTimeSelected == 2){
					currentTimeSelected = 3;
				}else{
					currentTimeSelected = 2;
				}
				changeSortIco(currentTimeSelected);
				sortNotify(currentTimeSelected);
				break;
			case R.id.sort_model_layout:
				createSortAlertDialog();
				break;

			default:
				break;
			}
		}
		
	}
	
	private void initView(){
		sortTimeLay = (ViewGroup) findViewById(R.id.sort_date_layout);
		sortTypeLay = (ViewGroup) findViewById(R.id.sort_model_layout);
		sortPriceLay = (ViewGroup) findViewById(R.id.sort_price_layout);
		timeImg = (ImageView) findViewById(R.id.sort_start_time_ico);
		priceImg = (ImageView) findViewById(R.id.sort_price_ico);
		sortByModel = (TextView) findViewById(R.id.sort_model);
		lv = (ListView) findViewById(R.id.order_list_listview);
		sortByModel.setText(sort_model);
		sortTimeLay.setOnClickListener(new myListener());
		sortTypeLay.setOnClickListener(new myListener());
		sortPriceLay.setOnClickListener(new myListener());
		// Opens the detail screen for the order at the tapped position in sort_orderResult,
		// passing its id as the "orderId" extra.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(sort_orderResult.getOrders() != null && sort_orderResult.getOrders().size() > 0 
						&& position >= 0 && position <= sort_orderResult.getOrders().size() ){
					Order order = sort_orderResult.getOrder(position);
					Intent i = new Intent(MyOrderList.this,OrderDetailActivity.class);
					i.putExtra("orderId", order.getOrderId());
					startActivity(i);
				}
			}
		});
	}
	
	@Override
	public void onResume(){
		super.onResume();
		if(ad != null && ad.isShowing()){
			ad.dismiss();
		}
		// An earlier search is cancelled first, so only the newest task writes orderResult.
		if(userInfo != null){
			if(oTask != null){
				oTask.cancel(true);
			}
			oTask = new orderSearchTask();
			oTask.execute();
		}
	}
	
	@Override
	public void onPause(){
		super.onPause();
		// Dismissing here stops the progress dialog from staying attached while the activity is
		// not in front.
		if(dialog != null){
			dialog.dismiss();
		}
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		if(oTask != null && oTask.getStatus() != orderSearchTask.Status.FINISHED){
			oTask.cancel(true);
		}
		if(nTask != null && nTask.getStatus() != notifyTask.Status.FINISHED){
			nTask.cancel(true);
		}
	}
	
	class orderSearchTask extends AsyncTask<Void, Void, OrderResult>{

		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			// The spinner is shown only when the no-network check, given oTask, returns false;
			// cancelling the spinner cancels this search.
			if(!NetIOUtils.showNoNetDialogForTask(MyOrderList.this,oTask)){
				dialog = ProgressDialog.show(MyOrderList.this, 
						MyOrderList.this.getString(R.string.loading_title),
						MyOrderList.this.getString(R.string.loading_msg),
						true);
				dialog.setCancelable(true);

				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialogInterface) {
						if(orderSearchTask.this.getStatus() != orderSearchTask.Status.FINISHED){
							orderSearchTask.this.cancel(true);
						}
					}
				});	
			}
		}
		
		@Override
		protected OrderResult doInBackground(Void... params) {
			TrainUtil.initApp(MyOrderList.this);
			// The query URL is the train_url string with "queryOrder.do" appended. The user's muid
			// and the pending filter value new_sort_model_value go with the request.
			String postUrl = getResources().getString(R.string.train_url) + "queryOrder.do";
			OrderResult result = null;
			try {
				// onPostExecute stores the fetch into orderResult, so a cancelled search writes
				// nothing. An exception is printed and gives null.
				result = TrainAccessor.getOrders(MyOrderList.this, postUrl, userInfo.muid, new_sort_model_value);
			} catch (Exception e) {
				try {
					e.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(OrderResult result){
			super.onPostExecute(result);
			orderResult = result;
			// With orders, they become the displayed set and the current sort key is applied again
			// through notifyTask. Otherwise showOrderResult receives the empty or null result and
			// restores the previous filter.
			if(orderResult != null && orderResult.getOrders().size() > 0){
				sort_orderResult = orderResult;
				changeSortIco(currentTimeSelected);
				sortNotify(currentTimeSelected);
			}else{
				showOrderResult(orderResult);
			}
			
			if(dialog != null){
				dialog.dismiss();
			}
		}
		
	}
	
	class notifyTask extends AsyncTask<String, Void, OrderResult>{
		
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			// Any dialog left by orderSearchTask is closed first, so the shared field tracks only
			// one spinner.
			if(dialog != null){
				dialog.dismiss();
				dialog = null;
			}
			
			dialog = ProgressDialog.show(MyOrderList.this, 
					MyOrderList.this.getString(R.string.loading_title),
					MyOrderList.this.getString(R.string.loading_msg),
					true);
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				public void onCancel(DialogInterface dialogInterface) {
					if(notifyTask.this.getStatus() != orderSearchTask.Status.FINISHED){
						notifyTask.this.cancel(true);
					}
					if(nTask != null){
						nTask.cancel(true);
					}
				}
			});	
		}
		
		@Override
		protected OrderResult doInBackground(String... params) {
			// params[0] is the sort key as text. "0" and "1" sort by time and anything else by
			// price, with the parsed key passed on. Example: sortNotify(3) sends "3", which leads
			// to initDataByPriceForOrder(3, sort_orderResult), the displayed orders.
			String tempSort = params[0];
			OrderResult rs = null;
			// With no displayed result there is nothing to sort, and showOrderResult gets null.
			if(sort_orderResult == null){
				rs = null;
			}else{
				if(tempSort != null){
					if(tempSort.equals("0") || tempSort.equals("1")){ //时间
						rs = TrainUtil.initDataByTimeForOrder(Integer.valueOf(tempSort), sort_orderResult);
					}else{
						rs = TrainUtil.initDataByPriceForOrder(Integer.valueOf(tempSort), sort_orderResult);
					}
				}
			}
			
			return rs;
		}
		
		@Override
		protected void onPostExecute(OrderResult result){
			// showOrderResult either shows the sorted orders or rolls back the pending filter and
			// shows the no-data alert.
			showOrderResult(result);
			if(dialog != null){
				dialog.dismiss();
			}
		}
		
	}

	
	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a successful login the user and views are set up here. onResume follows and starts
		// the first search.
		if(resultCode == RESULT_OK){
			if(requestCode == R.layout.order_list){
				userInfo = LoginUtil.getUserInfo(this);
				initView();
			}
			if(requestCode == R.layout.order_list){
				userInfo = LoginUtil.getUserInfo(this);
				initView();
			}
		}
	}

	

	private void selectNoData(){
		ad = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.alert_dialog_tip))
				.setMessage(getString(R.string.nodata))
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Before any filter was chosen, an empty first load leaves nothing
								// to show, so confirming closes the screen.
								if(!isSort){
									finish();
								}
							}
						}).create();
		ad.show();
	}

	private void addListData() {
		// A new adapter is built over sort_orderResult each time instead of updating the old one.
		adapter = new OrderListAdapter(this, sort_orderResult);
		lv.setAdapter(adapter);
		lv.postInvalidate();
	}
	
	private void sortNotify(int sort){
		nTask = new notifyTask();
		nTask.execute(sort + "");
	}
	
	/**
	 * 显示排序结果；无结果时恢复原筛选条件并提示无数据
	 * @param orderResult 排序后的结果集
	 */
	private void showOrderResult(OrderResult orderResult){
		// Example: the user picks index 3 and the search returns no orders. The new_ fields are
		// reset to the last committed label, value and index. The old list is shown again if it
		// had orders, the alert appears and the label text stays unchanged.
		if(orderResult != null && orderResult.getOrders().size() > 0){
			sort_orderResult = orderResult;
			sort_model = new_sort_model;
			sort_model_value = new_sort_model_value;
			currentSelected = newCurrentSelected;
			addListData();
		}else{
			new_sort_model = sort_model;
			new_sort_model_value = sort_model_value;
			newCurrentSelected = currentSelected;
			if(sort_orderResult != null &&  sort_orderResult.getOrders().size() > 0){
				addListData();
			}
			selectNoData();
		}
		sortByModel.setText(sort_model);
	}
	
	private void createSortAlertDialog(){
		// Picking an item stores the pending filter and starts a fresh search. The choice is kept
		// only when showOrderResult later receives orders.
		isSort = true;
		// The list opens with currentSelected checked, the last committed index rather than the
		// pending one.
		ad =  new AlertDialog.Builder(this).setTitle("请排序方式")
        .setSingleChoiceItems(stateArray, currentSelected, 
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                    	newCurrentSelected = which;
                    	new_sort_model = stateArray[which];
                    	new_sort_model_value = stateArrayValue[which];
                    	if(oTask != null){
                    		oTask.cancel(true);
                    	}
                    	oTask = new orderSearchTask();
                    	oTask.execute();
                        dialog.dismiss();
                    }
                })
                .create();
		ad.show();
		
	}
	
	private void changeSortIco(int sortId){
		// Only one of the two icons is visible at a time, and both headers use the same time_up
		// and time_down drawables. Keys outside 0 to 3 leave the icons as they are.
		if(sortId == 0){
			priceImg.setVisibility(View.GONE);
			timeImg.setVisibility(View.VISIBLE);
			timeImg.setBackgroundResource(R.drawable.time_up);
		}else if(sortId == 1){
			priceImg.setVisibility(View.GONE);
			timeImg.setVisibility(View.VISIBLE);
			timeImg.setBackgroundResource(R.drawable.time_down);
		}else if(sortId == 2){
			timeImg.setVisibility(View.GONE);
			priceImg.setVisibility(View.VISIBLE);
			priceImg.setBackgroundResource(R.drawable.time_up);
		}else if(sortId == 3){
			timeImg.setVisibility(View.GONE);
			priceImg.setVisibility(View.VISIBLE);
			priceImg.setBackgroundResource(R.drawable.time_down);
		}
	}
}
