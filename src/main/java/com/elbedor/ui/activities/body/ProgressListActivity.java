package com.elbedor.ui.activities.body;

import com.elbedor.utilities.AppActivity;

/** Body progress screen; opened from elsewhere, its title comes from the manifest label. */
public class ProgressListActivity extends AppActivity {
}
