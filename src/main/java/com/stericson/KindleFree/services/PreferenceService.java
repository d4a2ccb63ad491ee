/*
 * Keeps app settings in a private preferences store, running string values through EncryptService
 * on write and read while integers are stored unchanged. Puts and removes are queued on one lazily
 * created editor and reach storage only when commit is called; each put or remove returns this so
 * calls can be chained.
 */
package com.stericson.KindleFree.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class PreferenceService {
	private SharedPreferences sharedPreferences		= null;
	private Editor editor							= null;
	
	public PreferenceService(Context context) {
		sharedPreferences = context.getSharedPreferences("KindleFree", Context.MODE_PRIVATE);
	}

	public boolean hasPreference(String name) {
		return (sharedPreferences.contains(name));
	}
	
	public String get(String name, String defValue) {
		// A missing key returns defValue after it too passes through decrypt.
		return EncryptService.decrypt(sharedPreferences.getString(name, defValue));
	}
	
	public int get(String name, int defValue) {
		return sharedPreferences.getInt(name, defValue);
	}
	
	public PreferenceService put(String name, String value) {
		getEditor().putString(name, EncryptService.encrypt(value));
		return this;
	}
	
	public PreferenceService put(String name, int value) {
		getEditor().putInt(name, value);
		return this;
	}

	public void commit() {
		getEditor().commit();
	}
	
	private Editor getEditor() {
		if (editor == null) {
			editor = sharedPreferences.edit();
		}
		return editor;
	}
	
	public PreferenceService removePreference(String name) {
		getEditor().remove(name);
		return this;
	}
}
