/*
 * Screen for creating or editing a passenger's booked taxi order. onCreate takes the order being
 * edited from the application's user data and shows it. Day, hour and minute wheels then limit the
 * choice to quarter-hour slots after now. A city wheel sets the region, and a separate text screen
 * edits the start and end places. The chosen date text (choseDateTime), the city index
 * (regionIndex) and the order are shared by the wheel listeners, the chooser buttons and
 * fillOrderFromForm. The OK button copies the form into the order, validates it and sends it
 * through OrderManager, whose replies return through handler as message 100 or 150.
 */
package com.syvobex.etaxi.p.passenger;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvobex.etaxi.common.Constants;
import com.syvobex.etaxi.entity.Order;
import com.syvobex.etaxi.p.R;
import com.syvobex.etaxi.p.SplashActivity;
import com.syvobex.etaxi.p.common.AppConfig;
import com.syvobex.etaxi.p.common.Globel;
import com.syvobex.etaxi.passenger.module.OrderManager;
import com.syvobex.etaxi.util.CityCodes;
import com.syvobex.etaxi.util.DateFormatUtil;
import com.syvobex.etaxi.util.DensityUtil;
import com.syvobex.etaxi.util.ResponseMap;
import com.syvobex.etaxi.util.StringUtils;
import com.syvobex.etaxi.widget.MultiSlidButton;
import com.syvobex.etaxi.widget.OnChangedListener;
import com.syvobex.etaxi.widget.wheel.ArrayWheelAdapter;
import com.syvobex.etaxi.widget.wheel.NumericWheelAdapter;
import com.syvobex.etaxi.widget.wheel.OnWheelChangedListener;
import com.syvobex.etaxi.widget.wheel.OnWheelScrollListener;
import com.syvobex.etaxi.widget.wheel.WheelView;
import com.baidu.mobstat.StatService;

import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class EditBookOrderActivity extends FinalActivity implements OnChangedListener {

	/**
	 * The framework binds each annotated field to the view with that id, and the click attribute
	 * names the method of this class that runs on a click.
	 */
	@ViewInject(id = R.id.etDateOfBookOrder, click = "etDateOfBookOrderClicked")
	EditText dateInput;
	@ViewInject(id = R.id.etRegionOfBookOrder, click = "etRegionOfBookOrderClicked")
	EditText regionInput;
	@ViewInject(id = R.id.etStartPalceOfBookOrder, click = "etStartPalceOfBookOrderClicked")
	EditText startPlaceInput;
	@ViewInject(id = R.id.etEndpalceOfBookOrder, click = "etEndpalceOfBookOrderClicked")
	EditText endPlaceInput;
	@ViewInject(id = R.id.btnCancelOfBookOrder, click = "btnCancelOfBookOrderClicked")
	Button cancelButton;
	@ViewInject(id = R.id.btnOkOfBookOrder, click = "btnOkOfBookOrderClicked")
	Button okButton;
	@ViewInject(id = R.id.msbAddPrice)
	MultiSlidButton addPriceButton;
	@ViewInject(id = R.id.rlChoseLayerOfBookOrder, click = "rlChoseLayerOfBookOrderClicked")
	RelativeLayout choseLayer;
	@ViewInject(id = R.id.tvChoseOKOfBookOrder, click = "tvChoseOKOfBookOrderClicked")
	Button choseOkButton;
	@ViewInject(id = R.id.llChoseDateOfBookOrder)
	LinearLayout dateChooser;
	@ViewInject(id = R.id.llChoseCityOfBookOrder)
	LinearLayout cityChooser;
	@ViewInject(id = R.id.tvChoseTitleOfBookOrder)
	TextView choseTitle;
	/**
	 * Clicking either the OK button or the layer around it confirms the wheel choice through the
	 * same method.
	 */
	@ViewInject(id = R.id.llChoseOKOfBookOrder, click = "tvChoseOKOfBookOrderClicked")
	LinearLayout choseOkLayer;
	@ViewInject(id = R.id.dayOfBookOrder)
	WheelView dayWheel;
	@ViewInject(id = R.id.hourOfBookOrder)
	WheelView hourWheel;
	@ViewInject(id = R.id.minsOfBookOrder)
	WheelView minuteWheel;
	@ViewInject(id = R.id.cityOfBookOrder)
	WheelView cityWheel;
	ProgressDialog progressDialog;
	Order order;
	OrderManager bookOrderModule;
	private boolean ignoreChanges = false;
	/**
	 * True between the start and the finish of a scroll on any wheel, including the city wheel.
	 */
	private boolean isScrolling = false;
	/**
	 * Text of the chosen date. fillOrderFromForm parses it, and null or empty means no date.
	 * showOrder sets it from the loaded order, and finished scrolls or OK set it from the wheels.
	 */
	String choseDateTime = null;
	/**
	 * Position in CityCodes.cityCodes and CityCodes.cityNames, which are indexed together. -1
	 * means no city is chosen, and fillOrderFromForm turns that into a null region code.
	 */
	int regionIndex = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the user data JSON written by onSaveInstanceState before anything below reads
		// the edit order or the token.
		if (savedInstanceState != null && savedInstanceState.getSerializable("userData") != null) {
			((Globel) getApplication()).getUserData().fromJson(savedInstanceState.getString("userData"));
		}
		// Window features must be requested before setContentView, and the custom title layout can
		// only be set after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.p_order_book_edit);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_titlebar);
		initTitleBar();
		addPriceButton.setOnChangedListener(new OnChangedListener() {
			@Override
			public void onChanged(View v, int Checkstate) {

			}
		});
		// With no order stored in the user data, a new empty Order is edited instead.
		order = ((Globel) getApplication()).getUserData().getEditOrder();
		if (order == null) {
			this.order = new Order();
		}
		// OrderManager is given this screen's handler, so its send results arrive in
		// handler.dispatchMessage.
		bookOrderModule = new OrderManager(this, handler);
		order = ((Globel) getApplication()).getUserData().getEditOrder();
		if (order == null) {
			this.order = new Order();
		}
		// showOrder runs before initCityWheel. A city code held by the application therefore
		// replaces the order's own region whenever that code matches a known city.
		showOrder(order);
		if (null != progressDialog) {
			progressDialog.dismiss();
		}
		// The wheels are filled here, but choseDateTime keeps the loaded order's date until a
		// wheel finishes scrolling or OK is pressed.
		initTimeWheels();
		initCityWheel();
		// A user without a token is sent to the splash screen, and this screen closes.
		if (StringUtils.isNullorEmpty(((Globel) getApplication()).getUserData().getToken())) {
			Intent intent = new Intent(this, SplashActivity.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Fills the wheels so only quarter-hour slots after the current time can be chosen. It then
	 * attaches listeners that narrow or widen the hour and minute lists as the day or hour
	 * changes, and that write the resulting time into the order.
	 */
	private void initTimeWheels() {

		int levelDpi = DensityUtil.getLevelDPI(this);

		dayWheel.setLevelDPI(levelDpi);
		hourWheel.setLevelDPI(levelDpi);
		minuteWheel.setLevelDPI(levelDpi);

		dayWheel.setCyclic(false);

		hourWheel.setLabel("时");
		hourWheel.setCyclic(false);
		minuteWheel.setLabel("分");
		minuteWheel.setCyclic(false);

		Date now = new Date();

		String[] days = new String[] { "今天", "明天", "后天" };
		// From 23:45 on, no quarter-hour slot is left today, so "today" is dropped from the day
		// list.
		if (now.getHours() == 23 && now.getMinutes() >= 45) {
			days = new String[] { "明天", "后天" };
		}
		dayWheel.setAdapter(new ArrayWheelAdapter<String>(days));

		// The hour list starts at the current hour. At 14:20, for example, it holds 14 to 23, and
		// the minutes below become 30 and 45.
		int currentHourIndex = now.getHours();
		hourWheel.setAdapter(new NumericWheelAdapter(currentHourIndex, 23));
		String[] minutes = new String[] { "0", "15", "30", "45" };

		// At minute 45 or later the current hour has no slot left, so hours start at the next hour
		// and keep all four quarters. At 14:50 this gives 15 to 23 with 0, 15, 30 and 45. At
		// 14:00, 15 is the first slot, because a slot at exactly now is not offered.
		if (now.getMinutes() >= 45) {
			hourWheel.setAdapter(new NumericWheelAdapter(now.getHours() + 1, 23));
			currentHourIndex++;
		} else if (now.getMinutes() >= 30) {
			minutes = new String[] { "45" };
		} else if (now.getMinutes() >= 15) {
			minutes = new String[] { "30", "45" };
		} else if (now.getMinutes() >= 0) {
			minutes = new String[] { "15", "30", "45" };
		}
		// From 23:45 on, the hour wheel covers the whole day again, because the first day shown is
		// no longer today.
		if (now.getHours() == 23 && now.getMinutes() >= 45) {
			hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
		}
		// At 23:45 or later the first hour shown belongs to tomorrow, so every quarter is offered.
		if (now.getHours() == 23 && now.getMinutes() >= 45) {
			minutes = new String[] { "0", "15", "30", "45" };
		}
		minuteWheel.setAdapter(new ArrayWheelAdapter<String>(minutes));

		Calendar kc = Calendar.getInstance();
		int curHour = kc.get(Calendar.HOUR_OF_DAY);
		int curMinutes = kc.get(Calendar.MINUTE);
		// These listeners re-apply the unit label on every change of the minute and hour wheels.
		bindWheelLabel(minuteWheel, "分");
		bindWheelLabel(hourWheel, "时");

		OnWheelChangedListener changedListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!isScrolling) {
					ignoreChanges = true;
					ignoreChanges = false;
				}
			}
		};
		dayWheel.addChangingListener(changedListener);
		hourWheel.addChangingListener(changedListener);
		minuteWheel.addChangingListener(changedListener);
		// Shared by the three time wheels. A finished scroll first rebuilds the lists that depend
		// on the wheel just moved, then rebuilds the date text from all three wheels.
		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				isScrolling = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				isScrolling = false;
				ignoreChanges = true;
				ignoreChanges = false;

				Date now = new Date();
				// Picking day item 0 cuts the hour and minute lists back to slots after now, by
				// the same rules as initTimeWheels, and resets both wheels to their first item.
				// Any other day gets hours 0 to 23 and all four quarters.
				if (dayWheel.equals(wheel)) {
					if (dayWheel.getCurrentItem() == 0) {
						int currentHourIndex = now.getHours();
						hourWheel.setAdapter(new NumericWheelAdapter(currentHourIndex, 23));
						String[] minutes2 = new String[] { "0", "15", "30", "45" };

						if (now.getMinutes() >= 45) {
							hourWheel.setAdapter(new NumericWheelAdapter(now.getHours() + 1, 23));
						} else if (now.getMinutes() >= 30) {
							minutes2 = new String[] { "45" };
						} else if (now.getMinutes() >= 15) {
							minutes2 = new String[] { "30", "45" };
						} else if (now.getMinutes() >= 0) {
							minutes2 = new String[] { "15", "30", "45" };
						}
						if (now.getHours() == 23 && now.getMinutes() >= 45) {
							minutes2 = new String[] { "0", "15", "30", "45" };
						}
						if (now.getHours() == 23 && now.getMinutes() >= 45) {
							hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
						}
						minuteWheel.setAdapter(new ArrayWheelAdapter<String>(minutes2));
						hourWheel.setCurrentItem(0);
						minuteWheel.setCurrentItem(0);
					} else {
						hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
						String[] minutes2 = new String[] { "0", "15", "30", "45" };
						minuteWheel.setAdapter(new ArrayWheelAdapter<String>(minutes2));
					}
				}
				// Only the first hour of day item 0 has a shortened minute list. Any other hour,
				// or any later day, offers 0, 15, 30 and 45.
				if (hourWheel.equals(wheel)) {
					if (hourWheel.getCurrentItem() == 0 && dayWheel.getCurrentItem() == 0) {
						String[] minutes2 = new String[] { "0", "15", "30", "45" };
						if (now.getMinutes() >= 45) {
							hourWheel.setAdapter(new NumericWheelAdapter(now.getHours() + 1, 23));
						} else if (now.getMinutes() >= 30) {
							minutes2 = new String[] { "45" };
						} else if (now.getMinutes() >= 15) {
							minutes2 = new String[] { "30", "45" };
						} else if (now.getMinutes() >= 0) {
							minutes2 = new String[] { "15", "30", "45" };
						}
						if (now.getHours() == 23 && now.getMinutes() >= 45) {
							hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
						}
						if (now.getHours() == 23 && now.getMinutes() >= 45) {
							minutes2 = new String[] { "0", "15", "30", "45" };
						}
						minuteWheel.setAdapter(new ArrayWheelAdapter<String>(minutes2));
						minuteWheel.setCurrentItem(0);
					} else {
						String[] minutes2 = new String[] { "0", "15", "30", "45" };
						minuteWheel.setAdapter(new ArrayWheelAdapter<String>(minutes2));
					}
				}

				// Any finished time scroll commits the date to the order and the date field at
				// once, without waiting for the chooser's OK.
				choseDateTime = getChoseDateTime();
				if (null != choseDateTime) {
					order.setBookDate(DateFormatUtil.parseDate(choseDateTime));
					dateInput.setText(DateFormatUtil.getShortDateTime(order.getBookDate()));
				} else {
					order.setBookDate(null);
					dateInput.setText("");
				}
			}
		};
		dayWheel.addScrollingListener(scrollListener);
		hourWheel.addScrollingListener(scrollListener);
		minuteWheel.addScrollingListener(scrollListener);
	}

	/**
	 * Fills the cyclic city wheel from CityCodes.cityNames and preselects the application's city,
	 * if it has one. The wheel's item index is used directly as an index into cityCodes.
	 */
	private void initCityWheel() {

		int levelDpi = DensityUtil.getLevelDPI(this);

		cityWheel.setLevelDPI(levelDpi);

		cityWheel.setCyclic(true);

		cityWheel.setAdapter(new ArrayWheelAdapter<String>(CityCodes.cityNames));

		// When the application's city code matches an entry, that city is selected and written to
		// the order and the region field. With no match, the region set by showOrder stays.
		if (!StringUtils.isNullorEmpty(((Globel) getApplication()).cityCode)) {
			for (int i = 0; i < CityCodes.cityCodes.length; i++) {
				if (((Globel) getApplication()).cityCode.equals(CityCodes.cityCodes[i])) {
					cityWheel.setCurrentItem(i);
					regionIndex = i;
					order.setRegionCode(CityCodes.cityCodes[regionIndex]);
					// Spaces in the wheel's city names are removed before the name is shown in the
					// region field.
					regionInput.setText(CityCodes.cityNames[regionIndex].replace(" ", ""));
					break;
				}
			}
		}

		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				isScrolling = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				isScrolling = false;
				ignoreChanges = true;
				ignoreChanges = false;
				// A finished scroll commits the city immediately, exactly as the chooser's OK does
				// for the city panel.
				regionIndex = cityWheel.getCurrentItem();
				order.setRegionCode(CityCodes.cityCodes[regionIndex]);
				regionInput.setText(CityCodes.cityNames[regionIndex].replace(" ", ""));

			}
		};
		cityWheel.addScrollingListener(scrollListener);
	}

	/**
	 * Opens the chooser with the date panel, unless it is already showing. Only the day list is
	 * rebuilt, so crossing 23:45 since the screen opened drops "today", while the hour and minute
	 * lists keep their contents.
	 */
	public void etDateOfBookOrderClicked(View v) {

		if (choseLayer.getVisibility() != View.VISIBLE || dateChooser.getVisibility() != View.VISIBLE) {

			dateChooser.setVisibility(View.VISIBLE);
			choseLayer.setVisibility(View.VISIBLE);
			cityChooser.setVisibility(View.GONE);
			Date now = new Date();
			String[] days = new String[] { "今天", "明天", "后天" };
			if (now.getHours() == 23 && now.getMinutes() >= 45) {
				days = new String[] { "明天", "后天" };
			}
			dayWheel.setAdapter(new ArrayWheelAdapter<String>(days));
			choseTitle.setText("选择预约时间:");
			choseLayer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Opens the chooser with the city panel and hides the date panel, unless the city panel is
	 * already showing.
	 */
	public void etRegionOfBookOrderClicked(View v) {

		if (choseLayer.getVisibility() != View.VISIBLE || cityChooser.getVisibility() != View.VISIBLE) {
			cityChooser.setVisibility(View.VISIBLE);
			choseLayer.setVisibility(View.VISIBLE);
			choseTitle.setText("选择城市:");
			dateChooser.setVisibility(View.GONE);
		}
	}

	public void etStartPalceOfBookOrderClicked(View v) {
		// The form is copied into the order before leaving, so values already entered are kept in
		// it while the text screen is open.
		fillOrderFromForm();
		Intent intent = new Intent(this, com.syvobex.etaxi.EditTextActivity.class);
		intent.putExtra("title", "出发地编辑");
		intent.putExtra("subTitle", "请输入出发地:");
		intent.putExtra("content", startPlaceInput.getText().toString());
		intent.putExtra("dataType", AppConfig.DATA_TYPE_PLACE);
		intent.putExtra("code", "98");
		// The edited text returns through onActivityResult under code 98.
		this.startActivityForResult(intent, 98);
	}

	public void etEndpalceOfBookOrderClicked(View v) {
		fillOrderFromForm();
		Intent intent = new Intent(this, com.syvobex.etaxi.EditTextActivity.class);
		intent.putExtra("title", "目的地编辑");
		intent.putExtra("subTitle", "请输入目的地:");
		intent.putExtra("content", endPlaceInput.getText().toString());
		intent.putExtra("dataType", AppConfig.DATA_TYPE_PLACE);
		intent.putExtra("code", "99");

		// The edited text returns through onActivityResult under code 99.
		this.startActivityForResult(intent, 99);
	}

	/**
	 * Clears the edit order from the user data and sets its edit status to S1_UNEDIT, then closes
	 * without sending anything.
	 */
	public void btnCancelOfBookOrderClicked(View v) {
		((Globel) getApplication()).getUserData().setEditOrder(null);
		((Globel) getApplication()).getUserData().setEditStatus(Constants.OrderState.S1_UNEDIT);
		finish();
	}

	public void btnOkOfBookOrderClicked(View v) {
		// Checks run in order and stop at the first failure: a missing date, a booking refused by
		// isAllowBookOrder (which shows no message here), a date before the current moment, an
		// empty city, an empty start place, and an empty end place.
		fillOrderFromForm();
		if (order.getBookDate() == null) {
			Toast.makeText(this, "预约时间不能为空!", Toast.LENGTH_SHORT).show();
		} else if (!bookOrderModule.isAllowBookOrder(order)) {
		} else if (new Date().getTime() - order.getBookDate().getTime() > 0) {
			Toast.makeText(this, "预约时间必须早于当前时间!", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isNullorEmpty(order.getRegionCode())) {
			Toast.makeText(this, "预约招车的所在城市不能为空!", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isNullorEmpty(order.getStartPlace())) {
			Toast.makeText(this, "预约招车的出发地不能为空!", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isNullorEmpty(order.getEndPlace())) {
			Toast.makeText(this, "预约招车的目的地不能为空!", Toast.LENGTH_SHORT).show();
		} else {
			// The progress dialog is created on first send and reused; handler dismisses it when
			// the reply arrives.
			if (progressDialog == null)
				progressDialog = new ProgressDialog(this);
			// Each send gets a fresh sid of 32 hex characters: the UUID text with its four dashes
			// removed.
			order.setSid(UUID.randomUUID().toString().replace("-", ""));
			progressDialog.setMessage("正在发送请求...");
			progressDialog.show();
			bookOrderModule.sendOrderToServer(order);
		}
	}

	public void rlChoseLayerOfBookOrderClicked(View v) {
		// Closing the chooser here commits nothing more. Wheel scrolls already committed by the
		// scroll listeners still stay in the order.
		if (choseLayer.getVisibility() == View.VISIBLE) {
			choseLayer.setVisibility(View.GONE);// 可通过点击空白部分取消选择;
		}
	}

	/**
	 * Commits whichever panel is showing: the date panel rebuilds choseDateTime from the wheels,
	 * and the city panel takes the wheel's city. The chooser is hidden in either case.
	 */
	public void tvChoseOKOfBookOrderClicked(View v) {
		if (dateChooser.getVisibility() == View.VISIBLE) {

			choseDateTime = getChoseDateTime();
			if (null != choseDateTime) {
				order.setBookDate(DateFormatUtil.parseDate(choseDateTime));
				dateInput.setText(DateFormatUtil.getShortDateTime(order.getBookDate()));
			} else {
				order.setBookDate(null);
				dateInput.setText("");
			}
		} else if (cityChooser.getVisibility() == View.VISIBLE) {
			regionIndex = cityWheel.getCurrentItem();
			order.setRegionCode(CityCodes.cityCodes[regionIndex]);
			regionInput.setText(CityCodes.cityNames[regionIndex].replace(" ", ""));
		}
		choseLayer.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The branch is picked by the result code. 98 fills the start place and 99 fills the end
		// place; any other code leaves both fields unchanged.
		switch (resultCode) {
		case 98:
			if (this.startPlaceInput != null) {
				// Only the text field changes here. The order picks up the new place on the next
				// fillOrderFromForm.
				String content = data.getExtras().getString("content");
				this.startPlaceInput.setText(content);
				this.startPlaceInput.clearFocus();
			}
			break;
		case 99:
			if (this.endPlaceInput != null) {
				String content = data.getExtras().getString("content");
				this.endPlaceInput.setText(content);
				this.endPlaceInput.clearFocus();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onChanged(View v, int Checkstate) {
		if (v == this.addPriceButton) {
		}
	}

	/**
	 * 把表单上的元素写进当前的预约信息
	 * **/
	private void fillOrderFromForm() {

		// 组装最新的时间
		if (!StringUtils.isNullorEmpty(choseDateTime)) {
			// An order loaded without a date leaves choseDateTime empty, so the date stays null
			// until a time is chosen.
			order.setBookDate(DateFormatUtil.parseDate(choseDateTime));
		} else {
			order.setBookDate(null);
		}

		// Until a city is chosen or matched, regionIndex is -1, and the order's region code is
		// cleared.
		if (regionIndex != -1) {
			order.setRegionCode(CityCodes.cityCodes[regionIndex]);
		} else {
			order.setRegionCode(null);
		}

		// Places are copied exactly as typed. Empty text gives an empty string, which the OK
		// checks reject.
		order.setStartPlace(this.startPlaceInput.getText().toString());
		order.setEndPlace(this.endPlaceInput.getText().toString());
		// These fields are set to fixed values on every fill, replacing whatever the loaded order
		// held.
		order.setBookType("1");
		int addPrice = 0;
		// Slider positions 0 to 4 map to added prices 0, 3, 5, 10 and 20, and any other position
		// adds nothing. showOrder applies the reverse mapping.
		switch (this.addPriceButton.getCurrentIndex()) {
		case 0:
			addPrice = 0;
			break;
		case 1:
			addPrice = 3;
			break;
		case 2:
			addPrice = 5;
			break;
		case 3:
			addPrice = 10;
			break;
		case 4:
			addPrice = 20;
			break;
		default:
			addPrice = 0;
			break;
		}
		this.order.setAddedPrice(addPrice);
		this.order.setWaitTime(0);
		this.order.setAgreeExtraMile("0");
		this.order.setPassengerSid(((Globel) getApplication()).getUserData().getUserSid());
	}

	/**
	 * 显示当前编辑程的预约
	 * **/
	private void showOrder(Order order) {

		if (order.getBookDate() != null) {
			// fillOrderFromForm later parses this text with DateFormatUtil.parseDate, so fmtDate's
			// output must be readable by it.
			choseDateTime = DateFormatUtil.fmtDate(order.getBookDate());
			dateInput.setText(DateFormatUtil.getShortDateTime(order.getBookDate()));
		} else {
			choseDateTime = "";
			dateInput.setText("");
		}

		this.endPlaceInput.setText(order.getEndPlace() != null ? order.getEndPlace() : "");
		this.startPlaceInput.setText(order.getStartPlace() != null ? order.getStartPlace() : "");

		// The field is cleared first, so a region code not in the list leaves it empty and leaves
		// regionIndex unchanged.
		regionInput.setText("");
		if (!StringUtils.isNullorEmpty(order.getRegionCode())) {
			// look up the city that belongs to the order's region code
			for (int i = 0; i < CityCodes.cityCodes.length; i++) {
				if (order.getRegionCode().equals(CityCodes.cityCodes[i])) {
					regionIndex = i;
					regionInput.setText(CityCodes.cityNames[regionIndex].replace(" ", ""));
					break;
				}
			}
		}

		// Reverse of the mapping in fillOrderFromForm: an added price of 10 selects position 3. An
		// unlisted price such as 7, or no price at all, selects position 0.
		if (order.getAddedPrice() != null) {
			int idx = 0;
			switch (order.getAddedPrice()) {
			case 0:
				idx = 0;
				break;
			case 3:
				idx = 1;
				break;
			case 5:
				idx = 2;
				break;
			case 10:
				idx = 3;
				break;
			case 20:
				idx = 4;
				break;
			default:
				idx = 0;
				break;
			}
			this.addPriceButton.setCurrentIndex(idx);
		} else {
			addPriceButton.setCurrentIndex(0);
		}

	}

	/** 绑定标签 **/
	private void bindWheelLabel(final WheelView wheelView, final String label) {
		wheelView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (newValue == 1) {
					wheelView.setLabel(label);
				} else {
					wheelView.setLabel(label);
				}
			}
		});
	}

	/** 返回当前选中的日期钟点 **/
	public String getChoseDateTime() {
		// The date is counted from the clock at the moment of this call, so day item 1 always
		// means the day after the call, not the day after the wheels were filled.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		// Calendar.MONTH is zero-based, so "< 9" pads months one to nine: MONTH 8 becomes "09".
		// Single-digit hour or minute items are also padded: hour "7" with minute "0" gives
		// "07:00". The result has the form yyyy-MM-dd HH:mm:00.
		// The day list starts with tomorrow when "today" was dropped from it.
		calendar.add(Calendar.DAY_OF_MONTH, dayWheel.getCurrentItem() + ("明天".equals(dayWheel.getAdapter().getItem(0)) ? 1 : 0));
		String dateTime = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) < 9 ? "0" : "") + ((calendar.get(Calendar.MONTH) + 1)) + "-"
				+ (calendar.get(Calendar.DAY_OF_MONTH) < 10 ? "0" : "") + calendar.get(Calendar.DAY_OF_MONTH) + " "
				+ (hourWheel.getAdapter().getItem(hourWheel.getCurrentItem()).length() <= 1 ? "0" : "")
				+ hourWheel.getAdapter().getItem(hourWheel.getCurrentItem()) + ":"
				+ (minuteWheel.getAdapter().getItem(minuteWheel.getCurrentItem()).length() <= 1 ? "0" : "")
				+ minuteWheel.getAdapter().getItem(minuteWheel.getCurrentItem()) + ":" + "00";

		return dateTime;
	}

	/**
	 * Receives OrderManager's replies. Each message's text is first parsed as a response. If its
	 * "overdue" value is "1", a toast is shown, and after 3 seconds Register opens and this screen
	 * closes. A message that fails to parse is passed over silently, so the switch below still
	 * runs.
	 */
	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			try {
				ResponseMap rm = new ResponseMap((String) msg.obj);
				if ("1".equals(rm.get("overdue"))) {
					Toast.makeText(EditBookOrderActivity.this, "您的账号已经在别处登陆,即将退出.", Toast.LENGTH_SHORT).show();
					new android.os.Handler().postDelayed(new Runnable() {
						public void run() {
							Intent intent = new Intent(EditBookOrderActivity.this, Register.class);
							startActivity(intent);
							finish();
						}
					}, 3000);
				}
			} catch (Exception e) {
			}
			// Message 100 carries the send reply, and the screen closes when sendOrderCallback
			// returns true. Message 150 carries a failed send. Both cases dismiss the progress
			// dialog.
			switch (msg.what) {
			case 100:
				if (bookOrderModule.sendOrderCallback(msg.obj)) {
					finish();
				}
				if (progressDialog != null && progressDialog.isShowing()) {
				}
				progressDialog.dismiss();
				break;
			case 150:
				bookOrderModule.sendOrderFailedCallback(msg.obj);
				if (progressDialog != null && progressDialog.isShowing()) {
				}
				progressDialog.dismiss();
				break;
			}
		}
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The JSON saved here is what onCreate restores when the activity is recreated.
		outState.putString("userData", ((Globel) getApplication()).getUserData().toJson());
	}

	private void initTitleBar() {
		Button btnHome = (Button) this.findViewById(R.id.btnHome);
		btnHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		final Button btnMores = (Button) this.findViewById(R.id.btnMores);
		// The button is disabled for 500 ms after opening Mores, so a quick second tap cannot
		// start that screen again.
		btnMores.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent editIntent = new Intent(EditBookOrderActivity.this, Mores.class);
				startActivity(editIntent);
				btnMores.setEnabled(false);
				new android.os.Handler().postDelayed(new Runnable() {
					public void run() {
						btnMores.setEnabled(true);
					}
				}, 500);
			}
		});

		TextView appTitleName = (TextView) findViewById(R.id.appTitleName);
		appTitleName.setText("预约下单");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The statistics service's resume and pause hooks are called in pairs, from onResume and
		// onPause.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
