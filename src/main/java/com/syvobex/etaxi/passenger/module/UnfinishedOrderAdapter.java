/*
 * Shows unfinished orders as a flat list, one row per order group, filled from the group's first
 * child and, when one is attached, its driver. getView inflates the row layout on first use and
 * rewrites every view of a recycled row. Taps on the title area, the map icon, the message count
 * or the cancel link go back to the host activity by order sid, so the context must be a
 * MainActivity. The driver photo loads asynchronously through ImageLoader, and the call button
 * dials the driver's username with ACTION_CALL.
 */
package com.syvobex.etaxi.passenger.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.syvobex.etaxi.entity.BaseDriver;
import com.syvobex.etaxi.p.R;
import com.syvobex.etaxi.p.common.Globel;
import com.syvobex.etaxi.p.passenger.MainActivity;
import com.syvobex.etaxi.util.CityCodes;
import com.syvobex.etaxi.util.DateFormatUtil;
import com.syvobex.etaxi.util.ImageLoader;
import com.syvobex.etaxi.util.StringUtils;

import java.util.List;

public class UnfinishedOrderAdapter extends BaseAdapter {
	/**
	 * The activity passed to the constructor; it is cast to MainActivity in click handlers and
	 * also used to reach the Globel application object.
	 */
	private Context context;
    /** 订单unfinishedOrderGroup */
    private List<OrderGroup> orderGroups = null;
    private LayoutInflater inflater;


	/**
	 * The context must be an Activity, since it is later used to start the call intent and is cast
	 * to MainActivity.
	 */
	public UnfinishedOrderAdapter(Activity activity, List<OrderGroup> group, Handler mHandler) {
		this.context = activity;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.orderGroups = group;
	}

	@Override
	public int getCount() {
		return orderGroups.size();
	}

	@Override
	public Object getItem(int position) {
		return orderGroups.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The item id is the row position, so it moves when rows ahead of it are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = inflater.inflate(R.layout.p_order_unfinish_list, null);
        }

        // Only child 0 of each group is shown, so every group must hold at least one child or
        // get(0) throws.
        final OrderGroup.OrderChild detail = orderGroups.get(position).getChild().get(0);
        // 整个区域跳到到地图界面
        LinearLayout llTitleOfUFOList = (LinearLayout) convertView.findViewById(R.id.llTitleOfUFOList);
        ImageView ivGotoMapOfUFOLis = (ImageView) convertView.findViewById(R.id.ivGotoMapOfUFOLis);
        // Booked orders still waiting (status "0") with a deadline get no map jump, and their map
        // icon is hidden. All other orders show the icon and open in MainActivity by sid, so
        // context must be a MainActivity. The same three-part test drives the cancel link and the
        // deadline text below; keep them in step.
        if(detail.getOrder().getBookType().equals("1") && detail.getOrder().getOutDateBook() != null && "0".equals(detail.getOrder().getStatus())){
            ivGotoMapOfUFOLis.setVisibility(View.GONE);
            // Clearing the listener matters for recycled rows: a row last bound to a mappable
            // order would otherwise still jump to that order.
            llTitleOfUFOList.setOnClickListener(null);
        }else{
            ivGotoMapOfUFOLis.setVisibility(View.VISIBLE);
            // The title area and the map icon both get a listener with the same target, so a tap
            // on either opens the order.
            llTitleOfUFOList.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) context).changeActivityOrder(detail.getOrder().getSid());
                }
            });
            ivGotoMapOfUFOLis.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) context).changeActivityOrder(detail.getOrder().getSid());
                }
            });
        }

        TextView tvIndexNo = (TextView) convertView.findViewById(R.id.tvIndexNoOfUFOList);
        // The addition runs before the string join, so position 0 shows "1".
        tvIndexNo.setText(position+1+"");

        TextView tvStartPlaceOfUFOList = (TextView) convertView.findViewById(R.id.tvStartPlaceOfUFOList);
        if(detail.getOrder().getBookType().equals("1")){
            tvStartPlaceOfUFOList.setText(detail.getOrder().getStartPlace());
        }else{
            tvStartPlaceOfUFOList.setText("[选择的位置]");
        }

        TextView tvInsertDate = (TextView) convertView.findViewById(R.id.tvInsertDateOfUFOList);
        tvInsertDate.setText(DateFormatUtil.getShortDateTime(detail.getOrder().getInsertDate()));

        TextView tvOrderTypeOfUFOList = (TextView) convertView.findViewById(R.id.tvOrderTypeOfUFOList);
        tvOrderTypeOfUFOList.setText(detail.getOrder().getBookType().equals("1") ? "预" : "即");
        // parseColor accepts lower-case hex, so these give the same colors as the upper-case
        // values in the history list.
        tvOrderTypeOfUFOList.setTextColor(detail.getOrder().getBookType().equals("1") ? Color.parseColor("#bad80a") : Color.parseColor("#ff0000"));

        // display added price
        TextView tvOrderAddPriceOfUFOList = (TextView) convertView.findViewById(R.id.tvOrderAddPriceOfUFOList);
        // The price shows only when it is non-null and its intValue is not 0; hiding the parent
        // with INVISIBLE keeps its space in the row.
        if(null != detail.getOrder().getAddedPrice() && 0 != detail.getOrder().getAddedPrice().intValue()){
            tvOrderAddPriceOfUFOList.setText("￥"+detail.getOrder().getAddedPrice().toString());
            ((View) tvOrderAddPriceOfUFOList.getParent()).setVisibility(View.VISIBLE);
        }else{
            ((View) tvOrderAddPriceOfUFOList.getParent()).setVisibility(View.INVISIBLE);
        }

        TextView tvOrderStatusOfUFOList = (TextView) convertView.findViewById(R.id.tvOrderStatusOfUFOList);
        // Status "1" gets the process background, "2" or "3" the finish background, and any other
        // value, null included, the wait background.
        if("1".equals(detail.getOrder().getStatus())){
            tvOrderStatusOfUFOList.setBackgroundResource(R.drawable.status_process_bg);
        }else if("2".equals(detail.getOrder().getStatus()) || "3".equals(detail.getOrder().getStatus())){
            tvOrderStatusOfUFOList.setBackgroundResource(R.drawable.status_finish_bg);
        }else{
            tvOrderStatusOfUFOList.setBackgroundResource(R.drawable.status_wait_bg);
        }

        TextView tvRegionOfUFOList = (TextView) convertView.findViewById(R.id.tvRegionOfUFOList);
        tvRegionOfUFOList.setText(CityCodes.getNameByCode(detail.getOrder().getRegionCode()));

        TextView tvBookDateOfUFOList = ((TextView) convertView.findViewById(R.id.tvBookDateOfUFOList));
        if(detail.getOrder().getBookType().equals("1")){
            tvBookDateOfUFOList.setText(DateFormatUtil.getShortDateTime(detail.getOrder().getBookDate()));
        }else{
            tvBookDateOfUFOList.setText("[马上出发]");
        }

        TextView tvMsgOfUFOList = ((TextView) convertView.findViewById(R.id.tvMsgOfUFOList));
        TextView tvCancelOrderOfUFOList = (TextView) convertView.findViewById(R.id.tvCancelOrderOfUFOList);
        // A message count above zero takes priority over the cancel link: a waiting booked order
        // with 2 messages shows "2", and its cancel link stays hidden.
        if(detail.getMessageNumber()>0){
            tvCancelOrderOfUFOList.setVisibility(View.GONE);
            tvMsgOfUFOList.setVisibility(View.VISIBLE);
            tvMsgOfUFOList.setText(String.valueOf(detail.getMessageNumber()));
            tvMsgOfUFOList.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) context).changeActivityOrder(detail.getOrder().getSid());
                }
            });
        }else if(detail.getOrder().getStatus().equals("0") && detail.getOrder().getBookType().equals("1") && detail.getOrder().getOutDateBook() != null){ // 状态为未接单 并且已经超过截止日期的，可以手动取消
            tvMsgOfUFOList.setVisibility(View.GONE);
            tvCancelOrderOfUFOList.setVisibility(View.VISIBLE);
            // The cancel branch calls getStatus().equals directly, so the status must be non-null
            // whenever the message count is 0. A tap asks the MainActivity's orderService to
            // cancel by sid, passing false.
            tvCancelOrderOfUFOList.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) context).orderService.sendCancelOrder(detail.getOrder().getSid(), false);
                }
            });
        }else{
            tvMsgOfUFOList.setVisibility(View.GONE);
            tvCancelOrderOfUFOList.setVisibility(View.GONE);
        }

        TextView tvStartPlace2OfUFOList = ((TextView) convertView.findViewById(R.id.tvStartPlace2OfUFOList));
        if(detail.getOrder().getBookType().equals("1")){
            tvStartPlace2OfUFOList.setText(detail.getOrder().getStartPlace());
        }else{
            tvStartPlace2OfUFOList.setText("[选择的位置]");
        }


        TextView tvPlaceEndOfUFOList = ((TextView) convertView.findViewById(R.id.tvPlaceEndOfUFOList));
        if (!StringUtils.isNullorEmpty(detail.getOrder().getEndPlace())) {
            tvPlaceEndOfUFOList.setText(detail.getOrder().getEndPlace());
            ((View) tvPlaceEndOfUFOList.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((View) tvPlaceEndOfUFOList.getParent()).setVisibility(View.GONE);
        }

        TextView tvPayCostOfUFOList = ((TextView) convertView.findViewById(R.id.tvPayCostOfUFOList));
        // The same order of tests as in the history list: the meter note first, then the deadline
        // for waiting orders of book type "1", otherwise hidden.
        if (detail.getOrder().getBookType().equals("0") && "1".equals(detail.getOrder().getAgreeExtraMile()) ) {
            tvPayCostOfUFOList.setVisibility(View.VISIBLE);
            tvPayCostOfUFOList.setText("允许从起始开始打表");
        } else if (detail.getOrder().getBookType().equals("1") && detail.getOrder().getOutDateBook() != null && "0".equals(detail.getOrder().getStatus())) {
            tvPayCostOfUFOList.setVisibility(View.VISIBLE);
            tvPayCostOfUFOList.setText("订单有效时间截至:" + DateFormatUtil.getShortDateTime(detail.getOrder().getOutDateBook()));
        } else {
            tvPayCostOfUFOList.setVisibility(View.GONE);
        }

        TextView tvResultOfUFOList = (TextView) convertView.findViewById(R.id.tvResultOfUFOList);
        // A recycled row starts as a new one: no status line until a status below sets it.
        tvResultOfUFOList.setText("");
        tvResultOfUFOList.setVisibility(View.GONE);
        // Statuses "0" and "1" each set a fixed line; the tests are separate ifs, but a status
        // matches at most one of them.
        if("0".equals(detail.getOrder().getStatus())){
            tvResultOfUFOList.setVisibility(View.VISIBLE);
            tvResultOfUFOList.setText("订单状态:等待接单中");
        }
        if ("1".equals(detail.getOrder().getStatus())){
            tvResultOfUFOList.setVisibility(View.VISIBLE);
            tvResultOfUFOList.setText("订单状态:等待接载中");
        }

        // Under status "2" the line depends on which results are filled: an empty passenger result
        // with a driver result gives the driver-ended text, the reverse gives the passenger-ended
        // text, and both gives the finished text. If both are empty, the line stays visible with
        // the empty text set above.
        if("2".equals(detail.getOrder().getStatus())){
            tvResultOfUFOList.setVisibility(View.VISIBLE);
            if(StringUtils.isNullorEmpty(detail.getOrder().getPassengerResult()) && !StringUtils.isNullorEmpty(detail.getOrder().getDriverResult())){
                tvResultOfUFOList.setText("订单状态:司机已经结束订单.");
            }
            if(!StringUtils.isNullorEmpty(detail.getOrder().getPassengerResult()) && StringUtils.isNullorEmpty(detail.getOrder().getDriverResult())){
                tvResultOfUFOList.setText("订单状态:您已经结束订单.");
            }
            if(!StringUtils.isNullorEmpty(detail.getOrder().getPassengerResult()) && !StringUtils.isNullorEmpty(detail.getOrder().getDriverResult())){
                tvResultOfUFOList.setText("订单状态:招车订单已级结束.");
            }
        }

        LinearLayout llDriverInfo = (LinearLayout) convertView.findViewById(R.id.llDriverInfo);
        final BaseDriver driver = detail.getBaseDriver();
        // Without a driver the whole driver block is hidden, so no earlier driver's details show
        // on a recycled row.
        if (driver != null) {
            final ImageView ivDriverPhoto = (ImageView) convertView.findViewById(R.id.ivDriverPhoto);
            // The photo URL is the user's server address, the deal action and the photo value. It
            // loads asynchronously, and a null bitmap leaves the image view empty. A recycled row
            // drops the earlier driver's photo, and a load that ends after the row was bound to
            // another driver is not shown.
            ivDriverPhoto.setImageDrawable(null);
            ivDriverPhoto.setTag(driver);
            if (!StringUtils.isNullorEmpty(driver.getPhoto())) {
                String imagePath = ((Globel) context.getApplicationContext()).getUserData().getServerAddress() + "app/deal.action?p=" + driver.getPhoto();
                new ImageLoader().loadImage(imagePath, new ImageLoader.ImageLoadListener() {
                            @Override
                            public void onLoadImage(Bitmap bm, String imageUrl) {
                                // The tag is compared by identity with the driver captured for
                                // this bind, so only a load started for the object the row still
                                // holds is shown.
                                if (bm != null && ivDriverPhoto.getTag() == driver) {
                                    ivDriverPhoto.setImageBitmap(bm);
                                }
                            }
                        }
                );
            }

            TextView tvDriverAlias = (TextView) convertView.findViewById(R.id.tvDriverAlias);
            // Null name or car number becomes an empty string, so a recycled row never keeps the
            // previous driver's values.
            tvDriverAlias.setText(driver.getRealname() != null ? driver.getRealname() : "");

            TextView tcCarNumber = (TextView) convertView.findViewById(R.id.tcCarNumber);
            tcCarNumber.setText(driver.getCarNumber() != null ? driver.getCarNumber() : "");

            // A null count counts as 0 in the sum: 3 booked and 2 immediate give "5", and a total
            // of 0 shows an empty text.
            Integer totalBook = 0;
            totalBook = (driver.getBookTakingCount() != null ? driver.getBookTakingCount() : 0) + totalBook;
            totalBook = (driver.getImTakingCount() != null ? driver.getImTakingCount() : 0) + totalBook;

            TextView tvDriverBookCount = (TextView) convertView.findViewById(R.id.tvDriverBookCount);
            tvDriverBookCount.setText((totalBook != 0) ? totalBook.toString() : "");

            RatingBar rbDriverEstimateScore = (RatingBar) convertView.findViewById(R.id.rbDriverEstimateScore);
            // A driver with no score shows a default rating of 3.0.
            if(null != driver.getEstimateScore()){
                rbDriverEstimateScore.setRating(driver.getEstimateScore().floatValue());
            }else{
                rbDriverEstimateScore.setRating(3.0f);
            }

            Button btnDriverCall = (Button) convertView.findViewById(R.id.btnDriverCall);
            // ACTION_CALL dials at once rather than opening the dialer; on Android it needs the
            // CALL_PHONE permission, and without it startActivity throws SecurityException.
            btnDriverCall.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Uri uri = Uri.parse("tel:" + driver.getUsername());
                    Intent callDriverIntent = new Intent(Intent.ACTION_CALL, uri);
                    context.startActivity(callDriverIntent);
                }
            });
            llDriverInfo.setVisibility(View.VISIBLE);
            // The block is set visible with a white background on each bind that has a driver.
            llDriverInfo.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            llDriverInfo.setVisibility(View.GONE);
        }

		return convertView;
	}

}
