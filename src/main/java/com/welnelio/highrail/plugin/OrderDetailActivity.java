/*
 * Shows the details of one train order whose id comes from the launching intent's "orderId" extra.
 * onCreate reads the id, then initView binds the views and starts getOrderDetailTask. The task
 * fetches the Order off the main thread. On success it stores the result in the shared order field
 * and fills the passenger list and the detail fields; otherwise it shows a dialog whose button
 * closes the screen. The order status decides whether the bottom button opens PayActivity with the
 * order or just finishes. Lifecycle callbacks dismiss the dialogs and cancel a task that is still
 * running when the activity is destroyed.
 */
package com.welnelio.highrail.plugin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.welnelio.highrail.plugin.adapter.OrderPassengerAdapter;
import com.welnelio.highrail.plugin.base.HighRailBaseActivity;
import com.welnelio.highrail.plugin.http.TrainAccessor;
import com.welnelio.highrail.plugin.model.CallBoard;
import com.welnelio.highrail.plugin.model.Order;
import com.welnelio.highrail.plugin.util.DateUtil;
import com.welnelio.highrail.plugin.util.NetIOUtils;
import com.welnelio.highrail.plugin.util.TrainUtil;
import com.welnelio.highrail.plugin.view.LinearLayoutForListView;
import com.welnelio.passport.entities.Contact;
import com.welnelio.passport.entities.PostalInfo;
import com.welnelio.shareModule.comm.CommTools;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @see 订单详情
 */
public class OrderDetailActivity extends HighRailBaseActivity {
    /**
     * selectNoData sets it and onResume dismisses it if it is still showing.
     */
    private AlertDialog ad;
    /**
     * Kept so onDestroy can cancel an unfinished load and onPreExecute can hand the task to the
     * no-network check.
     */
    private getOrderDetailTask godTask;
    /**
     * Created in onPreExecute only when the network check returns false; onPostExecute dismisses
     * it and sets it back to null, and onPause dismisses it.
     */
    private ProgressDialog progress;

    private LinearLayoutForListView personList;

    private TextView checi;
    private TextView start_city;
    private TextView end_city;
    private TextView type;
    private TextView date;
    private TextView ticketNum;
    private TextView passengerNum;
    private TextView start_time;
    private TextView end_time;
    private TextView price_count;
    private TextView pay_price;
    private TextView daishou_price;
    private TextView traffic_price;
    private TextView priceCounts;
    private TextView address_name;
    private TextView address_province;
    private TextView address_city;
    private TextView address_area;
    private TextView address_address;
    private TextView address_phone;
    private TextView orderId;
    private TextView orderStatus;
    private TextView orderExpressId;
    private TextView orderExpressName;
    private TextView orderDate;
    private TextView orderWeek;
    private TextView payTime;
    private TextView seatType;

    private Button finishBtn;

    private OrderPassengerAdapter mAdapter;

    /**
     * Row maps for the passenger adapter. The adapter is built on this same list, so setPersonList
     * clears and refills it in place rather than replacing it.
     */
    private ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

    /**
     * Stays null until onPostExecute receives a non-null result; setViewDate, setPersonList and
     * the pay button's Intent all read it.
     */
    private Order order;
    private String currentOrderId = null;

    /**
     * Set by setViewDate from the order status and read at click time, so before any order has
     * loaded the button simply finishes.
     */
    private boolean mPay = false;

    @Override
    public void onCreate(Bundle saveBundle) {
        super.onCreate(saveBundle);
        setContentView(R.layout.order_detail);
        init(this, -1);

        // finish() inside getBundleData only schedules the close, so onCreate still goes on to
        // initView and starts the load even when the id is missing.
        getBundleData(saveBundle);

        initView();
    }

    private void getBundleData(Bundle saveBundle) {
        Intent intent = getIntent();
        currentOrderId = intent.getStringExtra("orderId");
        // A null or empty id leaves nothing to look up, so the screen closes.
        if (currentOrderId == null || currentOrderId.equals("")) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Closes a no-data dialog that may still be on screen from an earlier failed load.
        if (ad != null && ad.isShowing()) {
            ad.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (progress != null) {
            progress.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // cancel(true) interrupts the background fetch, and AsyncTask then calls onCancelled
        // instead of onPostExecute, so no views are touched after destroy.
        if (godTask != null && godTask.getStatus() != AsyncTask.Status.FINISHED)
            godTask.cancel(true);
    }

    private void initView() {
        checi = (TextView) findViewById(R.id.order_detail_checi);
        start_city = (TextView) findViewById(R.id.confirm_start_city);
        end_city = (TextView) findViewById(R.id.confirm_end_city);
        type = (TextView) findViewById(R.id.order_detail_type);
        date = (TextView) findViewById(R.id.order_train_time);
        ticketNum = (TextView) findViewById(R.id.order_detail_ticketNum);
        passengerNum = (TextView) findViewById(R.id.passengerNum);
        start_time = (TextView) findViewById(R.id.confirm_start_city_time);
        end_time = (TextView) findViewById(R.id.confirm_end_city_time);
        price_count = (TextView) findViewById(R.id.confirm_price_count);
        pay_price = (TextView) findViewById(R.id.confirm_pay_price);
        daishou_price = (TextView) findViewById(R.id.confirm_daishou_price);
        traffic_price = (TextView) findViewById(R.id.confirm_traffic_price);
        priceCounts = (TextView) findViewById(R.id.confirm_price_counts);
        address_name = (TextView) findViewById(R.id.confirm_address_name);
        address_province = (TextView) findViewById(R.id.confirm_address_province);
        address_phone = (TextView) findViewById(R.id.confirm_address_phone);
        address_city = (TextView) findViewById(R.id.confirm_address_city);
        address_area = (TextView) findViewById(R.id.confirm_address_area);
        address_address = (TextView) findViewById(R.id.confirm_address_address);
        orderId = (TextView) findViewById(R.id.order_detail_pid);
        orderStatus = (TextView) findViewById(R.id.order_detail_status);
        orderExpressId = (TextView) findViewById(R.id.order_detail_expressid);
        orderExpressName = (TextView) findViewById(R.id.order_detail_expressName);
        orderDate = (TextView) findViewById(R.id.order_detail_date);
        orderWeek = (TextView) findViewById(R.id.order_detail_week);
        payTime = (TextView) findViewById(R.id.order_detail_paytime);
        seatType = (TextView) findViewById(R.id.order_detail_seattype);

        finishBtn = (Button) findViewById(R.id.order_detail_finish);

        personList = (LinearLayoutForListView) findViewById(R.id.confirm_ListPassenger);

        // Two roles for one button: when mPay is true it passes the loaded Order to PayActivity,
        // otherwise it closes this screen.
        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPay) {
                    Intent i = new Intent(OrderDetailActivity.this,
                            PayActivity.class);
                    i.putExtra("order", order);
                    startActivity(i);
                } else {
                    finish();
                }

            }
        });

        // The fetch starts only after every view is bound, because onPostExecute writes into them.
        godTask = new getOrderDetailTask();
        godTask.execute();
    }

    /**
     * Copies the loaded order into the views; it needs order to be non-null, which onPostExecute
     * guarantees by calling it only after assigning a non-null result.
     */
    private void setViewDate() {
        orderId.setText(order.getOrderId());
        orderStatus.setText(TrainUtil.getOrderStatus(order));
        // The express-number row is hidden when the id is null or empty, and shown again
        // otherwise, so a reload can restore it.
        if (order.getExpressId() == null || order.getExpressId().equals("")) {
            findViewById(R.id.order_detail_expressid_lay).setVisibility(
                    View.GONE);
        } else {
            findViewById(R.id.order_detail_expressid_lay).setVisibility(
                    View.VISIBLE);
            orderExpressId.setText(order.getExpressId());
        }
        if (order.getExpressName() == null || order.getExpressName().equals("")) {
            findViewById(R.id.order_detail_expressName_lay).setVisibility(
                    View.GONE);
        } else {
            findViewById(R.id.order_detail_expressName_lay).setVisibility(
                    View.VISIBLE);
            orderExpressName.setText(order.getExpressName());
        }

        // Order date and time are joined with a single space into one label.
        orderDate.setText(order.getOrderDate() + " " + order.getOrderTime());

        checi.setText(order.getCheci());
        start_city.setText(order.getStartStation());
        end_city.setText(order.getEndStation());

        type.setText(TrainUtil.getTrainModel(order.getCheci()));
        date.setText(order.getDate());
        orderWeek.setText(DateUtil.getWeekFromDate(order.getDate()));

        seatType.setText(order.getSeatType());
        ticketNum.setText(order.getTicketNum() + "张");

        start_time.setText(order.getStartTime());
        end_time.setText(order.getEndTime());

        pay_price.setText(order.getPayfee() + "元");
        daishou_price.setText(order.getServicePrice() + "元");
        traffic_price.setText(order.getExpressPrice() + "元");

        // Ticket subtotal is computed locally: a price of "100" and a ticket count of "2" show
        // "200元", "100.5" and "2" show "201.0元". The grand total below is taken from the
        // order as given, not from this sum.
        BigDecimal price = new BigDecimal(order.getPrice());
        BigDecimal num = new BigDecimal(order.getTicketNum());
        price_count.setText(price.multiply(num) + "元");
        priceCounts.setText(getString(R.string.rmb) + order.getTotalPrice());

        PostalInfo re = order.getReceiver();
        address_name.setText(re.postalname);
        address_address.setText(re.postaladdr);
        address_province.setText(re.postalprovince);
        address_phone.setText(re.postalphone);
        address_city.setText(re.postalcity);
        address_area.setText(re.postalarea);

        // Status text equal to "可支付" means the order can still be paid. The status turns red, the
        // pay button appears, the pay-time row is hidden, and a toast shows the payment deadline.
        if (TrainUtil.getOrderStatus(order).equals("可支付")) {
            mPay = true;
            orderStatus.setTextColor(Color.RED);
            finishBtn.setVisibility(View.VISIBLE);
            finishBtn.setText("在线支付");
            findViewById(R.id.order_detail_paytime_lay).setVisibility(View.GONE);
            CallBoard mCallBoard = TrainUtil.getmCallBoard();
            // The deadline defaults to 30 minutes. A call board whose result code is "0" replaces
            // it with its paydelay value.
            String time = "30";
            if (mCallBoard != null && "0".equals(mCallBoard.getResultCode())) {
                time = mCallBoard.getPaydelay();
            }
            Toast.makeText(
                    OrderDetailActivity.this,
                    "请在下订单的" + time + "分钟内完成支付，否则此订单将失效！",
                    Toast.LENGTH_LONG).show();
        } else {
            // For any other status the button is hidden, so the click handler's finish branch is
            // never reachable from it; the recorded pay time is shown instead.
            mPay = false;
            orderStatus.setTextColor(Color.BLACK);
            finishBtn.setVisibility(View.GONE);
            findViewById(R.id.order_detail_paytime_lay).setVisibility(
                    View.VISIBLE);
            payTime.setText(order.getPayTime());
        }
    }

    /**
     * Turns each passenger Contact into a map with keys name, card, cardType (the display name
     * from CommTools), phone and _id. It then creates the adapter once or notifies it of the
     * refilled list, and updates the header: three passengers give "乘客  (3人)".
     */
    private void setPersonList() {
        ArrayList<Contact> mPassengers = order.getPassengers();

        data.clear();
        for (Contact p : mPassengers) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("name", p.name);
            map.put("card", p.cardNo);
            map.put("cardType", CommTools.getCardName(p.cardType));
            map.put("phone", p.phone);
            map.put("_id", p.id);

            data.add(map);
        }

        // The adapter holds a reference to data, so on later loads notifying it is enough to
        // refresh its rows.
        if (mAdapter == null) {
            mAdapter = new OrderPassengerAdapter(this, data);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        personList.setAdapter(mAdapter);

        passengerNum.setText("乘客  (" + data.size() + "人)");
    }

    /**
     * Shown when the fetch returned null; its OK button closes the activity, and the dialog is
     * kept in ad so onResume can dismiss it.
     */
    private void selectNoData() {
        ad = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.alert_dialog_tip))
                .setMessage(getString(R.string.nodata))
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int whichButton) {
                                finish();
                            }
                        }).create();
        ad.show();
    }

    /**
     * Loads the order for currentOrderId; the result is applied only in onPostExecute on the main
     * thread.
     */
    class getOrderDetailTask extends AsyncTask<Void, Void, Order> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog appears only when this check returns false.
            if (!NetIOUtils.showNoNetDialogForTask(OrderDetailActivity.this,
                    godTask)) {
                progress = ProgressDialog.show(OrderDetailActivity.this,
                        getString(R.string.loading_title),
                        getString(R.string.loading_msg), true);
                progress.setCancelable(true);
                // Backing out of the progress dialog cancels the load if it has not finished, so
                // onPostExecute will not run for it.
                progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        if (getStatus() != Status.FINISHED)
                            cancel(true);
                    }
                });
            }
        }

        @Override
        protected Order doInBackground(Void... params) {
            // Any exception from the accessor is printed and turned into a null result, which
            // onPostExecute treats the same as no data.
            Order order = null;
            try {
                order = TrainAccessor.getOrderDetail(OrderDetailActivity.this,
                        currentOrderId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return order;
        }

        @Override
        protected void onPostExecute(final Order o) {
            super.onPostExecute(o);

            // The passenger list is filled before the detail fields; both read the order field
            // assigned just above.
            if (o != null) {
                order = o;
                setPersonList();
                setViewDate();
            } else {
                selectNoData();
            }

            // Nulled after dismissal so onPause does not act on a dialog that is already gone.
            if (progress != null) {
                progress.dismiss();
                progress = null;
            }
        }
    }

}
