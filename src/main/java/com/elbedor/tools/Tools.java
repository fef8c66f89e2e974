package com.elbedor.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import com.elbedor.R;
import com.elbedor.data.model.Customer;
import com.elbedor.data.model.ErrorMessage;
import com.elbedor.data.model.Setting;
import com.elbedor.ui.activities.MainActivity;
import com.elbedor.ui.activities.classes.ClassesDetailsActivity;
import com.elbedor.ui.activities.info.ImageActivity;
import com.elbedor.ui.activities.news.NewsDetailsActivity;
import com.elbedor.ui.activities.notification.NotificationsActivity;
import com.elbedor.ui.activities.offer.OffersDetailsActivity;
import com.elbedor.ui.activities.plans.PlansActivity;
import com.elbedor.ui.activities.product.ProductsListActivity;
import com.elbedor.ui.activities.registration.LoginActivity;
import com.elbedor.ui.activities.subscription.SubscriptionActivity;
import com.elbedor.ui.activities.users.UsersProfileActivity;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.HttpException;

/**
 * Helpers shared by the screens: the secret_token hash, error decoding, the stored customer's
 * id and role, gym features, the shared sign-out, intents to other apps, dates, and the routing
 * of a tapped notification.
 */
public class Tools {

    private static final String TAG = "Elbedor";

    /**
     * Dates arrive from the server as "yyyy-MM-dd HH:mm:ss" (created_at) or "yyyy-MM-dd" (birth
     * and expiry dates).
     */
    private static final String SERVER_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String SERVER_DATE = "yyyy-MM-dd";

    /**
     * The secret_token header: lowercase hex MD5 of the gym id's decimal text.
     */
    public static String md5(int gymId) {
        try {
            // Every Java platform must provide MD5, so the catch below does not fire in practice.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Hashes the decimal text: gym id 12 hashes the two bytes of "12".
            byte[] hash = digest.digest(String.valueOf(gymId).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // Masking after the shift drops the sign bits of a negative byte, so -1 (0xff)
                // gives "ff". Two digits per byte keep leading zeros, so the result is always 32
                // characters.
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Rethrown unchecked so that callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    /**
     * HTTP errors keep their status code and the server's error.desc (the HTTP message when the
     * body carries none); any other failure is code 0 with its own message.
     */
    public static ErrorMessage errorMessage(Throwable e) {
        ErrorMessage errorMessage = new ErrorMessage();
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            errorMessage.setCode(httpException.code());
            String message = httpException.message();
            try {
                // An error body can be read only once. Anything failing here (no body, not JSON,
                // no error.desc) falls through to the catch.
                String body = httpException.response().errorBody().string();
                JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                message = json.getAsJsonObject("error").get("desc").getAsString();
            } catch (Exception ignored) {
                // no envelope in the body: keep the HTTP message
            }
            errorMessage.setMessage(message);
        } else {
            errorMessage.setCode(0);
            // Can be null; screens showing it must cope.
            errorMessage.setMessage(e.getMessage());
        }
        return errorMessage;
    }

    /**
     * The stored customer's id; 0 for a guest.
     */
    public static int getID(Context context) {
        // Reads and parses the stored JSON on every call.
        Customer customer = new Settings(context).getCustomerInfo(context);
        return customer == null ? 0 : customer.getId();
    }

    /**
     * The stored customer's role (1 member, 2 admin, 3 team); 0 for a guest.
     */
    public static int getRoleID(Context context) {
        Customer customer = new Settings(context).getCustomerInfo(context);
        return customer == null ? 0 : customer.getRole_id();
    }

    /**
     * Whether the stored gym's feature list holds this feature name.
     */
    public static boolean checkFeature(Context context, String feature) {
        Setting setting = new Settings(context).getGymSetting();
        // No stored gym or no feature list counts as not having the feature.
        return setting != null && setting.getFeatures() != null && setting.getFeatures().contains(feature);
    }

    /**
     * The shared sign-out after a 401: the session is dropped and the login screen replaces the
     * whole task.
     */
    public static void logout(Activity activity) {
        Settings settings = new Settings(activity);
        // The flags are cleared before the login screen starts, so it finds a signed-out state.
        // The gym selection and the stored gym are kept.
        settings.setCustomerLogin(false);
        settings.setAdmin(false);
        settings.setTeam(false);
        settings.logout();
        Intent intent = new Intent(activity, LoginActivity.class);
        // CLEAR_TASK works only with NEW_TASK. Together they drop every screen, so Back can't
        // reach a signed-in one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * A guest tried something that needs an account: open the login screen above this one.
     */
    public static void goLogin(Activity activity) {
        // No flags, so Back returns to the screen that asked.
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    public static void snack(String message, Activity activity) {
        // android.R.id.content is the content root of any activity, so this works on every screen.
        Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // null when there is no default network.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void call(Context context, String number) {
        // ACTION_DIAL only fills in the number and needs no call permission.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    public static void sendEmail(Context context, String email) {
        // SENDTO with a mailto: URI offers only apps that handle email addresses.
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
    }

    /**
     * Opens a social page (or any link) in the app that handles it.
     */
    public static void openSocial(Context context, String url) {
        // The URL is parsed as given; its scheme decides which app handles it.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, storeLink(activity));
        // A chooser, so the user picks the target app each time.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.app_name)));
    }

    public static void rateApp(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink(activity))));
    }

    private static String storeLink(Context context) {
        // Built from the package name, so the link follows the installed app's id.
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    /**
     * A server time stamp ("yyyy-MM-dd HH:mm:ss") as date and time; text that doesn't parse is
     * shown as it came.
     */
    public static String convertToDateTime(String date) {
        return convert(date, SERVER_DATE_TIME, "dd MMM yyyy, hh:mm a");
    }

    /**
     * A server date ("yyyy-MM-dd", a time part is ignored) as a day; text that doesn't parse is
     * shown as it came.
     */
    public static String convertToDate(String date) {
        return convert(date, SERVER_DATE, "dd MMM yyyy");
    }

    private static String convert(String date, String from, String to) {
        try {
            // Parsing uses English so the server's text reads the same whatever the app language.
            // Parsing reads from the start and ignores trailing text, so "yyyy-MM-dd" also accepts
            // a full time stamp.
            Date parsed = new SimpleDateFormat(from, Locale.ENGLISH).parse(date);
            // Output uses the default locale that LocaleHelper sets, so month names follow the app
            // language. A new formatter is built per call because SimpleDateFormat is not
            // thread-safe.
            return new SimpleDateFormat(to, Locale.getDefault()).format(parsed);
        } catch (ParseException e) {
            // Text that doesn't parse is returned unchanged.
            return date;
        }
    }

    public static void log(String tag, String message) {
        // All lines share one log tag, with the caller's tag as a prefix.
        Log.d(TAG, tag + ": " + message);
    }

    /**
     * A scanned member code to the member_id that getUserProfileByMember looks up. The member's
     * own barcode (BarcodeAlertDialog) encodes exactly that member_id.
     */
    public static String getMemberValue(String code) {
        // Only surrounding whitespace is dropped; the rest must equal the member_id exactly.
        return code.trim();
    }

    /**
     * Opens the screen a tapped notification names, with the extras PushNotificationMessage gives
     * the same module, and closes the calling screen. action is the module name; no module opens
     * the notifications list, an unknown one the main screen.
     */
    public static void handleNotification(Activity activity, String title, String message, String action,
                                          String object_id, String object_type, String item_id,
                                          String object_name, String url) {
        // Every target screen receives pnflag "push", added below.
        String pnflag = "push";
        Intent intent;
        // A null or empty action both open the notifications list.
        if (action == null || action.isEmpty()) {
            intent = new Intent(activity, NotificationsActivity.class);
        } else {
            switch (action) {
                case "notifications":
                    intent = new Intent(activity, NotificationsActivity.class);
                    break;
                case "products":
                    intent = new Intent(activity, ProductsListActivity.class);
                    // Ids go as String extras, so the targets must read them as strings.
                    intent.putExtra("product_id", item_id);
                    break;
                case "offers":
                    intent = new Intent(activity, OffersDetailsActivity.class);
                    intent.putExtra("offer_id", item_id);
                    break;
                case "gallery":
                    intent = new Intent(activity, ImageActivity.class);
                    // Gallery and video both open ImageActivity; only the extra's key differs.
                    intent.putExtra("image", "" + url);
                    break;
                case "video":
                    intent = new Intent(activity, ImageActivity.class);
                    intent.putExtra("video", "" + url);
                    break;
                case "team":
                    intent = new Intent(activity, UsersProfileActivity.class);
                    intent.putExtra("customer_id", item_id);
                    break;
                case "meals":
                    // "meals" opens PlansActivity and "plan" opens SubscriptionActivity; both send
                    // plan_id.
                    intent = new Intent(activity, PlansActivity.class);
                    intent.putExtra("plan_id", item_id);
                    break;
                case "plan":
                    intent = new Intent(activity, SubscriptionActivity.class);
                    intent.putExtra("plan_id", item_id);
                    break;
                case "news":
                    intent = new Intent(activity, NewsDetailsActivity.class);
                    intent.putExtra("news_id", item_id);
                    break;
                case "class":
                    intent = new Intent(activity, ClassesDetailsActivity.class);
                    intent.putExtra("class_id", item_id);
                    break;
                default:
                    // Unknown actions fall back to the main screen.
                    intent = new Intent(activity, MainActivity.class);
                    break;
            }
        }
        intent.putExtra("pnflag", pnflag);
        activity.startActivity(intent);
        // The calling screen is closed, so Back doesn't return to it.
        activity.finish();
    }
}
