/*
 * Wraps one private SharedPreferences file behind typed getters and setters; each setter writes
 * through apply(), so later reads see the change at once while the disk write happens in the
 * background. Customer and Setting go in as Gson JSON and come back as new objects, null when
 * never stored. Instance methods use the preferences fetched at construction; the badge and chat
 * counters are static and open the same file from any context, so they work without an instance.
 */
package com.elbedor.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.elbedor.data.model.Customer;
import com.elbedor.data.model.Setting;
import com.google.gson.Gson;

/**
 * Everything the app keeps on the device, in one SharedPreferences file. Models are stored as
 * Gson JSON. The language defaults to "en".
 */
public class Settings {

    /**
     * File name shared by the instance and static paths; changing it orphans everything stored
     * under the old name.
     */
    private static final String PREFS = "elbedor_settings";

    private static final String GYM_SETTING = "gym_setting";
    private static final String LANGUAGE = "language";
    private static final String CUSTOMER_LOGIN = "customer_login";
    private static final String ADMIN = "admin";
    private static final String TEAM = "team";
    private static final String GYM_SELECTED = "gym_selected";
    private static final String CUSTOMER = "customer";
    private static final String CUSTOMER_TOKEN = "customer_token";
    private static final String PUSH_TOKEN = "push_token";
    private static final String BADGE_COUNT = "badge_count";
    private static final String CHAT_COUNT = "chat_count";

    private final Context context;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public Settings(Context context) {
        this.context = context;
        this.preferences = prefs(context);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * A missing key yields null rather than an empty Setting, so callers must handle a gym not
     * chosen yet.
     */
    public Setting getGymSetting() {
        String json = preferences.getString(GYM_SETTING, null);
        return json == null ? null : gson.fromJson(json, Setting.class);
    }

    public void setGymSetting(Setting setting) {
        preferences.edit().putString(GYM_SETTING, gson.toJson(setting)).apply();
    }

    public String getLanguage() {
        return preferences.getString(LANGUAGE, "en");
    }

    /**
     * Stores the language and applies it to this context's resources at once.
     */
    public void setLanguage(String language) {
        preferences.edit().putString(LANGUAGE, language).apply();
        LocaleHelper.setLocale(context, language);
    }

    /**
     * All four flags default to false, so a fresh install reads as a guest with no gym chosen.
     */
    public boolean isCustomerLogin() {
        return preferences.getBoolean(CUSTOMER_LOGIN, false);
    }

    public void setCustomerLogin(boolean login) {
        preferences.edit().putBoolean(CUSTOMER_LOGIN, login).apply();
    }

    public boolean isAdmin() {
        return preferences.getBoolean(ADMIN, false);
    }

    public void setAdmin(boolean admin) {
        preferences.edit().putBoolean(ADMIN, admin).apply();
    }

    public boolean isTeam() {
        return preferences.getBoolean(TEAM, false);
    }

    public void setTeam(boolean team) {
        preferences.edit().putBoolean(TEAM, team).apply();
    }

    public boolean isGymSelected() {
        return preferences.getBoolean(GYM_SELECTED, false);
    }

    public void setGymSelected(boolean selected) {
        preferences.edit().putBoolean(GYM_SELECTED, selected).apply();
    }

    /**
     * Drops the stored customer and token. The login, admin, team and gym flags are the callers'
     * to clear.
     */
    public void logout() {
        // remove() on keys that were never written does nothing, so calling logout twice is
        // harmless.
        preferences.edit().remove(CUSTOMER).remove(CUSTOMER_TOKEN).apply();
    }

    /**
     * Decodes the stored JSON into a fresh Customer on each call, so changes to the returned
     * object are not kept until setCustomerInfo is called.
     */
    public Customer getCustomerInfo(Context context) {
        String json = preferences.getString(CUSTOMER, null);
        return json == null ? null : gson.fromJson(json, Customer.class);
    }

    public void setCustomerInfo(Context context, Customer customer) {
        preferences.edit().putString(CUSTOMER, gson.toJson(customer)).apply();
    }

    /**
     * The token written here is dropped again by logout.
     */
    public void setCustomerToken(String token) {
        preferences.edit().putString(CUSTOMER_TOKEN, token).apply();
    }

    public String getCustomerPushNotificationToken() {
        return preferences.getString(PUSH_TOKEN, null);
    }

    public void setCustomerPushNotificationToken(String token) {
        preferences.edit().putString(PUSH_TOKEN, token).apply();
    }

    /**
     * Count of notifications received since the notifications screen was last opened.
     */
    public static int getBadgeCount(Context context) {
        // Static so callers without a Settings instance can read it; 0 until a count is first
        // stored.
        return prefs(context).getInt(BADGE_COUNT, 0);
    }

    public static void setBadgeCount(Context context, int count) {
        prefs(context).edit().putInt(BADGE_COUNT, count).apply();
    }

    /**
     * Returns 0 while the chat_count key is absent from the file.
     */
    public static int getChatCount(Context context) {
        return prefs(context).getInt(CHAT_COUNT, 0);
    }
}
