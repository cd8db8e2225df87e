package com.garnolix.littlebirdmaster.repository.local.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.garnolix.littlebirdmaster.core.ApplicationCore;

/**
 * Singleton wrapper over one private preferences file, giving typed save, load and remove by key.
 */
public class SharedPreferencesHelper {
	
	/**
	 * Instancia
	 */
	private static SharedPreferencesHelper instance = new SharedPreferencesHelper();
	/**
	 * Propiedades
	 */
	private SharedPreferences sharedPreferences;
	/**
	 * Datos persistentes de la App
	 */
	// IS initialized
	public static final String KEY_IS_INITIALIZED = "key_is_initialized";
	// Parents
	public static final String KEY_MASTER_PARENT_ID = "key_master_parent_id";
	public static final String KEY_LOGGED_IN_PARENT_ID = "key_logged_in_parent_id";
	public static final String KEY_LOGGED_IN_PARENT_COUNTRY_CODE = "key_logged_in_parent_country_code";
	public static final String KEY_LOGGED_IN_PARENT_PHONE_NUMBER = "key_logged_in_parent_phone_number";
	/**
	 * A password is kept under this key as plain preference text.
	 */
	public static final String KEY_LOGGED_IN_PARENT_PASSWORD = "key_logged_in_parent_password";
	// Device ID
	public static final String KEY_DEVICE_ID = "key_device_id";
	public static final String KEY_CLOUD_MESSAGING_TOKEN = "key_cloud_messaging_token";
	public static final String KEY_CLOUD_MESSAGING_TOKEN_REGISTRY_PENDING = "key_cloud_messaging_token_registry_pending";
	// Ultima secuencia de notificación
	public static final String KEY_NOTIFICATION_SEQUENCE_ID = "key_notification_sequence_id";
	// Plan
	public static final String KEY_ACTIVE_PLAN_ID = "key_active_plan_id";
	public static final String KEY_PLAN_PRODUCT_ID = "key_plan_product_id";
	public static final String KEY_PLAN_PURCHASE_TOKEN = "key_plan_purchase_token";
	public static final String KEY_PLAN_ACTIVATION_PENDING = "key_plan_activation_pending";
	public static final String KEY_ACTIVE_PLAN_MAX_PARENTS = "key_active_plan_max_parents";
	public static final String KEY_ACTIVE_PLAN_MAX_CHILDREN = "key_active_plan_max_children";
	/**
	 * Variables
	 */
	// Nombre del archivo que contiene las SharedPreferences
	private static final String SHARED_PREFERENCES_NAME = "little-bird-master-shared-preferences";

	/**
	 * Obtiene la instancia de SharedPreferencesHelper
	 *
	 * @return SharedPreferencesHelper
	 */
	public static SharedPreferencesHelper getInstance() {
		return instance;
	}

	/**
	 * Constructor
	 */
	public SharedPreferencesHelper() {
		// MODE_PRIVATE keeps the file readable only by this app. The public constructor lets
		// callers make extra instances over the same file.
		sharedPreferences = ApplicationCore.getInstance().getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Guarda una variable de tipo Boolean en las SharedPreferences de la aplicación
	 *
	 * @param key			Clave.
	 * @param value			Valor.
	 * @param useApplyCommit Indica si se utiliza el método apply (true) o el commit (false)
	 */
	public void saveBoolean(String key, boolean value, boolean useApplyCommit) {
		// Inicia una transacción
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Guarda y finaliza la transacción
		editor.putBoolean(key, value);
		// apply writes to disk in the background and returns at once; commit blocks until written,
		// so avoid it on the main thread.
		if (useApplyCommit) {
			editor.apply();
		} else {
			editor.commit();
		}
	}

	/**
	 * Guarda una variable de tipo String en las SharedPreferences de la aplicación
	 *
	 * @param key        	Clave
	 * @param value      	Valor
	 * @param useApplyCommit Indica si se utiliza el método apply (true) o el commit (false)
	 */
	public void saveString(String key, String value, boolean useApplyCommit) {
		// Inicia una transacción
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Guarda y finaliza la transacción
		editor.putString(key, value);
		if (useApplyCommit) {
			editor.apply();
		} else {
			editor.commit();
		}
	}

	/**
	 * Guarda una variable de tipo Integer en las SharedPreferences de la aplicación
	 *
	 * @param key        	Clave
	 * @param value      	Valor
	 * @param useApplyCommit Indica si se utiliza el método apply (true) o el commit (false)
	 */
	public void saveInteger(String key, int value, boolean useApplyCommit) {
		// Inicia una transacción
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Guarda y finaliza la transacción
		editor.putInt(key, value);
		if (useApplyCommit) {
			editor.apply();
		} else {
			editor.commit();
		}
	}

	/**
	 * Obtiene el valor guardado (booleano) en las SharedPreferences de la aplicación con la clave indicada
	 *
	 * @param key Clave
	 * @return Valor guardado
	 */
	public boolean loadBoolean(String key) {
		// A missing key reads as false, indistinguishable from a stored false.
		return sharedPreferences.getBoolean(key, false);
	}

	/**
	 * Obtiene el valor guardado (texto) en las SharedPreferences de la aplicación con la clave indicada
	 *
	 * @param key Clave
	 * @return Valor guardado
	 */
	public String loadString(String key) {
		// A missing key returns null, so callers must check for null.
		return sharedPreferences.getString(key, null);
	}

	/**
	 * Obtiene el valor guardado (numérico entero) en las SharedPreferences de la aplicación con
	 * la clave indicada
	 *
	 * @param key Clave
	 * @return Valor guardado
	 */
	public int loadInteger(String key) {
		// A missing key reads as 0, indistinguishable from a stored 0.
		return sharedPreferences.getInt(key, 0);
	}

	/**
	 * Elimina una llave de las SharedPreferences de la aplicación.
	 *
	 * @param useApplyCommit Indica si se utiliza el método apply (true) o el commit (false)
	 * @param key Llave a eliminar
	 */
	public void clearKey(String key, boolean useApplyCommit) {
		// Inicia una transacción
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Guarda y finaliza la transacción
		editor.remove(key);
		// Removing a key that is absent does nothing; later loads return the defaults above.
		if (useApplyCommit) {
			editor.apply();
		} else {
			editor.commit();
		}
	}
}
