/*
 * Lets the user pick a birthday on three linked year, month and day wheels and save it to the
 * server. The constructor inflates the layout, binds the views, fills the wheels from the shared
 * ZHLogin.userInfo birthday and then wires the listeners, in that order, since each step uses
 * fields set by the one before. Moving the year wheel rebuilds the month and day lists, and moving
 * the month wheel rebuilds the day list, which keeps the lists from running past today. Save pads
 * the choice into a yyyy-MM-dd string and posts it; on success the shared user info is updated and
 * persisted, and the settings dialog is reopened.
 */
package com.ralvavel.personalcenter.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.personalcenter.Jsonsolver.PersonalCenterJsonUtils;
import com.ralvavel.personalcenter.PersonCenter;
import com.ralvavel.personalcenter.view.WheelView;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.ZHLogin;
import com.ralvavel.usercenter.dialog.BaseDialog;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.service.StatusUtil;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;
import com.ralvavel.usercenter.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import okhttp3.Response;

public class UserBirthdaySetDialog extends BaseDialog implements View.OnClickListener{

	private TextView mSaveBtn;
	private Button mBackBtn;
	private TextView mTitle;
	private TextView birthdayText;
	private WheelView year;
	private WheelView month;
	private WheelView day;
	
	public UserBirthdaySetDialog(Context context) {
		super(context);
		setContentView(MResource.getIdByName(mContext, "layout", "pc_dialog_user_alter_birthday"));
		findViewById();
		initData();
		addListener();
	}

	private void findViewById() {
		mSaveBtn = (TextView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_title_login_tv_common"));//保存
		mBackBtn = (Button) findViewById(MResource.getIdByName(mContext, "id", "lgsp_title_return_btn_common"));
		mTitle = (TextView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_title_name_tv_common"));
		birthdayText = (TextView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_birthday_tv"));
		year = (WheelView) findViewById(MResource.getIdByName(mContext, "id", "year"));
		month = (WheelView) findViewById(MResource.getIdByName(mContext, "id", "month"));
		day = (WheelView) findViewById(MResource.getIdByName(mContext, "id", "day"));

	}
	
	/**
	 * The wheels are filled year, then month, then day, because getMonthData reads the year
	 * selection and getDayData reads both the year and month selections. The stored birthday is
	 * split on '-' into three parts. This relies on the yyyy-MM-dd form that
	 * UserInfoSettingDialog.CheckBirthday gives it before this dialog is opened from that list.
	 */
	private void initData() {
		mSaveBtn.setVisibility(View.VISIBLE);
		mTitle.setText("生日");
		birthdayText.setTextColor(Color.parseColor("#000000"));
		birthdayText.setText(ZHLogin.userInfo.getBirthday());
		year.setData(getYearData());
		month.setData(getMonthData(2));
		day.setData(getDayData());
		String[] dateParts = ZHLogin.userInfo.getBirthday().split("-");
		year.setSelectedText(dateParts[0]);
		String itemText;
		// Wheel items are built with String.valueOf and carry no leading zero, so "03" becomes "3"
		// to match an item, while "10" stays as it is.
		if (dateParts[1].startsWith("0")) {
			itemText = dateParts[1].substring(1);
		} else {
			itemText = dateParts[1];
		}
		month.setSelectedText(itemText);
		if (dateParts[2].startsWith("0")) {
			itemText = dateParts[2].substring(1);
		} else {
			itemText = dateParts[2];
		}
		day.setSelectedText(itemText);
	}
	
	private void addListener() {
		mSaveBtn.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
		birthdayText.setOnClickListener(this);
		// A year change can move into or out of the current year, which changes how many months
		// are allowed and, through them, the days. The day list is rebuilt first, from the month
		// selection as it stands before the month list is reset.
		year.setOnSelectListener(new WheelView.OnSelectListener() {
			@Override
			public void selecting(int id, String text) {
				day.resetData(getDayData());
				month.resetData(getMonthData(2));
			}  
			@Override
			public void endSelect(int id, String text) {
				day.resetData(getDayData());
				month.resetData(getMonthData(2));
			}
		});
		// A month change alters the day count; month 2 gives 29 days in a leap year and 28
		// otherwise.
		month.setOnSelectListener(new WheelView.OnSelectListener() {  
			@Override
			public void selecting(int id, String text) {
				day.resetData(getDayData());
			}
			@Override
			public void endSelect(int id, String text) {
				day.resetData(getDayData());
			}
		});
	}
	
	/**
	 * Years run newest first, from the current year down to 1900, so index 0 is the current year.
	 */
	private ArrayList<String> getYearData() {
		Calendar c = Calendar.getInstance();
		int curYear = c.get(Calendar.YEAR);  //获取当前年份
		ArrayList<String> list = new ArrayList<String>();
		for (int i = curYear; i >= 1900; i--) {
			list.add(String.valueOf(i));
		}
		return list;
	}
	
	/**
	 * Flag 2 is used at first fill and after a year change. With flag 1, the list is non-empty
	 * only when the selected year is the current year; otherwise it is empty. With flag 2, an
	 * empty year selection also gives an empty list.
	 */
	private ArrayList<String> getMonthData(int flag) {
		Calendar c = Calendar.getInstance();
		ArrayList<String> list = new ArrayList<String>();
		if (flag == 1) {
			if (Integer.parseInt(year.getSelectedText()) == c.get(Calendar.YEAR)) {
				// Calendar.MONTH is zero-based, so adding 1 gives the current month; if MONTH is
				// 4, months 1 to 5 are listed.
				for (int i = 1; i <= c.get(Calendar.MONTH)+1; i++) {
					list.add(String.valueOf(i));
				}
				return list;
			}
		} else {
			String mYear = year.getSelectedText();
			if (!mYear.equals("")) {
				if (Integer.parseInt(mYear) == c.get(Calendar.YEAR)) {
					for (int i = 1; i <= c.get(Calendar.MONTH)+1; i++) {
						list.add(String.valueOf(i));
					}
				} else {
					for (int i = 1; i <= 12; i++) {
						list.add(String.valueOf(i));
					}
				}
			}
		}
		return list;
	}
	
	/**
	 * Returns an empty list when the year or month selection is empty. In the current month, days
	 * run only up to today's day of month.
	 */
	private ArrayList<String> getDayData() {
		Calendar c = Calendar.getInstance();
		ArrayList<String> list = new ArrayList<String>();
		String selectedyear = year.getSelectedText();
		String selectedmonth = month.getSelectedText();
		String mYear = year.getSelectedText();
		if (!mYear.equals("")) {
			// The selected year and month are joined as "year-month" and compared with today's
			// year and one-based month built the same way, with neither carrying a leading zero. A
			// match limits the days to 1 through today's day of month.
			if ((mYear + "-" + selectedmonth).equals(c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1))) {
				for (int i = 1; i <= c.get(Calendar.DAY_OF_MONTH); i++) {
					list.add(String.valueOf(i));
				}
				return list;
			}
			// Outside the current month the count comes from getDay, so month 2 of year 2000 lists
			// days 1 to 29.
			if (!selectedyear.equals("")&&!selectedmonth.equals("")) { //当年不为当前时，月份天数根据上面月份的选择情况调整
				for (int i=1; i <= getDay(Integer.parseInt(selectedyear), Integer.parseInt(selectedmonth)); i++) {
					list.add(String.valueOf(i));
				}
			}
		}
		return list;
	}
	
	/**
	 * Applies the Gregorian rule: a year divisible by 4 is a leap year unless it is divisible by
	 * 100 and not by 400, so 1900 gives 28 days for month 2 and 2000 gives 29. Months 4, 6, 9 and
	 * 11 fall to the default of 30.
	 */
	private int getDay(int year, int month) {
		boolean isLeapYear = false;
	    switch (year % 4) {
	        case 0:
	            isLeapYear = year % 100 != 0 || year % 400 == 0;
	            break;
	        default:
	            isLeapYear = false;
	            break;
	    }
	    int day;
	    switch (month) {
	        case 1:
	        case 3:
	        case 5:
	        case 7:
	        case 8:
	        case 10:
	        case 12:
	            day = 31;
	            break;
	        case 2:
	            day = isLeapYear ? 29 : 28;
	            break;
	        default:
	            day = 30;
	            break;
	    }
	    return day;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == MResource.getIdByName(mContext, "id", "lgsp_title_return_btn_common")) {
			dismiss();
			new UserInfoSettingDialog(mContext).show();
		} else if (v.getId() == MResource.getIdByName(mContext, "id", "lgsp_title_login_tv_common")) {
			// One-digit month and day texts get a leading zero, so month "3" and day "15" append
			// "-03-15" to the year, the same form that initData splits.
			String birthday;
			birthday = year.getSelectedText();
			if (month.getSelectedText().length() == 1) {
				String formatMonth = "0"+month.getSelectedText();
				birthday = birthday + "-" + formatMonth;
			} else {
				birthday = birthday + "-" + month.getSelectedText();
			}
			if (day.getSelectedText().length() == 1) {
				String formatDay = "0" + day.getSelectedText();
				birthday = birthday + "-" + formatDay;
			} else {
				birthday = birthday + "-" +day.getSelectedText();
			}
			loadData(birthday);
		}
	}
	
	private void loadData(final String birthday) {
		// Without a network only a toast is shown, and the dialog stays open.
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
		} else {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// The request carries the fixed platform id "1", the channel app version, the session
			// token, the user id and the new birthday, and is posted as JSON to the
			// alter-user-info URL.
			map.put("platId", "1");
			map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
			map.put("token", ZHLogin.userInfo.getToken());
			map.put("userId", ZHLogin.userInfo.getUserId());
			map.put("birthday", birthday);
			OkHttpUtils.post(Url.getAlterUserInfoUrl)
			.postJson(UserCenterParams.Params(map))
			.execute(new JsonCallback<String>(String.class) {
				@Override
				public void onErrorResponse(Response response, Exception e) {
					ProgressDialogBuilder.dismissProgressDialog();
				}
				@Override
				public void onSuccessResponse(String result) {
					ProgressDialogBuilder.dismissProgressDialog();
					// A null result does nothing. State 1 is success: the shared user info gets
					// the new birthday, is saved under the "UserInfo" key and is passed to
					// PersonCenter's login listener, and the settings list is reopened so it shows
					// the new value. Any other state is shown as its status message.
					if (result != null) {
						int state = PersonalCenterJsonUtils.getUserInfoSettingData(result);
						if (state == 1) {
							ToastUtils.showShort(mContext, "生日修改成功");
							ZHLogin.userInfo.setBirthday(birthday);
							SharedPreferencesUtil.saveObject(mContext, "UserInfo", ZHLogin.userInfo);
							PersonCenter.mLoginListener.onSuccess(ZHLogin.userInfo);
							dismiss();
							new UserInfoSettingDialog(mContext).show();
						} else {
							ToastUtils.showShort(mContext, StatusUtil.getStatusMsg(state));
						}
					}
				}
			});
		}
	}
	
}
