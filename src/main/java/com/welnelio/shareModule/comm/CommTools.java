/*
 * Small shared helpers: closing every open screen of the application, the application's label and
 * version name, the certificate type mapping (code = index in CARD_TYPES, the same order as the
 * plug-in's Constants.cardTypes), a JSONObject built from a map, and the Base64 text form of a
 * serialised object (Java serialisation, android.util.Base64 flag 2 = NO_WRAP, the encoding
 * LoginUtil decodes) that screens pass to one another in Intent extras, read back by
 * ModelInputStream.
 */
package com.welnelio.shareModule.comm;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CommTools {

	/**
	 * Certificate names; a certificate's code is its index here (0 身份证).
	 */
	private static final String[] CARD_TYPES = {"身份证", "护照", "军官证", "港澳通行证", "台湾通行证"};

	/**
	 * Finishes every activity the application still lists, and the given one.
	 */
	public static void exitApp(Activity activity) {
		Application app = activity.getApplication();
		if (app instanceof CTApplication) {
			List<Activity> list = ((CTApplication) app).getActivityList();
			for (Activity item : list) {
				if (!item.isFinishing()) {
					item.finish();
				}
			}
		}
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	/**
	 * The application's label as the manifest gives it.
	 */
	public static String getAppName(Context context) {
		PackageManager pm = context.getPackageManager();
		CharSequence label = pm.getApplicationLabel(context.getApplicationInfo());
		return label == null ? "" : label.toString();
	}

	/**
	 * The manifest's versionName, "" when the package can't be read or sets none.
	 */
	public static String getVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			if (info.versionName != null) {
				return info.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Certificate name for a code, "" for an unknown code such as -1.
	 */
	public static String getCardName(int cardType) {
		if (cardType >= 0 && cardType < CARD_TYPES.length) {
			return CARD_TYPES[cardType];
		}
		return "";
	}

	/**
	 * Certificate code for a name, -1 for an unknown name.
	 */
	public static int getCardType(String cardName) {
		if (cardName != null) {
			String name = cardName.trim();
			for (int i = 0; i < CARD_TYPES.length; i++) {
				if (CARD_TYPES[i].equals(name)) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * A JSONObject with the map's entries; a null value becomes JSON null, a nested
	 * JSONObject stays an object.
	 */
	public static JSONObject getJSONObject(HashMap<String, Object> map) {
		if (map == null) {
			return new JSONObject();
		}
		return new JSONObject(map);
	}

	/**
	 * The object serialised and Base64-encoded without line breaks; "" when it can't be
	 * serialised (for example a value that is not Serializable).
	 */
	public static String getStringFromObjectByBase64(Object object) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(object);
			oos.close();
			return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Reverses getStringFromObjectByBase64 for a map; an empty map when the text is null, empty,
	 * not Base64, not a serialised object, not a map or holds a class ModelInputStream refuses.
	 */
	@SuppressWarnings("unchecked")
	public static HashMap<String, Object> getObjectFromStringByBase64(String base64) {
		if (base64 == null || base64.length() == 0) {
			return new HashMap<String, Object>();
		}
		try {
			byte[] bytes = Base64.decode(base64, Base64.NO_WRAP);
			ObjectInputStream ois = new ModelInputStream(new ByteArrayInputStream(bytes));
			Object object = ois.readObject();
			ois.close();
			if (object instanceof HashMap) {
				return (HashMap<String, Object>) object;
			}
			if (object instanceof Map) {
				return new HashMap<String, Object>((Map<String, Object>) object);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new HashMap<String, Object>();
	}

	/**
	 * Reads only the classes that the screens and the hall pass to one another: strings, numbers,
	 * maps and lists, and the plug-in's and the user centre's models; any other class is refused
	 * with InvalidClassException.
	 */
	public static class ModelInputStream extends ObjectInputStream {
		private static final List<String> CLASSES = Arrays.asList("java.lang.String",
				"java.lang.Number", "java.lang.Integer", "java.lang.Long", "java.lang.Boolean",
				"java.util.HashMap", "java.util.ArrayList");

		public ModelInputStream(InputStream in) throws IOException {
			super(in);
		}

		@Override
		protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException,
				ClassNotFoundException {
			String name = desc.getName();
			if (!CLASSES.contains(name) && !name.startsWith("com.welnelio.highrail.plugin.model.")
					&& !name.startsWith("com.welnelio.passport.entities.")) {
				throw new InvalidClassException(name, "not a class the screens pass");
			}
			return super.resolveClass(desc);
		}
	}
}
