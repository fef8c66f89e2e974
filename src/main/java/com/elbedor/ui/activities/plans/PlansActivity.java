package com.elbedor.ui.activities.plans;

import com.elbedor.utilities.AppActivity;

/** Plans screen; opened from elsewhere, its title comes from the manifest label. */
public class PlansActivity extends AppActivity {
}
