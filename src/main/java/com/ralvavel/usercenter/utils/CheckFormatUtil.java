/*
 * Validates what users type into the user-center forms: passwords, repeated passwords, phone
 * numbers, verification codes, dates and money amounts. The checks that take a Context or Activity
 * return true only when every rule passes. Otherwise they show a short message for the first rule
 * that failed, so callers just branch on the boolean. Both password checks share one rule through
 * IsNumOrAlphabet: 6 to 12 characters, all ASCII letters or digits. IsData and GetMoneyInt show no
 * message and only parse.
 */
package com.ralvavel.usercenter.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckFormatUtil {
	
	/**
	 * 密码格式校验，pwdType决定密码为空时的提示语
	 * @param mcontext
	 * @param strpwd
	 * @param pwdType
	 * @return
	 */
	public static boolean CheckPwd(Context mcontext, String strpwd, int pwdType) {

		// bRet stays false unless every rule passes; toast stays null when pwdType has no prompt
		// for empty input.
		boolean bRet = false;
		Toast toast = null;

		// TextUtils.isEmpty covers both null and "", so the length checks below never see null.
		if (TextUtils.isEmpty(strpwd)) {
			// pwdType 1 to 6 only chooses the prompt wording for an empty field, e.g. 2 asks for
			// the payment password; any other value returns false without showing anything.
			if (pwdType == 1) {
				toast = Toast.makeText(mcontext, " 密码不能为空！", Toast.LENGTH_SHORT);
			} else if (pwdType == 2) {
				toast = Toast.makeText(mcontext, " 请输入支付密码！", Toast.LENGTH_SHORT);
			} else if (pwdType == 3) {
				toast = Toast.makeText(mcontext, " 请设置登录密码！", Toast.LENGTH_SHORT);
			} else if (pwdType == 4) {
				toast = Toast.makeText(mcontext, " 请输入登录密码！", Toast.LENGTH_SHORT);
			} else if (pwdType == 5) {
				toast = Toast.makeText(mcontext, " 请输入原密码！",
						Toast.LENGTH_SHORT);
			} else if (pwdType == 6) {
				toast = Toast.makeText(mcontext, " 请输入新密码！",
						Toast.LENGTH_SHORT);
			}
			// 其他类型没有对应提示语
			if (toast != null) {
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} else {
			// Length is tested before content, so "abc12" gets the length message. pwdType 3 only
			// changes the wording.
			if (strpwd.length() < 6 || strpwd.length() > 12) {
				if (pwdType == 3) {
					toast = Toast.makeText(mcontext, "密码格式错误,请输入6-12位数字或字母！",
							Toast.LENGTH_SHORT);
				} else {
					toast = Toast.makeText(mcontext, "密码必须是6-12位数字及字母！",
							Toast.LENGTH_SHORT);
				}
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				// Reached only for 6 to 12 characters: "abc123" passes, while "abc12!" fails
				// because only ASCII letters and digits match.
				if (!IsNumOrAlphabet(strpwd)) {
					toast = Toast.makeText(mcontext, "密码必须是6-12位数字和字母！",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					bRet = true;
				}
			}
		}
		return bRet;
	}
	/**
	 * 密码重复输入判断
	 * @param mcontext
	 * @param strpwd
	 * @return
	 */
	public static boolean CheckRepwd(Context mcontext, String strpwd, String resetpwd) {

		boolean bRet = false;
		Toast toast = null;

		// Applies the same length and character rules as CheckPwd with fixed messages, then
		// requires resetpwd to match exactly.
		if (TextUtils.isEmpty(strpwd)) {
			toast = Toast.makeText(mcontext, "请输入登录密码!",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			if (strpwd.length() < 6 || strpwd.length() > 12) {
				toast = Toast.makeText(mcontext, "密码必须是6-12位数字和字母！",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				if (!IsNumOrAlphabet(strpwd)) {
					toast = Toast.makeText(mcontext, "密码必须是6-12位数字和字母！",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					// The match is tested only after strpwd itself is valid, so a mismatch is the
					// last error reported; a null resetpwd just makes equals false.
					if (!strpwd.equals(resetpwd)) {
						toast = Toast.makeText(mcontext, "两次新密码输入不一致，请重新输入",
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						bRet = true;
					}
				}
			}
		}
		return bRet;
	}

	/**
	 * 数字判断正则表达式
	 * @param str
	 * @return
	 */
	public static boolean IsNum(String str) {
		// The * quantifier also matches the empty string, so IsNum("") is true; IsTelephone's
		// separate empty and length-11 checks keep that case out.
		Pattern p = Pattern.compile("[0-9]*");
		return p.matcher(str).matches(); 
	}

	/**
	 * 字母判断正则表达式
	 * @param str
	 * @return
	 */
	private static boolean IsAlphabet(String str) {
		Pattern p = Pattern.compile("[a-zA-Z]+");
		return p.matcher(str).matches();
	}

	/**
	 * 数字与字母判断正则表达式
	 * @param str
	 * @return
	 */
	private static boolean IsNumOrAlphabet(String str) {
		// + needs at least one character; the 6 to 12 window is enforced by the callers, not here.
		Pattern p = Pattern.compile("[0-9a-zA-Z]+");
		return p.matcher(str).matches();
	}
	
	/**
	 * 日期格式判断
	 * @param data
	 * @return
	 */
	public static boolean IsData(String data) { 
		boolean typeDate = false; 
		try { 
			//截取各个份数的字符串
			int iFirstIndex = data.indexOf("-");
			// Splits on the first two hyphens: "4-2-29" gives year 4, month 2, day 29. With no
			// hyphen, indexOf returns -1 and substring throws, and non-digit parts make parseInt
			// throw; the catch below turns both into false.
			String strYear = data.substring(0, iFirstIndex);
			String strMonthAndDay = data.substring(iFirstIndex + 1);
			iFirstIndex = strMonthAndDay.indexOf("-");
			String strMonth = strMonthAndDay.substring(0, iFirstIndex);
			String strDay = strMonthAndDay.substring(iFirstIndex + 1);
			
			//转化为对应的整数值,进行判断
			int iYear = Integer.parseInt(strYear);
			int iMonth = Integer.parseInt(strMonth);
			int iDay = Integer.parseInt(strDay);
			if (iYear >= 0 && iMonth >=0 && iMonth<=12)	{
				
				//按照大月小月和闰年来进行判断
				switch (iMonth)	{
				case 1:
				case 3:
				case 5:
				case 7:
				case 8:
				case 10:
				case 12:
					if (iDay >=0 && iDay <=31)	{
						typeDate = true;
					}
					break;
				case 2:
					// A century year is leap only when divisible by 400, any other year when
					// divisible by 4: year 100 allows February up to 28, year 400 up to 29.
					if (iYear % 100==0)	{
						if  (iYear % 400==0)	{
							if (iDay >=0 && iDay <=29)
								typeDate = true;
						} else {
							if (iDay >=0 && iDay <=28)
								typeDate = true;
						}
					} else	{
						if (iYear %4==0)	{
							if (iDay >=0 && iDay <=29)
								typeDate = true;
						} else	{
							if (iDay >=0 && iDay <=28)
								typeDate = true;
						}
					}
					break;
				case 4:
				case 6:
				case 9:
				case 11:
					if (iDay >=0 && iDay <=30)	{
						typeDate = true;
					}
					break;
				// Month 0 passes the range test above but lands here and stays false.
				default:
					break;
				}
			} 
		} catch (Exception e) { 
			        //      对可能出现异常的地方进行处理，此处可以不做处理。 
		} 
		return typeDate; 
	}


    /**
     * 将输入金额转化为真正的值
     * @param strmoney
     * @return
     */
	public static int GetMoneyInt(String strmoney)
	{
		// Converts a decimal string to a whole count of hundredths: "12.3" gives 12*100 + 3*10 + 0
		// = 1230, "12.05" gives 1200 + 0 + 5 = 1205, "7" gives 700, ".5" gives 50.
		int iRet = -1;
		if (strmoney == null || strmoney.equals(""))
		{
			iRet = -1;
		}
		else
		{
			int iFirstIndex = strmoney.indexOf(".");
			if (-1 == iFirstIndex)
			{
				iRet = Integer.parseInt(strmoney)*100;
			}
			else
			{
				String strSub = strmoney.substring(iFirstIndex+1);
				// Three or more fraction digits give -1 instead of rounding: "1.234" returns -1.
				if (strSub.length()>2)
				{
					iRet = -1;
				}
				else
				{
					String strInt = 0 == iFirstIndex ? "0" : strmoney.substring(0,iFirstIndex);
					String strDuty = "0";
					String strTenDuty;
					if (2==strSub.length())
					{
						strTenDuty = strSub.substring(0, 1);
						strDuty = strSub.substring(1,2);
					}
					else
					{
						// A trailing dot such as "8." leaves an empty fraction, read as 0, so the
						// result is 800.
						strTenDuty = 0 == strSub.length() ? "0" : strSub;
					}
					// Integer.parseInt throws NumberFormatException for non-digit parts such as
					// "a.5", and this method does not catch it.
					iRet = Integer.parseInt(strInt)*100 + Integer.parseInt(strTenDuty)*10 + Integer.parseInt(strDuty);
				}
			}
		}
		return iRet;
	}
	
	/**
	 * 手机号码判断
	 * @param telephone
	 * @return
	 */
	public static boolean IsTelephone(Activity mContext,String telephone)
	{
		boolean bRet = false;
		// trim() runs before any check, so surrounding spaces are ignored and a null telephone
		// throws NullPointerException.
		String strTrim = telephone.trim();
		if ("".equals(strTrim))
		{
			ToastUtils.showShort(mContext, "手机号不能为空！");
		}
		else
		{
			// Only the length of 11 and all-digit content are checked; the separate empty case
			// above gives blank input its own message.
			if (11 !=strTrim.length() || !IsNum(strTrim))
			{
				ToastUtils.showShort(mContext, "手机号格式错误！");
			}
			else
			{
				bRet = true;
			}
		}
		return bRet;
	}
	/**
	 * 更加完整的手机号判断
	 * @param telephone
	 * @return
	 */
	private static boolean IsCorrectNum(String telephone)
	{
		String regExp = "^((13[0-9])|(15[^4,\\D])|(18[0,2-9]))\\d{8}$";
		Pattern p = Pattern.compile(regExp);  
		Matcher m = p.matcher(telephone);
		return m.matches();  
	}
	
	/**
	 * 验证码判断
	 * @param identyCode
	 * @return
	 */
	public static boolean IsIdentyCode(Context mContext,String identyCode)
	{
		// Only blankness after trimming is checked; any non-blank code, e.g. "12a", returns true.
		String strTrim = identyCode.trim();
		boolean bRet = false;
		//判断验证码 
		if (!"".equals(strTrim))
		{
			bRet=true;
		}
		else
		{
			ToastUtils.showShort(mContext, "请输入验证码！"); 
		}
		
		return bRet;
	}
}
