/*
 * Static calls to a user-center web service that upload or query the logged-in user's frequent
 * contacts and postal addresses. Each method builds a request map with spid, version "1.0", a
 * schema name and the user's muid from LoginUtil.getUserInfo, so a stored user is expected. It
 * turns that map into JSON through CommTools and sends it as the "req" form field, together with
 * exportType, to an endpoint under ResourceAccessor.getUserCenterUrl. The reply string is parsed
 * with org.json into AddResult, ContactList or PostalInfoList. A failed request or an empty body
 * returns null.
 */
package com.welnelio.shareModule.http;

import android.content.Context;

import com.welnelio.passport.entities.AddResult;
import com.welnelio.passport.entities.Contact;
import com.welnelio.passport.entities.ContactList;
import com.welnelio.passport.entities.PostalInfo;
import com.welnelio.passport.entities.PostalInfoList;
import com.welnelio.shareModule.comm.CommTools;
import com.welnelio.shareModule.comm.ResourceAccessor;
import com.welnelio.shareModule.db.AreaDBHelper;
import com.welnelio.shareModule.db.CityDBHelper;
import com.welnelio.shareModule.db.ProvinceDBHelper;
import com.welnelio.shareModule.utils.LoginUtil;
import com.welnelio.shareModule.utils.StringUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆类型的接口数据访问类
 */
public class LoginAccessor {
	
	/**
	 * 增加常用联系人
	 * @param context
	 * @param contact
	 * @param type
	 * @return
	 */
	public static AddResult addContact(Context context, Contact contact,String type) {
		// Stays null if the request throws or the body is empty, and also if the body is not a
		// JSON object.
		AddResult result = null;
		HashMap<String, Object> reqMap = new HashMap<String, Object>();
		
		// The contact's fields go into a nested item under frequentUserItem, and the caller's type
		// string is passed through unchanged as opType.
		HashMap<String, Object> contactMap = new HashMap<String, Object>();
		contactMap.put("muid", LoginUtil.getUserInfo(context).muid);
		contactMap.put("opType", type);
		contactMap.put("id", contact.id);
		contactMap.put("realname", contact.name);
		contactMap.put("isDefault", contact.isDefault);
		contactMap.put("certificatetype", contact.cardType);
		contactMap.put("certificatecode", contact.cardNo);
		contactMap.put("phone", contact.phone);
		contactMap.put("sex", contact.sex);
		contactMap.put("birthday", contact.brithday);
		JSONObject contactObject = CommTools.getJSONObject(contactMap);
		
		reqMap.put("frequentUserItem", contactObject);
		reqMap.put("spid", LoginUtil.getSpid(context));
		reqMap.put("version", "1.0");
		reqMap.put("schema", "uploadFrequentUser");
		
        // 组装参数
        HashMap<String, String> maps = new HashMap<String, String>();
        // The whole request travels as one JSON string in the req field; exportType is the shared
        // static from LoginUtil, which starts as "json".
        String req = CommTools.getJSONObject(reqMap).toString();
        maps.put("req", req);
		maps.put("exportType", LoginUtil.exportType);

		// The endpoint path repeats the schema name put in the request.
		String url = ResourceAccessor.getUserCenterUrl(context) + "uploadFrequentUser.do?";

		String buffer = null;
		try {
			// Any exception here is only printed, which leaves buffer null, so the method returns
			// null below.
			buffer = HttpHelper.doRequestForString(context, url, 0, maps);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (buffer == null || "".equals(buffer)) {
			return result;
		}

		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(buffer);

			result = new AddResult();
			result.result = StringUtil.parseString(jsonObject.optString("result"));
			result.description = StringUtil.parseString(jsonObject.optString("description"));
			// The id is first read with optString, which gives "" for a missing key, so getInt
			// runs only when an id is present; a reply with "id":"15" is coerced by getInt to 15.
			String id = StringUtil.parseString(jsonObject.optString("id"));
			if (!StringUtil.isEmpty(id)){
				result.id = jsonObject.getInt("id");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 查询常用联系人
	 * @param context
	 * @param type
	 * @return
	 */
	public static ContactList getContacts(Context context, int type) {
		// Null on a failed request, an empty body or any JSON error.
		ContactList result = null;
		HashMap<String, Object> reqMap = new HashMap<String, Object>();
		reqMap.put("spid", LoginUtil.getSpid(context));
		reqMap.put("version", "1.0");
		reqMap.put("schema", "queryFrequentUser");
		reqMap.put("muid", LoginUtil.getUserInfo(context).muid);
		// The caller's int type is sent as the isDefault filter.
		reqMap.put("isDefault", type);
		
        // 组装参数
        HashMap<String, String> maps = new HashMap<String, String>();
        String req = CommTools.getJSONObject(reqMap).toString();
        maps.put("req", req);
		maps.put("exportType", LoginUtil.exportType);

		String url = ResourceAccessor.getUserCenterUrl(context) + "queryFrequentUser.do?";

		String buffer = null;
		try {
			buffer = HttpHelper.doRequestForString(context, url, 0, maps);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (buffer == null || "".equals(buffer)) {
			return result;
		}

		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(buffer);

			result = new ContactList();
			// Without frequentUserItems the list stays empty, but result and description are still
			// filled in.
			if (jsonObject.has("frequentUserItems")){
				JSONArray jsonArray = jsonObject.optJSONArray("frequentUserItems");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.getJSONObject(i);
					Contact item = new Contact();
					// The getInt calls for id, certificatetype and isDefault throw when a key is
					// missing or not numeric, and that drops the whole list; the text fields fall
					// back through optString.
					item.id = json.getInt("id");
					item.name = StringUtil.parseString(json.optString("realname"));
					item.phone = StringUtil.parseString(json.optString("phone"));
					item.cardType = json.getInt("certificatetype");
					item.cardNo = StringUtil.parseString(json.optString("certificatecode"));
					item.brithday = StringUtil.parseString(json.optString("birthday"));
					item.isDefault = json.getInt("isDefault");
					item.sex = StringUtil.parseString(json.optString("sex"));
					result.addItem(item);
				}
			}
			result.result = StringUtil.parseString(jsonObject.optString("result"));
			result.description = StringUtil.parseString(jsonObject.optString("description"));
		} catch (JSONException e) {
			e.printStackTrace();
			// Any parse error discards what was built so far; unlike addContact, no partial result
			// is returned.
			result = null;
		}
		return result;
	}
	
	/**
	 * 增加常用联系地址
	 * @param context
	 * @param info
	 * @param type
	 * @return
	 */
	public static AddResult addAddress(Context context, PostalInfo info,String type) {
		AddResult result = null;
		HashMap<String, Object> reqMap = new HashMap<String, Object>();
		
		HashMap<String, Object> contactMap = new HashMap<String, Object>();
		contactMap.put("muid", LoginUtil.getUserInfo(context).muid);
		contactMap.put("opType", type);
		contactMap.put("id", info.id);
		contactMap.put("receiverName", info.postalname);
		contactMap.put("phone", info.postalphone);
		contactMap.put("fullAddress", info.postaladdr);
		contactMap.put("zipCode", info.postalcode);
		// Province, city and district go up as the values held in PostalInfo; getAddress fills
		// these same fields with names looked up from the returned codes.
		contactMap.put("provinceCode", info.postalprovince);
		contactMap.put("cityCode", info.postalcity);
		contactMap.put("districtCode", info.postalarea);
		// isDefault is sent only when type is "1" and is left out for any other type; type must
		// not be null, since equals is called on it.
		if (type.equals("1")) {
			contactMap.put("isDefault", info.postalisDefault);
		}
		JSONObject contactObject = CommTools.getJSONObject(contactMap);
		
		reqMap.put("addressInfoItem", contactObject);
		reqMap.put("spid", LoginUtil.getSpid(context));
		reqMap.put("version", "1.0");
		reqMap.put("schema", "uploadAddressInfo");
		
        // 组装参数
        HashMap<String, String> maps = new HashMap<String, String>();
        String req = CommTools.getJSONObject(reqMap).toString();
        maps.put("req", req);
		maps.put("exportType", LoginUtil.exportType);

		String url = ResourceAccessor.getUserCenterUrl(context) + "uploadAddressInfo.do?";

		String buffer = null;
		try {
			buffer = HttpHelper.doRequestForString(context, url, 0, maps);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (buffer == null || "".equals(buffer)) {
			return result;
		}

		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(buffer);

			result = new AddResult();
			result.result = StringUtil.parseString(jsonObject.optString("result"));
			result.description = StringUtil.parseString(jsonObject.optString("description"));
			// Same pattern as addContact: getInt runs only when optString found a non-empty id.
			String id = StringUtil.parseString(jsonObject.optString("id"));
			if (!StringUtil.isEmpty(id)){
				result.id = jsonObject.getInt("id");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 查询常用联系地址
	 * @param context
	 * @param type
	 * @return
	 */
	public static PostalInfoList getAddress(Context context, int type) {
		// Null on a failed request, an empty body or any JSON error.
		PostalInfoList result = null;
		HashMap<String, Object> reqMap = new HashMap<String, Object>();
		reqMap.put("spid", LoginUtil.getSpid(context));
		reqMap.put("version", "1.0");
		reqMap.put("schema", "queryAddressInfo");
		reqMap.put("muid", LoginUtil.getUserInfo(context).muid);
		reqMap.put("isDefault", type);
		
        // 组装参数
        HashMap<String, String> maps = new HashMap<String, String>();
        String req = CommTools.getJSONObject(reqMap).toString();
        maps.put("req", req);
		maps.put("exportType", LoginUtil.exportType);

		String url = ResourceAccessor.getUserCenterUrl(context) + "queryAddressInfo.do?";

		String buffer = null;
		try {
			buffer = HttpHelper.doRequestForString(context, url, 0, maps);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (buffer == null || "".equals(buffer)) {
			return result;
		}

		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(buffer);

			result = new PostalInfoList();
			// Without addressInfoItems the list stays empty, while result and description are
			// still read.
			if (jsonObject.has("addressInfoItems")){
				JSONArray jsonArray = jsonObject.optJSONArray("addressInfoItems");
				
				//生成dao，后面不用频繁生成了。
				ProvinceDBHelper pdb = new ProvinceDBHelper(context);
				CityDBHelper cdb = new CityDBHelper(context);
				AreaDBHelper adb = new AreaDBHelper(context);
				
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.getJSONObject(i);
					PostalInfo item = new PostalInfo();
					// A missing or non-numeric id throws, and the catch then returns null for the
					// whole query.
					item.id = json.getInt("id");
					item.postalname = StringUtil.parseString(json.optString("receiverName"));
					item.postalphone = StringUtil.parseString(json.optString("phone"));
					item.postaladdr = StringUtil.parseString(json.optString("fullAddress"));
					item.postalcode = StringUtil.parseString(json.optString("zipCode"));
					// The server returns region codes, and the three local database helpers turn
					// them into display names.
					item.postalarea = adb.getAreaName(json.optString("districtCode"));
					item.postalcity = cdb.getCityName(json.optString("cityCode"));
					item.postalprovince = pdb.getProvinceName(json.optString("provinceCode"));
					// isDefault is kept as the raw string, whereas getContacts reads its isDefault
					// with getInt.
					item.postalisDefault = json.optString("isDefault");
					
					if (adb != null) {
						adb.close();
					}
					if (cdb != null) {
						cdb.close();
					}
					if (pdb != null) {
						pdb.close();
					}
					
					result.addItem(item);
				}
			}
			result.result = StringUtil.parseString(jsonObject.optString("result"));
			result.description = StringUtil.parseString(jsonObject.optString("description"));
		} catch (JSONException e) {
			e.printStackTrace();
			// Drops any items already added, so callers get either the full list or null.
			result = null;
		}
		return result;
	}
}
