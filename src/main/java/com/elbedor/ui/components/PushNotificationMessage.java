/*
 * Builds and posts one app notification from push data, routing its tap to a screen chosen by the
 * module string. notify first checks the user's notifications_new_message preference and, on
 * Android O and later, creates the notification channel. It then builds the notification, raises
 * the launcher badge count and picks the content intent before posting. Every notification uses
 * the same tag and id, so each new one replaces the last one shown, and cancel removes that same
 * entry. The module constants are the routing keys: each maps to a target activity and an id
 * extra, with MainActivity as the fallback.
 */
package com.elbedor.ui.components;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.elbedor.R;
import com.elbedor.tools.Settings;
import com.elbedor.ui.activities.MainActivity;
import com.elbedor.ui.activities.classes.ClassesDetailsActivity;
import com.elbedor.ui.activities.info.ImageActivity;
import com.elbedor.ui.activities.news.NewsDetailsActivity;
import com.elbedor.ui.activities.notification.NotificationsActivity;
import com.elbedor.ui.activities.offer.OffersDetailsActivity;
import com.elbedor.ui.activities.plans.PlansActivity;
import com.elbedor.ui.activities.product.ProductsListActivity;
import com.elbedor.ui.activities.subscription.SubscriptionActivity;
import com.elbedor.ui.activities.users.UsersProfileActivity;
import com.google.firebase.messaging.RemoteMessage;

import me.leolin.shortcutbadger.ShortcutBadger;

public class PushNotificationMessage {

    /**
     * The channel created in notify and the builder both use this id, and they must match for the
     * notification to appear on O and later.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "channel_id";
    public static final String CHANNEL_NAME = "Notification Channel";

    /**
     * Paired with the fixed id 0 in both notify and cancel. Changing it in only one of them would
     * leave cancel unable to remove posted notifications.
     */
    private static final String NOTIFICATION_TAG = "PushMessage";

    /**
     * These values are matched against the module argument with an exact, case-sensitive switch,
     * so a value such as "News" falls through to the default branch.
     */
    private static final String NOTIFICATIONS = "notifications";
    private static final String PRODUCT = "products";
    private static final String OFFERS = "offers";
    private static final String GALLERY = "gallery";
    private static final String VIDEO = "video";
    private static final String TEAM = "team";
    private static final String MEALS = "meals";
    private static final String PLAN = "plan";
    private static final String NEWS = "news";
    private static final String CLASS = "class";


    /**
     * title and text are shown; body and action are not used here. A null module opens the
     * notifications screen.
     */
    public static void notify(final Context context,
                              boolean playSound, RemoteMessage message,String title,String text,String body,String imageUrl,String module, String itemId, String moduleText,String pnflag,String action) {
        // The preference defaults to true, so notifications show until the user turns the setting
        // off. When it is off, nothing below runs, including the badge increment.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (!prefs.getBoolean("notifications_new_message", true)) {
            return;
        }


        // Creating a channel whose id already exists keeps any changes the user made to it, so
        // doing this on every push does not reset them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = CHANNEL_NAME;
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
            mChannel.enableLights(true);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(mChannel);
        }

        // Looks up the device's default notification sound to set on the builder.
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Importance comes from the channel on O and later; setPriority only applies to older
        // versions.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setSound(sound)
                        .setSmallIcon(R.drawable.logo)
                        .setContentTitle(title)
                        .setContentText(text)
                        .setGroup("com.sampleshop.WORK_EMAIL")
                        .setGroupSummary(true)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setTicker(title)
                        .setChannelId(NOTIFICATION_CHANNEL_ID)
                        .setNumber(1)
                        .setStyle(new NotificationCompat.BigTextStyle())
                        .setAutoCancel(true);

        // The stored count is read, raised by one and saved before being applied to the launcher
        // icon. For example, three pushes starting from 0 leave both the stored value and the
        // badge at 3.
        int badgeCount = Settings.getBadgeCount(context);
        badgeCount++;
        Settings.setBadgeCount(context, badgeCount);
        ShortcutBadger.applyCount(context, badgeCount);



        // Each push's intent gets its own request code (from the item id) and replaces the extras
        // of any earlier one, so a tap opens this push's item.
        int requestCode = itemId == null ? 0 : itemId.hashCode();
        // FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with the same
        // request code. FLAG_IMMUTABLE stops whoever fires the pending intent from altering its
        // intent.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        // A non-null module goes through the switch; a null module takes the else branch at the
        // end.
        if (module!=null){
            switch (module){
                case NOTIFICATIONS :
                    builder.setContentIntent(PendingIntent.getActivity(context, requestCode,
                            new Intent(context, NotificationsActivity.class), flags));
                    break;
                case PRODUCT:
                    try {
                        // Each detail branch passes pnflag through unchanged, together with the
                        // item id under a key named for the item type.
                        Intent intent = new Intent(context, ProductsListActivity.class);
                        intent.putExtra("pnflag",pnflag);
                        intent.putExtra("product_id",itemId);
                        builder.setContentIntent(PendingIntent.getActivity(context, requestCode,
                                intent, flags));
                    } catch (NumberFormatException e) {
                        builder.setContentIntent(PendingIntent.getActivity(context, requestCode,
                                new Intent(context, MainActivity.class), flags));
                    }
                    break;
                case OFFERS:
                    try {
                        Intent intent = new Intent(context, OffersDetailsActivity.class);
                        intent.putExtra("pnflag",pnflag);
                        intent.putExtra("offer_id",itemId);
                        builder.setContentIntent(PendingIntent.getActivity(context, requestCode,
                                intent, flags));
                    } catch (NumberFormatException e) {
                        builder.setContentIntent(PendingIntent.getActivity(context, requestCode,
                                new Intent(context, MainActivity.class), flags));
                    }
                    break;
                case GALLERY:
                    try {
                        Intent intent = new Intent(context, ImageActivity.class);
                        intent.putExtra("pnflag",pnflag);
                        // String concatenation turns a null imageUrl into the text "null" rather
                        // than leaving the extra out.
                        intent.putExtra("image",""+imageUrl);
                        builder.setContentIntent(PendingIntent.getActivity(context, requestCode,
                                intent, flags));
                    } catch (NumberFormatException e) {
                        builder.setContentIntent(PendingIntent.getActivity(context, requestCode,
                                new Intent(context, MainActivity.class), flags));
                    }
                    break;
                // Opens the same screen as GALLERY but puts the URL under a "video" key instead of
                // "image".
                case VIDEO:

                    try {
                        Intent intent = new Intent(context, ImageActivity.class);
                        intent.putExtra("pnflag",pnflag);
                        intent.putExtra("video",""+imageUrl);
                        builder.setContentIntent(PendingIntent.getActivity(context, requestCode,
                                intent, flags));
                    } catch (NumberFormatException e) {
                        builder.setContentIntent(PendingIntent.getActivity(context, requestCode,
                                new Intent(context, MainActivity.class), flags));
                    }
                    break;

                case TEAM:
                    try {
                        Intent intent = new Intent(context, UsersProfileActivity.class);
                        intent.putExtra("pnflag",pnflag);
                        intent.putExtra("customer_id",itemId);
                        builder.setContentIntent(PendingIntent.getActivity(context, requestCode,
                                intent, flags));
                    } catch (NumberFormatException e) {
                        builder.setContentIntent(PendingIntent.getActivity(context, requestCode,
                                new Intent(context, MainActivity.class), flags));
                    }
                    break;
                // MEALS and PLAN both send the id as plan_id but open different activities.
                case MEALS:
                    try {
                        Intent intent = new Intent(context, PlansActivity.class);
                        intent.putExtra("pnflag",pnflag);
                        intent.putExtra("plan_id",itemId);
                        builder.setContentIntent(PendingIntent.getActivity(context, requestCode,
                                intent, flags));
                    } catch (NumberFormatException e) {
                        builder.setContentIntent(PendingIntent.getActivity(context, requestCode,
                                new Intent(context, MainActivity.class), flags));
                    }
                    break;
                case PLAN:
                    try {
                        Intent intent = new Intent(context, SubscriptionActivity.class);
                        intent.putExtra("pnflag",pnflag);
                        intent.putExtra("plan_id",itemId);
                        builder.setContentIntent(PendingIntent.getActivity(context, requestCode,
                                intent, flags));
                    } catch (NumberFormatException e) {
                        builder.setContentIntent(PendingIntent.getActivity(context, requestCode,
                                new Intent(context, MainActivity.class), flags));
                    }
                    break;
                case NEWS:
                    try {
                        Intent intent = new Intent(context, NewsDetailsActivity.class);
                        intent.putExtra("pnflag",pnflag);
                        intent.putExtra("news_id",itemId);
                        builder.setContentIntent(PendingIntent.getActivity(context, requestCode,
                                intent, flags));
                    } catch (NumberFormatException e) {
                        builder.setContentIntent(PendingIntent.getActivity(context, requestCode,
                                new Intent(context, MainActivity.class), flags));
                    }
                    break;
                case CLASS:
                    try {
                        Intent intent = new Intent(context, ClassesDetailsActivity.class);
                        intent.putExtra("pnflag",pnflag);
                        intent.putExtra("class_id",itemId);
                        builder.setContentIntent(PendingIntent.getActivity(context, requestCode,
                                intent, flags));
                    } catch (NumberFormatException e) {
                        builder.setContentIntent(PendingIntent.getActivity(context, requestCode,
                                new Intent(context, MainActivity.class), flags));
                    }
                    break;
                // Any module value not listed opens the main screen, still carrying pnflag.
                default:{
                    builder.setContentIntent(PendingIntent.getActivity(context, requestCode,
                            new Intent(context, MainActivity.class).putExtra("pnflag",pnflag), flags));
                }
            }
        }else {
            // With no module, the pnflag extra is the fixed value "push" rather than the pnflag
            // argument.
            builder.setContentIntent(PendingIntent.getActivity(context, requestCode,
                    new Intent(context, NotificationsActivity.class).putExtra("pnflag","push"), flags));
        }

        Notification notification = builder.build();

        notify(context, notification);
    }

    /**
     * Posts under the fixed tag and id 0, so a newer push overwrites the one already shown instead
     * of adding another.
     */
    private static void notify(final Context context, final Notification notification) {
        final NotificationManager nm = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        final int notificationId = 0;
        nm.notify(NOTIFICATION_TAG, notificationId, notification);
    }

    /**
     * Cancels any notifications of this type previously shown using
     * {@link #notify(Context, boolean, RemoteMessage, String, String, String, String, String, String, String, String, String)}.
     */
    public static void cancel(final Context context) {
        final NotificationManager nm = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        final int notificationId = 0;

        // Uses the same tag and id as the private notify, so it removes the single notification
        // this class keeps posted.
        nm.cancel(NOTIFICATION_TAG, notificationId);
    }

}
