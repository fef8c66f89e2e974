package com.elbedor.ui.activities.plans;

import com.elbedor.utilities.AppActivity;

/** A member's plans screen; opened from elsewhere, its title comes from the manifest label. */
public class PlansViewAsActivity extends AppActivity {
}
