package com.elbedor.ui.activities.subscription;

import com.elbedor.utilities.AppActivity;

/** Subscription screen; opened from elsewhere, its title comes from the manifest label. */
public class SubscriptionActivity extends AppActivity {
}
